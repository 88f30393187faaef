/*
 * Models one action of a page flow controller. It keeps the action's properties as attributes
 * refreshed from an ActionStructure, and it writes each requested change back to the Java source
 * through ActionWriter and ForwardWriter. Every request method wraps its edit in a RequestRunner
 * on the owning PageFlowModel, and the edit finds its target through getASTNode, which asks the
 * parent Controller for its type declaration and then looks up the action by name, form class and
 * simple flag. Forwards, catches, validatable properties and incoming action calls are not stored
 * here; they are looked up on the model by origin on each call. For an external action, update
 * keeps the model's ExternalEventAdapter listening either to the resolved external page flow or,
 * until it resolves, to its package, and dispose stops that listening.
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
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.jdt.JavaUtil;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
import com.bea.workshop.netui.core.common.model.ValidationRuleModelUtil;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.page.model.IPageModel;
import com.bea.workshop.netui.core.page.model.IRaisedAction;
import com.bea.workshop.netui.core.page.model.PageManager;
import com.bea.workshop.netui.core.pageflow.document.reader.ActionReader;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.ActionWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.ForwardWriter;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ActionStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.CatchStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ForwardStructure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Final and package-private; the model updater creates instances through getFactory, one for each
 * matching ActionStructure.
 */
final class Action extends PathDestination<ActionStructure> implements IAction
{
    /**
     * Shared by all instances; supplies the localized error messages returned by name validation.
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader(Action.class);
    
    /**
     * Java runs the attribute field initializers after the super call and before the constructor
     * body, so the attributes already exist when update fills them from the structure.
     */
    Action(PageFlowModel model, ActionStructure struct, Controller parent)
    {
        super(model, parent);
        update(struct);
    }
    
    /**
     * Decides during a model refresh whether an incoming structure describes this same action. The
     * external redirect flag, the path and the form bean type must all agree, and
     * ObjectUtil.areEqual lets two null form types count as equal. Comparing form type lets two
     * overloads at the same path be told apart.
     */
    protected boolean isMatch(ActionStructure struct)
    {
        return isExternalRedirect() == struct.isExternalRedirect() &&
            struct.getPath().equals(getPath()) &&
            ObjectUtil.areEqual(struct.getFormBeanType(), getFormClass());
    }
    
    /**
     * Copies every property from the structure into its attribute. The shared flag and the shared
     * flow reference are plain fields assigned directly, and the reference is resolved through the
     * model.
     */
    protected void update(ActionStructure struct)
    {
        super.update(struct);
        _name.setValue(struct.getName());
        _formClass.setValue(struct.getFormBeanType());
        _readOnly.setValue(struct.isReadOnly());
        _rolesAllowed.setValue(struct.getRolesAllowed());
        _loginRequired.setValue(struct.isLoginRequired());
        _useFormBean.setValue(struct.getUseFormBean());
        _useFormBeanFieldType.setValue(struct.getUseFormBeanFieldType());
        _overloaded.setValue(struct.isOverloaded());
        _global.setValue(struct.isGlobal());
        _simple.setValue(struct.isSimple());
        _shared = struct.isShared();
        _sharedFlowRef = getModel().getSharedFlowReference(struct.getSharedFlowRef());
        // For an external action, the directory part of the slash-leading name becomes a package.
        // For example, "/foo/bar/Baz" has its last slash at index 8, so the substring is "foo/bar"
        // and the package is "foo.bar". A name such as "/Baz" has its last slash at index 0 and
        // gives the empty package.
        if (isExternal())
        {
            IPageFlowModel oldModel = _externalModel;
            _externalModel = struct.getExternalModel();
            String name = _name.getValue();
            assert(name.startsWith("/"));
            int i = name.lastIndexOf('/');
            assert(i >= 0);
            String pkg = i == 0 ? "" : name.substring(1, i);
            pkg = pkg.replace('/', '.');
            
            ExternalEventAdapter eventAdapter = getModelInternal().getEventAdapter();
            // Listeners are swapped only when the resolved model object differs by identity. The
            // old flow stops being watched, and a newly resolved flow replaces the wait on its
            // package.
            if (oldModel != _externalModel)
            {
                if (oldModel != null) eventAdapter.stopListeningToExternalPageFlow(oldModel);
                if (_externalModel != null) 
                {
                    eventAdapter.stopListeningForUnresolvedExternalFlow(pkg);
                    eventAdapter.startListeningToExternalPageFlow(_externalModel);
                }
            }
            // While the external flow is unresolved, the adapter watches the package so that the
            // flow can be picked up once it appears. This call runs on every update that leaves
            // the model null.
            if (_externalModel == null)
            {
                eventAdapter.startListeningForUnresolvedExternalFlow(pkg);
            }
        }
    }
    
