package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.content.TopLevelAnnotationContentDescriber;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.ITypeHierarchyChangedListener;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.compiler.CharOperation;
import org.eclipse.jdt.core.compiler.IScanner;
import org.eclipse.jdt.core.compiler.ITerminalSymbols;
import org.eclipse.jdt.core.compiler.InvalidInputException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectListener;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * A representation of a project and the PageFlows it contains.
 */
public class PageFlowProject
{
    
    private static ResourceLoader _resourceLoader = new ResourceLoader(PageFlowProject.class);
    
    //
    // Constants
    //
    
    public static final String PAGEFLOW_CONTENT_TYPE_ID = "com.bea.workshop.netui.core.pageFlowController";

    private static final char [] NESTED_CHARS = "nested".toCharArray();
    
    //
    // Fields
    //
    
    private IProject _project;
    /**
     * A map from the PageFlow files in the project to the
     * corresponding description of the PageFlow.
     */
    private Map<IFile, PageFlowDescription> _pageFlows;
    
    /**
     * A list of the listeners who want callbacks for 
     * changes to this PageFlowProject.
     */
    private static List<IPageFlowProjectListener> _listeners = new ArrayList<IPageFlowProjectListener>(3);
    
    /**
     * These are kept in fields so that dispose can unregister the same instances.
     */
    private IElementChangedListener _elementChangedListener;
    private ITypeHierarchyChangedListener _typeHierarchyListener;
    private IFacetedProjectListener _facetListener;
    
    /**
     * Keep track of whether we have the PageFlow facet - 
     * we will only reload pageflows if we have the facet.
     */
    private boolean _hasPageflowFacet;
    
    /**
     * Keep track of whether dispose() has been called, in case there are
     * pending callback listeners that call back into this object after
     * we've been disposed.
     */
    private boolean _disposed = false;
    
    /**
     * Constructor.
     * 
     * @param project The IProject to create a PageFlowProject from.
     */
    PageFlowProject(IProject project)
    {
        assert project != null;
        _project = project;
        _pageFlows = new HashMap<IFile, PageFlowDescription>();
        _elementChangedListener = new JavaProjectListener(this);
        _typeHierarchyListener = new TypeHierarchyListener(this);
        _facetListener = new ProjectFacetListener(this);
        
        // This is cached here and refreshed only by ProjectFacetListener. rescan reads it and does
        // nothing while it is false.
        _hasPageflowFacet = PageFlowDescriber.isPageFlowProject(_project);
        
        // This is registered even for a closed project, so that opening it later arrives as a
        // project delta with F_OPENED and triggers a rescan.
        JavaCore.addElementChangedListener(_elementChangedListener, 
                                           ElementChangedEvent.POST_CHANGE);
        
        if (project.isAccessible())
        {
            try {
                // register the facet listener if possible
                IFacetedProject facetedProject = ProjectFacetsManager.create(project);
                if (facetedProject != null)
                    facetedProject.addListener(_facetListener);
            } catch (CoreException ce) {
                LoggingService.logException(NetuiPlugin.getDefault(), ce);
            }

            // Scan the project to create the PageFlowDescriptions,
            // attempting to avoid having to create a Job if the
            // workspace isn't locked right now.
            rescanWithSchedulingRule();
        }
    }
    
    public final synchronized Collection<PageFlowDescription> getPageFlowDescriptions()
    {
        // This is a snapshot copied under this object's lock. Later rescans do not change it, so
        // it can be iterated without the lock.
        return Collections.unmodifiableCollection(new ArrayList<PageFlowDescription>(_pageFlows.values()));
    }
    
    public final synchronized PageFlowDescription getPageFlowDescription(IFile file)
    {
        assert file != null;
        
        return _pageFlows.get(file);
    }
    
    public final synchronized PageFlowDescription getPageFlowDescription(ICompilationUnit icu)
    {
        assert icu != null;
        
        // A compilation unit without a resource has no entry, so null is returned.
        IFile file = (IFile) icu.getResource();
        if (file == null)
            return null;
        
        return _pageFlows.get(file);
    }
    
    public final synchronized Collection<IFile> getPageFlowFiles()
    {
        return Collections.unmodifiableCollection(new ArrayList<IFile>(_pageFlows.keySet()));
    }
    
