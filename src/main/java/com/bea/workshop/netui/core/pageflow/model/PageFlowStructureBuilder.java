package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractStructureBuilder;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ModelStructureRoot;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.page.model.IPage;
import com.bea.workshop.netui.core.page.model.IPageModel;
import com.bea.workshop.netui.core.page.model.IRaisedAction;
import com.bea.workshop.netui.core.page.model.PageManager;
import com.bea.workshop.netui.core.pageflow.document.reader.IPageFlowReader;
import com.bea.workshop.netui.core.pageflow.document.reader.SourcePageFlowReader;
import com.bea.workshop.netui.core.pageflow.model.util.FacesUtil;
import com.bea.workshop.netui.core.pageflow.model.util.IdUtil;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.pageflow.structure.internal.ActionCallStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ActionStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.CatchStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ExceptionHandlerStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ExternalPageFlowStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.FormBeanStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ForwardStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ILinkDestinationStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.PageFlowStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.PageReferenceStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.PathStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ReturnActionStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ReturnToStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.SharedFlowReferenceStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.TilesDefinitionReferenceStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.UnspecifiedPathStructure;
import com.bea.workshop.web.jsp.core.JSPCorePlugin;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * This class acts as a builder for the PageFlowModel object. It reads
 * source information from the PageFlowReaders and the PageModel and constructs a
 * PageFlowStructure object.
 */
@SuppressWarnings("unchecked")
public class PageFlowStructureBuilder extends AbstractStructureBuilder {
    PageFlowModel _model;
    PathUtil.PageFlowPathContext _pathContext = null;
    ITypeHierarchy _typeHierarchy;
    PageFlowStructure _pageFlowStructure = null;
    ModelStructureRoot _root = null;
    private int _workUnits = 0;
    private static final int WORK_UNITS = 9;
    
    /**
     * Create a new page flow structure builder for a given model object
     * @param model The object to build structure for
     */
    public PageFlowStructureBuilder (PageFlowModel model)
    {
        _model = model;
    }
    
    /**
     * @return The scheduling rule to lock on while modifying structure
     */
    @Override
    public ISchedulingRule getRule ()
    {
        // The artifact is expected to be an IType.
        IType pageFlowType = _model.getArtifact ();
        IProject project = pageFlowType.getJavaProject ().getProject ();
        IResourceRuleFactory factory = ResourcesPlugin.getWorkspace ().getRuleFactory ();
        return factory.modifyRule (project);
    }
    
    /**
     * Get the type hierarchy of the type we're building structure for
     * @return The type hierarchy or null if it could not be resolved
     */
    ITypeHierarchy getTypeHierarchy ()
    {
        // The hierarchy is cached only on success. A missing type or an inaccessible project
        // returns null without caching, so a later call tries again.
        if (_typeHierarchy == null) {
            IType pageFlowType = _model.getArtifact ();
            if (! pageFlowType.exists ())
                return null;
            if (! pageFlowType.getJavaProject ().getProject ().isAccessible ())
                return null;
            try {
                _typeHierarchy = pageFlowType.newSupertypeHierarchy (null);
            } catch (JavaModelException jme) {
                // With assertions off, this path returns null, and the build marks the model
                // invalid.
                LoggingService.logException (NetuiPlugin.getDefault (), jme);
                assert false : "Couldn't get an annotation type cache or type hierarchy";
            }

        }
        return _typeHierarchy;
    }
    
    /**
     * Set the type hierarchy to null.  This is used when the model knows the
     * hierarchy is out of date and thus needs to be rebuilt.
     */
    void resetTypeHierarchy ()
    {
        _typeHierarchy = null;
    }
    
    /**
     * Get the total number of work units that this will generate
     * @return The total number of work units that this will generate
     */
    @Override
    public int getWorkUnits() {
        // Must equal the number of worked() calls on the full path through build(). There are
        // nine: one after the controller lookup, one after reading, and seven after the merge and
        // processing steps.
        return WORK_UNITS;
    }
    
    /**
     * Every step must go through here rather than calling monitor.worked directly, because the
     * final remainder is computed from _workUnits.
     */
    private void worked (IProgressMonitor monitor)
    {
        monitor.worked (1);
        ++ _workUnits;
    }
    
    /**
     * Build the structure information for a page flow.  This does a lot of leg work to
     * merge declared page flows properly with those types it inherits from and custom
     * link destinations declared in the model.
     * @param root The root to populate
     * @param monitor The progress monitor to report to
     */
    @Override
    public void build (ModelStructureRoot root, IProgressMonitor monitor) {
        assert root != null;
        _workUnits = 0;
        _pageFlowStructure = null;
        _root = root;
        
        boolean validState = true;
        boolean readOnly = true;
        
        IType pageFlowType = _model.getArtifact ();
        if (pageFlowType != null) {
            IProject project = pageFlowType.getJavaProject ().getProject ();
            ISchedulingRule rule = getRule ();
            
            try {
                // The project modify rule is held for the whole build and released in the finally
                // block, so every exit path releases it, including cancellation.
                Job.getJobManager().beginRule (rule, monitor);
                // The state is invalid only when both the type and its Java project are missing.
                if (! pageFlowType.exists () && ! pageFlowType.getJavaProject ().exists ())
                    validState = false;
                
                /* The type must live in an existing package fragment root */
                IJavaElement pkgRoot = pageFlowType.getAncestor (IJavaElement.PACKAGE_FRAGMENT_ROOT);
                if (pkgRoot == null || ! pkgRoot.exists ())
                    validState = false;
                
                // Invalid models are always reported as read-only.
                readOnly = validState ? _model.getFile ().isReadOnly () : true;
                
                IPageFlowReader pageFlowReader = null;
                IType sharedFlowControllerType = null;
                IType pageFlowControllerType = null;
                ITypeHierarchy typeHierarchy = null;
                
                if (validState) {                                
                    /* Get the sharedflow and pageflow controller types */
                    sharedFlowControllerType = PageFlowManager.getSharedFlowControllerType (project);
                    pageFlowControllerType = PageFlowManager.getPageFlowControllerType (project);
                }
                
                worked (monitor);

                /*
                 * Produce the model
                 */
                if (validState) {

                    /* Get the type hierarchy */
                    typeHierarchy = getTypeHierarchy ();
                    if (typeHierarchy == null)
                        validState = false;
                }
                
                if (validState) {
                    /* Get the AST for the page flow file */
                    ICompilationUnit icu = pageFlowType.getCompilationUnit ();
                    // The path context must be set before any of the helpers run, since they all
                    // resolve paths through it.
                    _pathContext = new PathUtil.PageFlowPathContext (_model);
                
                    if (icu == null)
                        validState = false;
                    else {
                        CompilationUnit cu = _model.getASTCache ().getAST (icu);
                        pageFlowReader = new SourcePageFlowReader (pageFlowType, icu, cu, null);
                        worked (monitor);
                        // A reader that reports an invalid state makes the whole model invalid.
                        validState = validState && pageFlowReader.isValidState ();
                    }
                }
                
                if (validState) {
                    /* Get the essential pageflow descriptor */
                    _pageFlowStructure = createMergedPageFlowStructure (pageFlowType, pageFlowReader,
                        typeHierarchy, pageFlowControllerType, sharedFlowControllerType);
                    // Order matters from here on. Local pages must exist before edge destinations
                    // are resolved, so forwards match existing pages instead of creating
                    // duplicates. Shared actions are imported after all local actions exist. Form
                    // beans and overload flags come last so they see every action.
                    worked (monitor);

                    /* Do a few initialization things */
                    if (! _pageFlowStructure.isSharedFlow () && ! _model.isShallow()) {
                        createLocalPageStructures ();
                    }
                    worked (monitor);
                    // Cancelling disposes the root and skips setting the state and update sets.
                    if (monitor.isCanceled ()) {
                        _root.dispose ();
                        return;
                    }
                    
                    createControllerEdgeDestinations ();
                    worked (monitor);
                    
                    if (monitor.isCanceled ()) {
                        _root.dispose ();
                        return;
                    }
                    
                    if (! _pageFlowStructure.isSharedFlow () && ! _model.isShallow()) {
                        processSharedActions ();
                    }
                    worked (monitor);
                    if (monitor.isCanceled ()) {
                        _root.dispose ();
                        return;
                    }

                    if (!_model.isShallow()) {
                        processExternalPageFlows ();
                    }
                    worked (monitor);
                    if (monitor.isCanceled ()) {
                        _root.dispose ();
                        return;
                    }
                    
                    if (!_model.isShallow()) {
                        processExternalFormBeans ();
                    }
                    worked (monitor);
                    if (monitor.isCanceled ()) {
                        _root.dispose ();
                        return;
                    }
                    
                    processOverloadedActions ();
                    worked (monitor);
                    if (monitor.isCanceled ()) {
                        _root.dispose ();
                        return;
                    }
                }
            } finally {
                Job.getJobManager().endRule (rule);
            }
        }
        
        // When the state was invalid, _pageFlowStructure is null here and the update set receives
        // that null.
        ChildUpdateSet<Controller, PageFlowModel, PageFlowStructure> controllerUpdateSet =
            new ChildUpdateSet<Controller, PageFlowModel, PageFlowStructure> (
                (Controller) _model.getController (),
                _pageFlowStructure,
                new IModelObjectFactory<Controller, PageFlowModel, PageFlowStructure> ()
            {
                public Controller create (PageFlowModel parent, PageFlowStructure node)
                {
                    return new Controller (parent, node);
                }
            });
        
        List<ChildUpdateSet> rootUpdateSet = new ArrayList<ChildUpdateSet> ();
        rootUpdateSet.add (controllerUpdateSet);
        _root.setValidState (validState);
        _root.setReadOnly (readOnly);
        _root.setChildUpdateSets (rootUpdateSet);
        
        // Reports the units the nine worked() calls did not report, so a build that skipped steps
        // because of invalid state still totals WORK_UNITS. A cancelled build returns before this
        // point and also before the root gets its update sets.
        monitor.worked (WORK_UNITS - _workUnits);
        
        /* Null out the root to allow GC */
        _root = null;
        _pageFlowStructure = null;
    }
    
