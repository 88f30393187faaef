/*
 * Models one exception-handler method of a page flow controller. The constructor and later
 * refreshes copy an ExceptionHandlerStructure into attributes for name, exception type, form bean
 * type and read-only flag, and Forward children are rebuilt from the structure's forwards. Links
 * are not stored here but looked up in the page flow model: incoming links are the catches aimed
 * at this handler, and outgoing links are its forwards. Edits run as RequestRunner requests that
 * write through ExceptionHandlerWriter or AbstractWriter. Each edit finds the method node again
 * from the parent Controller's type declaration, by name and form class type.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.BaseModelUpdater;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.jdt.JavaUtil;
import com.bea.workshop.netui.core.pageflow.document.reader.ExceptionHandlerReader;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.ExceptionHandlerWriter;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure.DestinationType;
import com.bea.workshop.netui.core.pageflow.structure.internal.ExceptionHandlerStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ForwardStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Represents an exception handler method on a controller.
 */
final class ExceptionHandler
    extends ArtifactModel<ExceptionHandlerStructure> 
    implements IExceptionHandler
{
    /**
     * Supplies the localized messages returned by the name validator below.
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader(ExceptionHandler.class);

    /**
     * The parent must be a Controller, because getASTNode casts getParent() to Controller to find
     * the enclosing type declaration.
     */
    public ExceptionHandler(PageFlowModel pageFlow, ExceptionHandlerStructure struct, Controller parent)
    {
        super(pageFlow, parent);

        // Runs after super(...) returns, so the attribute fields declared further down are already
        // initialized when update fills them.
        update(struct);
    }
    
    /**
     * A refreshed structure is paired with this object by name alone, so a change to the exception
     * type or form type alone still matches this handler.
     */
    protected boolean isMatch(ExceptionHandlerStructure struct)
    {
        return struct.getName().equals(getName());
    }

    /**
     * Copies the structure's name, exception type, form bean type and read-only flag into the
     * attributes, then links the structure back to this object.
     */
    protected void update(ExceptionHandlerStructure struct)
    {
        super.update(struct);

        _name.setValue(struct.getName());
        _exceptionType.setValue(struct.getType());
        _formClassType.setValue(struct.getFormBeanType());
        _readOnly.setValue(struct.isReadOnly());

        // link up the destination object (by linking the struct to this
        // controlobject, control objects and the struct can find each other).
        struct.setLinkDestination(this);
    }

    /**
     * With no forward structures this yields an empty list. Otherwise it yields one ChildUpdateSet
     * that pairs the model's current Forward children with the structures and uses
     * Forward.getFactory(this) to build new ones.
     */
    protected List<ChildUpdateSet> getChildUpdateSets(ExceptionHandlerStructure struct)
    {
        List<ForwardStructure> fwdStructs = struct.getForwards();

        if (fwdStructs == null || fwdStructs.isEmpty())
        {
            return Collections.emptyList();
        }        
        else
        {
            ChildUpdateSet fwdUpdateSet = new ChildUpdateSet(BaseModelUpdater
                .castToModelObjectList(getForwards(), Forward.class), fwdStructs,
                Forward.getFactory(this));
    
            // Sized for the single forward update set.
            ArrayList<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>(1);
            updateSets.add(fwdUpdateSet);
            return updateSets;
        }
    }
    
    
    /**
     * The node is searched for on every call rather than cached. It is null when the parent
     * controller has no type declaration for this handler, or when no method with this name and
     * form class type is found in it.
     */
    public MethodDeclaration getASTNode()
    {
        TypeDeclaration td = ((Controller)getParent()).getASTNode(this);
        
        if (td == null)
        {
            return null;
        }
    
        return ExceptionHandlerReader.findExceptionHandler(td, getName(),
            getFormClassType());
    }

    /**
     * Finds the annotation for the named forward inside this handler's method, or returns null
     * when the method itself can't be found.
     */
    public NormalAnnotation getForwardArtifact(IForward fwd)
    {
        MethodDeclaration method = getASTNode();
        if (method == null)
        {
            return null;
        }
        return ExceptionHandlerReader.findForward(method, fwd.getName());
    }

    /**
     * The model, not this object, keeps the catches that target this handler.
     */
    public List<? extends ILink> getIncomingLinks()
    {
        return getModelInternal().getCatchesForDestination(this);
    }

    public int getLinkCount()
    {
        return getIncomingLinks().size();
    }

    /**
     * Removal is refused while any catch still points at this handler.
     */
    public boolean vetoRemoval()
    {
        if (getIncomingLinks().size() > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Forwards are kept by the model, keyed by this handler as their origin.
     */
    public List<IForward> getForwards()
    {
        return getModelInternal().getForwardsForOrigin(this);
    }

    public IForward getForward(String name) {
        return getModelInternal().getForwardForOrigin(this, name);
    }

    public final String getName()
    {
        return (String) _name.getValue();
    }
    
    public String getExceptionType()
    {
        return (String) _exceptionType.getValue();
    }

    public String getFormClassType()
    {
        return (String) _formClassType.getValue();
    }

    /**
     * _readOnly is created with a default of false, so the cast has a Boolean to unwrap even
     * before a structure sets it.
     */
    public boolean isReadOnly()
    {
        return ((Boolean) _readOnly.getValue()).booleanValue();
    }

    public String toString()
    {
        return "ExceptionHandler: " + _name.getValue() + "(" + getExceptionType() + ")";
    }

    /**
     * Runs as one model request. Every incoming catch is first told its destination is going away,
     * then the handler's method node is removed through the writer context if it can still be
     * found.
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
                    link.destinationGoingAway();
                }

                // remove this element
                ASTNode elt = getASTNode();
                if (elt != null) {
                    AbstractWriter.removeElement(elt, getModelInternal()
                        .getWriterContext());
                }
            }
        };

        return runRequest(runner);
    }

    /**
     * Adds a forward to the return action named exitName.
     */
    public void requestAddExit(String exitName, String fwdName)
    {
        requestAddForward(DestinationType.ReturnAction, fwdName, exitName, false);
    }

    /**
     * Adds a navigate-to forward whose destination is the literal "currentPage".
     */
    public void requestAddReturnTo(String fwdName)
    {
        requestAddForward(DestinationType.NavigateTo, fwdName, "currentPage", false);
    }
    
    /**
     * Maps the destination object to a DestinationType and a destination string: an action gives
     * its name, a path its forward path, a return action its name, a navigate-to its type, and an
     * unspecified path an empty path. None is an external redirect. Any other type only trips the
     * assert, so with assertions disabled nothing is added.
     */
    public void requestAddForward(IForwardDestination dest, String name)
    {
        if (dest instanceof IAction)
        {
            requestAddForward(DestinationType.Action, name, ((IAction) dest).getName(), false);
        }
        else if (dest instanceof IPathDestination)
        {
            requestAddForward(DestinationType.Path, name, ((IPathDestination) dest).getForwardPath(), false);
        }
        else if (dest instanceof IReturnAction)
        {
            requestAddForward(DestinationType.ReturnAction, name, ((IReturnAction) dest).getName(), false);
        }
        else if (dest instanceof INavigateTo)
        {
            requestAddForward(DestinationType.NavigateTo, name, ((INavigateTo) dest).getType(), false);
        }
        else if (dest instanceof IUnspecifiedPathDestination)
        {
            requestAddForward(DestinationType.Path, name, "", false); //$NON-NLS-1$
        }
        else
        {
            assert false : "Unknown forward destination type: " + dest; //$NON-NLS-1$
        }
    }

    public void requestAddPathForward(String path, String name) {
       requestAddForward(DestinationType.Path, name, path, false); 
    }
    
    /**
     * Marks the forward as an external redirect only when the file's project differs from the
     * model's project. For example, a page in project B targeted from a flow in project A gives
     * true, and a page in the same project gives false.
     */
    public void requestAddPathForward(IFile file, String name)
    {
        // if the project of the file is not the same as the project of the model's file, assume
        // that this is an external redirect.
        boolean externalRedirect = (! (file.getProject().equals(getModel().getProject())));

        String path = PathUtil.getExternalForwardPathForFile(getModel(), file);
        
        requestAddForward(DestinationType.Path, name, path, externalRedirect);
    }

    public void requestAddActionForward(String actionName, String fwdName) {
        requestAddForward(DestinationType.Action, fwdName, actionName, false); 
    }
    
    /**
     * Shared by every add-forward variant: it writes the forward annotation into the handler's
     * method inside one request and wraps EditFailedException in ModelEditException. getASTNode is
     * evaluated when the request runs, not when it is built.
     */
    private void requestAddForward(final DestinationType type, final String name, final String dest, final boolean externalRedirect)
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest() throws ModelEditException
            {
                try {
                    ExceptionHandlerWriter.addForward(getASTNode(), type, name, dest, externalRedirect, getModelInternal().getWriterContext());
                }
                catch (EditFailedException e)
                {
                    throw new ModelEditException(e);
                }
            }
        };

        // The returned status is not passed back to callers of the add-forward methods.
        runRequest(runner);
    }
    
    /**
     * Renames inside one request. The name attribute is set first; its updateArtifact hook writes
     * the new name into the method. Then every incoming Catch is pointed at the new method name.
     */
    public void requestSetName(final String name)
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                _name.requestSetValue(name);

                // set catches to point to the renamed handler.
                List<? extends ILink> links = getIncomingLinks();

                for (ILink link : links)
                {
                    assert (link instanceof Catch);
                    ((Catch)link).requestSetMethod(name);
                }
            }
        };

        runRequest(runner);
    }

    /**
     * Delegates to the name attribute's validator.
     */
    public ValidationResult<String> validateName(String name)
    {
        return _name.validate(name);
    }
    
    /**
     * No source diagnostics are produced for exception handlers.
     */
    List getSourceDiagnostics()
    {
        return Collections.EMPTY_LIST;
    }

    /**
     * Outgoing links are this handler's forwards.
     */
    public List<? extends ILink> getOutgoingLinks()
    {
        return getForwards();
    }

    /**
     * Name attribute whose updateArtifact renames the handler's method in source through the
     * writer context.
     */
    private AbstractModelObject.Attribute _name = new AbstractModelObject.Attribute(this, PROP_Name)
    {
        protected void updateArtifact(String newValue)
        {
            ExceptionHandlerWriter.setName(getASTNode(), newValue, getModelInternal().getWriterContext());
        }

        // Checks in order and stops at the first failure: empty gives name-required, a
        // non-identifier gives invalid-java-identifier, and a name already used by a handler in
        // the page flow gives eh-already-exists; anything else is Ok. For example, "1err" fails
        // the identifier check.
        public ValidationResult<String> validate(String name)
        {
            if (StringUtil.isEmpty(name))
            {
                return new ValidationResult<String>(ValidationResult.Result.Error, _resourceLoader
                        .resource("name-required"), name);
            }
            else if (! JavaUtil.isIdentifier(name))
            {
                return new ValidationResult<String>(ValidationResult.Result.Error, _resourceLoader
                        .resource("invalid-java-identifier"), name);
            }

            // make sure no exceptionhandler already has the same name
            
            IPageFlowModel pageFlow = getModel();
            IExceptionHandler handler = pageFlow.getExceptionHandler(name);
            
            if (handler != null)
            {
                return new ValidationResult<String>(ValidationResult.Result.Error, _resourceLoader.resource("eh-already-exists"), //$NON-NLS-1$
                    name);
            }

            return new ValidationResult<String>(ValidationResult.Result.Ok, null, name);
        }
    };

    private AbstractModelObject.Attribute _exceptionType = new AbstractModelObject.Attribute(this, PROP_ExceptionType);
    private AbstractModelObject.Attribute _formClassType = new AbstractModelObject.Attribute(this, PROP_FormBeanType);
    /**
     * Defaults to false until a structure supplies the real flag.
     */
    private AbstractModelObject.Attribute _readOnly = new AbstractModelObject.Attribute(this, PROP_ReadOnly, false);
    
    /**
     * Returns a factory bound to the given controller, so every handler it creates has that
     * controller as its parent.
     */
    static final IModelObjectFactory<ExceptionHandler, PageFlowModel, ExceptionHandlerStructure> getFactory(final Controller parent)
    {
        return new IModelObjectFactory<ExceptionHandler, PageFlowModel, ExceptionHandlerStructure>()
        {
            public ExceptionHandler create(PageFlowModel model, ExceptionHandlerStructure struct)
            {
                return new ExceptionHandler(model, struct, parent);
            }
        };
    }
}
