/*
 * Keeps a page flow model in step with things outside it by turning outside changes into queued
 * model updates. startListening attaches listeners to Java element changes, the controller's type
 * hierarchy, workspace resource changes, type availability and web project changes. It also
 * creates, but does not attach, one listener each for page models, external page flows and shared
 * flows. The start/stop methods then attach those listeners to individual models as the model
 * finds references to them, and record them in lists that dispose walks to detach everything.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractExternalEventAdapter;
import com.bea.workshop.common.model.AbstractStructureBuilder;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ModelEvent;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.page.model.IPage;
import com.bea.workshop.netui.core.page.model.IPageModel;
import com.bea.workshop.netui.core.page.model.IRaisedAction;
import com.bea.workshop.netui.core.util.ITypeAvailabilityListener;
import com.bea.workshop.netui.core.util.TypeAvailabilityManager;
import com.bea.workshop.web.project.core.util.IWebProjectChangedListener;
import com.bea.workshop.web.project.core.util.IWebProjectDelta;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaCore;

/**
 * Listens for changes outside of the page flow model and queues model updates when they matter.
 * Watched are:
 *     Java element changes to the controller, its type hierarchy and unresolved external flows
 *     Resource changes in the web content directory and to external pages and projects
 *     The global app type and model, pages, external page flows, shared flows and web.xml
 */