    /**
     * Builds the update sets that the updater applies to validatable properties, forwards and
     * catches. Each set pairs the current children with the structure's list through that child
     * type's factory, which is bound to this action as parent. A set is added only when the
     * structure's list is non-null and non-empty, so the result holds between zero and three sets;
     * the initial capacity of 3 matches that maximum.
     */
    protected List<ChildUpdateSet> getChildUpdateSets(ActionStructure struct)
    {
        ArrayList<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>(3);
        List<ValidatablePropertyStructure> vpStructs = struct.getValidatableProperties();
        if (vpStructs != null && !vpStructs.isEmpty())
        {
            ChildUpdateSet<ValidatableProperty, PageFlowModel, ValidatablePropertyStructure> valPropUpdateSet = 
                new ChildUpdateSet<ValidatableProperty, PageFlowModel, ValidatablePropertyStructure>(
                    BaseModelUpdater.castToModelObjectList(getValidatableProperties(), ValidatableProperty.class), 
                    vpStructs, ValidatableProperty.getFactory(this));
            updateSets.add(valPropUpdateSet);
        }
        List<ForwardStructure> fwdStructs = struct.getForwards();
        if (fwdStructs != null && !fwdStructs.isEmpty())
        {
            ChildUpdateSet<Forward, PageFlowModel, ForwardStructure> fwdUpdateSet = 
                new ChildUpdateSet<Forward, PageFlowModel, ForwardStructure>(
                    BaseModelUpdater.castToModelObjectList(getForwards(), Forward.class), 
                    fwdStructs, Forward.getFactory(this));
            updateSets.add(fwdUpdateSet);
        }
        List<CatchStructure> catchStructs = struct.getCatches();
        if (catchStructs != null && !catchStructs.isEmpty())
        {
            ChildUpdateSet<Catch, PageFlowModel, CatchStructure> catchUpdateSet = 
                new ChildUpdateSet<Catch, PageFlowModel, CatchStructure>(
                    BaseModelUpdater.castToModelObjectList(getCatches(), Catch.class), 
                    catchStructs, Catch.getFactory(this));
            updateSets.add(catchUpdateSet);
        }
        return updateSets;
    }
    
    /**
     * The three artifact lookups return null when this action cannot be found in source. Otherwise
     * they search inside the action's node: properties by name, forwards by forward name and
     * catches by exception type.
     */
    public NormalAnnotation getValidatablePropertyArtifact(String propertyName)
    {
        ASTNode node = getASTNode();
        if (node == null) return null;
        return ActionReader.findValidatableProperty(node, propertyName);
    }
    
    public NormalAnnotation getForwardArtifact(IForward fwd)
    {
        ASTNode node = getASTNode();
        if (node == null) return null;
        return ActionReader.findForward(node, fwd.getName());
    }
    
    public NormalAnnotation getCatchArtifact(ICatch c)
    {
        ASTNode node = getASTNode();
        if (node == null) return null;
        return ActionReader.findCatch(node, c.getExceptionType());
    }
    
    /**
     * Resolves the source node on every call instead of caching it, so the result follows edits to
     * the file. It is null when the parent controller has no type declaration or the action is not
     * found. Name, form class and the simple flag together identify the action, so overloads with
     * the same name are told apart.
     */
    public ASTNode getASTNode()
    {
        TypeDeclaration td = ((Controller)getParent()).getASTNode(this);
        if (td == null) return null;
        return ActionReader.findAction(td, getName(), getFormClass(), isSimple());
    }
    
    /**
     * Forwards are held by the model and keyed by origin, so this is a query on each call, not a
     * stored list.
     */
    public List<IForward> getForwards()
    {
        return getModelInternal().getForwardsForOrigin(this);
    }

    public IForward getForward(String name)
    {
        return getModelInternal().getForwardForOrigin(this, name);
    }
    