    /**
     * A new list is built on each call, so later rescans do not change what the caller holds.
     */
    public final synchronized Collection<IFile> getSharedFlowFiles()
    {
        List<IFile> files = new ArrayList<IFile>();
        
        for (PageFlowDescription desc : _pageFlows.values())
        {
            if (desc.isShared())
                files.add(desc.getFile());
        }
        
        return files;
    }
    
    public final synchronized Collection<IFile> getNonSharedFlows()
    {
        List<IFile> files = new ArrayList<IFile>();
        
        for (PageFlowDescription desc : _pageFlows.values())
        {
            if (!desc.isShared())
                files.add(desc.getFile());
        }
        
        return files;
    }
    
    /**
     * _listeners is static, so a listener receives changes from every PageFlowProject, identified
     * by the argument. Adding the same listener twice has no effect.
     */
    public final void addListener(IPageFlowProjectListener listener)
    {
        synchronized (_listeners)
        {
            if (!_listeners.contains(listener))
                _listeners.add(listener);
        }
    }

    public final void removeListener(IPageFlowProjectListener listener)
    {
        synchronized (_listeners)
        {
            _listeners.remove(listener);
        }
    }
    
    /**
     * Attempts to run {@link #rescan} - if the job manager can acquire
     * the workspace root rule, the rescanning is done immediately.  Otherwise,
     * a Job that will do the scanning later is scheduled.
     * 
     * @return the result of the rescan, or false if one was scheduled
     */
    private boolean rescanWithSchedulingRule()
    {
        ISchedulingRule rule = ResourcesPlugin.getWorkspace().getRoot();
        try
        {
            // Taking the workspace root rule serializes this scan with the rescan and facet-check
            // jobs, which use the same rule.
            Job.getJobManager().beginRule(rule, null);

            // We now have the lock on the workspace root, so we can do the rescan now.
            return rescan();
        }
        catch (OperationCanceledException oce)
        {
            // We couldn't get the workspace root rule, so we have to schedule
            // the work in a separate job.
            asyncRescan(500); // delay so we don't immediately overlap with the other job
            
            return false;
        }
        finally
        {
            // The job manager needs one endRule for every beginRule, including a beginRule that
            // threw. That is why endRule is in finally and not inside the try.
            Job.getJobManager().endRule(rule);
        }
    }

    /**
     * Schedules a job that refreshes the given type hierarchy on a background thread.
     * This method presumes that the job manager is not currently locked by the calling
     * thread.
     * 
     * @param typeHierarchy the type hierarchy to refresh
     */
    private void asyncRefreshHierarchy(final ITypeHierarchy typeHierarchy)
    {
        asyncRefreshHierarchy(typeHierarchy, 0);
    }
    