    /**
     * Creates the merged Page Flow Structure for a page flow declaration.
     * This will merge the main page flow descriptor with the descriptors of 
     * all the Page Flows it derives from
     * @param pageFlowType The page flow type in question
     * @param pageFlowReader The reader for the page flow file
     * @param typeHierarchy The type hierarchy for the page flow type
     * @param pageFlowControllerType The generic page flow controller type
     * @param sharedFlowControllerType The generic shared flow controller type
     * @return The merged page flow structure
     */
    private PageFlowStructure createMergedPageFlowStructure (IType pageFlowType, IPageFlowReader pageFlowReader,
            ITypeHierarchy typeHierarchy, IType pageFlowControllerType, IType sharedFlowControllerType)
    {
        ArrayList<PageFlowStructure> structures = new ArrayList<PageFlowStructure> ();
        // Without a shared flow controller type in the project, nothing is treated as a shared
        // flow.
        boolean isShared = sharedFlowControllerType == null ? false : typeHierarchy.contains (sharedFlowControllerType);
        PageFlowStructure pfStruct = pageFlowReader.createPageFlowStructure (isShared);
        structures.add (pfStruct);
        
        /*
         * Add the superclass structures.  Hierarchy traversal ends at the
         * generic page flow or shared flow classes.
         */
        IType [] superClasses = typeHierarchy.getAllSupertypes (pageFlowType);
        // Supertype readers get this type's name as the path reference; the reader for the type
        // itself gets null.
        String relPathRef = _model.getArtifact ().getFullyQualifiedName ();
        for (IType type : superClasses) {
            /*
             * If we're inheriting from the generic implementation classes, we're
             * good to go.
             */
            if (type.equals (pageFlowControllerType) || type.equals (sharedFlowControllerType) ||
                type.getFullyQualifiedName ().equals (Object.class.getName ()))
            {
                // Traversal stops at the first generic controller or Object. It also stops at a
                // binary type or an unreadable type, and supertypes beyond the stop are never
                // read.
                break;
            }
            
            // A type without a compilation unit has no source to read.
            ICompilationUnit icu = type.getCompilationUnit ();
            if (icu == null)
                break;
            CompilationUnit cu = _model.getASTCache ().getAST (icu);
            IPageFlowReader reader = new SourcePageFlowReader (type, icu, cu, relPathRef);
            if (! reader.isValidState ())
                break;
            
            structures.add (reader.createPageFlowStructure (isShared));
        }
        
        /*
         * Combine all of the page flow structures together, from the least
         * derived upwards, so that at the end of the loop structures.get(0)
         * holds the merged result.
         */
        if (structures.size () > 1) {
            // Structures are ordered most derived first (index 0 is this page flow, then its
            // supertypes). Walking from the end merges each supertype into its subclass, so for A
            // extends B extends C this merges C into B and then B into A, leaving the full result
            // in pfStruct.
            for (int i = structures.size () - 1; i > 0; --i) {
                PageFlowStructure left = structures.get (i - 1);
                PageFlowStructure right = structures.get (i);
                left.merge (right);
            }
        }
        
        /*
         * Return the merged structure
         */
        assert pfStruct == structures.get (0);
        return pfStruct;
    }
    
    /**
     * Create the pages residing local to a page flow
     */
    private void createLocalPageStructures ()
    {
        ArrayList<PageReferenceStructure> pages = new ArrayList<PageReferenceStructure> ();
        IContainer dir = _pathContext.getWebContentDir ();
        // With no content folder, page references are left unset.
        if (dir == null || ! dir.exists ())
            return; // bail for now
        
        try {
            IProject project = _model.getProject ();
            String defaultFaceExt = FacesUtil.getDefaultFacesSuffix (project);
            IResource [] members = dir.members ();
            for (IResource member : members) {
                if (! (member instanceof IFile))
                    continue;
                String pagePath = ((IFile) member).getName ();
                String ext = member.getFullPath ().getFileExtension ();
                if (! JSPCorePlugin.isPageExtension (ext))
                    continue;
                
                // Page models are looked up only for asynchronous models. Synchronous ones leave
                // page null, so their pages are never treated as faces pages.
                IPage page = null;
                
                /* create page dependency */
                if (! _model.isSynchronous ()) {
                    IFile pFile = (IFile) member;
                    IPageModel pageModel = getPageModel (pFile);
                    if (pageModel != null) {
                        _root.addDependentModel (pageModel);
                        page = pageModel.getPage ();
                    }
                }
                
                /* if either the page was invalid, or if it didn't have a faces
                 * ext in it's path, then it must not be a faces page. */
                boolean isFacesExt = ObjectUtil.areEqual (defaultFaceExt,
                        ((IFile) member).getProjectRelativePath ().getFileExtension ());
                // A page counts as faces only when its extension is the default faces suffix and
                // the page model says it is faces.
                boolean isFacesPage = (page == null ? false : isFacesExt && page.isFaces ());
                
                /* if it is a faces page than make the forward path a faces path */
                String forwardPath = (isFacesPage ? FacesUtil.makeFacesPath (project, pagePath) : pagePath);
                PageReferenceStructure pRef = new PageReferenceStructure (
                    pagePath, forwardPath, (IFile) member, isFacesPage, false, false);
                pRef.setDeclaringType(_model.getArtifact());
                pages.add (pRef);
            }
            // Replaces the page reference list with the pages found in this folder.
            _pageFlowStructure.setPageReferences (pages);
        } catch (CoreException ce) {
            LoggingService.logException (NetuiPlugin.getDefault (), ce);
            assert false : "Exception occurred getting local pages";
        }
    }
    
