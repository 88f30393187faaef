/*
 * Models the controller class of a page flow and keeps it in step with the source. update copies
 * the controller's flags and lists from a PageFlowStructure into Attribute fields, and
 * getChildUpdateSets pairs the existing child model objects with fresh structures so the base
 * updater can rebuild actions, forms, forwards, catches and the rest. Each request* edit is
 * wrapped in a RequestRunner handed to runRequest. Inside, the edit either generates text from a
 * template and inserts it into the controller's TypeDeclaration through an ASTRewrite, or hands
 * off to ControllerWriter. getASTNode finds the controller class in the model's compilation unit,
 * and Attribute setters write back through their updateArtifact overrides.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.wlw.template.exceptions.GenerationFailedException;
import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.common.model.BaseModelUpdater;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.template.core.TemplateService;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.core.model.reference.ControlReferenceStructure;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.common.model.IMessageBundle;
import com.bea.workshop.netui.core.common.model.MessageBundleUtil;
import com.bea.workshop.netui.core.common.model.ValidationRuleModelUtil;
import com.bea.workshop.netui.core.common.structure.MessageBundleStructure;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.page.beans.NetUIJSPBaseBean;
import com.bea.workshop.netui.core.pageflow.beans.ActionBean;
import com.bea.workshop.netui.core.pageflow.beans.ExceptionHandlerBean;
import com.bea.workshop.netui.core.pageflow.beans.FormBeanObject;
import com.bea.workshop.netui.core.pageflow.document.reader.ControllerReader;
import com.bea.workshop.netui.core.pageflow.document.writer.ControllerWriter;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure.DestinationType;
import com.bea.workshop.netui.core.pageflow.structure.internal.ActionStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.CatchStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ExceptionHandlerStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ExternalPageFlowStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.FormBeanStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ForwardStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.PageFlowStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.PageReferenceStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ReturnActionStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ReturnToStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.SharedFlowReferenceStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.TilesDefinitionReferenceStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.UnspecifiedPathStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ValidatableBeanStructure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;
import org.eclipse.jface.text.BadLocationException;

/**
 * The controller cannot be deleted: canDelete returns false, vetoRemoval returns true and
 * requestRemove always throws, so a page flow model keeps its controller for its whole life.
 */