    /**
     * Only one validation error forward is allowed. The check runs before the request is queued,
     * so a second call throws IllegalStateException at once. The forward is always written as a
     * Path destination using dest's forward path, with no external redirect.
     */
    public final void requestAddValidationErrorForward(final IPathDestination dest, final String name)
    {
        if (hasValidationErrorForward()) throw new IllegalStateException("Actions can only have one validation error forward");
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                ActionWriter.addValidationErrorForward(getASTNode(), IForwardStructure.DestinationType.Path, name, dest.getForwardPath(),
                    false, getModelInternal().getWriterContext());
            }
        };
        runRequest(runner);
    }
    
    /**
     * Maps the destination kind to a forward type and a target string. IAction is tested first, so
     * an action destination is written by name as an Action forward. An unspecified destination
     * becomes a Path forward with an empty path. Any other kind trips the assertion, and with
     * assertions off nothing is added.
     */
    public void requestAddForward(IForwardDestination dest, String name)
    {
        if (dest instanceof IAction)
        {
            requestAddForward(IForwardStructure.DestinationType.Action, name, ((IAction)dest).getName(), false);
        }
        else if (dest instanceof IPathDestination)
        {
            requestAddForward(IForwardStructure.DestinationType.Path, name, ((IPathDestination)dest).getForwardPath(), false);
        }
        else if (dest instanceof IReturnAction)
        {
            requestAddForward(IForwardStructure.DestinationType.ReturnAction, name, ((IReturnAction)dest).getName(), false);
        }
        else if (dest instanceof INavigateTo)
        {
            requestAddForward(IForwardStructure.DestinationType.NavigateTo, name, ((INavigateTo)dest).getType(), false);
        }
        else if (dest instanceof IUnspecifiedPathDestination)
        {
            requestAddForward(IForwardStructure.DestinationType.Path, name, "", false);
        }
        else
        {
            assert false : "Unknown forward destination type: " + dest;
        }
    }

    public void requestAddPathForward(String path, String name)
    {
        requestAddForward(IForwardStructure.DestinationType.Path, name, path, false);
    }
    
    public void requestAddPathForward(IFile file, String name)
    {
        // see if it's an external page
        boolean externalRedirect = !file.getProject().equals(getModel().getProject());
        
        // A file from another project is written as an external redirect. Its path is computed by
        // PathUtil relative to this model.
        String path = PathUtil.getExternalForwardPathForFile(getModel(), file);
        requestAddForward(IForwardStructure.DestinationType.Path, name, path, externalRedirect);
    }
    
    public void requestAddActionForward(String actionName, String fwdName)
    {
        requestAddForward(IForwardStructure.DestinationType.Action, fwdName, actionName, false);
    }
    
    /**
     * A return to the current page is a NavigateTo forward whose target is the literal
     * "currentPage".
     */
    public void requestAddReturnTo(String fwdName)
    {
        requestAddForward(IForwardStructure.DestinationType.NavigateTo, fwdName, "currentPage", false);
    }
    
    /**
     * An exit from the page flow is written as a ReturnAction forward whose target is the exit
     * name.
     */
    public void requestAddExit(String exitName, String fwdName)
    {
        requestAddForward(IForwardStructure.DestinationType.ReturnAction, fwdName, exitName, false);
    }
    
    /**
     * Shared writer for every forward addition. A null name is rejected before anything is queued.
     * An EditFailedException from the writer is rethrown as ModelEditException so that the
     * RequestRunner receives the failure.
     */
    void requestAddForward(final IForwardStructure.DestinationType type, final String name, final String dest, final boolean externalRedirect)
    {
        if (name == null) throw new IllegalArgumentException("Forwards must have a name");
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest() throws ModelEditException
            {
                try
                {
                    ActionWriter.addForward(getASTNode(), type, name, dest, externalRedirect, 
                        getModelInternal().getWriterContext());
                }
                catch (EditFailedException e)
                {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }
    
    public final List<ICatch> getCatches()
    {
        return getModelInternal().getCatchesForOrigin(this);
    }

    /**
     * A catch aimed at an exception handler is written as a method catch, with the exception type
     * and method name taken from the handler.
     */
    public void requestAddCatch(IExceptionHandler dest, String message, String messageKey)
    {
        assert(dest != null);
        requestAddMethodCatch(dest.getExceptionType(), dest.getName(), message, messageKey);
    }

    /**
     * Reduces the destination to its forward path and delegates to the String overload, which
     * queues the edit.
     */
    public void requestAddCatch(IPathDestination dest, final String exceptionType, String message, String messageKey)
    {
        assert(dest != null);
        assert(exceptionType != null);
        final String path = dest.getForwardPath();
        requestAddCatch(path, exceptionType, message, messageKey);
    }

    public void requestAddCatch(IFile file, String exceptionType, String message, String messageKey)
    {
        assert(file != null);
        assert(exceptionType != null);
        // Unlike requestAddPathForward with a file, this path is computed against the file's own
        // project, and no external redirect is set.
        final String path = PathUtil.getForwardPathForFile(file.getProject(), file);
        requestAddCatch(path, exceptionType, message, messageKey);
    }

    /**
     * Writes a path catch by passing a null method to ActionWriter.addCatch. requestAddMethodCatch
     * does the reverse: it passes a method and a null path.
     */
    public void requestAddCatch(final String path, final String exceptionType, final String message, final String messageKey)
    {
        assert(path != null);
        assert(exceptionType != null);
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest() throws ModelEditException
            {
                try
                {
                    ActionWriter.addCatch(getASTNode(), exceptionType, path, null, message, messageKey, getModelInternal().getWriterContext());
                }
                catch (EditFailedException e)
                {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }
    
    public final ICatch getCatch(String exceptionType)
    {
        return getModelInternal().getCatchForOrigin(this, exceptionType);
    }
    
    /**
     * Replaces a forward with a catch to the same path inside one request, so the removal and the
     * addition are applied together. Only a forward whose destination is a path can be converted;
     * any other forward throws UnsupportedOperationException before anything is queued. The new
     * catch carries no message or message key.
     */
    public final void requestChangeForwardToCatch(final IForward fwd, final String exType)
    {
        assert(fwd != null);
        assert(fwd.getOrigin() == this) : "can't change a forward that does not belong to this action";
        IForwardDestination fwdDest = fwd.getDestination();
        if (!(fwdDest instanceof IPathDestination))
        {
            throw new UnsupportedOperationException("Tried to switch forward to catch; forward does not have a path");
        }
            
        final String dest = ((IPathDestination)fwdDest).getForwardPath();
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest() throws ModelEditException
            {
                try
                {
                    // The forward is removed first. The catch is then added to this action's node,
                    // which getASTNode reads again inside the request.
                    fwd.requestRemove();
                    ActionWriter.addCatch(getASTNode(), exType, dest, null, null, null, getModelInternal().getWriterContext());
                }
                catch (EditFailedException e)
                {
                    throw new ModelEditException(e);
                }
           }
        };
        runRequest(runner);
     }

    /**
     * Turns a catch into a validation error forward inside one request. The catch must point to a
     * path destination. An action target is written by its name with the Action type; any other
     * path target is written by its forward path with the Path type.
     */
    public final void requestChangeCatchToValidationForward(final ICatch catchObj, final String name)
    {
        assert(catchObj != null);
        assert(!StringUtil.isEmpty(name));
        assert(catchObj.getOrigin() == this) : "can't change a catch that does not belong to this action";
        ILinkDestination linkDest = catchObj.getDestination();
        if (!(linkDest instanceof IPathDestination))
        {
            throw new UnsupportedOperationException("Tried to switch catch to validation error forward; catch was not pointing to a path");
        }
            
        final String dest = linkDest instanceof IAction ? ((IAction)linkDest).getName() : ((IPathDestination)linkDest).getForwardPath();
        final IForwardStructure.DestinationType type = linkDest instanceof IAction ? IForwardStructure.DestinationType.Action : IForwardStructure.DestinationType.Path;
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                // The catch is removed before the forward is written, both in the same request.
                catchObj.requestRemove();
                ActionWriter.addValidationErrorForward(getASTNode(), type, name, dest, false, getModelInternal().getWriterContext());
           }
        };
        runRequest(runner);
    }

    /**
     * Same conversion as the validation error variant, but it writes an ordinary forward under the
     * given name. A writer failure is rethrown as ModelEditException.
     */
    public final void requestChangeCatchToForward(final ICatch catchObj, final String name)
    {
        assert(catchObj != null);
        assert(!StringUtil.isEmpty(name));
        assert(catchObj.getOrigin() == this) : "can't change a catch that does not belong to this action";
        ILinkDestination linkDest = catchObj.getDestination();
        if (!(linkDest instanceof IPathDestination))
        {
            throw new UnsupportedOperationException("Tried to switch catch to forward; catch was not pointing to a path");
        }
            
        final String dest = linkDest instanceof IAction ? ((IAction)linkDest).getName() : ((IPathDestination)linkDest).getForwardPath();
        final IForwardStructure.DestinationType type = linkDest instanceof IAction ? IForwardStructure.DestinationType.Action : IForwardStructure.DestinationType.Path;
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest() throws ModelEditException
            {
                try
                {
                    catchObj.requestRemove();
                    ActionWriter.addForward(getASTNode(), type, name, dest, false, getModelInternal().getWriterContext());
                }
                catch (EditFailedException e)
                {
                    throw new ModelEditException(e);
                }           }
        };
        runRequest(runner);
    }

    /**
     * Moves the forward's annotation out of the validation error slot and into the regular
     * forwards under the given name. The assertion allows only this direction.
     */
    public final void requestChangeValidationErrorForwardToForward(final IForward forward, final String name)
    {
        assert(forward.isValidationErrorForward()) : "Can only convert validation error forwards";
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                ForwardWriter.moveToRegularForward(forward.getASTNode(), name, getASTNode(), getModelInternal().getWriterContext());
           }
        };
        runRequest(runner);
    }

    /**
     * Reverse move: a regular forward becomes this action's validation error forward under the
     * given name.
     */
    public final void requestChangeForwardToValidationErrorForward(final IForward forward, final String name)
    {
        assert(!forward.isValidationErrorForward()) : "Can only convert non-validation error forwards";
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                ForwardWriter.moveToValidationErrorForward(forward.getASTNode(), name, getASTNode(), getModelInternal().getWriterContext());
            }
        };
        runRequest(runner);
    }
    
    /**
     * Validatable properties live on the model and are looked up for this action through
     * ValidationRuleModelUtil on each call.
     */
    public final List<IValidatableProperty> getValidatableProperties()
    {
        return ValidationRuleModelUtil.getValidatablePropertiesFor(getModelInternal(), this);
    }
    
    public final IValidatableProperty getValidatableProperty(String fieldName)
    {
        return ValidationRuleModelUtil.getValidatablePropertyFor(getModelInternal(), this, fieldName);
    }
    
    /**
     * Adds one validatable property annotation that carries its display name or key, the plain
     * rules and the per-locale rule sets.
     */
    public void requestAddValidatableProperty(
        final String propertyName, final String displayName, final String displayNameKey, 
        final List<ValidationRuleStructure> rules, final List<ValidationLocaleRulesStructure> ruleSets)
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest() throws ModelEditException
            {
                try
                {
                    ActionWriter.addValidatableProperty(
                        getASTNode(), propertyName, displayName, displayNameKey, rules, 
                        ruleSets, getModelInternal().getWriterContext());
                }
                catch (EditFailedException e)
                {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }
    
    public final String getName()
    {
        return _name.getValue();
    }
    
    /**
     * Drops a trailing ".do", so "/orders/begin.do" becomes "/orders/begin". A path without that
     * suffix is returned unchanged.
     */
    public final String getPathStripDo()
    {
        String path = getPath();
        return path.endsWith(".do") ? path.substring(0, path.length() - ".do".length()) : path;
    }
    
    public final void requestSetFormClass(final String formClass)
    {
        requestSetFormClass(formClass, true);
    }
    
    /**
     * Changing the form class always clears useFormBean. Validatable properties are removed when
     * the flag asks for it or when the form class is cleared, because they describe fields of the
     * form bean. The property list is read once, before the loop starts.
     */
    public final void requestSetFormClass(final String formClass, final boolean removeValidatableProperties)
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            @Override
            protected void runRequest()
            {
                _formClass.requestSetValue(formClass);
                _useFormBean.requestSetValue(null);
                if (removeValidatableProperties || formClass == null)
                {
                    List<IValidatableProperty> validatableProperties = getValidatableProperties();
                    for (int i = 0; i < validatableProperties.size(); ++i)
                    {
                        IValidatableProperty validatableProperty = validatableProperties.get(i);
                        validatableProperty.requestRemove();
                    }
                }
            }
        };
        runRequest(runner);
    }
    
    public final String getFormClass()
    {
        return _formClass.getValue();
    }

    /**
     * Null when no form class is set; otherwise the model resolves the class name to its form bean
     * reference.
     */
    public final FormBeanReference getFormBeanReference()
    {
        String formClazz = getFormClass();
        return formClazz != null ? getModelInternal().getFormBeanReference(formClazz) : null;
    }

    public final void requestSetUseFormBean(String useFormBean)
    {
        _useFormBean.requestSetValue(useFormBean);
    }
    
    public final String getUseFormBean()
    {
        return _useFormBean.getValue();
    }
    
    public final String getUseFormBeanFieldType()
    {
        return _useFormBeanFieldType.getValue();
    }
    
    public final void requestSetRolesAllowed(List<String> roles)
    {
        _rolesAllowed.requestSetValue(roles);
    }
    
    public final List<String> getRolesAllowed()
    {
        return _rolesAllowed.getValue();
    }
    
    public final void requestSetLoginRequired(boolean loginRequired)
    {
        _loginRequired.requestSetValue(loginRequired);
    }
    
    /**
     * The boolean getters unbox attributes created with Boolean.FALSE as their default value.
     */
    public final boolean isLoginRequired()
    {
        return _loginRequired.getValue().booleanValue();
    }
    
    public final void requestSetReadOnly(boolean readOnly)
    {
        _readOnly.requestSetValue(Boolean.valueOf(readOnly));
    }
    
    public final boolean isReadOnly()
    {
        return _readOnly.getValue().booleanValue();
    }
    
    /**
     * True when the path without ".do" ends in "begin", for example "/shop/begin.do". The test
     * checks only the end of the path.
     */
    public final boolean isBegin()
    {
        return getPathStripDo().endsWith("begin");
    }
    
    public final boolean isGlobal()
    {
        return _global.getValue().booleanValue();
    }
    
    public final boolean isOverloaded()
    {
        return _overloaded.getValue().booleanValue();
    }
    
    public final boolean isSimple()
    {
        return _simple.getValue().booleanValue();
    }
    
    /**
     * Scans this action's forwards and returns true at the first validation error forward; an
     * action with no forwards gives false.
     */
    public boolean hasValidationErrorForward()
    {
        List theFwds = getForwards();
        for (Iterator it = theFwds.iterator(); it.hasNext(); )
        {
            Forward theF = (Forward)it.next();
            if (theF.isValidationErrorForward()) return true;
        }
        return false;
    }
    
    /**
     * Incoming links are those the superclass reports, plus every action call the model records
     * for this action.
     */
    public final List<ILink> getIncomingLinks()
    {
        List<ILink> links = super.getIncomingLinks();
        links.addAll(getModelInternal().getActionCallsForAction(this));
        return links;
    }
    
    /**
     * Removal is vetoed while any link is still counted.
     */
    public final boolean vetoRemoval()
    {
        if (getLinkCount() > 0) return true;
        return false;
    }
    
    /**
     * Detaches the action in one request. Incoming links are told their destination is going away,
     * outgoing forwards and catches are removed, and finally the action's source element is
     * removed if it can still be found.
     */
    public IStatus requestRemove()
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            @Override
            protected void runRequest()
            {
                List<ILink> incoming = getIncomingLinks();
                for (ILink link : incoming)
                {
                    link.destinationGoingAway();
                }

                List<ILink> outgoing = getOutgoingLinks();
                boolean simple = isSimple();
                for (ILink link : outgoing)
                {
                    // skip the unnamed default forward of simple actions
                    if (simple && link instanceof Forward && ((Forward)link).getName() == null) continue;
                    link.requestRemove();
                }
                
                // The node is looked up after the links are handled, and the element removal is
                // skipped when the action no longer exists in source.
                ASTNode elt =  getASTNode();
                if (elt != null)
                {
                    AbstractWriter.removeElement(getASTNode(), getModelInternal().getWriterContext());
                }
            }
        };
        return runRequest(runner);
    }
    
    /**
     * Writes a catch that sends the exception to a handler method. The path is null here, which is
     * the reverse of the path catch variant.
     */
    public void requestAddMethodCatch(final String exceptType, final String method, final String message, final String messageKey)
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest() throws ModelEditException
            {
                try
                {
                    ActionWriter.addCatch(getASTNode(), exceptType, null, method, message, messageKey, getModelInternal().getWriterContext());
                }
                catch (EditFailedException e)
                {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }
    
    /**
     * Renames the action and retargets every link to it within one request. The old name is
     * captured before the attribute changes, because page models still list their raised actions
     * under that name.
     */
    public void requestSetName(final String name)
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                String oldName = _name.getValue();
                _name.requestSetValue(name);
                // Forwards and catches reach actions by their .do path, so the new name is turned
                // into that form once and applied to each of them.
                String path = PathUtil.makeDo(name);
                // The loop runs over a new list built from the incoming links, so edits made
                // inside the loop do not act on the list being iterated.
                ArrayList<ILink> links = new ArrayList<ILink>(getIncomingLinks());
                for (ILink link : links)
                {
                    if (link instanceof Forward)
                    {
                        ((Forward)link).requestSetPath(path);
                    }
                    else if (link instanceof Catch)
                    {
                        ((Catch)link).requestSetPath(path);
                    }
                    else if (link instanceof ActionCall &&
                            ((ActionCall)link).getOrigin() instanceof IPageReference)
                    {
                        // For an action call that comes from a page, every raised action under the
                        // old name in that page's model is renamed. Action calls from other
                        // origins are left unchanged.
                        IPageReference p = (IPageReference)((ActionCall)link).getOrigin();
                        IPageModel pageModel = PageManager.getPageModel(p.getFile());
                        List<IRaisedAction> raisedActions = pageModel.getRaisedActions(oldName);
                        for (IRaisedAction ra : raisedActions)
                            ra.requestSetName(name);
                    }
                }
            }
        };
        runRequest(runner);
    }
    
    /**
     * Lets callers check a candidate name with the same rules the name attribute applies.
     */
    public ValidationResult<String> validateName(String name)
    {
        return _name.validate(name);
    }
    
    /**
     * Setting the name rewrites the action in source. Validation checks in this order and returns
     * the first error: an empty value, a value that is not a Java identifier, then a name whose
     * .do path already has an action with the same form class.
     */
    @SuppressWarnings("serial")
    private AbstractModelObject.Attribute<String> _name = new AbstractModelObject.Attribute<String>(this, PROP_Name)
    {
        @Override
        protected void updateArtifact(String value)
        {
            ActionWriter.setName(getASTNode(), value, getModelInternal().getWriterContext());
        }
        
        @Override
        public ValidationResult<String> validate(String value)
        {
            if (StringUtil.isEmpty(value))
            {
                return new ValidationResult<String>(ValidationResult.Result.Error, 
                    _resourceLoader.resource("name-required"), value);
            }
            if (!JavaUtil.isIdentifier(value))
            {
                return new ValidationResult<String>(ValidationResult.Result.Error, 
                    _resourceLoader.resource("invalid-java-identifier"), value);
            }
            // Uniqueness is judged by path and form class together, matching how isMatch tells
            // overloaded actions apart.
            if (Action.this.getModel().getAction(PathUtil.makeDo(value), getFormClass()) != null)
            {
                return new ValidationResult<String>(ValidationResult.Result.Error, 
                    _resourceLoader.resource("action-already-exists"), value);
            }
            return new ValidationResult<String>(ValidationResult.Result.Ok, null, value);
        }
    };
    
    @SuppressWarnings("serial")
    private AbstractModelObject.Attribute<String> _formClass = new AbstractModelObject.Attribute<String>(this, PROP_FormBeanType)
    {
        @Override
        protected void updateArtifact(String s)
        {
            ActionWriter.setFormClass(getASTNode(), s, getModelInternal().getWriterContext());
        }
    };
    
    @SuppressWarnings("serial")
    private AbstractModelObject.Attribute<String> _useFormBean = new AbstractModelObject.Attribute<String>(this, PROP_UseFormBean)
    {
        @Override
        protected void updateArtifact(String s)
        {
            ActionWriter.setUseFormBean(getASTNode(), s, getModelInternal().getWriterContext());
        }
    };
    
    /**
     * This attribute, like the global, overloaded and simple flags, has no updateArtifact override
     * and no request setter here; only update fills it from the structure.
     */
    @SuppressWarnings("serial")
    private AbstractModelObject.Attribute<String> _useFormBeanFieldType = new AbstractModelObject.Attribute<String>(this, PROP_UseFormBeanFieldType);
    
    @SuppressWarnings("serial")
    private AbstractModelObject.Attribute<List<String>> _rolesAllowed = new AbstractModelObject.Attribute<List<String>>(this, PROP_RolesAllowed)
    {

        @Override
        protected void updateArtifact(List<String> roles)
        {
            ActionWriter.setRolesAllowed(getASTNode(), roles, getModelInternal().getWriterContext());
        }
    };
    
    /**
     * Each overridden updateArtifact writes the new value into this action's source through
     * ActionWriter, using the node found by getASTNode.
     */
    @SuppressWarnings("serial")
    private AbstractModelObject.Attribute<Boolean> _loginRequired = new AbstractModelObject.Attribute<Boolean>(this, PROP_LoginRequired, Boolean.FALSE)
    {
        @Override
        protected void updateArtifact(Boolean b)
        {
            ActionWriter.setLoginRequired(getASTNode(), b, getModelInternal().getWriterContext());
        }
    };
    
    @SuppressWarnings("serial")
    private AbstractModelObject.Attribute<Boolean> _readOnly = new AbstractModelObject.Attribute<Boolean>(this, PROP_ReadOnly, Boolean.FALSE)
    {
        @Override
        protected void updateArtifact(Boolean b)
        {
            ActionWriter.setReadOnly(getASTNode(), b, getModelInternal().getWriterContext());
        }
    };
    
    @SuppressWarnings("serial")
    private AbstractModelObject.Attribute<Boolean> _global = new AbstractModelObject.Attribute<Boolean>(this, PROP_IsGlobal, Boolean.FALSE);
    
    @SuppressWarnings("serial")
    private AbstractModelObject.Attribute<Boolean> _overloaded = new AbstractModelObject.Attribute<Boolean>(this, PROP_Overloaded, Boolean.FALSE);
    
    @SuppressWarnings("serial")
    private AbstractModelObject.Attribute<Boolean> _simple = new AbstractModelObject.Attribute<Boolean>(this, PROP_Simple, Boolean.FALSE);
    
    /**
     * A simple action exists in source as an annotation, so its node is cast to NormalAnnotation
     * before ActionWriter turns it into an action method. The assertion limits this call to simple
     * actions.
     */
    public void requestConvertToMethod()
    {
        assert(isSimple()) : "Should only convert simple actions to methods";
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest() throws ModelEditException
            {
                try
                {
                    ActionWriter.convertToMethod((NormalAnnotation)getASTNode(), getModelInternal().getWriterContext());
                }
                catch (EditFailedException e)
                {
                    throw new ModelEditException(e);
                }
           }
        };
        runRequest(runner);
    }
    
    /**
     * Returns a new list holding the forwards first, then the catches, so callers can change the
     * list without altering the model's own lookups.
     */
    public List<ILink> getOutgoingLinks()
    {
        ArrayList<ILink> l = new ArrayList<ILink>(getForwards());
        l.addAll(getCatches());
        return l;
    }     

    public ISharedFlowReference getSharedFlowReference()
    { return _sharedFlowRef; }
    public IPageFlowModel getExternalModel()
    { return _externalModel; }
    
    public boolean isShared()
    { return _shared; }
    
    /**
     * Stops the adapter from watching a resolved external flow, clears the reference, and only
     * then hands off to the superclass.
     */
    @Override
    public void dispose()
    {
        if (_externalModel != null)
        {
            getModelInternal().getEventAdapter().stopListeningToExternalPageFlow(_externalModel);
        }
        _externalModel = null;
        super.dispose();
    }
    
    /**
     * Deletion is refused when the superclass refuses, when a shared action has any shared
     * incoming link, or when the action has no source artifact but is still the target of action
     * calls.
     */
    @Override
    public boolean canDelete()
    {
        if (super.canDelete() == false)
        {   
            return false;
        }
        
        if (isShared())
        {
            List<ILink> links = getIncomingLinks();
            for (ILink link : links) 
            {
                if (link.isShared()) return false;
            }
        }
        
        // without an artifact, an action that still has action calls can't be deleted
        if (!artifactExists())
        {
            List<IActionCall> actionCalls = getModelInternal().getActionCallsForAction(this);
            if (actionCalls.size() > 0) return false;
        }          
        return true;
    }
    
    /**
     * Only update sets these fields; dispose also clears _externalModel after it stops listening
     * to that flow.
     */
    private boolean _shared;
    private ISharedFlowReference _sharedFlowRef;
    private IPageFlowModel _externalModel;
    
    /**
     * Binds the parent controller so that the updater can create actions from structures by
     * passing only the model and the structure.
     */
    static final IModelObjectFactory<Action, PageFlowModel, ActionStructure> getFactory(final Controller parent)
    {
        return new IModelObjectFactory<Action, PageFlowModel, ActionStructure>()
        {
            public Action create(PageFlowModel model, ActionStructure struct)
            {
                return new Action(model, struct, parent);
            }
        };
    }

}