    /**
     * @param file The file resource to get the model for
     * @return The page model for the file resource
     */
    private IPageModel getPageModel (IFile file)
    {
        if (_model.isSynchronous ()) {
            IPageModel pageModel = PageManager.getSynchronousPageModel (file);
            pageModel.updateIfNecessary ();
            return pageModel;
        } else {
            return PageManager.getPageModel (file);
        }
    }
    
    /**
     * Create all the destinations for controller edges
     */
    private void createControllerEdgeDestinations ()
    {
        IProject proj = _model.getProject ();
        
        /*
         * Create global forward destinations
         */
        List<ForwardStructure> fwds = _pageFlowStructure.getForwards ();
        for (ForwardStructure fwd : fwds) {
            fwd.setDestination (
                findOrCreateForwardDestination (fwd, null, _pageFlowStructure.isInheritLocalPaths()
                ,_model.getArtifact ()), proj);
        }
        
        /*
         * Create global catch destinations
         */
        List<CatchStructure> catches = _pageFlowStructure.getCatches ();
        // Uses an iterator so that catches with no destination can be removed while walking the
        // list.
        for (Iterator<CatchStructure> iter = catches.iterator (); iter.hasNext ();)
        {
            CatchStructure c = iter.next ();
            ILinkDestinationStructure cd =
                    findOrCreateCatchDestination (c, _pageFlowStructure.isInheritLocalPaths() ,_model.getArtifact ());
            if (cd == null) {
                iter.remove ();
                continue;
            }
            c.setDestination (cd, proj);
        }
        
        /*
         * Create destinations for all forwards and catches local to actions
         */
        for (int i = 0; i < _pageFlowStructure.getActions ().size (); i ++) {
            // The list is indexed afresh on every pass. Forward and catch resolution can add
            // actions to it during the loop, and those get their own forwards and catches resolved
            // too; a for-each loop would fail on the growth.
            ActionStructure action = _pageFlowStructure.getActions ().get (i);
            String sourceId = IdUtil.createActionId (action);
            
            /* Forwards local to action */
            List<ForwardStructure> forwards = action.getForwards ();
            if (forwards != null) {
                for (ForwardStructure fwd : forwards)
                    fwd.setDestination (findOrCreateForwardDestination (fwd, sourceId, _pageFlowStructure.isInheritLocalPaths() ,_model.getArtifact ()), proj);
            }
            
            /* Catches local to action */
            List<CatchStructure> ctchs = action.getCatches ();
            if (ctchs != null) {
                for (Iterator<CatchStructure> iter = ctchs.iterator (); iter.hasNext ();) {
                    CatchStructure c = iter.next ();
                    ILinkDestinationStructure cd =
                            findOrCreateCatchDestination (c, _pageFlowStructure.isInheritLocalPaths(), _model.getArtifact ());
                    if (cd == null) {
                        iter.remove ();
                        continue;
                    }
                    c.setDestination (cd, proj);
                }                
            }
        }
        
        /*
         * Handle destinations of exception handlers
         */
        for (int i = 0; i < _pageFlowStructure.getExceptionHandlers ().size (); i ++) {
            // Indexed by position because resolving the catches above may have added exception
            // handlers.
            ExceptionHandlerStructure eh =
                    _pageFlowStructure.getExceptionHandlers ().get (i);
            String sourceId = IdUtil.createExceptionHandlerId (eh);

            List<ForwardStructure> ehFwds = eh.getForwards ();
            if (ehFwds != null) {
                for (ForwardStructure fwd : ehFwds)
                    fwd.setDestination (
                        findOrCreateForwardDestination (fwd, sourceId, _pageFlowStructure.isInheritLocalPaths(),_model.getArtifact ()), proj);
            }
        }

        // Synchronous and shallow models do not get action calls for their pages.
        if (_model.isSynchronous() || _model.isShallow()) {
            return;
        }

        /*
         * Create action calls for local pages
         */
        for (int i = 0; i < _pageFlowStructure.getPageReferences ().size (); ++i) {
            PageReferenceStructure ref = _pageFlowStructure.getPageReferences ().get (i);
            
            // External pages and pages without an existing file get no action calls.
            if (ref.isExternal ())
                continue;
            
            if (ref.getFile () == null || ! ref.getFile ().exists ()) {
                continue;
            }
            
            IPageModel pageModel = getPageModel (ref.getFile ());
            if (pageModel == null)
                continue;
            
            /* Get all the RaisedActions in the page */
            List<IRaisedAction> raisedActions = pageModel.getModelObjectsByClass (IRaisedAction.class); 
            List<ActionCallStructure> acts = new ArrayList<ActionCallStructure> ();
            ArrayList<String> addedNames = new ArrayList<String> ();
            for (IRaisedAction raisedAction : raisedActions) {
                String name = raisedAction.getName ();
                
                // Each action name produces one call per page, and the tag id of the first
                // occurrence is kept.
                if (addedNames.contains (name))
                    continue;
                addedNames.add (name);
                
                ActionStructure action =
                        findOrCreateActionToRaise (name, null);
                acts.add (new ActionCallStructure (ref, action, name, raisedAction.getTagId ()));                
            }
            ref.setActionCalls (acts);
        }
    }

    /**
     * Handles external page flows in the page flow.  Registers the external
     * models as dependencies, flags nested page flows and records which actions
     * nested page flows raise on return.
     */
    private void processExternalPageFlows () {
        for (int i = 0; i < _pageFlowStructure.getExternalPageFlows ().size (); i ++) {
            ExternalPageFlowStructure jpf =
                    _pageFlowStructure.getExternalPageFlows ().get (i);
            IPageFlowModel model = jpf.getModel ();
            
            if (model == null)
                continue;
            // The dependency is registered even when the external model has no controller.
            _root.addDependentModel (model);
            
            IController controller = model.getController ();
            if (controller == null)
                continue;
            
            assert model != null;
            jpf.setNested (controller.isNested ());
            
            // Only nested flows that are referenced from a non-shared page flow record the actions
            // they raise on return.
            if (controller.isNested () && ! _pageFlowStructure.isSharedFlow ()) {
                List<ActionCallStructure> acts = new ArrayList<ActionCallStructure> ();
                List<IForward> fwds = model.getModelObjectsByClass (IForward.class);
                for (IForward fwd : fwds) {
                    // Forwards without a return action raise nothing in this flow.
                    if (fwd.getReturnAction () == null)
                        continue;
                    String formClass = fwd.getReturnFormType ();
                    String actionName = fwd.getReturnAction ();
                    ActionStructure action = findOrCreateActionToRaise (actionName, formClass);
                    acts.add (new ActionCallStructure (jpf, action, actionName));                                
                }
                jpf.setActionCalls (acts);
            }
        }
    }
    