final class Controller extends AbstractPageFlowModelObject<PageFlowStructure>
        implements IController {
    /**
     * Template ids passed to TemplateService.generate by requestAddAction,
     * requestAddExceptionHandler and requestAddFormBean; each template is filled from the bean
     * handed to that method.
     */
    private static final String TEMPLATE_PAGEFLOW_REQUEST_ADD_ACTION = "com.bea.workshop.netui.core.requestAddAction";
    private static final String TEMPLATE_PAGEFLOW_REQUEST_ADD_EXCEPTION_HANDLER = "com.bea.workshop.netui.core.requestAddExceptionHandler";
    private static final String TEMPLATE_PAGEFLOW_REQUEST_ADD_FORM = "com.bea.workshop.netui.core.requestAddForm";
    /**
     * Imported into the controller only when the action bean reports needsTypeUtilsImport.
     */
    private static final String TYPE_UTIL_CLASS = "org.apache.beehive.netui.util.type.TypeUtils";

    /**
     * In Java, field initializers run after super(model) returns and before this body, so every
     * Attribute field already exists when update assigns it below.
     */
    public Controller(PageFlowModel model, PageFlowStructure struct) {
        super(model);
        update(struct);
    }

    /**
     * A structure belongs to this controller only when its controller type equals the model's
     * artifact, so structures read for other types are not matched to it.
     */
    protected boolean isMatch(PageFlowStructure struct) {
        return getModel().getArtifact().equals(struct.getControllerType());
    }

    @Override
    protected void update(PageFlowStructure struct) {
        // The base class is updated first; only then are this controller's own properties copied
        // from the structure.
        super.update(struct);

        _controllerType.setValue(struct.getControllerType());
        _readOnly.setValue(struct.isReadOnly());
        _nested.setValue(struct.isNested());
        _shared.setValue(struct.isSharedFlow());
        _inheritLocalPaths.setValue(struct.isInheritLocalPaths());
        _loginRequired.setValue(struct.isLoginRequired());
        _rolesAllowed.setValue(struct.getRolesAllowed());
        _tilesDefinitionsConfigs.setValue(struct.getTilesDefinitionsConfigs());
    }

    /**
     * {@link #update(PageFlowStructure)} sets our own properties. This builds one update set
     * for each kind of child structure present in the given structure.
     */
    protected List<ChildUpdateSet> getChildUpdateSets(PageFlowStructure struct) {
        // The capacity of 15 matches the fifteen kinds of child checked below. A kind whose list
        // is null or empty gets no update set at all.
        List<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>(15);

        List<FormBeanStructure> formBeanStructs = struct.getFormBeans();
        if (formBeanStructs != null && !formBeanStructs.isEmpty()) {
            // Each set pairs the model objects of one class that exist now with the new structures
            // of that kind, plus a factory bound to this controller for making new objects.
            ChildUpdateSet formBeanUpdateSet = new ChildUpdateSet(getModelInternal().getModelObjectsByClass(
                    FormBeanReference.class), formBeanStructs, FormBeanReference.getFactory(this));
            updateSets.add(formBeanUpdateSet);
        }

        List<ControlReferenceStructure> controlStructs = struct.getControls();
        if (controlStructs != null && !controlStructs.isEmpty()) {
            ChildUpdateSet controlUpdateSet = new ChildUpdateSet(getModelInternal().getModelObjectsByClass(
                    ControlReference.class), controlStructs, ControlReference.getFactory(this));
            updateSets.add(controlUpdateSet);
        }

        List<MessageBundleStructure> msgStructs = struct.getMessageBundles();
        if (msgStructs != null && !msgStructs.isEmpty()) {
            // Message bundles, forwards and catches take their current objects from this
            // controller's own getters, which are scoped to it as origin, rather than from every
            // model object of the class. The list is cast to the concrete class the factory
            // builds.
            ChildUpdateSet messageBundleUpdateSet = new ChildUpdateSet(BaseModelUpdater.castToModelObjectList(
                    getMessageBundles(), MessageBundle.class), msgStructs, MessageBundle.getFactory(this));
            updateSets.add(messageBundleUpdateSet);
        }

        List<ValidatableBeanStructure> vbStructs = struct.getValidatableBeans();
        if (vbStructs != null && !vbStructs.isEmpty()) {
            ChildUpdateSet validatableBeanUpdateSet = new ChildUpdateSet(getModelInternal().getModelObjectsByClass(
                    ValidatableBean.class), vbStructs, ValidatableBean.getFactory(this));
            updateSets.add(validatableBeanUpdateSet);
        }

        List<SharedFlowReferenceStructure> sfStructs = struct.getSharedFlowReferences();
        if (sfStructs != null && !sfStructs.isEmpty()) {
            ChildUpdateSet sharedFlowUpdateSet = new ChildUpdateSet(getModelInternal().getModelObjectsByClass(
                    SharedFlowReference.class), sfStructs, SharedFlowReference.getFactory(this));
            updateSets.add(sharedFlowUpdateSet);
        }

        List<ReturnActionStructure> raStructs = struct.getReturnActions();
        if (raStructs != null && !raStructs.isEmpty()) {
            // Return-action structures map to Exit model objects.
            ChildUpdateSet returnActionUpdateSet = new ChildUpdateSet(getModelInternal().getModelObjectsByClass(
                    Exit.class), raStructs, Exit.getFactory(this));
            updateSets.add(returnActionUpdateSet);
        }

        List<ReturnToStructure> rtStructs = struct.getReturnTos();
        if (rtStructs != null && !rtStructs.isEmpty()) {
            ChildUpdateSet returnToUpdateSet = new ChildUpdateSet(getModelInternal().getModelObjectsByClass(
                    ReturnTo.class), rtStructs, ReturnTo.getFactory(this));
            updateSets.add(returnToUpdateSet);
        }

        List<TilesDefinitionReferenceStructure> tdStructs = struct.getTilesDefinitions();
        if (tdStructs != null && !tdStructs.isEmpty()) {
            // Tiles definition references come from getTilesDefinitions, which is a different list
            // from the config paths held in _tilesDefinitionsConfigs.
            ChildUpdateSet tilesDefUpdateSet = new ChildUpdateSet(getModelInternal().getModelObjectsByClass(
                    TilesDefinitionReference.class), tdStructs, TilesDefinitionReference.getFactory(this));
            updateSets.add(tilesDefUpdateSet);
        }

        List<UnspecifiedPathStructure> upStructs = struct.getUnspecifiedPathDestinations();
        if (upStructs != null && !upStructs.isEmpty()) {
            // Structures for paths with no destination become DanglingForwardDest objects.
            ChildUpdateSet unspecifiedPathUpdateSet = new ChildUpdateSet(getModelInternal().getModelObjectsByClass(
                    DanglingForwardDest.class), upStructs, DanglingForwardDest.getFactory(this));
            updateSets.add(unspecifiedPathUpdateSet);
        }

        List<PageReferenceStructure> prStructs = struct.getPageReferences();
        if (prStructs != null && !prStructs.isEmpty()) {
            ChildUpdateSet pageReferenceUpdateSet = new ChildUpdateSet(getModelInternal().getModelObjectsByClass(
                    PageReference.class), prStructs, PageReference.getFactory(this));
            updateSets.add(pageReferenceUpdateSet);
        }

        List<ExternalPageFlowStructure> epfStructs = struct.getExternalPageFlows();
        if (epfStructs != null && !epfStructs.isEmpty()) {
            ChildUpdateSet externalPageFlowUpdateSet = new ChildUpdateSet(getModelInternal().getModelObjectsByClass(
                    ExternalPageFlow.class), epfStructs, ExternalPageFlow.getFactory(this));
            updateSets.add(externalPageFlowUpdateSet);
        }

        List<ActionStructure> actionStructs = struct.getActions();
        if (actionStructs != null && !actionStructs.isEmpty()) {
            ChildUpdateSet actionUpdateSet = new ChildUpdateSet(
                    getModelInternal().getModelObjectsByClass(Action.class), actionStructs, Action.getFactory(this));
            updateSets.add(actionUpdateSet);
        }

        List<ExceptionHandlerStructure> ehStructs = struct.getExceptionHandlers();
        if (ehStructs != null && !ehStructs.isEmpty()) {
            ChildUpdateSet ehUpdateSet = new ChildUpdateSet(getModelInternal().getModelObjectsByClass(
                    ExceptionHandler.class), ehStructs, ExceptionHandler.getFactory(this));
            updateSets.add(ehUpdateSet);
        }

        List<ForwardStructure> fwdStructs = struct.getForwards();
        if (fwdStructs != null && !fwdStructs.isEmpty()) {
            ChildUpdateSet fwdUpdateSet = new ChildUpdateSet(BaseModelUpdater.castToModelObjectList(getForwards(),
                    Forward.class), fwdStructs, Forward.getFactory(this));
            updateSets.add(fwdUpdateSet);
        }

        List<CatchStructure> catchStructs = struct.getCatches();
        if (catchStructs != null && !catchStructs.isEmpty()) {
            ChildUpdateSet catchUpdateSet = new ChildUpdateSet(BaseModelUpdater.castToModelObjectList(getCatches(),
                    Catch.class), catchStructs, Catch.getFactory(this));
            updateSets.add(catchUpdateSet);
        }

        return updateSets;
    }
    
    @Override
    protected List<IModelObject> getChildren() {
        // Works on a copy so that removing entries while iterating does not change the list
        // returned by the base class.
        List<IModelObject> children = new ArrayList<IModelObject>(super.getChildren());
        List<IModelObject> sorted = new ArrayList<IModelObject>(children.size());
        // Splits the children into non-links, which come first, and ILink children, which follow;
        // each group keeps its original order. For example [fwdA, actionX, catchB, formY], where
        // fwdA and catchB are links, becomes [actionX, formY, fwdA, catchB].
        for (Iterator<IModelObject> i = children.iterator(); i.hasNext(); ) {
            IModelObject obj = i.next();
            if (!(obj instanceof ILink)) {
                sorted.add(obj);
                i.remove();
            }
        }
        
        sorted.addAll(children);
        
        return sorted;
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    protected boolean vetoRemoval() {
        return true;
    }

    /**
     * Generates an exception handler method from the template and places it after the last
     * exception handler declared in this file. If there is none, it goes after the last local
     * action; failing that, before the first method; failing that, after the last field; failing
     * that, first in the class body. It then makes sure Forward is imported.
     */
    final void requestAddExceptionHandler(final ExceptionHandlerBean bean) {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            protected void runRequest() throws ModelEditException {
                try {
                    TypeDeclaration typeDeclaration = getASTNode();
                    WriterContext ctx = getModelInternal().getWriterContext();
                    String shortType = bean.getShortType();
                    // The bean's type is imported only when its short name differs from the full
                    // name. For example, a short type MyException with a full type a.b.MyException
                    // is imported, while a type already given unqualified is not.
                    if (shortType != null && !shortType.equals(bean.getType())) {
                        WriterUtil.ensureImport(typeDeclaration, bean.getType(), getModelInternal()
                                .getWriterContext());
                    }
                    String generated = TemplateService.generate(TEMPLATE_PAGEFLOW_REQUEST_ADD_EXCEPTION_HANDLER, bean);
                    generated = WriterUtil.formatBodyDeclaration(generated, getModelInternal().getWriterContext());
                    ASTRewrite rewrite = ctx.getASTRewrite();
                    // A string placeholder lets the formatted text go into the rewrite as a method
                    // declaration without being parsed into an AST first.
                    ASTNode node = rewrite.createStringPlaceholder(generated, ASTNode.METHOD_DECLARATION);
                    ListRewrite listRewrite = rewrite.getListRewrite(typeDeclaration,
                            TypeDeclaration.BODY_DECLARATIONS_PROPERTY);
                    // Only handlers declared in this controller's own source are searched;
                    // inherited ones have no node in this file to anchor the insert.
                    ExceptionHandler lastEh = getLastInstanceBySource(ExceptionHandler.class);
                    if (lastEh != null)
                        listRewrite.insertAfter(node, lastEh.getASTNode(), null);
                    else {
                        Action lastAction = getLastInstanceBySource(Action.class);
                        if (lastAction != null)
                            listRewrite.insertAfter(node, lastAction.getASTNode(), null);
                        else {
                            MethodDeclaration[] methods = typeDeclaration.getMethods();
                            if (methods.length > 0)
                                listRewrite.insertBefore(node, methods[0], null);
                            else {
                                FieldDeclaration[] fields = typeDeclaration.getFields();
                                if (fields.length > 0)
                                    listRewrite.insertAfter(node, fields[fields.length - 1], null);
                                else
                                    listRewrite.insertFirst(node, null);
                            }
                        }
                    }
                    WriterUtil.ensureImport(typeDeclaration, "org.apache.beehive.netui.pageflow.Forward",
                            getModelInternal().getWriterContext());
                } catch (GenerationFailedException gfe) {
                    // Template and text-position failures are logged and then rethrown as
                    // ModelEditException, so the request that runRequest executes fails.
                    LoggingService.logException(NetuiPlugin.getDefault(), gfe);
                    throw new ModelEditException(gfe);
                } catch (BadLocationException e) {
                    LoggingService.logException(NetuiPlugin.getDefault(), e);
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }

    /**
     * Generates a form bean declaration from the template. It goes right after the last form bean
     * reference declared in this file, or at the end of the class body when there is none, and the
     * Jpf.FormBean annotation type is imported.
     */
    final void requestAddFormBean(final FormBeanObject bean) {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            protected void runRequest() throws ModelEditException {
                try {
                    String generated = TemplateService.generate(TEMPLATE_PAGEFLOW_REQUEST_ADD_FORM, bean);
                    generated = WriterUtil.formatBodyDeclaration(generated, getModelInternal().getWriterContext());
                    WriterContext ctx = getModelInternal().getWriterContext();
                    ASTRewrite rewrite = ctx.getASTRewrite();
                    ASTNode node = rewrite.createStringPlaceholder(generated, ASTNode.METHOD_DECLARATION);
                    TypeDeclaration typeDeclaration = getASTNode();
                    ListRewrite listRewrite = rewrite.getListRewrite(typeDeclaration,
                            TypeDeclaration.BODY_DECLARATIONS_PROPERTY);
                    FormBeanReference lastFormBean = getLastInstanceBySource(FormBeanReference.class);
                    if (lastFormBean != null)
                        listRewrite.insertAfter(node, lastFormBean.getASTNode(), null);
                    else
                        listRewrite.insertLast(node, null);
                    WriterUtil.ensureImport(typeDeclaration,
                            "org.apache.beehive.netui.pageflow.annotations.Jpf.FormBean", ctx);
                } catch (GenerationFailedException gfe) {
                    LoggingService.logException(NetuiPlugin.getDefault(), gfe);
                    throw new ModelEditException(gfe);
                } catch (BadLocationException e) {
                    LoggingService.logException(NetuiPlugin.getDefault(), e);
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }

    final void requestAddAction(final ActionBean bean) {
        // Simple actions are written by ControllerWriter as annotations instead of being generated
        // as a method from the template, so they take the other path.
        if (bean.isSimple()) {
            requestAddSimpleAction(bean);
            return;
        }

        // Generates the action method and places it after the last local action. With no action,
        // it goes before the first local exception handler so actions stay ahead of handlers; then
        // it falls back to the first method, then after the last field, then first in the body.
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            protected void runRequest() throws ModelEditException {
                try {
                    String generated = TemplateService.generate(TEMPLATE_PAGEFLOW_REQUEST_ADD_ACTION, bean);
                    generated = WriterUtil.formatBodyDeclaration(generated, getModelInternal().getWriterContext());
                    ASTRewrite rewrite = getModelInternal().getWriterContext().getASTRewrite();
                    ASTNode node = rewrite.createStringPlaceholder(generated, ASTNode.METHOD_DECLARATION);
                    TypeDeclaration typeDecl = getASTNode();
                    ListRewrite listRewrite = rewrite.getListRewrite(typeDecl, TypeDeclaration.BODY_DECLARATIONS_PROPERTY);
                    Action lastAction = getLastInstanceBySource(Action.class);
                    if (lastAction != null) {
                        listRewrite.insertAfter(node, lastAction.getASTNode(), null);
                    } else {
                        // Uses the earliest handler by source position, so a new first action
                        // lands above every handler, not just one of them.
                        ExceptionHandler firstEh = getFirstInstanceBySource(ExceptionHandler.class);
                        if (firstEh != null) {
                            listRewrite.insertBefore(node, firstEh.getASTNode(), null);
                        } else {
                            MethodDeclaration[] methods = typeDecl.getMethods();
                            if (methods.length > 0)
                                listRewrite.insertBefore(node, methods[0], null);
                            else {
                                FieldDeclaration[] fields = typeDecl.getFields();
                                if (fields.length > 0)
                                    listRewrite.insertAfter(node, fields[fields.length - 1], null);
                                else
                                    listRewrite.insertFirst(node, null);
                            }
                        }
                    }
                    TypeDeclaration typeDeclaration = getASTNode();
                    // Both imports below act on this second lookup, while the inserts above were
                    // recorded against typeDecl; the assertion checks that the two lookups give
                    // the same node.
                    assert typeDecl == typeDeclaration : "Called getASTNode twice, got two different nodes!";
                    if (bean.needsTypeUtilsImport()) {
                        WriterUtil.ensureImport(typeDeclaration, TYPE_UTIL_CLASS, getModelInternal().getWriterContext());
                    }
                    // Forward is imported for every generated action, whether or not TypeUtils was
                    // needed.
                    WriterUtil.ensureImport(typeDeclaration, "org.apache.beehive.netui.pageflow.Forward",
                            getModelInternal().getWriterContext());
                } catch (GenerationFailedException gfe) {
                    LoggingService.logException(NetuiPlugin.getDefault(), gfe);
                    throw new ModelEditException(gfe);
                } catch (BadLocationException e) {
                    LoggingService.logException(NetuiPlugin.getDefault(), e);
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }

    /**
     * Callers must pass a non-null bean that isSimple; requestAddAction routes only such beans
     * here. Writer failures are wrapped without being logged, unlike the template-based adds.
     */
    final void requestAddSimpleAction(final ActionBean bean) {
        assert bean != null;
        assert bean.isSimple();

        RequestRunner runner = new RequestRunner(getModelInternal()) {
            protected void runRequest() throws ModelEditException {
                try {
                    ControllerWriter.addSimpleAction(getASTNode(), bean, getModelInternal().getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }

    /**
     * Both name and type are required. createField is passed through to the writer, which decides
     * whether a field is declared alongside the reference.
     */
    final void requestAddSharedFlowReference(final String name, final String type, final boolean createField) {
        assert name != null;
        assert type != null;

        RequestRunner runner = new RequestRunner(getModelInternal()) {
            protected void runRequest() throws ModelEditException {
                try {
                    ControllerWriter.addSharedFlowReference(getASTNode(), name, type, createField, getModelInternal()
                            .getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }

    /**
     * Returns every validatable bean in the model; the list is not filtered by which controller
     * declared it.
     */
    public List<IValidatableBean> getValidatableBeans() {
        return getModelInternal().getModelObjectsByClass(IValidatableBean.class);
    }

    /**
     * Linear scan that returns the first bean whose type matches, or null when none does.
     */
    public IValidatableBean getValidatableBean(String type) {
        List<IValidatableBean> candidates = getValidatableBeans();
        for (IValidatableBean bean : candidates) {
            if (ObjectUtil.areEqual(bean.getType(), type))
                return bean;
        }
        return null;
    }

    /**
     * Adds a validatable bean of the given type with its properties through ControllerWriter
     * inside a model request.
     */
    public final void requestAddValidatableBean(final String type, final List<ValidatablePropertyStructure> validatableProperties) {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            public void runRequest() throws ModelEditException {
                try {
                    ControllerWriter.addValidatableBean(getASTNode(), type, validatableProperties, getModelInternal()
                            .getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }

    public List<IMessageBundle> getMessageBundles() {
        // Bundles are looked up through ValidationRuleModelUtil with this controller as owner, so
        // the same lookup serves the validation rules.
        return ValidationRuleModelUtil.getMessageResourcesFor(getModelInternal(), this);
    }

    public IMessageBundle getMessageBundle(String bundleKey) {
        return ValidationRuleModelUtil.getMessageResourceFor(getModelInternal(), this, bundleKey);
    }

    /**
     * Finds the bundle's annotation in the class that declares it, which for an inherited bundle
     * is another compilation unit. It returns null when no bundle has that name or that class
     * cannot be resolved.
     */
    public NormalAnnotation getMessageBundleArtifact(String bundleName) {
        // The cast assumes every bundle returned for this controller is a MessageBundle from this
        // package.
        MessageBundle mb = (MessageBundle) getMessageBundle(bundleName);
        if (mb == null) {
            return null;
        } else {
            TypeDeclaration td = getASTNode(mb);
            if (td == null) {
                return null;
            }
            return ControllerReader.findMessageBundle(td, bundleName);
        }
    }

    /**
     * When createArtifact is true, the resource file is created before the annotation is written.
     * If creating the file throws, the request fails and no annotation is added.
     */
    public void requestAddMessageBundle(final String bundlePath, final String bundleName, final boolean createArtifact) {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            protected void runRequest() throws ModelEditException {
                if (createArtifact) {
                    try {
                        IFile controllerFile = getModelInternal().getFile();
                        // The bundle path is resolved against the controller's own file.
                        MessageBundleUtil.createResourceFile(bundlePath, controllerFile);
                    } catch (CoreException e) {
                        throw new ModelEditException(e);
                    }
                }
                try {
                    ControllerWriter.addMessageBundle(getASTNode(), bundlePath, bundleName, getModelInternal()
                            .getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }

    public void requestAddMessageBundle(IFile bundleFile, final String bundleName, final boolean createArtifact) {
        // Converts the file to a resource name relative to the controller's project, then
        // delegates to the path form of this method.
        requestAddMessageBundle(MessageBundleUtil.getResourceNameFromFile(bundleFile, getModelInternal().getFile().getProject()),
                bundleName, createArtifact);
    }

    public List<ILink> getOutgoingLinks() {
        // Builds a new list holding the forwards first and then the catches, so callers can change
        // it without touching the model.
        ArrayList<ILink> l = new ArrayList<ILink>(getForwards());
        l.addAll(getCatches());

        return l;
    }

    public List<IForward> getForwards() {
        return getModelInternal().getForwardsForOrigin(this);
    }

    public IForward getForward(String name) {
        return getModelInternal().getForwardForOrigin(this, name);
    }

    /**
     * Searches the forward's declaring class by forward name; the result is null when that class
     * cannot be resolved.
     */
    public NormalAnnotation getForwardArtifact(IForward fwd) {
        TypeDeclaration td = getASTNode(fwd);
        if (td == null) {
            return null;
        } else {
            return ControllerReader.findForward(td, fwd.getName());
        }
    }

    /**
     * Chooses the DestinationType and destination string from the kind of destination. An
     * unspecified path becomes a Path forward with an empty path. None of these forwards is an
     * external redirect.
     */
    public final void requestAddForward(IForwardDestination dest, String name) {
        if (dest instanceof IAction) {
            requestAddForward(DestinationType.Action, name, ((IAction) dest).getName(), false);
        } else if (dest instanceof IPathDestination) {
            requestAddForward(DestinationType.Path, name, ((IPathDestination) dest).getForwardPath(), false);
        } else if (dest instanceof IReturnAction) {
            requestAddForward(DestinationType.ReturnAction, name, ((IReturnAction) dest).getName(), false);
        } else if (dest instanceof INavigateTo) {
            requestAddForward(DestinationType.NavigateTo, name, ((INavigateTo) dest).getType(), false);
        } else if (dest instanceof IUnspecifiedPathDestination) {
            requestAddForward(DestinationType.Path, name, "", false); //$NON-NLS-1$
        } else {
            // An unknown destination type trips the assertion; with assertions off, nothing is
            // written.
            assert false : "Unknown forward destination type: " + dest; //$NON-NLS-1$
        }
    }

    public final void requestAddPathForward(String path, String name) {
        requestAddForward(DestinationType.Path, name, path, false);
    }

    /**
     * The forward is marked as an external redirect only when the file lives in a different
     * project from this page flow. For example, a page in the same project gives false, and one in
     * another workspace project gives true.
     */
    public void requestAddPathForward(IFile file, String name) {
        boolean externalRedirect = !file.getProject().equals(getModel().getProject());
        String path = PathUtil.getExternalForwardPathForFile(getModel(), file);
        requestAddForward(DestinationType.Path, name, path, externalRedirect);
    }

    public void requestAddActionForward(String actionName, String fwdName) {
        requestAddForward(DestinationType.Action, fwdName, actionName, false);
    }

    public final void requestAddReturnTo(String fwdName) {
        // A return-to forward is a NavigateTo forward aimed at currentPage.
        requestAddForward(DestinationType.NavigateTo, fwdName, "currentPage", false);
    }

    /**
     * An exit forward is a ReturnAction forward whose destination is the exit's name.
     */
    public final void requestAddExit(String exitName, String fwdName) {
        requestAddForward(DestinationType.ReturnAction, fwdName, exitName, false);
    }

    /**
     * The single write path for every forward kind; all the public forward requests end here.
     */
    private final void requestAddForward(final DestinationType type, final String name, final String dest,
            final boolean externalRedirect) {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            public void runRequest() throws ModelEditException {
                try {
                    ControllerWriter.addForward(getASTNode(), type, name, dest, externalRedirect, getModelInternal()
                            .getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }

    public List<ICatch> getCatches() {
        return getModelInternal().getCatchesForOrigin(this);
    }

    public ICatch getCatch(String exceptionType) {
        return getModelInternal().getCatchForOrigin(this, exceptionType);
    }

    /**
     * Looks for the catch annotation by exception type in the class that declares the catch.
     */
    public NormalAnnotation getCatchArtifact(ICatch c) {
        TypeDeclaration td = getASTNode(c);
        if (td == null) {
            return null;
        } else {
            return ControllerReader.findCatch(td, c.getExceptionType());
        }
    }

    /**
     * The exception type comes from the handler itself, and the catch names the handler method
     * rather than a path.
     */
    public void requestAddCatch(IExceptionHandler dest, String message, final String messageKey) {
        assert dest != null;
        requestAddMethodCatch(dest.getExceptionType(), dest.getName(), message, messageKey);
    }

    public void requestAddCatch(IPathDestination dest, final String exceptionType, String message, final String messageKey) {
        assert dest != null;
        assert exceptionType != null;
        // Path destinations are reduced to their forward path and share the private path-based
        // catch below.
        final String path = dest.getForwardPath();
        requestAddCatch(path, exceptionType, message, messageKey);
    }

    public void requestAddCatch(IFile file, final String exceptionType, final String message, final String messageKey) {
        assert file != null;
        assert exceptionType != null;
        // The forward path is computed against the file's own project.
        final String path = PathUtil.getForwardPathForFile(file.getProject(), file);
        requestAddCatch(path, exceptionType, message, messageKey);
    }

    /**
     * Writes a catch that forwards to a path, so the method argument to addCatch is null.
     * requestAddMethodCatch does the reverse, so each catch sets exactly one of path or method.
     */
    private void requestAddCatch(final String path, final String exceptionType, final String message, final String messageKey) {
        assert path != null;
        assert exceptionType != null;

        RequestRunner runner = new RequestRunner(getModelInternal()) {
            protected void runRequest() throws ModelEditException {
                try {
                    ControllerWriter.addCatch(getASTNode(), exceptionType, path, null, message, messageKey, getModelInternal()
                            .getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };

        runRequest(runner);
    }

    /**
     * Writes a catch handled by the named method, with a null path. The exception type, message
     * and message key go to the writer unchanged.
     */
    public void requestAddMethodCatch(final String exceptType, final String method, final String message, final String messageKey) {

        RequestRunner runner = new RequestRunner(getModelInternal()) {
            protected void runRequest() throws ModelEditException {
                try {
                    ControllerWriter.addCatch(getASTNode(), exceptType, null, method, message, messageKey,
                            getModelInternal().getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };

        runRequest(runner);
    }

    /**
     * Adds the page with no forward, so no action outputs are passed on and no forward path is
     * set.
     */
    public void requestAddPage(final NetUIJSPBaseBean bean, final String pageName) {
        requestAddPage(bean, pageName, null);
    }

    public void requestAddPage(final NetUIJSPBaseBean bean, final String pageName, final IForward fwd) {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            protected void runRequest() {
                // Spaces in the name are encoded and the path compacted before use. The external
                // check below still uses the raw pageName.
                String path = PathUtil.compactPath(PathUtil.encodeSpaces(pageName));
                // A page is created only for a local path. For example, pageName sub/index.jsp
                // with web content dir WebContent gives WebContent/sub/index.jsp relative to the
                // project, provided compacting leaves the path unchanged.
                if (!PathUtil.isExternalPath(pageName, getModel())) {
                    // When a forward is given, its action outputs are passed so the new page can
                    // be generated against them.
                    List<IActionOutput> actionOutputs = fwd == null ? null : fwd.getActionOutputs();
                    IContainer webContentDir = getModel().getWebContentDir();
                    IPath directory = webContentDir.getProjectRelativePath();
                    IPath fullPath = directory.append(path);
                    getModelInternal().createPageArtifact(bean, fullPath, getModel().getProject(),
                            actionOutputs);
                }
                if (fwd != null) {
                    // Faces beans get the path through replaceExtension with jsp and faces, so the
                    // forward targets the faces mapping rather than the JSP file.
                    fwd.requestSetPath(bean.isFaces() ? PathUtil.replaceExtension(path, "jsp", "faces") : path);
                }
            }
        };
        runRequest(runner);
    }

    public IStatus requestRemove() {
        throw new UnsupportedOperationException("Can't remove the controller of a pageflow");
    }

    public boolean isSharedFlow() {
        // The boolean attributes are created with a default of false, so unboxing here has a value
        // even before any structure sets them.
        return ((Boolean) _shared.getValue()).booleanValue();
    }

    public boolean isInheritLocalPaths() {
        return ((Boolean) _inheritLocalPaths.getValue()).booleanValue();
    }

    public void requestSetInheritLocalPaths(boolean value) {
        // requestSetValue goes through the attribute, whose updateArtifact override writes the
        // annotation value into the source.
        _inheritLocalPaths.requestSetValue(value);
    }

    /**
     * The controller type has no setter; it changes only when update copies it from a structure.
     */
    public IType getControllerType() {
        return (IType) _controllerType.getValue();
    }

    public boolean isNested() {
        return ((Boolean) _nested.getValue()).booleanValue();
    }

    public void requestSetNested(boolean value) {
        _nested.requestSetValue(value);
    }

    public boolean isReadOnly() {
        return ((Boolean) _readOnly.getValue()).booleanValue();
    }

    public void requestSetReadOnly(boolean tf) {
        _readOnly.requestSetValue(tf);
    }

    public boolean isLoginRequired() {
        return ((Boolean) _loginRequired.getValue()).booleanValue();
    }

    public void requestSetLoginRequired(boolean tf) {
        _loginRequired.requestSetValue(tf);
    }

    public List<String> getRolesAllowed() {
        return _rolesAllowed.getValue();
    }

    public void requestSetRolesAllowed(List<String> value) {
        _rolesAllowed.requestSetValue(value);
    }

    public List<String> getTilesDefinitionsConfigs() {
        return _tilesDefinitionsConfigs.getValue();
    }

    public void requestSetTilesDefinitionsConfigs(List<String> value) {
        _tilesDefinitionsConfigs.requestSetValue(value);
    }

    @Override
    public TypeDeclaration getASTNode() {
        // Looks the class up in the model's current compilation unit on each call, so the node is
        // not cached in this object.
        CompilationUnit cu = getModelInternal().getCompilationUnit();
        return ControllerReader.getControllerClass(cu);
    }

    /**
     * For a non-inherited element, this returns this controller's class. For an inherited one, it
     * parses the declaring type's compilation unit through the model's AST cache. It returns null
     * when there is no declaring type or no compilation unit, as with a binary type in JDT.
     */
    TypeDeclaration getASTNode(ISourceReference<? extends ASTNode> obj) {
        if (!obj.isInherited()) {
            return getASTNode();
        } else {
            IType type = obj.getDeclaringType();
            if (type == null) {
                return null;
            }
            ICompilationUnit icu = type.getCompilationUnit();
            if (icu == null) {
                return null;
            }
            CompilationUnit cu = getModelInternal().getASTCache().getAST(icu);
            return ControllerReader.getControllerClass(cu);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends ISourceReference> T getLastInstanceBySource(Class<T> c) {
        List<T> list = getModelInternal().getModelObjectsByClass(c);
        T last = null;
        for (T obj : list) {
            if (!obj.isInherited()
                    && ObjectUtil.areEqual(obj.getDeclaringType(), getModel().getArtifact())) {
                ASTNode node = obj.getASTNode();
                if (node != null && node instanceof BodyDeclaration
                        && (last == null || node.getStartPosition() > last.getASTNode().getStartPosition()))
                    last = obj;
            }
        }
        return last;
    }

    @SuppressWarnings("unchecked")
    private <T extends ISourceReference> T getFirstInstanceBySource(Class<T> c) {
        List<T> list = getModelInternal().getModelObjectsByClass(c);
        T first = null;
        for (T obj : list) {
            if (!obj.isInherited()
                    && ObjectUtil.areEqual(obj.getDeclaringType(), getModel().getArtifact())) {
                ASTNode node = obj.getASTNode();
                if (node != null && node instanceof BodyDeclaration
                        && (first == null || node.getStartPosition() < first.getASTNode().getStartPosition()))
                    first = obj;
            }
        }
        return first;
    }

    /**
     * Raw attribute with no updateArtifact override, so it changes only through update.
     */
    private Attribute _controllerType = new Attribute(this, PROP_ControllerType);
    /**
     * Writes the allowed roles back through ControllerWriter whenever requestSetRolesAllowed
     * changes them.
     */
    private Attribute<List<String>, PageFlowStructure> _rolesAllowed = new Attribute<List<String>, PageFlowStructure>(this, PROP_RolesAllowed) {
        @SuppressWarnings("synthetic-access")
        @Override
        protected void updateArtifact(List<String> value) {
            ControllerWriter.setRolesAllowed(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };

    /**
     * Config paths for tiles definitions are written back through ControllerWriter when set.
     */
    private Attribute<List<String>, PageFlowStructure> _tilesDefinitionsConfigs = new Attribute<List<String>, PageFlowStructure>(this, PROP_TilesDefinitionsConfigs) {
        @SuppressWarnings("synthetic-access")
        @Override
        protected void updateArtifact(List<String> value) {
            ControllerWriter.setTilesDefinitionsConfigs(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };
    
    /**
     * Login-required flag, defaulting to false; changes are written into the controller's
     * annotation.
     */
    private Attribute _loginRequired = new Attribute(this, PROP_LoginRequired, false) {
        @SuppressWarnings("synthetic-access")
        @Override
        protected void updateArtifact(Boolean value) {
            ControllerWriter.setLoginRequired(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };
    /**
     * Read-only flag, defaulting to false; changes are written into the controller's annotation.
     */
    private Attribute _readOnly = new Attribute(this, PROP_ReadOnly, false) {
        @SuppressWarnings("synthetic-access")
        @Override
        protected void updateArtifact(Boolean value) {
            ControllerWriter.setReadOnly(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };
    /**
     * Nested flag, defaulting to false; changes are written into the controller's annotation.
     */
    private Attribute _nested = new Attribute(this, PROP_Nested, false) {
        @SuppressWarnings("synthetic-access")
        @Override
        protected void updateArtifact(Boolean value) {
            ControllerWriter.setNested(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };
    /**
     * Inherit-local-paths flag, defaulting to false; changes are written into the controller's
     * annotation.
     */
    private Attribute _inheritLocalPaths = new Attribute(this, PROP_InheritLocalPaths, false) {
        @SuppressWarnings("synthetic-access")
        @Override
        protected void updateArtifact(Boolean value) {
            ControllerWriter.setInheritLocalPaths(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };
    /**
     * Shared-flow flag, defaulting to false. It has neither an updateArtifact override nor a
     * setter, so only update changes it.
     */
    private Attribute _shared = new Attribute(this, PROP_Shared, false);
}