final class ExternalEventAdapter
    extends AbstractExternalEventAdapter<PageFlowModel>
{
    /**
     * Only hands the model to the base class; nothing is attached to any source until
     * startListening is called.
     */
    ExternalEventAdapter( PageFlowModel pageFlow )
    {
        super( pageFlow );
    }
    
    /**
     * Returns the builder whose type hierarchy startListening and EclipseChangeListener listen to;
     * the same builder is reset when the controller type changes.
     */
    protected AbstractStructureBuilder getStructureBuilder()
    {
        return _structureBuilder;
    }
    //
    // Other listeners we have for this model:
    //
    private PageModelListener        _pageModelListener;           // listen to changes in our pages
    private ExternalPageFlowListener _externalPageFlowListener;    // listen to changes in all external page flows
    private SharedFlowListener       _sharedFlowListener;          // listen to changes in all shared flows
    private GlobalAppTypeListener    _globalAppTypeListener;       // listen to changes to the global.app's type
    private GlobalAppListener        _globalAppListener;           // listen to changes to the global.app's model itself
    /**
     * These five are set in startListening; dispose checks all of them except the web.xml listener
     * for null before detaching.
     */
    private EclipseChangeListener    _eclipseChangeListener;
    private WebContentChangeListener _resourceChangeListener;
    private TypeHierarchyListener    _typeHierarchyListener;
    private TypeListener             _typeAvailabilityListener;
    private WebXmlListener           _webXmlListener;
    //
    // The objects we actually listen to:
    //
    private ArrayList<IPageModel>     _pageModels               = new ArrayList<IPageModel>();
    /**
     * Each list holds the models that the matching shared listener is attached to, so that dispose
     * can detach it from every one of them.
     */
    private ArrayList<IPageFlowModel> _externalPageflowModels   = new ArrayList<IPageFlowModel>();
    private ArrayList<IPageFlowModel> _sharedFlowModels         = new ArrayList<IPageFlowModel>();
    /**
     * Holds package names, not models; EclipseChangeListener checks them so that an added unit or
     * package in one of them counts as relevant.
     */
    private ArrayList<String>         _unresolvedExternalFlows  = new ArrayList<String>();
    /**
     * Stays null while this model is itself the global app or while no global app model has been
     * found.
     */
    private IPageFlowModel            _globalAppModel           = null;
    //
    // Structure builder
    //
    protected PageFlowStructureBuilder _structureBuilder  = new PageFlowStructureBuilder(getModel());
    
    
    /**
     * Must run before any start/stop method for pages, external flows, shared flows or types,
     * because those methods use listeners that are created here.
     */
    public void startListening()
    {
        _eclipseChangeListener = new EclipseChangeListener(this);
        JavaCore.addElementChangedListener(_eclipseChangeListener);
        // The structure builder must already be able to supply a type hierarchy, since the
        // hierarchy listener is attached to it at once.
        ITypeHierarchy hierarchy = _structureBuilder.getTypeHierarchy();
        assert hierarchy != null;
        _typeHierarchyListener = new TypeHierarchyListener(this, hierarchy);
        hierarchy.addTypeHierarchyChangedListener(_typeHierarchyListener);
        
        _resourceChangeListener = new WebContentChangeListener(this);
        // With POST_CHANGE, the resource listener sees each resource delta after the workspace
        // change has been applied.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(_resourceChangeListener, IResourceChangeEvent.POST_CHANGE);
            
        
        // These three listeners are created but not attached; startListeningToPageModel,
        // startListeningToExternalPageFlow and startListeningToSharedFlow attach them per model.
        _pageModelListener = new PageModelListener(this);
        _externalPageFlowListener = new ExternalPageFlowListener(this);
        _sharedFlowListener = new SharedFlowListener(this);
        
        // A global app model does not watch for a global app, so its _globalAppTypeListener and
        // _globalAppModel stay null.
        if (!getModel().isGlobalApp())
        {
            _globalAppTypeListener = new GlobalAppTypeListener(this);
            TypeAvailabilityManager.getInstance().addListener(_globalAppTypeListener,
                getModel().getArtifact().getJavaProject(),
                "global.Global", false);
            // If the global app already exists it is attached now; otherwise
            // GlobalAppTypeListener.typeAdded attaches it when the type appears.
            IPageFlowModel globalAppModel = PageFlowManager.getGlobalAppModel(getModel().getProject());
            if (globalAppModel != null)
                startListeningToGlobalApp(globalAppModel);
        }
        // The WebXmlListener constructor registers itself with WebProjectManager, so creating it
        // is enough to start receiving web project changes.
        _typeAvailabilityListener = new TypeListener(this);
        _webXmlListener = new WebXmlListener(this);
    }
    

    /**
     * Detaches every listener that startListening and the start methods attached, then clears the
     * tracked lists so no model is left referenced. The global app is detached before
     * super.dispose runs.
     */
    protected final void dispose()
    {
        if (_eclipseChangeListener != null)
            JavaCore.removeElementChangedListener(_eclipseChangeListener);
        if (_globalAppTypeListener != null)
            TypeAvailabilityManager.getInstance().removeListener(_globalAppTypeListener,
                getModel().getArtifact().getJavaProject(), "global.Global");
        if (_resourceChangeListener != null)
            ResourcesPlugin.getWorkspace().removeResourceChangeListener(_resourceChangeListener);
        if (_typeHierarchyListener != null)
            _typeHierarchyListener.dispose();
        for (IPageModel pageModel : _pageModels)
            pageModel.removeListener(_pageModelListener);
        _pageModels.clear();
        for (IPageFlowModel pageFlow : _externalPageflowModels)
            pageFlow.removeListener(_externalPageFlowListener);
        _externalPageflowModels.clear();
        for (IPageFlowModel pageFlow : _sharedFlowModels)
            pageFlow.removeListener(_sharedFlowListener);
        _sharedFlowModels.clear();
        if (_typeAvailabilityListener != null)
            _typeAvailabilityListener.dispose();
        stopListeningToGlobalApp();
        super.dispose();
    }

    /**
     * Queues an update that converts this model from a shallow to a deep model.
     */
    final void queueDeepUpdate()
    {
        queueModelUpdate("Converting from shallow to deep model: " + getModel());
    }
    
    /**
     * Returns false as soon as any tracked page, external page flow or shared flow model reports
     * it has not been updated. With all three lists empty it returns true. The model listeners use
     * this to ignore events until every dependency has been updated.
     */
    private boolean areExternalModelsUpdated()
    {
        for (IPageModel pageModel : _pageModels)
            if (!pageModel.hasBeenUpdated())
                return false;
            
        for (IPageFlowModel pageFlowModel : _externalPageflowModels)
            if (!pageFlowModel.hasBeenUpdated())
                return false;
            
        for (IPageFlowModel sharedModel : _sharedFlowModels)
            if (!sharedModel.hasBeenUpdated())
                return false;
            
        return true;
    }
    
    /**
     * Null or inaccessible projects are ignored. Otherwise the call goes to the TypeListener
     * created in startListening, so it must not come before that.
     */
    void startListeningForType(String typeName, IProject project)
    {
        assert typeName != null;
        if (project != null && project.isAccessible())
            _typeAvailabilityListener.startListeningForType(typeName, project);
    }
    
    
    void stopListeningForType(String typeName, IProject project)
    {
        assert typeName != null;
        if (project != null && project.isAccessible())
            _typeAvailabilityListener.stopListeningForType(typeName, project);
    }
    
    /**
     * Attaches to the new global app first and then queues an update, so changes in the global app
     * are already heard when the update runs.
     */
    void globalAppAdded(IPageFlowModel globalAppModel)
    {
        startListeningToGlobalApp(globalAppModel);
        queueModelUpdate("GlobalApp added");
    }

    private void startListeningToGlobalApp(IPageFlowModel globalAppModel)
    {
        assert globalAppModel != null;
        // Does nothing when this model is the global app, so a global app never listens to itself.
        if (!getModel().isGlobalApp())
        {
            _globalAppModel = globalAppModel;
            _globalAppListener = new GlobalAppListener(this);
            _globalAppModel.addListener(_globalAppListener);
        }
    }

    /**
     * Detaches first, then queues an update so the model is rebuilt without the global app.
     */
    void globalAppRemoved()
    {
        stopListeningToGlobalApp();
        queueModelUpdate("GlobalApp removed");
    }
    
    /**
     * Works even when nothing is attached: the listener is removed only if a global app model is
     * held, and both fields are cleared either way.
     */
    private void stopListeningToGlobalApp()
    {
        if (_globalAppModel != null)
            _globalAppModel.removeListener(_globalAppListener);
        _globalAppModel = null;
        _globalAppListener = null;
    }

    void startListeningToPageModel(IPageModel pageModel)
    {
        assert _pageModelListener != null :
            "Event adapter was told to start listening to a page model, but the listener hasn't been initialized yet: " +
            pageModel.getArtifact();
        // The contains check keeps each page model in the list, and the listener attached, at most
        // once.
        if (!_pageModels.contains(pageModel))
        {
            _pageModels.add(pageModel);
            pageModel.addListener(_pageModelListener);
        }
    }

    /**
     * A page model that is not tracked is ignored, so a stop call that has no matching start is
     * harmless.
     */
    void stopListeningToPageModel(IPageModel pageModel)
    {
        assert _pageModelListener != null :
            "Event adapter was told to stop listening to a page model, but the listener hasn't been initialized yet: " +
            pageModel.getArtifact();
        if (_pageModels.contains(pageModel))
        {
            _pageModels.remove(pageModel);
            pageModel.removeListener(_pageModelListener);
        }
    }

    /**
     * Duplicates are skipped, so one stop call always clears a package name.
     */
    void startListeningForUnresolvedExternalFlow(String pkg)
    {
        assert pkg != null;
        if (!_unresolvedExternalFlows.contains(pkg))
            _unresolvedExternalFlows.add(pkg);
    }

    /**
     * Removing a name that is not in the list leaves the list unchanged.
     */
    void stopListeningForUnresolvedExternalFlow(String pkg)
    {
        assert pkg != null;
        _unresolvedExternalFlows.remove(pkg);

    }

    boolean isListeningForUnresolvedExternalFlow(String pkg)
    {
        return _unresolvedExternalFlows.contains(pkg);
    }

    /**
     * Unlike page models, nothing here checks for duplicates. Starting twice adds two entries, and
     * each stop call removes only the first matching one.
     */
    void startListeningToExternalPageFlow(IPageFlowModel pageFlow)
    {
        _externalPageflowModels.add(pageFlow);
        assert _externalPageFlowListener != null :
            "Event adapter was told to start listening to an external page flow, but the listener hasn't been initialized yet: " +
            pageFlow.getFile();
        pageFlow.addListener(_externalPageFlowListener);
    }

    void stopListeningToExternalPageFlow(IPageFlowModel pageFlow)
    {
        assert _externalPageFlowListener != null :
            "Event adapter was told to stop listening to an external pageflow, but the listener hasn't been initialized yet: " +
            pageFlow.getFile();
        // Stopping is only expected for a flow that was started; unlike shared flows, an untracked
        // flow trips this assertion when assertions are enabled.
        assert _externalPageflowModels.contains(pageFlow) :
            "Event adapter was told to stop listening to an external pageflow that it wasn't listening to: " +
            pageFlow.getFile();
        _externalPageflowModels.remove(pageFlow);
        pageFlow.removeListener(_externalPageFlowListener);
    }

    /**
     * Like external page flows, there is no duplicate check; the list grows by one on every call.
     */
    void startListeningToSharedFlow(IPageFlowModel pageFlow)
    {
        _sharedFlowModels.add(pageFlow);
        assert _sharedFlowListener != null :
            "Event adapter was told to start listening to a shared flow, but the listener hasn't been initialized yet: " +
            pageFlow.getFile();
        pageFlow.addListener(_sharedFlowListener);
    }

    void stopListeningToSharedFlow(IPageFlowModel pageFlow)
    {
        assert _sharedFlowListener != null :
            "Event adapter was told to stop listening to a shared flow, but the listener hasn't been initialized yet: " +
            pageFlow.getFile();
        // An untracked shared flow is ignored, so stop may be called without a matching start.
        if (_sharedFlowModels.contains(pageFlow))
        {
            _sharedFlowModels.remove(pageFlow);
            pageFlow.removeListener(_sharedFlowListener);
        }
    }

    /**
     * Decides which Java element deltas matter to this model. It also follows renames and moves of
     * the controller's compilation unit or package, updating the controller type under the
     * adapter's write lock.
     */
    private static class EclipseChangeListener
        extends JavaChangeListener
    {
        /**
         * _icu is the controller's compilation unit and is replaced when it moves. _waitingForType
         * is true while the latest unit had no primary type to use.
         */
        ICompilationUnit _icu;
        boolean          _waitingForType = false; 

        protected EclipseChangeListener(ExternalEventAdapter eea)
        {
            super(eea);
            _icu = eea.getModel().getArtifact().getCompilationUnit();

        }

        /**
         * Walks the delta tree depth first and returns true as soon as any delta is relevant.
         * Compilation unit, type and package deltas are tested directly, and every other kind only
         * through its children. Each relevant compilation unit or package change also invalidates
         * the model's AST cache entry for that unit.
         */
        protected boolean isRelevant(IJavaElementDelta delta)
        {
            // With no controller unit there is nothing to compare against, and the package
            // branches below call _icu.getParent().
            if (_icu == null)
                return false;
            
            // The hierarchy may be null; both users of it below check for that.
            ITypeHierarchy hierarchy = ((ExternalEventAdapter) getEventAdapter())._structureBuilder.getTypeHierarchy();
            
            if (delta.getElement() instanceof ICompilationUnit)
            {
                ICompilationUnit changedIcu = (ICompilationUnit) delta.getElement();
                // A change counts if the content or children changed, or if it hits the saved file
                // rather than a working copy. Other CHANGED deltas fall through to the children
                // loop.
                if ((delta.getKind() == IJavaElementDelta.CHANGED) &&
                    (((delta.getFlags() & IJavaElementDelta.F_CONTENT) != 0) ||
                     ((delta.getFlags() & IJavaElementDelta.F_CHILDREN) != 0) ||
                     !changedIcu.isWorkingCopy()))
                {
                    ((ExternalEventAdapter) getEventAdapter()).getModel()
                        .getASTCache().invalidate(changedIcu);
                    // An edit to the controller unit is always relevant. If an earlier move left
                    // no primary type, the edit gets a new chance to find one. Edits to units
                    // holding any class in the controller's type hierarchy are relevant too.
                    if (changedIcu.equals(_icu))
                    {
                        if (_waitingForType)
                            updateControllerType(_icu);
                        return true;
                    }
                    else if (hierarchyContainsCompilationUnit(hierarchy, changedIcu))
                        return true;
                } else if (delta.getKind() == IJavaElementDelta.REMOVED)
                {
                    ((ExternalEventAdapter) getEventAdapter()).getModel()
                        .getASTCache().invalidate(changedIcu);
                    if (changedIcu.equals(_icu))
                    {
                        // On a rename or move, JDT reports the old unit as REMOVED with a moved-to
                        // element. The controller then follows the new unit. A plain delete has no
                        // moved-to element, but it is still relevant.
                        ICompilationUnit addedIcu = (ICompilationUnit) delta.getMovedToElement();
                        if (addedIcu != null)
                            updateControllerType(addedIcu);
                        return true;
                    }
                }
                else if (delta.getKind() == IJavaElementDelta.ADDED)
                {
                    ((ExternalEventAdapter) getEventAdapter()).getModel()
                        .getASTCache().invalidate(changedIcu);
                    // only cares about our own added unit if it's not a working copy
                    if (!changedIcu.isWorkingCopy())
                    {
                        // A working copy of the controller unit being added is not enough; only
                        // the saved unit counts.
                        if (changedIcu.equals(_icu))
                            return true;
                    }
                    // an added unit may resolve an external flow we're waiting for
                    String pkg = changedIcu.getParent().getElementName();
                    // This branch returns directly, so children of an ADDED unit delta are never
                    // examined.
                    if (((ExternalEventAdapter) getEventAdapter()).isListeningForUnresolvedExternalFlow(pkg))
                        return true;
                    return false; // not relevant
                }
            }
            else if (delta.getElement() instanceof IType)
            {
                // A type delta is relevant when the controller's hierarchy includes that type, for
                // example a superclass.
                if (hierarchy != null && hierarchy.contains((IType) delta.getElement()))
                    return true;
            }
            else if (delta.getElement() instanceof IPackageFragment)
            {
                IPackageFragment elt = (IPackageFragment) delta.getElement();
                // Renaming the controller's package shows up as REMOVED on the old package
                // fragment. The controller unit is then looked up by its unchanged file name in
                // the new package.
                if (delta.getKind() == IJavaElementDelta.REMOVED && elt.equals(_icu.getParent()))
                {
                    ((ExternalEventAdapter) getEventAdapter()).getModel()
                        .getASTCache().invalidate(_icu);
                    IPackageFragment addedPkg = (IPackageFragment) delta.getMovedToElement();
                    
                    if (addedPkg != null)
                    {
                        // For example, if package a.b holds Ctl.java and becomes a.c, the new unit
                        // is a.c's Ctl.java, and updateControllerType switches to the type found
                        // there.
                        ICompilationUnit newIcu = addedPkg.getCompilationUnit(_icu.getElementName());
                        assert newIcu != null : "pageflow model's package got renamed, but can't find new ICompilationUnit: " + _icu;
                        updateControllerType(newIcu);
                    }
                    return true;
                }
                else if (delta.getKind() == IJavaElementDelta.ADDED)
                {
                    // The controller's own package reappearing is relevant, for example after it
                    // was deleted and restored.
                    if (elt.equals(_icu.getParent()))
                    {
                        ((ExternalEventAdapter) getEventAdapter()).getModel()
                            .getASTCache().invalidate(_icu);
                        return true;
                    }
                    // A new package whose name matches an unresolved external flow may now supply
                    // that flow.
                    if (((ExternalEventAdapter) getEventAdapter()).isListeningForUnresolvedExternalFlow(elt.getElementName()))
                        return true;
                }
            }
            
            // Kinds not handled above, such as projects or package roots, and non-matching deltas
            // are decided only by their children.
            IJavaElementDelta[] children = delta.getAffectedChildren();
            for (IJavaElementDelta child : children)
                if (isRelevant(child))
                    return true;
            return false;
        }
        
        /**
         * Compares the compilation unit of every class in the hierarchy with the changed one.
         * Binary types have no compilation unit and are skipped through the null check.
         */
        private boolean hierarchyContainsCompilationUnit(ITypeHierarchy hierarchy, ICompilationUnit icu)
        {
            if (hierarchy == null)
                return false;
            IType[] types = hierarchy.getAllClasses();
            for (IType type : types)
            {
                ICompilationUnit typeIcu = type.getCompilationUnit();
                if (typeIcu != null && typeIcu.equals(icu))
                    return true;
            }
            return false;
        }
        /**
         * Points the listener and the model at the primary type of the given unit. It then
         * rebuilds the type hierarchy and its listener, because the old hierarchy belonged to the
         * old type.
         */
        private void updateControllerType(ICompilationUnit icu)
        {
            ExternalEventAdapter eventAdapter = (ExternalEventAdapter) getEventAdapter();
            PageFlowModel model = eventAdapter.getModel();
            try
            {
                if (model == null)
                    return;
                // Model state is only changed while the adapter's write lock is held; it is given
                // back in the finally block.
                eventAdapter.writeLock();
                // check dispose state after acquiring the write lock
                if (model.isDisposed())
                    return;

                // _icu is replaced before the type check, so later edits to the new unit are
                // matched even while no primary type exists yet.
                _icu = icu;
                IType newType = icu.findPrimaryType();
                if (newType == null)
                {
                    // With no primary type yet, for example a unit that is still being written,
                    // the controller stays as it was. The next content change to this unit
                    // retries.
                    _waitingForType = true;
                    return;
                }
                _waitingForType = false;
                ExternalEventAdapter adapter = (ExternalEventAdapter) getEventAdapter();

                model.updateControllerType(newType);

                // reset the type hierarchy and its listener
                adapter._structureBuilder.resetTypeHierarchy();
                // The old hierarchy listener is disposed before a listener is attached to the
                // fresh hierarchy, so events from the old hierarchy are not heard any more.
                if (adapter._typeHierarchyListener != null)
                    adapter._typeHierarchyListener.dispose();
                ITypeHierarchy hierarchy = adapter._structureBuilder.getTypeHierarchy();
                if (hierarchy != null)
                {
                    adapter._typeHierarchyListener = new TypeHierarchyListener(adapter, hierarchy);
                    hierarchy.addTypeHierarchyChangedListener(adapter._typeHierarchyListener);
                }
            }
            finally
            {
                eventAdapter.releaseWriteLock();
            }
        }
    }

    
    
    /**
     * Treats a resource delta as relevant when it adds or removes something directly in the web
     * content directory, or adds or removes an external page file or project that the model refers
     * to.
     */
    private static class WebContentChangeListener
        extends ResourceChangeListener
    {
        /**
         * Read once when the listener is built; null means only the external page and project
         * checks can match.
         */
        IContainer _webContent = null;

        protected WebContentChangeListener(ExternalEventAdapter adapter)
        {
            super(adapter);
            _webContent = adapter.getModel().getWebContentDir();
        }

        protected boolean isRelevant(IResourceDelta delta)
        {
            if (delta.getKind() == IResourceDelta.ADDED || delta.getKind() == IResourceDelta.REMOVED)
            {
                // Only direct children of the web content directory count. Deltas that are part of
                // a move are left out: a rename inside the directory produces a REMOVED delta with
                // MOVED_TO and an ADDED delta with MOVED_FROM, and neither passes here.
                if (_webContent != null && 
                    ((delta.getFlags() & IResourceDelta.MOVED_FROM) == 0) && 
                     ((delta.getFlags() & IResourceDelta.MOVED_TO) == 0) && 
                    _webContent.equals(delta.getResource().getParent()))
                {
                    return true;
                }
                else if (isExternalPageInModel(delta.getResource()) || isExternalProjectInModel(delta.getResource()))
                {
                    // This applies to any added or removed file or project anywhere in the
                    // workspace, not just under web content.
                    return true;
                }
            }

            // Every delta that did not match is decided by its children, so a change deep in the
            // tree is still found.
            IResourceDelta[] children = delta.getAffectedChildren();
            for (IResourceDelta child : children)
                if (isRelevant(child))
                    return true;
            return false;
        }
        
        // Whether the resource is the file of an external page referenced by the model
        private final boolean isExternalPageInModel( IResource res )
        {
            // Only files can be page files. Every page reference in the model is scanned on each
            // call.
            if (!(res instanceof IFile))
                return false;
            IPageFlowModel model = (IPageFlowModel) ((ExternalEventAdapter) getEventAdapter()).getModel();
            List<IPageReference> pages = model.getModelObjectsByClass(IPageReference.class);
            
            for ( IPageReference page : pages)
            {
                if (page.isExternal() && ObjectUtil.areEqual(page.getFile(), res))
                    return true;
            }

            return false;
        }
        
        // Whether the resource is the project of an external redirect destination in the model
        private final boolean isExternalProjectInModel( IResource res )
        {
            // Only added or removed projects are compared, against the projects of destinations
            // marked as external redirects.
            if (!(res instanceof IProject))
                return false;
            IPageFlowModel model = (IPageFlowModel) ((ExternalEventAdapter) getEventAdapter()).getModel();
            List<IPathDestination> dests = model.getModelObjectsByClass(IPathDestination.class);
            
            for ( IPathDestination dest : dests)
            {
                if (dest.isExternalRedirect() && ObjectUtil.areEqual(dest.getProject(), res))
                    return true;
            }

            return false;
        }
    }
    
    
    /**
     * Reacts to changes in page models this flow refers to.
     */
    private static class PageModelListener extends ExternalModelListener
    {
        protected PageModelListener(ExternalEventAdapter adapter)
        {
            super(adapter);
        }

        protected boolean isRelevant(ModelEvent event)
        {
            ExternalEventAdapter adapter = (ExternalEventAdapter) getEventAdapter();
            if (adapter == null || adapter.isDisposed())
                return false;
            // Events are ignored until every tracked page, external flow and shared flow model has
            // been updated, which stops partial states from queuing updates.
            if (!adapter.areExternalModelsUpdated())
                return false;
            // Validity changes count whatever their source; other events count only if they come
            // from a raised action or a page.
            return (event.getType() == ModelEvent.Type.ValidState) ||
                (event.getType() == ModelEvent.Type.InvalidState) ||
                (event.getSource() instanceof IRaisedAction) ||
                (event.getSource() instanceof IPage);
        }
    }

    /**
     * Reacts to changes in external page flows this flow points to.
     */
    private static class ExternalPageFlowListener extends ExternalModelListener
    {
        protected ExternalPageFlowListener(ExternalEventAdapter adapter)
        {
            super(adapter);
        }

        protected boolean isRelevant(ModelEvent event)
        {
            ExternalEventAdapter adapter = (ExternalEventAdapter) getEventAdapter();
            if (adapter == null || adapter.isDisposed())
                return false;
            if (!adapter.areExternalModelsUpdated())
                return false;
            // Besides validity changes, events from forwards and actions count. From a controller,
            // only an Updated event for the nested property counts; the && chain checks the
            // property name only for such events.
            return (event.getType() == ModelEvent.Type.ValidState) ||
                (event.getType() == ModelEvent.Type.InvalidState) ||
                (event.getSource() instanceof Forward) ||
                (event.getSource() instanceof Action) || 
                ((event.getSource() instanceof Controller) && event.getType() == ModelEvent.Type.Updated && event.getPropertyName().equals(IController.PROP_Nested));
                
        }
    }


    /**
     * Reacts to changes in shared flows; it applies the same disposed and all-updated checks as
     * the page and external flow listeners.
     */
    private static class SharedFlowListener extends ExternalModelListener
    {
        protected SharedFlowListener(ExternalEventAdapter adapter)
        {
            super(adapter);
        }

        protected boolean isRelevant(ModelEvent event)
        {
            ExternalEventAdapter adapter = (ExternalEventAdapter) getEventAdapter();
            if (adapter == null || adapter.isDisposed())
                return false;
            if (!adapter.areExternalModelsUpdated())
                return false;
            IModelObject obj = event.getSource();
            // Validity changes count, and so do events whose source is an action, forward or
            // catch, which this model may depend on.
            return (event.getType() == ModelEvent.Type.ValidState) ||
                (event.getType() == ModelEvent.Type.InvalidState) ||
                (obj instanceof IAction) ||
                (obj instanceof IForward) ||
                (obj instanceof ICatch);
        }
    }
    
    
    /**
     * Registered only for the global.Global type, so neither callback checks which type it got.
     */
    private static class GlobalAppTypeListener
        extends WeakListener
        implements ITypeAvailabilityListener
    {
        /**
         * Captured at construction, so lookups keep using the project the model had at that time.
         */
        IJavaProject _javaProject;
        
        protected GlobalAppTypeListener(AbstractExternalEventAdapter eea)
        {
            super(eea);
            _javaProject = ((ExternalEventAdapter) getEventAdapter()).getModel().getArtifact().getJavaProject();
        }

        public void typeAdded(IType elt)
        {
            ExternalEventAdapter adapter = (ExternalEventAdapter) getEventAdapter();
            if (adapter == null || adapter.isDisposed())
                return;
            // The type can appear before a global app model is available for the project; in that
            // case nothing is attached or queued.
            IPageFlowModel globalAppModel = PageFlowManager.getGlobalAppModel(_javaProject.getProject());
            if (globalAppModel != null)
                adapter.globalAppAdded(globalAppModel);
        }
        
        /**
         * The update is queued even if no global app was attached.
         */
        public void typeRemoved(IType elt)
        {
            ExternalEventAdapter adapter = (ExternalEventAdapter) getEventAdapter();
            if (adapter == null || adapter.isDisposed())
                return;
            adapter.globalAppRemoved();
        }
    }
    
    
    /**
     * Keeps type availability registrations for other types, one per project and type name, and
     * queues a model update whenever one of those types appears or disappears.
     */
    private static class TypeListener
        extends WeakListener
        implements ITypeAvailabilityListener
    {
        //
        // keep track of all the types we're listening to.  when we're disposed we want to be
        // a good citizen and remove the change listeners.
        //
        private Map<IJavaProject,List<String>> _types = new HashMap<IJavaProject,List<String>>();
        
        protected TypeListener(AbstractExternalEventAdapter eea)
        {
            super(eea);
        }
        
        /**
         * Registers with TypeAvailabilityManager at most once per project and type name. Repeated
         * calls for the same pair change nothing, because the per-project list is checked first.
         */
        public void startListeningForType(String typeName, IProject project)
        {
            // JavaCore.create returns a handle for the project. Handles for the same project
            // compare equal, so repeated calls find the same map entry.
            IJavaProject javaProj = JavaCore.create(project);
            List<String> typeNames = _types.get(javaProj);
            if (typeNames == null)
            {
                typeNames = new ArrayList<String>();
                _types.put(javaProj, typeNames);
            }
            if (!typeNames.contains(typeName))
            {
                typeNames.add(typeName);
                TypeAvailabilityManager.getInstance().addListener(this, javaProj, typeName, true);
            }
        }
        
        /**
         * Only a registered pair is removed. The project's list may be left empty in the map,
         * which dispose then walks without effect.
         */
        public void stopListeningForType(String typeName, IProject project)
        {
            IJavaProject javaProj = JavaCore.create(project);
            List<String> typeNames = _types.get(javaProj);
            if (typeNames != null && typeNames.contains(typeName))
            {
                typeNames.remove(typeName);
                TypeAvailabilityManager.getInstance().removeListener(this, javaProj, typeName);
            }
        }
        
        /**
         * Removes every registration still held in the map. The map itself is not cleared.
         */
        public void dispose()
        {
            Set<IJavaProject> javaProjects = _types.keySet();
            for (IJavaProject javaProj : javaProjects)
            {
                List<String> typeNames = _types.get(javaProj);
                for (String typeName : typeNames)
                    TypeAvailabilityManager.getInstance().removeListener(this, javaProj, typeName);
            }
        }

        /**
         * Both callbacks do nothing once the adapter is gone or disposed. Otherwise they queue an
         * update whose reason names the type.
         */
        public void typeAdded(IType elt)
        {
            AbstractExternalEventAdapter adapter = getEventAdapter();
            if (adapter == null || adapter.isDisposed())
                return;
            queueModelUpdate("TypeAdded: " + elt.getElementName());
        }
        
        public void typeRemoved(IType elt)
        {
            AbstractExternalEventAdapter adapter = getEventAdapter();
            if (adapter == null || adapter.isDisposed())
                return;
            queueModelUpdate("TypeRemoved: " + elt.getElementName());
        }
    }
    
    
    /**
     * Reacts to changes in the global app model. Unlike the other model listeners, it does not
     * check whether the adapter is disposed or whether the external models have been updated.
     */
    private static class GlobalAppListener
        extends ExternalModelListener
    {
        protected GlobalAppListener(ExternalEventAdapter adapter)
        {
            super(adapter);
        }

        /**
         * Validity changes and events from actions count, since this flow can use the global app's
         * actions.
         */
        protected boolean isRelevant(ModelEvent event)
        {
            return (event.getType() == ModelEvent.Type.ValidState) ||
                (event.getType() == ModelEvent.Type.InvalidState) ||
                (event.getSource() instanceof IAction);
        }
    }
    
    
    /**
     * Queues an update when web.xml changes in this model's project.
     */
    private static class WebXmlListener
        extends WeakListener
        implements IWebProjectChangedListener
    {
        protected WebXmlListener(ExternalEventAdapter adapter)
        {
            super(adapter);
            // Registration happens in the constructor, so the listener is live as soon as
            // startListening creates it.
            WebProjectManager.addTLDIndexingListener(this);
        }
        
        public void webProjectUpdated(IWebProjectDelta delta)
        {
            ExternalEventAdapter adapter = (ExternalEventAdapter) getEventAdapter();
            if (adapter == null || adapter.isDisposed())
                return;
            
            // The delta type is a bit set; only deltas with the web.xml bit set are considered.
            if ( (delta.getType() & WebProjectManager.WEB_XML_CHANGED) != 0 )
            {
                IProject project = adapter.getModel().getProject();
                // Changes in other projects' web.xml files are ignored.
                if (project.equals(delta.getProject()))
                    queueModelUpdate("web.xml changed");
            }
        }
    }
}