    /**
     * Goes through and flags overloaded actions with names.  You can't
     * raise an action by name unambiguously if a page flow overloads the
     * name of an action (regardless of the FormBean parameters).
     */
    private void processOverloadedActions () {
        for (ActionStructure sAction : _pageFlowStructure.getActions ()) {
            // Actions already flagged were handled as part of an earlier group with the same name.
            if (sAction.isOverloaded ())
                continue;
            String actionName = sAction.getName ();
            List<ActionStructure> actions = getActions (actionName);
            // Overloads are grouped by name alone, ignoring form bean types.
            if (actions.size () > 1) {
                for (ActionStructure action : actions)
                    action.setOverloaded (true);
            }
        }
    }
    
    /**
     * @param actionName The action name to get actions for
     * @return A list of actions in the page flow structure
     */
    private List<ActionStructure> getActions (String actionName) {
        List<ActionStructure> found = new ArrayList<ActionStructure> ();
        for (ActionStructure action : _pageFlowStructure.getActions ()) {
            String pathName = action.getName ();
            if (actionName.equals (pathName))
                found.add (action);
        }
        return found;
    }

    /**
     * Processes the list of actions to see if they using external types
     * for either the Form or Field type.  Creates structures if necessary.
     * This MUST be called after all other actions are created!
     */
    private void processExternalFormBeans () {
        for (ActionStructure action : _pageFlowStructure.getActions ()) {
            addFormBeanIfNecessary (action.getFormBeanType ());
            addFormBeanIfNecessary (action.getUseFormBeanFieldType ());
        }
    }
    
    /**
     * Helper function to add and external FormBeanStructure object in a page flow
     * if the passed type name is actually the name of an external FormBean
     * @param typeName The name of the external FormBean object 
     */
    private void addFormBeanIfNecessary (String typeName) {
        // Both the form bean type and the field type may be null. Existing beans are matched by
        // fully qualified type, so each type is added once.
        if (typeName == null)
            return;
        FormBeanStructure fb = getFormBeanStructure (typeName);
        if (fb == null) {
            fb = new FormBeanStructure (typeName, _model.getArtifact ());
            _pageFlowStructure.addFormBean (fb);
        }
    }
    
    /**
     * Searches the page flow for the FormBeanStructure that matches the
     * fully qualified type passed
     * @param type The name of the FormBean object to search for
     * @return The FormBeanStructure if found; null otherwise
     */
    private FormBeanStructure getFormBeanStructure (String type) {
        for (FormBeanStructure fb : _pageFlowStructure.getFormBeans ()) {
            String fbType = fb.getFullyQualifiedType ();
            if (type.equals (fbType))
                return fb;
        }
        return null;
    }
    
    /**
     * Clones and imports actions from SharedFlows.  Only shared actions
     * that are used in this page flow are imported.  This processes shared actions
     * after ALL non-shared actions are imported, as it will redirect
     * destinations to actions if possible, importing them if not possible
     * to redirect.
     */
    private void processSharedActions () {
        List<SharedFlowReferenceStructure> sharedFlowReferences = _pageFlowStructure.getSharedFlowReferences ();
        
        IPath projectRelativeWebappRoot = _model.getWebappRoot ().getProjectRelativePath ();
        
        /* Any action in any of the SharedFlows used by this PageFlow must
         * be handled. */
        for (SharedFlowReferenceStructure ref : sharedFlowReferences) {
            // Shared flow models that are missing or not yet updated are skipped, and their
            // actions stay as they are.
            IPageFlowModel sharedFlowModel =
                    ref.getSharedFlowModel (_model.isSynchronous ());
            
            /* Bail if the model is not valid */
            if (sharedFlowModel == null || ! sharedFlowModel.hasBeenUpdated ())
                continue;
            
            List<ActionStructure> actions = getSharedActions (ref);
            
            /* If no actions are used, then skip it */
            if (actions.size () == 0)
                continue;
            
            String sfName = ref.getName ();
            boolean sharedLocalPaths = sharedFlowModel.getController ().isInheritLocalPaths ();
            IProject project = _model.getProject ();
            
            /* Loop over all the actions that are shared by this page flow */
            for (int i = 0; i < actions.size (); ++ i) {
                // Indexed loop on purpose: actions reached from the shared flow's links are
                // appended to this list below, so they are imported in the same pass.
                ActionStructure action = actions.get (i);
                // The path starts with the shared flow reference name followed by one separator
                // character; the substring drops both. For sfName "main" (4 characters) the
                // remainder starts at index 5. A path shorter than that throws
                // StringIndexOutOfBoundsException.
                String path = action.getPath ();
                
                /* Remove the SharedFlow prefix to get to the action in it's SharedFlow */
                path = path.substring (sfName.length () + 1);
                String formBeanType = action.getFormBeanType ();

                IAction sharedFlowAction = null;
                // Without a form bean type, the dominant action for the path is used. With one,
                // the exact overload is used.
                if (formBeanType == null) {
                    sharedFlowAction = sharedFlowModel.getDominantLocalAction (path);
                } else {
                    sharedFlowAction = sharedFlowModel.getAction (path, formBeanType);
                }
                
                // If the shared flow inherits local paths, paths resolve against the content
                // folder of the type that declares the action. Otherwise they resolve against the
                // shared flow's own folder.
                if (sharedFlowAction != null) {
                    /* get the type of the SharedFlow in question so that
                     * local paths may be properly referenced */
                    IType declaringType = sharedLocalPaths ?
                        sharedFlowAction.getDeclaringType () :
                            sharedFlowModel.getArtifact ();
                    
                    /* build the shared flow web content path relative to the webapp root */
                    IPath sfLocalRelPath = PathUtil.getWebContentDir (declaringType).getProjectRelativePath ();
                    // Drops the leading segments shared with the webapp root. For a content dir of
                    // WebContent/shared and a root of WebContent, this leaves "shared".
                    IPath sfWebappRelativePath = sfLocalRelPath.removeFirstSegments (sfLocalRelPath.matchingFirstSegments (projectRelativeWebappRoot));
                    action.setDeclaringType(sharedFlowModel.getArtifact());
                                        
                    /* Clone over all the old attributes */
                    action.cloneAttributes (sharedFlowAction);
                    
                    /* Setup forwards and catches local to the action */
                    List<ForwardStructure> forwards = new ArrayList<ForwardStructure> ();
                    List<CatchStructure> catches = new ArrayList<CatchStructure> ();
                    List<? extends ILink> links = sharedFlowAction.getOutgoingLinks ();
                    
                    String sourceId = IdUtil.createActionId (action);
                    for (ILink aLink : links) {
                        // Forwards that carry a return action and catches without a path are not
                        // copied.
                        ILinkDestinationStructure resolvedDest = null;
                        
                        /* Forward */
                        if (aLink instanceof IForward &&
                                ((IForward) aLink).getReturnAction () == null)
                        {
                            ForwardStructure fwd =
                                new ForwardStructure (
                                    (IForward) aLink, sfName, sfWebappRelativePath);
                            resolvedDest = findOrCreateForwardDestination (fwd, sourceId,
                                sharedLocalPaths, sharedFlowModel.getArtifact ());
                            assert resolvedDest != null;
                            fwd.setDestination (resolvedDest, project);
                            forwards.add (fwd);
                        /* Catch */
                        } else if (aLink instanceof ICatch &&
                                ((ICatch) aLink).getPath () != null)
                        {
                            CatchStructure c =
                                new CatchStructure ((ICatch) aLink, sfName, sfWebappRelativePath);
                            resolvedDest =
                                findOrCreateCatchDestination (c, sharedLocalPaths,sharedFlowModel.getArtifact ());
                            assert resolvedDest != null;
                            c.setDestination (resolvedDest, project);
                            catches.add (c);
                        }
                        
                        /* See if the destination was an action from this shared
                         * flow and make a decision whether or not to import it
                         * into this page flow */
                        if (resolvedDest instanceof ActionStructure &&
                                ! actions.contains (resolvedDest))
                        {
                            // Only links whose destination resolved to an ActionStructure get
                            // here, and that destination is expected to be an IAction. External
                            // actions are not imported. Internal ones are appended so the outer
                            // loop clones them as well.
                            IAction realAction = (IAction) aLink.getDestination ();
                            if (! realAction.isExternal ()) {
                                actions.add ((ActionStructure) resolvedDest);
                            }
                        }
                    }
                    
                    // The action's forwards and catches are replaced by the rebuilt lists.
                    action.setForwards (forwards);
                    action.setCatches (catches);
                }
            }
        }
    }
    