    /**
     * Schedules a job that refreshes the given type hierarchy on a background thread.
     * This method presumes that the job manager is not currently locked by the calling
     * thread.
     * 
     * @param typeHierarchy the type hierarchy to refresh
     * @param wait amount of time in milliseconds to wait before starting job
     */
    private void asyncRefreshHierarchy(final ITypeHierarchy typeHierarchy, long wait)
    {
        final IType rootType = typeHierarchy.getType();

        Job job = new Job(_resourceLoader.resource("refresh-job-name", new Object[] { rootType.getFullyQualifiedName() }))
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                boolean changed = false;

                if (typeHierarchy.exists())
                {
                    // TODO: we should listen to compilation of the file and not
                    // actually refresh the hierarchy - it's slow. Even better
                    // yet would be to listen for the contents of the supertypes
                    // that we care about rather than use getAllSupertypes.

                    // the value of getAllSupertypes changes after refresh, so
                    // record it before the refresh
                    IType[] currentSuperTypes = typeHierarchy.getAllSupertypes(rootType);

                    try
                    {
                        try
                        {
                            // Refreshing may throw an NPE; in that case we'll
                            // attempt a refresh of the hierarchy after waiting a bit.
                            typeHierarchy.refresh(monitor);
                        }
                        catch (NullPointerException npe)
                        {
                            LoggingService.logException(NetuiPlugin.getDefault(), npe,
                            "Caught NPE while refreshing TypeHierarchy - this might be expected, but file a bug " +
                                "if it does not look like https://bugs.eclipse.org/bugs/show_bug.cgi?id=168088");
                            
                            // The hierarchy is retried 500 ms later on a new job. OK is returned
                            // so this attempt is not reported as a failure, and this repeats for
                            // as long as refresh keeps throwing.
                            asyncRefreshHierarchy(typeHierarchy, 500);
                            
                            return Status.OK_STATUS;
                        }

                        // see if our answer to getAllSupertypes changed
                        IType[] newSuperTypes = typeHierarchy.getAllSupertypes(rootType);
                        // Arrays.equals compares element by element in order. A change in order
                        // alone therefore counts as a change, which at most recomputes the shared
                        // flag.
                        changed = !Arrays.equals(currentSuperTypes, newSuperTypes);
                        
                        if (changed)
                        {
                            // get the PageFlowDescription for this type hierarchy and update
                            // whether it's a sharedflow or not if necessary
                            ICompilationUnit unit = rootType.getCompilationUnit();
                            // This takes this object's lock, but setShared below runs outside it.
                            PageFlowDescription desc = getPageFlowDescription(unit);
                            
                            if (desc != null)
                            {
                                boolean oldShared = desc.isShared();
                                
                                IType sharedFlowType = 
                                    PageFlowManager.getSharedFlowControllerType(getProject());
                                
                                // A flow is shared only when the project has a shared flow
                                // controller type and this hierarchy contains it.
                                desc.setShared(sharedFlowType != null && typeHierarchy.contains(sharedFlowType));
                                
                                if (oldShared != desc.isShared())
                                {
                                    notifyListeners();
                                }
                            }
                        }
                    }
                    catch (JavaModelException jme)
                    {
                        LoggingService.logException(NetuiPlugin.getDefault(), jme);
                        // The assert only fires with -ea. Otherwise the error is logged and its
                        // status returned as the job result.
                        assert false : "Error refreshing type hierarchy";

                        // return the JavaModelException as the Status, in case anyone wants it.
                        return jme.getStatus();
                    }
                }
                
                return Status.OK_STATUS;
            }
        };
        
        job.setUser(false);
        // This job only needs the project rule. Because the workspace root contains the project,
        // it still cannot overlap a rescan, which holds the root rule.
        job.setRule(_project);
        job.setPriority(Job.SHORT);
        job.schedule(wait);
    }

    private void asyncRescan()
    {
        asyncRescan(0);
    }
    
    /**
     * Starts a job that calls {@link #rescan} on a background thread.  
     * This method presumes that the job manager is not currently locked by
     * the calling thread.
     * 
     * @param delay the time to wait in milliseconds before scheduling job
     */
    private void asyncRescan(long delay)
    {
        // find(this) returns only jobs whose belongsTo matches this instance, so rescans of other
        // projects never suppress this one.
        Job [] others = Job.getJobManager().find(this);
        
        // If there's another job of the same type waiting, don't schedule this job 
        // as well.
        boolean shouldSchedule = true;
        for (Job job : others)
        {
            // If there's another job waiting to run already, don't schedule 
            if (job.getState() == Job.WAITING)
            {
                shouldSchedule = false;
                break;
            }
        }
        
        if (shouldSchedule)
        {
            Job job = new Job(_resourceLoader.resource("rescan-job-name", new Object [] { _project.getName() }))
            {
                protected IStatus run(IProgressMonitor monitor)
                {
                    boolean changed = rescan();
                    if (changed)
                        notifyListeners();

                    return Status.OK_STATUS;
                }

                // Implement belongsTo so we can avoid scheduling unnecessary
                // jobs.   
                public boolean belongsTo(Object family) 
                {
                    return PageFlowProject.this == family;
                }
                
                // The job is skipped once the workbench is gone. notifyListeners also needs
                // PlatformUI.getWorkbench().
                public boolean shouldRun()
                {
                    // only run while the workbench is running
                    return PlatformUI.isWorkbenchRunning();
                }                
            };
            
            IWorkspace workspace = ResourcesPlugin.getWorkspace();
            // The root rule lets rescan read the whole Java model of the project without another
            // rescan or facet check running at the same time.
            job.setRule(workspace.getRoot());
            job.setUser(false);
            job.setPriority(Job.SHORT);
            job.schedule(delay);
        }

    }
    
    /**
     * Rescans the project looking for pageflow files and types, and collecting
     * information about each pageflow into {@link #_pageFlows}.
     * 
     * @return true if a PageFlow was added, removed, or changed
     */
    private boolean rescan()
    {
        if (_disposed)
            return false; // we've been disposed, bail out
       
        boolean changed = false;
        // The Java model walk builds a separate map without holding this object's lock. Only the
        // merge below is synchronized, so readers are not blocked during the scan.
        Map<IFile, PageFlowDescription> updatedMap = new HashMap<IFile, PageFlowDescription>();
        
        IJavaProject javaProject = JavaCore.create(_project);
        
        if (_hasPageflowFacet && _project.isAccessible() && javaProject != null)
        {
            if (javaProject.exists())
            {
                try
                {
                    IType sharedFlowType =
                        PageFlowManager.getSharedFlowControllerType(_project);
                
                    IPackageFragmentRoot [] packageFragmentRoots = javaProject.getAllPackageFragmentRoots();
                    
                    for (IPackageFragmentRoot root : packageFragmentRoots)
                    {
                        // The call sits on the left of || so it runs for every root. Writing
                        // "changed || add..." would skip the remaining roots once changed became
                        // true, and their pageflows would then be dropped from the map.
                        changed = addPageFlowsFromPackageRoot(root, sharedFlowType, 
                                                              updatedMap) || changed;
                    }
                }
                catch (JavaModelException jme)
                {
                    LoggingService.logException(NetuiPlugin.getDefault(), jme);
                    assert false : jme.getMessage() + StringUtil.toStringStackTrace(jme);
                }
            }
        }
        
        synchronized (this)
        {
            // remove any pageflows that no longer exist
            Iterator<IFile> currentFiles = _pageFlows.keySet().iterator();
            while (currentFiles.hasNext())
            {
                IFile file = currentFiles.next();
                // A file survives only if updatePageFlow put it into updatedMap during this scan.
                // Anything else, including a file that stopped being a pageflow, is removed here.
                if (updatedMap.get(file) == null)
                {
                    LoggingService.logDebug(NetuiPlugin.getDefault(), "Removing pageflow: " + file.getProjectRelativePath() + " from project: " + _project.getName());
                    
                    // unregister this listener
                    PageFlowDescription desc = _pageFlows.get(file);
                    // Unregistering stops the dropped pageflow's hierarchy from scheduling refresh
                    // jobs for it.
                    desc.getTypeHierarchy().removeTypeHierarchyChangedListener(_typeHierarchyListener);
                    // Removing through the iterator avoids a ConcurrentModificationException on
                    // the key set.
                    currentFiles.remove(); // remove current PageFlow
        
                    changed = true;
                }
            }

            // add the pageflows that are new
            for (IFile file : updatedMap.keySet())
            {
                // Existing descriptions were updated in place by updatePageFlow and are the same
                // objects found in updatedMap, so only files not yet present need to be put.
                if (_pageFlows.get(file) == null)
                {
                    _pageFlows.put(file, updatedMap.get(file));
                    changed = true;
                }
            }
        }
        
        return changed;
    }

    private boolean addPageFlowsFromPackageRoot(IPackageFragmentRoot root, IType sharedFlowType,
                                                Map<IFile, PageFlowDescription> updatedMap) throws JavaModelException
    {
        boolean changed = false;
        
        // only read pageflows in source folders
        if (root.getKind() == IPackageFragmentRoot.K_SOURCE)
        {
            IJavaElement [] children = root.getChildren();
            for (IJavaElement child : children) // recursively get all pageflows under this root
                changed = addPageFlowsFromPackage((IPackageFragment) child, sharedFlowType, updatedMap) || changed;
        }
        
        return changed;
    }
    
    private boolean addPageFlowsFromPackage(IPackageFragment pkg, IType sharedFlowType,
                                            Map<IFile, PageFlowDescription> updatedMap) throws JavaModelException
    {
        boolean changed = false;
        
        IJavaElement [] children = pkg.getChildren();
        for (IJavaElement child : children)
        {
            if (child instanceof ICompilationUnit)
            {
                // we've got a compilation unit - if it's a pageflow, add it to our pageflow list
                changed = updatePageFlow((ICompilationUnit) child, sharedFlowType, updatedMap) || changed;
            }
            else if (child instanceof IPackageFragment)
                // recurse
                changed = addPageFlowsFromPackage((IPackageFragment) child, sharedFlowType, updatedMap) || changed;
        }
        
        return changed;
    }
    
    /**
     * Updates the {@link #_pageFlows} map with the passed in
     * ICompilationUnit if it represents a PageFlow.
     * @param icu
     * @param sharedFlowType
     * @param updatedMap
     * @return true if the pageflow was added or changed
     * @throws JavaModelException
     */
    private boolean updatePageFlow(ICompilationUnit icu, IType sharedFlowType,
                                   Map<IFile, PageFlowDescription> updatedMap) throws JavaModelException
    {
        boolean changed = false;
        
        IFile file = (IFile) icu.getResource();
        // The content type check comes first because it is cheaper. Only files with the pageflow
        // content type go on to findPrimaryType, and a null primary type means the file is not a
        // pageflow.
        IContentDescription contentDesc = getPageFlowContentDescription(file);
        boolean isPageFlow = false;
        IType flowType = null;
        
        // Look for pageflows with a content description for efficiency.  If we 
        // have a content description, we're done if it's a pageflow.
        if (contentDesc != null)
        {
            // found potential pf with content type
            // look for matching type 
            flowType = icu.findPrimaryType();
            if (flowType != null)
                isPageFlow = true;
        }
        
        if (isPageFlow)
        {
            // An existing description is reused and updated in place, so its type hierarchy and
            // the listener registered on it stay the same.
            PageFlowDescription desc = _pageFlows.get(file);
            if (desc == null)
            {
                LoggingService.logDebug(NetuiPlugin.getDefault(), "Adding pageflow from update: " + file.getProjectRelativePath());
                desc = createPageFlow(file, icu, contentDesc, flowType, sharedFlowType);
                changed = true;
            }
            else
            {
                LoggingService.logDebug(NetuiPlugin.getDefault(), "Updating pageflow: " + file.getProjectRelativePath());
                
                // see if whether we're a shared flow changed
                boolean shared = false;
                ITypeHierarchy typeHierarchy = desc.getTypeHierarchy();
                if (sharedFlowType != null && typeHierarchy.exists())
                    shared = typeHierarchy.contains(sharedFlowType);
                    
                if (shared != desc.isShared())
                {
                    changed = true;
                    desc.setShared(shared);
                }
                // flowType is non-null here because isPageFlow is only set when it was found.
                boolean abs = Flags.isAbstract(flowType.getFlags());
                if (abs != desc.isAbstract())
                {
                    changed = true;
                    desc.setAbstract(abs);
                }
                boolean nested = isNested(contentDesc);
                if (nested != desc.isNested())
                {
                    changed = true;
                    desc.setNested(nested);
                }
                // Only the exact fully qualified name "global.Global" counts as global.
                boolean global = flowType.getFullyQualifiedName().equals("global.Global");
                if (global != desc.isGlobal())
                {
                    changed = true;
                    desc.setGlobal(global);
                }
            }
            // Only pageflows are put into updatedMap; rescan removes every file it does not find
            // here.
            updatedMap.put(file, desc);
        }
        
        return changed;
    }
    
    /**
     * Creates a PageFlowDescription for the passed in params and registers
     * a listener against the description's TypeHierarchy.
     * @throws JavaModelException
     */
    private PageFlowDescription createPageFlow(IFile file, ICompilationUnit icu, 
                                               IContentDescription contentDesc, 
                                               IType flowType, IType sharedFlowType) throws JavaModelException
    {
        // With a null monitor, the supertype hierarchy is enough to check whether the flow extends
        // the shared flow controller type.
        ITypeHierarchy hierarchy = flowType.newSupertypeHierarchy(null);
        boolean shared = false;
        if (sharedFlowType != null && hierarchy.contains(sharedFlowType))
            shared = true;
        boolean abs = Flags.isAbstract(flowType.getFlags());
        boolean nested = isNested(contentDesc);
        boolean global = flowType.getFullyQualifiedName().equals("global.Global");
        PageFlowDescription desc = new PageFlowDescription(file, icu, flowType, hierarchy, shared, nested, global, abs);
        
        // The listener is removed in rescan when the file drops out, and in dispose. It holds only
        // a weak reference, so the hierarchy does not keep this object reachable.
        hierarchy.addTypeHierarchyChangedListener(_typeHierarchyListener);
        
        return desc;
    }

    private void notifyListeners()
    {
        LoggingService.logDebug(NetuiPlugin.getDefault(), "PageFlowProject changed: " + this);
        
        // The copy is taken under the lock, so callbacks run without holding _listeners. Adding or
        // removing a listener during a callback does not affect this delivery.
        final List<IPageFlowProjectListener> listenersClone = new ArrayList<IPageFlowProjectListener>();
        synchronized(_listeners)
        {
            listenersClone.addAll(_listeners); // clone list and sync below
        }

        final PageFlowProject pfp = this;
        // Listeners are always called later on the display thread, never on the thread that
        // detected the change.
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                for (IPageFlowProjectListener listener : listenersClone)
                    listener.pageFlowProjectChanged(pfp);
            }
        });
    }
    
    public IProject getProject()
    {
        return _project;
    }

    /**
     * Called to disconnect the model objects from anything
     * retaining them beyond their useful lifetime.  This
     * needs to be called manually.
     */
    public void dispose()
    {
        LoggingService.logDebug(NetuiPlugin.getDefault(), "Disposing: " + this);
        
        // The flag is set first so that callbacks and jobs already queued return early from rescan
        // and the listeners.
        _disposed = true;
        if (_elementChangedListener != null)
            JavaCore.removeElementChangedListener(_elementChangedListener);
        // The facet listener is only removed while the project is accessible, matching the
        // constructor, which only added it then.
        if (_facetListener != null && _project.isAccessible())
        {
            try {
                IFacetedProject facetedProject = ProjectFacetsManager.create(_project);
                if (facetedProject != null)
                    facetedProject.removeListener(_facetListener);
            } catch (CoreException ce) {
                LoggingService.logException(NetuiPlugin.getDefault(), ce);
            }
        }
        
        if (_typeHierarchyListener != null)
        {
            // we need to clean up the listeners hanging on to us
            for (PageFlowDescription desc : _pageFlows.values())
            {
                desc.getTypeHierarchy().removeTypeHierarchyChangedListener(_typeHierarchyListener);
            }
        }
    }
    
    /**
     * Walks the given delta and schedules a rescan when a change may have
     * added, removed or changed a pageflow.
     * 
     * @param delta
     * @throws JavaModelException
     */
    private void handleDelta(IJavaElementDelta delta) throws JavaModelException
    {
        IJavaElement element = delta.getElement();
        if (element == null)
            return;
        
        // Changes to derived resources never trigger a rescan.
        IResource res = element.getResource();
        if (res != null && res.isDerived())
            return;

        int kind = delta.getKind();
        int flags = delta.getFlags();
        
        int elementType = element.getElementType();
        // Adding, removing, opening or closing the project rescans everything. Other project
        // changes descend into the children.
        if (elementType == IJavaElement.JAVA_PROJECT) {
            if (kind == IJavaElementDelta.ADDED || kind == IJavaElementDelta.REMOVED || 
                    (flags & IJavaElementDelta.F_CLOSED) != 0 || 
                    (flags & IJavaElementDelta.F_OPENED) != 0) 
            {
                asyncRescan();
            } else {
                applyDeltaChildren(delta);
            }
        } else {
            // ignore changes since the project is already closed
            if (!_project.isAccessible())
                return;

            if (elementType == IJavaElement.PACKAGE_FRAGMENT_ROOT) {
                boolean exists = element.exists();
                // getKind is only called on a root that exists; for a missing root it would throw
                // JavaModelException.
                boolean isSourceRoot = exists ? ((IPackageFragmentRoot) element).getKind() == IPackageFragmentRoot.K_SOURCE : false;
                if (exists && isSourceRoot) {
                    if (kind == IJavaElementDelta.ADDED || (flags & IJavaElementDelta.F_ADDED_TO_CLASSPATH) != 0) {
                        asyncRescan();
                    } else {
                        applyDeltaChildren(delta);
                    }
                } else if (kind == IJavaElementDelta.REMOVED || (flags & IJavaElementDelta.F_REMOVED_FROM_CLASSPATH ) != 0) { 
                    asyncRescan();
                }
            } else if (elementType == IJavaElement.PACKAGE_FRAGMENT) {
                 if (kind == IJavaElementDelta.ADDED || kind == IJavaElementDelta.REMOVED) { // for package fragments, all we care about are additions and removals
                    asyncRescan();
                } else if (kind == IJavaElementDelta.CHANGED) {
                    applyDeltaChildren(delta);
                }
            } else if (elementType == IJavaElement.COMPILATION_UNIT) {
                // Edits held in a working copy are ignored until the underlying file itself
                // changes, for example on save. Typing in an editor therefore does not queue
                // rescans.
                if (!((ICompilationUnit)element).isWorkingCopy() ||  ((delta.getFlags() & IJavaElementDelta.F_PRIMARY_RESOURCE) != 0)) {
                    // consider any file that is removed, changed, or added - try adding
                    asyncRescan();
                }
            }
        }
    }
    
    /**
     * Handles all the affected children of this delta.
     */
    private void applyDeltaChildren(IJavaElementDelta delta)throws JavaModelException {
        IJavaElementDelta[] children = delta.getAffectedChildren();
        for (IJavaElementDelta child : children) {
            handleDelta(child);
        }
    }
    
    //
    // INNER CLASSES
    //

  /**
   * Used to listen for changes the opened project - changes could either 
   * indicate a pageflow has been added, changed, or removed.
   * <p>
   * This class uses a WeakReference to point to the PageFlowProject so that we don't
   * have to manually unregister it and to avoid memory leaks.
   */
  private static class JavaProjectListener implements IElementChangedListener
  {
      WeakReference<PageFlowProject> _ref;
      
      /**
       * Constructs a new listener to listen to the passed in PageFlowProject.
       * 
       * @param pfp PageFlowProject to listen to
       */
      protected JavaProjectListener(PageFlowProject pfp)
      {
          _ref = new WeakReference<PageFlowProject>(pfp);
      }
      
      public void elementChanged(ElementChangedEvent event)
      {
          PageFlowProject pfp = _ref.get();
          // A cleared reference means the PageFlowProject was collected. The listener stays
          // registered with JavaCore but does nothing.
          if (pfp == null || pfp._disposed)
              return;
          
          IJavaProject jProject = JavaCore.create(pfp.getProject());
          if (jProject == null)
              return;
          
          // walk the delta down to the project level
          IJavaElementDelta delta = event.getDelta();
          handleDelta(delta, jProject, pfp);
      }
      
      private void handleDelta(IJavaElementDelta delta, IJavaProject jProject, PageFlowProject pfp)
      {
          IJavaElement elt = delta.getElement();
          // The walk stops at any project element and only passes on the delta for this project,
          // never descending into other projects.
          if (elt instanceof IJavaProject)
          {
              if (elt.equals(jProject))
              {
                  try {
                      pfp.handleDelta(delta);
                  } catch (JavaModelException jme) {
                      LoggingService.logException(NetuiPlugin.getDefault(), jme);
                  }
              }
              
              return;
          }
          
          IJavaElementDelta [] children = delta.getAffectedChildren();
          for (IJavaElementDelta child : children)
              handleDelta(child, jProject, pfp);
      }
  }

    /**
     * When the type hierarchy changes, refresh it.
     */
    private static class TypeHierarchyListener implements ITypeHierarchyChangedListener
    {
        private WeakReference<PageFlowProject> _ref;
        
        /**
         * Constructs a new <code>TypeHierarchyListener</code> that will
         * refresh its ITypeHierarchy if it notices changes as long as
         * the passed in PageFlowProject hasn't been GC'ed.
         * 
         * @param pfp the PageFlowProject listening to its hierarchy
         */
        TypeHierarchyListener(PageFlowProject pfp)
        {
            _ref = new WeakReference<PageFlowProject>(pfp);
        }
                
        public void typeHierarchyChanged(ITypeHierarchy typeHierarchy)
        {
            PageFlowProject pfp = _ref.get();
            if (pfp == null || pfp._disposed)
                return;

            // The refresh runs in a job on the project rule rather than inside this callback.
            pfp.asyncRefreshHierarchy(typeHierarchy);
        }

    }

  /**
   * When notified of a project change that indicates the project 
   * may have been modified in a way that it may have added or removed
   * the page flow facet, we need to update the PageFlowProject.
   */
  private static class ProjectFacetListener implements IFacetedProjectListener
  {
      private WeakReference<PageFlowProject> _ref;

      private ProjectFacetListener(PageFlowProject pfp)
      {
          _ref = new WeakReference<PageFlowProject>(pfp);
      }
      public void projectChanged()
      {
          PageFlowProject pfp = _ref.get();
          if (pfp == null || pfp._disposed)
              return;

          Job facetCheckJob = new Job(_resourceLoader.resource("facet-check-job-name", new Object[0]))
          {
              protected IStatus run(IProgressMonitor monitor)
              {
                  // The reference is read again because the project may be disposed or collected
                  // between scheduling and running. The shadowing local keeps the job from holding
                  // the outer one.
                  PageFlowProject pfp = _ref.get();
                  if (pfp != null && !pfp._disposed)
                  {
                      boolean currentlyHasPageFlowFacet = PageFlowDescriber.isPageFlowProject(pfp.getProject());
                      if (currentlyHasPageFlowFacet != pfp._hasPageflowFacet)
                      {
                          // The flag is updated before rescan because rescan only scans while the
                          // facet is present.
                          pfp._hasPageflowFacet = currentlyHasPageFlowFacet;
                          if (pfp.rescan())
                              pfp.notifyListeners();
                      }
                  }
                  return Status.OK_STATUS;
              }
          };
          facetCheckJob.setRule(ResourcesPlugin.getWorkspace().getRoot());
          facetCheckJob.schedule();
      }

  }

  /**
   * Returns the content type description for the passed in IFile.
   * 
   * @param file
   * @return the content type description for the file, or null if it is not a PageFlow
   */
  public static final IContentDescription getPageFlowContentDescription(IFile file)
  {
      assert file != null;
      
      // For a file that does not exist, null is returned without asking for its content.
      if (!file.exists())
          return null;
      
      IContentDescription contentDesc = null;
      try
      {
          contentDesc = file.getContentDescription();
      }
      catch (CoreException e)
      {
          // A file whose content description cannot be read is treated as not a pageflow.
          contentDesc = null;
      }
      if (contentDesc != null)
      {
          IContentType contentType = contentDesc.getContentType();
          if (contentType != null && 
              contentType.getId().equals(PAGEFLOW_CONTENT_TYPE_ID))
          {
              return contentDesc;
          }
      }

      return null;
  }

  /**
   * Returns whether or not the pageflow has nested=true.
   * 
   * @param desc
   * @return true if the pageflow is nested
   */
  public static final boolean isNested(IContentDescription desc)
  {
      assert desc != null;
      
      String values = (String)
          desc.getProperty(TopLevelAnnotationContentDescriber.ELEMENT_VALUE_PAIRS_PROPERTY); 
      
      if (values == null)
          return false;
      
      // TODO preference for java version (or detect active module version)
      IScanner scanner = ToolFactory.createScanner(false, false, false, JavaCore.VERSION_1_4);

      boolean nested = false, foundNested=false;
      int parens=0, braces=0, nextToken=0;
      
      try {
          scanner.setSource(values.toCharArray());
          // A "nested" identifier is only looked at when parens is 1 and braces is 0, which means
          // a member of the outermost parenthesised list. In "(forwards={@Forward(nested=...)})"
          // the inner "nested" is at braces 1 and is ignored. Closing the outermost paren ends the
          // scan.
          while ((nextToken = scanner.getNextToken()) != ITerminalSymbols.TokenNameEOF) {
              if (foundNested) {
                  // skip the '='; the first token after it decides
                  if (nextToken == ITerminalSymbols.TokenNameEQUAL) continue;
                  if (nextToken == ITerminalSymbols.TokenNametrue) nested = true;
                  break; 
              } else if (nextToken == ITerminalSymbols.TokenNameLPAREN) {
                  ++parens;
              } else if (nextToken == ITerminalSymbols.TokenNameRPAREN) {
                  if (--parens == 0) break;
              } else if (nextToken == ITerminalSymbols.TokenNameLBRACE) {
                  ++braces;
              } else if (nextToken == ITerminalSymbols.TokenNameRBRACE) {
                  --braces;
              } else if (nextToken == ITerminalSymbols.TokenNameIdentifier) { // nested is within the top-level element
                  // CharOperation.equals is an exact, case-sensitive match against "nested".
                  if (parens==1 && braces == 0 && CharOperation.equals(NESTED_CHARS, scanner.getCurrentTokenSource())) {
                      foundNested = true;
                  }
              }
          }
      } catch (InvalidInputException e) {
          LoggingService.logException(NetuiPlugin.getDefault(), e);
          // With assertions off, this returns false. nested is set only just before a break, so an
          // exception from the scanner can only come while it is still false.
          assert false: "Got InvalidInputException scanning pageflow annotation: "+e.getMessage();
      }
      return nested;
  }	

  @Override
  public String toString() {
	  return "[PageFlowProject: " + _project.getName() + "]";
  }

}
