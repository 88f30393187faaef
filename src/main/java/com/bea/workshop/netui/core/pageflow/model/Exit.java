/*
 * Models a return action (exit) of a page flow controller, identified only by the name copied from
 * a ReturnActionStructure. It holds no links itself: the incoming links are the forwards that the
 * model records as targeting this exit. Those forwards drive getLinkCount and vetoRemoval. Removal
 * and renaming act only on those forwards inside RequestRunner requests. Removal tells each
 * forward its destination is leaving, and renaming sets each forward's return action to the new
 * name.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.jdt.JavaUtil;
import com.bea.workshop.netui.core.pageflow.structure.internal.ReturnActionStructure;

import java.util.List;

import org.eclipse.core.runtime.IStatus;

final class Exit
    extends AbstractPageFlowModelObject<ReturnActionStructure>
    implements IReturnAction
{
    /**
     * Supplies the localized messages returned by the name validator.
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader(Exit.class);

    protected Exit(PageFlowModel pageFlow, ReturnActionStructure struct, Controller parent)
    {
        super(pageFlow, parent);

        update(struct);
    }

    /**
     * Matches a refreshed structure to this exit by name equality only.
     */
    protected boolean isMatch(ReturnActionStructure struct)
    {
        return getName().equals(struct.getName());
    }

    /**
     * Copies the structure's name, then links the structure back to this exit.
     */
    protected void update(ReturnActionStructure struct)
    {
        super.update(struct);

        _name.setValue(struct.getName());
        
        // link up the destination object (by linking the struct to this
        // controlobject, control objects and the struct can find each other).
        struct.setLinkDestination(this);
    }

    public int getLinkCount()
    {
        return getIncomingLinks().size();
    }

    /**
     * The model keeps the forwards whose destination is this exit.
     */
    public List<? extends ILink> getIncomingLinks()
    {
        return getModelInternal().getForwardsForDestination(this);
    }

    public final String getName()
    {
        return (String) _name.getValue();
    }

    /**
     * Only notifies incoming forwards; no source element is removed by this request.
     */
    public IStatus requestRemove()
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                // tell incoming links we're going away.
                List<? extends ILink> links = getIncomingLinks();

                for (ILink link : links)
                {
                    assert (link instanceof Forward);
                    link.destinationGoingAway();
                }
            }
        };

        return runRequest(runner);
    }
    
    /**
     * Renames by rewriting the return action on every incoming forward; the _name attribute is not
     * changed by this request.
     */
    public void requestSetName(final String returnAction)
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                List<? extends ILink> links = getIncomingLinks();

                for (ILink link : links)
                {
                    assert (link instanceof Forward);
                    ((Forward)link).requestSetReturnAction(returnAction);
                }
            }
        };

        runRequest(runner);
    }

    /**
     * Delegates to the name attribute's validator.
     */
    public ValidationResult<String> validateName(String returnAction)
    {
        return _name.validate(returnAction);
    }

    /**
     * Returns a factory bound to the given controller, used to create exits under it.
     */
    static final IModelObjectFactory<Exit, PageFlowModel, ReturnActionStructure> getFactory(final Controller parent)
    {
        return new IModelObjectFactory<Exit, PageFlowModel, ReturnActionStructure>()
        {
            public Exit create(PageFlowModel model, ReturnActionStructure struct)
            {
                return new Exit(model, struct, parent);
            }
        };
    }

    /**
     * Refuses removal while any forward targets this exit; this is the same count that
     * getLinkCount reports.
     */
    protected boolean vetoRemoval()
    {
        return getModelInternal().getForwardsForDestination(this).size() > 0;
    }

    /**
     * Rejects an empty name with name-required and a non-identifier with invalid-java-identifier;
     * unlike the exception-handler name, no uniqueness check is made.
     */
    AbstractModelObject.Attribute _name = new AbstractModelObject.Attribute(this, PROP_Name)
    {
        public ValidationResult<String> validate(String value)
        {
            if (StringUtil.isEmpty(value))
            {
                return new ValidationResult<String>(ValidationResult.Result.Error, _resourceLoader
                        .resource("name-required"), value);
            }
            else if (!JavaUtil.isIdentifier(value))
            {
                return new ValidationResult<String>(ValidationResult.Result.Error, _resourceLoader
                        .resource("invalid-java-identifier"), value);
            }
            return new ValidationResult<String>(ValidationResult.Result.Ok, null, value);
        }
    };

}