    /**
     * Grabs the shared actions to be imported from the SharedFlow referenced by
     * this SharedFlowReferenceStructure
     */
    private List<ActionStructure> getSharedActions (SharedFlowReferenceStructure ref) {
        String sharedRefName = ref.getName ();
        ArrayList<ActionStructure> actions = new ArrayList<ActionStructure> ();
        
        for (ActionStructure action : _pageFlowStructure.getActions ()) {
            // Only shared actions that name this reference are imported.
            if (action.isShared () && sharedRefName.equals (action.getSharedFlowRef ()))
                actions.add (action);
        }
        return actions;
    }
    
    /**
     * For a given Forward object, find or create the structure that it
     * should point to
     * @param fwd The Forward object to find associations for
     * @return The page flow structure destination object that the Forward
     * 			resolves to
     */
    private ILinkDestinationStructure findOrCreateForwardDestination (
            ForwardStructure fwd, String sourceId, boolean isInheritLocalPaths, IType declaringType)
    {
        String fwdId = IdUtil.createForwardId (fwd, sourceId);
        String path = fwd.getPath ();
        ILinkDestinationStructure resolvedDest = null;
        // Precedence: path, then action name, then tiles definition, then return action, then a
        // valid returnTo. Anything left becomes an unspecified path, so the result is never null.
        if (! StringUtil.isEmpty (path)) {
            boolean isExternalRedirect = fwd.isExternalRedirect ();
            resolvedDest = 
                findOrCreatePathDestination (path, isExternalRedirect,
                    fwd.getDeclaringType (), isInheritLocalPaths, declaringType);
            assert resolvedDest != null;
        } else if (! StringUtil.isEmpty (fwd.getAction ()) &&
                ! PathUtil.isActionPath (fwd.getAction ()))
        {
            // An action given in action-path form is not handled here. It falls through to the
            // later branches.
            resolvedDest =
                findOrCreateActionToRaise (fwd.getAction (), fwd.getOutputFormBeanType ());
            assert resolvedDest != null;
        } else if (! StringUtil.isEmpty (fwd.getTilesDefinition ())) {
            // Tiles definitions are deduplicated by name, so forwards that use the same definition
            // point at one structure.
            List<TilesDefinitionReferenceStructure> refs = _pageFlowStructure.getTilesDefinitions ();
            for (TilesDefinitionReferenceStructure ref : refs) {
                if (ref.getName ().equals (fwd.getTilesDefinition ())) {
                    resolvedDest = ref;
                    break;
                }
            }
            if (resolvedDest == null) {
                resolvedDest = new TilesDefinitionReferenceStructure (fwd);
                _pageFlowStructure.addTilesDefinition ((TilesDefinitionReferenceStructure) resolvedDest);
            }
        } else if (! StringUtil.isEmpty (fwd.getReturnAction ())) {
            List<ReturnActionStructure> refs = _pageFlowStructure.getReturnActions ();
            for (ReturnActionStructure ref : refs) {
                if (ref.getName ().equals (fwd.getReturnAction ())) {
                    resolvedDest = ref;
                    break;
                }
            }
            if (resolvedDest == null) {
                resolvedDest = new ReturnActionStructure (fwd);
                _pageFlowStructure.addReturnAction ((ReturnActionStructure) resolvedDest);
            }            
        } else if (! StringUtil.isEmpty (fwd.getReturnTo ()) && PathUtil.isValidReturnTo (fwd.getReturnTo ())) {
            // ReturnTo destinations are not shared. Each forward gets its own, keyed by its
            // forward id.
            resolvedDest = new ReturnToStructure (fwd, fwdId);
            _pageFlowStructure.addReturnTo ((ReturnToStructure) resolvedDest);
        }
        
        if (resolvedDest == null) {
            resolvedDest = new UnspecifiedPathStructure (fwd, fwdId);
            _pageFlowStructure.addUnspecifiedPathDestination ((UnspecifiedPathStructure) resolvedDest);
        }
        return resolvedDest;
    }
    
    /**
     * For a given Catch object, find or create the structure that it
     * should point to
     * @param c The Catch object to find associations for
     * @return The page flow structure destination object that the Catch
     * 			resolves to, or null if it has neither a path nor a method
     */
    private ILinkDestinationStructure findOrCreateCatchDestination (
            CatchStructure c, boolean inheritLocalPaths, IType declaringType)
    {
        String path = c.getPath ();
        String method = c.getMethod ();
        ILinkDestinationStructure resolvedDest = null;
        // A catch with neither a path nor a method returns null, and callers then drop the catch.
        if (! StringUtil.isEmpty (path)) {
            resolvedDest = findOrCreatePathDestination (path, false, c.getDeclaringType(), inheritLocalPaths, declaringType);
            assert resolvedDest != null;
        } else if (! StringUtil.isEmpty (method)) {
            /*
             * It's an exception handler, resolve to the ExceptionHandlerStructure
             */
            for (ExceptionHandlerStructure eh : _pageFlowStructure.getExceptionHandlers ()) {
                String handlerName = eh.getName ();
                if (handlerName.equals (method)) {
                    resolvedDest = eh;
                    break;
                }
            }
            // Exception handlers are matched by method name and created on first use.
            if (resolvedDest == null) {
                resolvedDest = new ExceptionHandlerStructure (c.getType (), method);
                _pageFlowStructure.addExceptionHandler ((ExceptionHandlerStructure) resolvedDest);
            }
            return resolvedDest;
        }
        return resolvedDest;
    }
    
    /**
     * Transforms a path raised as a Forward destination into a path that can
     * be resolved using the PathUtil utility class.
     * @param path A Forward path
     * @return  The standard path format.
     */
    final String makeRealPathFromForwardPath (String path)
    {
        // External page flow paths swap the jpf extension for java. All other paths are mapped
        // from faces form to file form.
        if (PathUtil.isExternalPageFlowPath (path))
            path = PathUtil.replaceExtension (path, "jpf", "java");
        else
            path = FacesUtil.getFilePathForFacesPath (_model.getProject (), path);
        return path;
    }
    
    /**
     * Finds the destination for a given forward path.  If the path goes
     * to either a PageReference or an Action, then the correct object is
     * retrieved, otherwise it's created within the PageFlowStructure and
     * returned.
     * @param path The forward path in question
     * @param externalRedirect Whether or not the forward is a redirect
     * @return The destination object
     */
    private PathStructure findOrCreatePathDestination (String path, boolean externalRedirect,
            IType declaringType, boolean isInheritLocalPaths, IType defaultDeclaringType) {
        
        /*
         * This call will convert from the Forward string to the "real" path
         * used for identifying objects.  This is needed because internal jpf and
         * faces paths map differently.
         */
        assert declaringType != null;
        assert path != null;
        String realPath = makeRealPathFromForwardPath (path);
        
        // Absolute redirects to actions point into another application. Every other action path is
        // resolved as an action name, with the .do suffix stripped.
        if (PathUtil.isActionPath (realPath)) {
            if (externalRedirect && realPath.startsWith ("/")) {
                return findOrCreateActionFromExternalApp (realPath);                
            }
            return findOrCreateActionToRaise (ActionStructure.stripDo (realPath), null);
        }
        
        if (PathUtil.isExternalPageFlowPath (realPath)) {
            IPath actualPath = PathUtil.getAbsolutePath (realPath, _pathContext);

            /* Try to match up any JPFs that match up */
            for (ExternalPageFlowStructure epf : _pageFlowStructure.getExternalPageFlows ()) {
                // A redirect and a non-redirect to the same flow are kept as separate
                // destinations.
                if (epf.isExternalRedirect () != externalRedirect)
                    continue;
                IPath epfActualPath = epf.getAbsolutePath (_pathContext);
                if (ObjectUtil.areEqual (actualPath, epfActualPath)) {
                    return epf;
                }
            }
        } else {
            // Pages are scoped to the declaring type only when local paths are inherited.
            IType typeScope = isInheritLocalPaths ? declaringType : defaultDeclaringType;

            IPath actualPath = 	null;
            actualPath = PathUtil.getAbsolutePath (realPath, _pathContext);            
            
            boolean fromRoot = realPath.startsWith ("/");
            /* First try to match up any relevant Pages, JSPs, etc */
            for (PageReferenceStructure page : _pageFlowStructure.getPageReferences ()) {
                if (page.isExternalRedirect () != externalRedirect)
                    continue;
                boolean pathsAreEquivalent = false;
                // When the path cannot be made absolute, the raw strings are compared instead.
                if (actualPath == null) {
                    pathsAreEquivalent = realPath.equals (page.getPath ());
                } else {
                    IPath pageActual = page.getAbsolutePath (_pathContext);
                    pathsAreEquivalent = ObjectUtil.areEqual (actualPath, pageActual);
                }
                
                // Root-relative paths match any page. Relative paths match only pages declared by
                // the scope type, so the same relative name in a superclass folder and a subclass
                // folder stays two separate pages.
                if (pathsAreEquivalent && (fromRoot || page.getDeclaringType ().equals (typeScope)))
                    return page;
            }
        }
        
        /* Resolve to a new file destination */
        return addNewFileDestination (realPath, path, externalRedirect, declaringType, isInheritLocalPaths, defaultDeclaringType);
    }
    
    /*
     * Creates a new file destination from a path, and adds it to the current
     * PageFlowStructure.  realPath is the resolved path, forwardPath the raw
     * forward path it came from.
     */
    private PathStructure addNewFileDestination (String realPath, String forwardPath,
            boolean externalRedirect, IType declaringType, boolean isInheritLocalPaths, IType defaultDeclaringType)
    {
        assert realPath != null;
        assert declaringType != null;
        assert ! PathUtil.isActionPath (realPath) :
            "ActionStructures should have been created in getActionToRaise";
        
        // Page flow paths become external page flow references. Every other path becomes a page
        // reference.
        if (PathUtil.isExternalPageFlowPath (realPath)) {
            IPath fullPath = new Path (realPath);            
            fullPath = fullPath.removeFileExtension ();
            
            String typeName = null;
            String jpfProjName = null;
            // An absolute redirect names the project in its first segment. "/otherProj/pkg/Flow"
            // gives project otherProj and type pkg.Flow. A single-segment path yields null.
            if (realPath.startsWith ("/")) {          
                if (externalRedirect) {
                    if (fullPath.segmentCount () <= 1)
                        return null;
                    
                    /* Grab the project name that this external JPF is in */
                    jpfProjName = fullPath.segment (0);
                    fullPath = fullPath.removeFirstSegments (1);
                    typeName = fullPath.toPortableString ();
                } else {
                    /* It's just a forward path from the current project source root */
                    typeName = fullPath.toPortableString ();
                    // Without a redirect, "/pkg/Flow" is taken from the project's source root, so
                    // the leading slash is dropped to give "pkg/Flow".
                    typeName = typeName.substring (1);//Remove 1st '/' to signify root of project path
                }
            } else {
                /* Parse the external jpf path */
                externalRedirect = false;

                // Relative paths are resolved against this flow's folder and never count as
                // redirects. If the folder resolves to pkg, then "sub/Flow" becomes pkg.sub.Flow.
                IContainer currPfDir = _model.getFile ().getParent ();
                IPath srcRelPath = PathUtil.getJavaSourceRelativePath (_model.getFile ().getProject (), currPfDir);
                fullPath = srcRelPath.append (fullPath);
                typeName = fullPath.toPortableString ();                                
            } 
            
            assert typeName != null;
            
            /* Convert the filename into a class */
            typeName = typeName.replace ('/', '.');
            
            /*
             * Find the IProject that the type resides within. 
             */
            IProject proj = null;
            if (jpfProjName != null) {
                proj = ResourcesPlugin.getWorkspace ().getRoot ().getProject (jpfProjName);
            } else {
                proj = _model.getFile ().getProject ();
            }
            
            /* Get the file and model for the associated jpf */
            IFile file = null;
            IType type = null;
            if (proj != null && proj.isAccessible ()) {
                type = ClassUtil.getType (typeName, proj);
                if (type != null) {
                	ICompilationUnit icu = type.getCompilationUnit ();
                    if (icu != null)
                        file = (IFile) icu.getResource ();
                }
            }
            
            IPageFlowModel externalModel = null;
            // Shallow models never load the external flow's model; the reference then carries a
            // null model.
            if (!_model.isShallow()) {
                if (file != null && file.exists ()) {
                    externalModel = PageFlowManager.getPageFlowModel (file, true);
                }                        	
            }
            
            /* Create an external page flow reference with this info */
            ExternalPageFlowStructure jpf =
                    new ExternalPageFlowStructure (realPath, forwardPath, file, typeName, externalRedirect, externalModel);
            // External page flow references always take the default declaring type, whatever the
            // inherit setting.
            jpf.setDeclaringType(defaultDeclaringType);
            _pageFlowStructure.addExternalPageflow (jpf);
            return jpf;
        }
        
        // Every page in a shared flow is treated as an external file.
        boolean externalFile = _pageFlowStructure.isSharedFlow() ||
        	PathUtil.isExternalPath (realPath, _pathContext);
        boolean isFacesPage = FacesUtil.isFacesPath (_model.getProject (), forwardPath);
        IType typeScope = isInheritLocalPaths ? declaringType : defaultDeclaringType;
        IFile file = getFileForPath (realPath, typeScope, externalFile, externalRedirect, isInheritLocalPaths);
        PageReferenceStructure page = new PageReferenceStructure (realPath, forwardPath, file, isFacesPage, externalFile, externalRedirect);
        
        /* If we're not inheriting local paths, then we just use the
         * default declaring type and mark this as not inherited.  Otherwise
         * we set the local declaring type and set inherited if we get an
         * instance not matching the default declaring type */
        if (isInheritLocalPaths) {
            page.setDeclaringType (declaringType);
            if (! declaringType.equals (defaultDeclaringType))
                page.setInherited ();
        } else {
            page.setDeclaringType (defaultDeclaringType);
        }
        
        _pageFlowStructure.addPageReference (page);
        return page;        
    }

	/**
	 * Finds or creates the ActionStructure for an action in another
	 * application, given its absolute action path.
	 * @param path The absolute action path, starting with the project name
	 * @return The ActionStructure to raise  
	 */
	private ActionStructure findOrCreateActionFromExternalApp (String path) 
    {
        assert path.endsWith (".do") : "Should use action path, not name";
        assert path.startsWith ("/") : "Should be an absolute path";
		/* It's a path to an action in another application */
		IPath fullPath = new Path (path);

		/* Grab the external model if we can */
        IPageFlowModel externalModel = null;
		String actionName = ActionStructure.stripDo (path);
		// The first segment is the project name. The rest is resolved under that project's web app
		// root.
		if (fullPath.segmentCount () >= 1) {
            String projName = fullPath.segment (0);
            IProject proj = ResourcesPlugin.getWorkspace ().getRoot ().getProject (projName);
			if (proj != null && proj.isAccessible ()) {
				WebProject webProject = WebProjectManager.getWebProject (proj);
				if (webProject != null) {
					IContainer webContentFolder = webProject.getWebAppRootContainer ();                            
					if (webContentFolder != null) {
						IPath remainingRelPath = fullPath.removeFirstSegments (1);
						IFile flowFile = webContentFolder.getFile (remainingRelPath);
						externalModel = PageFlowManager.getPageFlowModel (flowFile);
                        if (externalModel != null) {
                            _root.addDependentModel (externalModel);
                            List<IAction> actions =
                                    externalModel.getModelObjectsByClass (IAction.class);
                            // The short name is the text after the last slash, or the whole name
                            // when there is no slash. A name ending in /sub/go gives "go".
                            int slashIdx = actionName.lastIndexOf ('/');
                            assert slashIdx < actionName.length ();
                            String shortName =
                                    actionName.substring (slashIdx + 1);                            
                            ActionStructure action =
                                    findOrCreateDominantAction (actions, shortName,
                                            null, actionName, true, true, false);
                            if (action != null)
                                return action;
                        }
                    }
				}
			}
		}
		
        // When the other application gave no match, an existing redirect action with this path and
        // no form bean is reused, or a new one is created.
        ActionStructure action =
            getActionByPathAndForm (path, null, true);
        
        /* Action could not be found.  Create a new one */
        if (action == null) {
            action = new ActionStructure (actionName, null, true, true, false, false, externalModel);
            _pageFlowStructure.addAction (action);
        }
        return action;
	}
    
	/**
	 * Finds or creates the ActionStructure raised by a given action name.
	 * @param actionName The name of the action to raise
	 * @param formBeanType The form bean type of the action, or null for any
	 * @return The ActionStructure to raise  
	 */
	private ActionStructure findOrCreateActionToRaise (
			String actionName, String formBeanType)
	{
		assert !actionName.endsWith (".do") : "Should use an action name, not path";
		String path = PathUtil.makeDo (actionName);
		
		// In a shared flow, any absolute path counts as external. A page flow instead asks
		// PathUtil whether the path leaves its own scope.
		boolean external = false;
		if (_pageFlowStructure.isSharedFlow ())
			external = path.startsWith ("/");
		else
			external = PathUtil.isExternalPath (path, _pathContext);
		
		/*
		 * External actions are searched for in the model of the page flow they
		 * belong to.  Else it's part of the page flow that is being processed.
		 */
		IPageFlowModel externalModel = null;
		if (external) {
			IPath fullPath = PathUtil.getAbsolutePath (path, _pathContext);

			/*
			 * If we were able to resolve it properly, then it's in the default
			 * webapp's root, so search instances of this page flow for a JPF
			 * action.
			 */
			if (fullPath != null) {
                IContainer webContentDir = _pathContext.getWebappRoot ();
			    // Strips the webapp root prefix and makes the rest absolute. With a root of
			    // WebContent, "WebContent/other/go.do" becomes "/other/go.do", and the name is
			    // taken from that.
			    int numSegments = fullPath.matchingFirstSegments (webContentDir.getProjectRelativePath ());
                if (numSegments > 0) {
                    /* Fix the name and path */
                    IPath p = fullPath.removeFirstSegments (numSegments);
                    p = p.makeAbsolute ();
                    path = p.toPortableString ();
                    actionName = ActionStructure.stripDo (path);
                }
                
                // The flow file is looked up with the unstripped, project-relative path.
                IFile flowFile = _model.getProject ().getFile (fullPath);
                externalModel = PageFlowManager.getPageFlowModel (flowFile);
				if (externalModel != null) {
                    _root.addDependentModel (externalModel);
					List<IAction> actions =
							externalModel.getModelObjectsByClass (IAction.class);
					int slashIdx = actionName.lastIndexOf ('/');
					assert slashIdx < actionName.length ();
					String shortName =
							actionName.substring (slashIdx + 1);
					ActionStructure action =
							findOrCreateDominantAction (actions, shortName,
									formBeanType, actionName, true, false, false);
					if (action != null)
						return action;
				}
			}
		} else {
			/* The results of this make the Forward path relative to the local
			 * directory.
			 */
			path = PathUtil.getUnqualifiedDestinationPath (path);
            actionName = PathUtil.getUnqualifiedDestinationPath (actionName);
            
            /* Local actions are "dominant" to ones imported from other modules,
             * but there can be multiple overloads based on FormBeans */
            List<ActionStructure> actions = _pageFlowStructure.getActions ();
            ArrayList<ActionStructure> foundLocal = new ArrayList<ActionStructure> ();
            for (ActionStructure action : actions) {
                // Only existing, local, non-global actions with the same unqualified path are
                // candidates.
                if (! action.getPath ().equals (path) ||
                        ! action.artifactExists () || 
                        action.isExternal() ||
                        action.isGlobal()) {
                    continue;
                }
                assert ! action.isExternal () :
                    "Found an external action with path: " + path;
                // A null form bean type matches any overload. Otherwise the type must be equal.
                if (formBeanType == null) {
                    foundLocal.add (action);
                } else if (action.getFormBeanType () != null &&
                        action.getFormBeanType ().equals (formBeanType))
                {
                    foundLocal.add (action);
                }
            }
            
            /* Get the local action with the formbean type that's first in the alphabet */
            if (foundLocal.size () > 0) {
                // Dominance rule: an action without a form bean type beats one with a type.
                // Otherwise the lexicographically smallest type wins, so "a.Form" beats "b.Form".
                // Among actions without a type, the first one found is kept.
                ActionStructure smallestAction = null;
                for (ActionStructure action : foundLocal) {
                    if (smallestAction == null) {
                        smallestAction = action;
                    } else if (smallestAction.getFormBeanType () != null && action.getFormBeanType () == null) {
                        smallestAction = action;
                    } else if (smallestAction.getFormBeanType () != null &&
                            action.getFormBeanType () != null &&
                            action.getFormBeanType ().compareTo (smallestAction.getFormBeanType()) < 0)
                    {
                        smallestAction = action;
                    }
                }
                assert smallestAction != null;
                return smallestAction;
            }
            
            /* If we couldn't resolve it to a local action, then try global */
            IPageFlowModel globalModel = PageFlowManager.getGlobalAppModel (_model.getProject ());
            // Falls back to the global app model, and creates the structure with the global flag
            // set.
            if (globalModel != null) {
                List<IAction> globalActions =
                        globalModel.getModelObjectsByClass (IAction.class);
                ActionStructure action =
                        findOrCreateDominantAction (globalActions, actionName, formBeanType,
                                actionName, false, false, true);
                if (action != null)
                    return action;
            }
		}
		
        // This lookup compares form bean types by equality, so null here only finds actions
        // without a form bean. An action is created when none matches.
        ActionStructure action =
            getActionByPathAndForm (path, formBeanType, false);
        
        /* Action could not be found.  Create a new one */
        if (action == null) {
            action = new ActionStructure (actionName, formBeanType, external, false, false, false, externalModel);
            _pageFlowStructure.addAction (action);
        }
        return action;
	}
	
    /**
     * Finds the dominant action with the given name among the passed actions
     * and returns the matching structure, creating it if necessary.
     * @param actions The actions to search
     * @param actionName The short name of the action
     * @param formBeanType The form bean type of the action, or null for any
     * @param localName The name of the action as seen from this page flow
     * @param external Whether the action is external
     * @param externalRedirect Whether the action is an external redirect
     * @param global Whether the action is global
     * @return The action structure, or null if no action matched
     */
    private ActionStructure findOrCreateDominantAction (List<IAction> actions,
            String actionName, String formBeanType, String localName,
            boolean external, boolean externalRedirect, boolean global)
    {
        String path = PathUtil.makeDo (localName);
        List<IAction> foundActions = new ArrayList<IAction> ();
        for (IAction action : actions) {
            if (! action.artifactExists () ||
                    ! action.getName ().equals (actionName))
            {
                continue;
            }
            if (formBeanType == null)
                foundActions.add (action);
            else if (action.getFormClass () != null &&
                    action.getFormClass ().equals (formBeanType))
            {
                foundActions.add (action);
            }
        }
        
        // Same dominance rule as for local actions, applied to the form class: no form class wins,
        // otherwise the smallest class name wins.
        if (foundActions.size () > 0) {
            /* Get the local action with the formbean type that's first in the alphabet */
            IAction smallestAction = null;
            for (IAction action : foundActions) {
                if (smallestAction == null) {
                    smallestAction = action;
                } else if (smallestAction.getFormClass () != null && action.getFormClass () == null) {
                    smallestAction = action;
                } else if (smallestAction.getFormClass () != null &&
                        action.getFormClass () != null &&
                        action.getFormClass ().compareTo (smallestAction.getFormClass ()) < 0)
                {
                    smallestAction = action;
                }
            }
            assert smallestAction != null;
            
            // The structure is keyed by the path as seen from this page flow and by the winning
            // form class. It is reused if it already exists, so repeated lookups give one shared
            // node.
            ActionStructure action =
                getActionByPathAndForm (path, smallestAction.getFormClass (), externalRedirect);
            
            if (action == null) {
                action = new ActionStructure (localName, smallestAction.getFormClass (), external, externalRedirect, global, true, smallestAction.getModel ());
                action.setDeclaringType (smallestAction.getDeclaringType());
                _pageFlowStructure.addAction(action);
            }
            return action;
        }
        return null;
    }
    
    private ActionStructure getActionByPathAndForm (String path, String formClass, boolean externalPath) {
        List<ActionStructure> actions = _pageFlowStructure.getActions ();

        IPath checkPath = PathUtil.getAbsolutePath (path, _pathContext);
        
        for (ActionStructure action : actions) {
            // A redirect flag that differs means a different action, even when the paths are
            // equal.
            if (action.isExternalRedirect () != externalPath)
                continue;
            
            boolean pathsMatch = false;
            // In a shared flow, action paths are compared as written. In a page flow they are
            // compared after resolving to absolute paths.
            if (_pageFlowStructure.isSharedFlow ()) {
                /* In a SharedFlow, actions match on their path as written */
                pathsMatch = action.getPath ().equals (path);
            } else {
                /* For standard page flows, search for real paths */
                IPath actualPath2 = action.getAbsolutePath (_pathContext);
                pathsMatch = ObjectUtil.areEqual (checkPath, actualPath2);
            }
            
            // Null form types match only null.
            if (pathsMatch && ObjectUtil.areEqual (action.getFormBeanType (), formClass))
                return action;
        }
        
        return null;
    }
    
    private IFile getFileForPath (String path, IType declaringType, boolean externalFile, boolean externalAppPath, boolean isInheritLocalPaths) {
        
        // Absolute URIs have no workspace file.
        if (PathUtil.isAbsoluteURI (path))
            return null;

        IFile file = null;
        IPath iPath = new Path (path);
        // External app paths name their project in the first segment, so "/otherApp/pages/a.jsp"
        // resolves to pages/a.jsp under otherApp's web app root. Other external files resolve
        // against the webapp root. The exception is relative paths in a shared flow, which resolve
        // against the shared flow's own content folder.
        if (externalFile) {
            /*
             * If this is an external application path, then we should resolve it
             * to an IFile within the external application.
             */
            if (externalAppPath && path.startsWith ("/")) {
                if (iPath.segmentCount () <= 1)
                    return null;
                
                /* Get the project */
                String projName = iPath.segment (0);
                IProject project = ResourcesPlugin.getWorkspace ().getRoot ().getProject (projName);
                if (project == null || ! project.isAccessible ())
                    return null;
                
                /* Get the web project for it */
                WebProject webProject = WebProjectManager.getWebProject (project);
                if (webProject == null)
                    return null;
                
                /* Get the webapp root */
                IPath webAppRootPath = webProject.getWebAppRoot ();
                if (webAppRootPath == null)
                    return null;
                
                /* Get the file */
                IPath remPath = iPath.removeFirstSegments (1);
                IPath fullPath = webAppRootPath.append (remPath);
                return project.getFile (fullPath);
            }
            
            /*
             * If we're dealing with a shared flow page, then we should resolve
             * the file relative to the shared flow's main directory.  Otherwise,
             * we should just refer to the project webapp root
             */
            if (_pageFlowStructure.isSharedFlow ()  && ! path.startsWith ("/"))
                file = _pathContext.getWebContentDir ().getFile (iPath);
            else
                file = _pathContext.getWebappRoot ().getFile (iPath);
        } else {
            // Local files resolve under the scope type's content folder when local paths are
            // inherited, and under this flow's folder otherwise.
            IContainer scopeContainer;
            if (isInheritLocalPaths)
                scopeContainer = PathUtil.getWebContentDir (declaringType);
            else
                scopeContainer = _pathContext.getWebContentDir ();
            assert scopeContainer != null;
            file = scopeContainer.getFile (iPath);
        }
        
        return file;
    }
}
