package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.util.Pair;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.util.ProjectUtil;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.core.util.Util;

public class PageFlowManager
{
    // Models are held through weak (async) or soft (sync) references so they are not kept alive by this cache alone
    private static HashMap<IType, WeakReference<PageFlowModel>> _models = new HashMap<IType, WeakReference<PageFlowModel>>();
    private static HashMap<IType, SoftReference<PageFlowModel>> _synchronousModels = new HashMap<IType, SoftReference<PageFlowModel>>();

    private static HashMap<IProject, PageFlowProject> _pageFlowProjects = new HashMap<IProject, PageFlowProject>();

    /**
     * Keys are the directories' full paths. Both maps are guarded by _containerMapLock.
     */
    private static HashMap<IPath /*dir*/, IType /*page flow controller*/> _pageFlowContainerMap = new HashMap<IPath, IType>();
    private static HashMap<IPath /*dir*/, IType /*shared flow controller*/> _sharedFlowContainerMap = new HashMap<IPath, IType>();
    private static Object _containerMapLock = new Object();

    private static CacheMaintainer _cacheMaintainer = null;

    /**
     * The listener is registered once, when the class is loaded, and is never removed.
     */
    static
    {
        _cacheMaintainer = new CacheMaintainer();
        JavaCore.addElementChangedListener(_cacheMaintainer);
        ResourcesPlugin.getWorkspace().addResourceChangeListener(_cacheMaintainer);
    }
    
    public static IPageFlowModel getPageFlowModel(IFile file)
    {
    	return getPageFlowModel(file, false);
    }
    
    static final IPageFlowModel getPageFlowModel(IFile file, boolean shallow)
    {
        assert file != null;
        
        IType flowType = getFlowType(file);
        LoggingService.logDebug(NetuiPlugin.getDefault(), "flowType for: " + file + ": " //$NON-NLS-1$ //$NON-NLS-2$
                    + (flowType == null ? "null" : flowType.getFullyQualifiedName())); //$NON-NLS-1$
        
        if(flowType == null)
            return null;
        
        // async model
        IPageFlowModel model = getModelForType(flowType, false, shallow);
        // If a full model was requested, realize and populate it with contents.
        if (model != null && ((PageFlowModel)model).isShallow() && !shallow)
            ((PageFlowModel)model).ensureNotShallow();
        
        return model;
    }

    /**
     * Get the model for the PageFlow associated with this IFile. The model returned is generally updated 
     * when the method is called. This method can be an expensive operation.
     * @param file
     * @return The PageFlow Model associated with the file, or null.
     */
    public static final IPageFlowModel getSynchronousPageFlowModel(IFile file)
    {
        assert file != null;
        
        IType flowType = getFlowType(file);
        LoggingService.logDebug(NetuiPlugin.getDefault(), "flowType for: " + file + ": " //$NON-NLS-1$ //$NON-NLS-2$
                    + (flowType == null ? "null" : flowType.getFullyQualifiedName())); //$NON-NLS-1$
        
        if(flowType == null)
            return null;
        
        // sync model
        IPageFlowModel model = getModelForType(flowType, true, false);

        // make sure the model is up to date before returning it
        if (model != null)
            model.updateIfNecessary();

        return model;
    }

    /**
     * Get the model for the Global.app associated with this project.
     * @param project
     * @return The PageFlow Model associated with Global.app, or null.
     */
    public static IPageFlowModel getGlobalAppModel(IProject project)
    {
        assert project != null;
        IType globalType = getGlobalAppType(project);
        
        if(globalType == null)
            return null;
        
        ICompilationUnit icu = globalType.getCompilationUnit();
        
        // The Global type is returned only when its compilation unit carries the controller
        // annotation.
        if(icu != null && PageFlowManager.hasControllerAnnotation(icu))
            return getModelForType(globalType, false, false);

        return null;
    }

    public static IType getFlowType(IFile file)
    {
    	return getFlowType(file, true);
    }
    
    public static IType getFlowType(IFile file, boolean searchContainer)
    {
        IProject project = file.getProject();
        IJavaProject javaProject = JavaCore.create(project);
        
        if(javaProject == null)
            return null;
        
        // Only files whose names are valid compilation unit names are checked as controllers
        // themselves. Any other file, such as a JSP, is resolved through its directory.
        if(Util.isValidCompilationUnitName(file.getName(), javaProject.getOption(JavaCore.COMPILER_SOURCE, true), javaProject.getOption(JavaCore.COMPILER_COMPLIANCE, true)))
        {
            ICompilationUnit icu = JavaCore.createCompilationUnitFrom(file);
            if(icu != null && PageFlowManager.hasControllerAnnotation(icu))
            {
                return icu.findPrimaryType();
            }
        }
        // With searchContainer false, a file that is not itself an annotated controller yields
        // null.
        if(searchContainer)
        	return getFlowType(file, project, javaProject, false);
        return null;
    }

    public static IType getFlowType(IContainer container)
    {
    	return getFlowType(container, false);
    }
    
    public static IType getSharedFlowType(IContainer container)
    {
    	return getFlowType(container, true);
    }
    
    private static IType getFlowType(IContainer container, boolean sharedFlowsOnly)
    {
        assert container != null;
        IProject project = container.getType() == IResource.PROJECT ? (IProject)container : container.getProject();
        IJavaProject javaProject = JavaCore.create(project);
        return getFlowType(container, project, javaProject, sharedFlowsOnly);
    }

    /**
     * Finds the flow controller associated with the directory of the given resource.
     * The per-directory caches are checked first; otherwise the package matching the
     * directory's path relative to the webapp root is searched and the result cached.
     * If anything needed for the lookup is missing, null is returned.
     * @param resource
     * @param project
     * @param javaProject
     * @param sharedFlowsOnly
     * @return The associated flow controller type, or null.
     */
    private static IType getFlowType(IResource resource, IProject project, IJavaProject javaProject, boolean sharedFlowsOnly)
    {
        IType flowType = null;
        IPath containerPath = null;
        // The directory is taken project-relative; the caches serve every project, so they key it by
        // its full path. A file maps to its parent, a folder to itself, and anything else (such as
        // the project) to "/".
        if(resource.getType() == IResource.FILE)
            containerPath = resource.getParent().getProjectRelativePath();
        else if(resource.getType() == IResource.FOLDER)
            containerPath = resource.getProjectRelativePath();
        else
            containerPath = new Path("/"); //$NON-NLS-1$
        IPath cacheKey = project.getFullPath().append(containerPath);
            
        long startTime = -1;
        
        // The cache check, the package search and the store all run under this one lock, so two
        // threads asking for the same directory cannot both search. findPageFlow and
        // getCachedFlowTypeForContainer take the same lock again, which Java's reentrant monitors
        // allow.
        synchronized(_containerMapLock)
        {
            // the goal here is to first check if the requested flowtype has already been associated
            // to directory via this method before attempting any other look-ups. if we've already associated
            // the flowtype with the directory, we'll use that association.  it's possible
            // that if the user has added a PageFlow on a subdirectory from the one returned from 
            // here that it won't take effect.

            // check the caches for directories
            flowType = getCachedFlowTypeForContainer(cacheKey, sharedFlowsOnly);

            // if the pageflow has been found, return 
            if (flowType != null)                
                return flowType;            

            // the pageflow had not been associated with the directory, now we have to look for it.
            startTime = System.currentTimeMillis(); // only log time when we have to search

            IType pageFlowType = getPageFlowControllerType(project);
            IType sharedFlowType = getSharedFlowControllerType(project);
            // Both base types must resolve, even when only one kind of flow is wanted. Otherwise
            // nothing is searched and nothing is cached.
            if(pageFlowType == null || sharedFlowType == null)
                return null; // the PageFlowController or SharedFlowController type is not on the buildpath

            // get the output path for the package fragments
            Pair<IPath, IPath> pageFlowPaths = PathUtil.getPageFlowOutputPaths(project, containerPath);
            IPath jspPath = pageFlowPaths.getFirst();
            // An empty output path means the webapp root is the project itself. The package name
            // is derived from this output location, not directly from containerPath.
            IResource webAppresource = !jspPath.isEmpty() ? project.getFolder(jspPath) : project;
            IPath relativePath = PageFlowManager.getRelativePathFromWebAppRoot(webAppresource);

            if(relativePath != null)
            {
                String pkgName = PageFlowManager.getPackageName(relativePath);
                flowType = findPageFlow(pkgName, javaProject, pageFlowType, sharedFlowType, sharedFlowsOnly, 
                		cacheKey);    
            }    
        } // end synchronized block
        
        long totalTime = System.currentTimeMillis() - startTime;
        
        if(flowType == null)
        {
            LoggingService.logDebug(NetuiPlugin.getDefault(), "Didn't find a pageflow for: " 
                    + resource.getFullPath() + "; took (ms): " + totalTime);
            return null;
        }
        
        LoggingService.logDebug(NetuiPlugin.getDefault(), "Found associated pageflow: " 
                + flowType.getFullyQualifiedName() + " for: " + resource.getFullPath()
                + "; took (ms): " + totalTime);
        
        return flowType;
    }
    
    private static IPageFlowModel getModelForType(IType flowType, boolean synchronous, boolean shallow) 
    {
        // When this check fails, null is returned and the cache is neither read nor written.
        if(!ProjectUtil.checkAppXRayEnablement(flowType.getJavaProject().getProject(), !synchronous))
            return null;
        
        PageFlowModel model = null;

        // Each map is its own lock, so sync and async lookups never block each other.
        Map<IType, ? extends Reference<PageFlowModel>> models = synchronous ? _synchronousModels : _models;
        synchronized(models)
        {
            Reference<PageFlowModel> ref = models.get(flowType);
            // The referent may already have been collected. A new model is then created and
            // replaces the stale entry.
            if(ref != null)
                model = ref.get();
            
            if(model == null)
            {
                // sync models are not fully realized here; that is done
                // via updateIfNecessary by the caller.
                    model = new PageFlowModel(flowType, synchronous, shallow);
                
                // "activate" the event adapter
                model.activateEventAdapter();
                
                if (synchronous)
                    _synchronousModels.put(flowType, new SoftReference<PageFlowModel>(model));
                else
                    _models.put(flowType, new WeakReference<PageFlowModel>(model));
            }
        }

        return model;
    }
    
    /**
     * Given a resource, this call determines the path relative to the webapp root.  
     * @param resource The resource.
     * @return The path relative to the webapp root directory.
     */
    public static IPath getRelativePathFromWebAppRoot(IResource resource)
    {
        assert resource != null;
        WebProject webProject = WebProjectManager.getWebProject(resource.getProject());
        return webProject.getRelativePathFromWebAppRoot(resource);
    }
    
    /**
     * Converts a path into a package name by removing the leading slash and replacing '/' with '.'.
     * @param relativePath Given a path such as "int/format/path"
     * @return "int.format.path" 
     */
    public static String getPackageName(IPath relativePath)
    {
        assert relativePath != null;
        // Make sure not to use toString()
        String s = relativePath.toPortableString();
        // remove leading '/' and replace rest with '.'
        if (s.startsWith("/")) { //$NON-NLS-1$
        	s = s.substring(1, s.length());
        }
        s  = s.replace('/', '.');
        return s;
    }

    /**
     * <p> Attempts to find a flow controller in the package with the given name in the project's
     * source roots. It just looks for classes with a controller annotation. </p>
     * 
     * <p> A page flow is preferred, then a shared flow, then (unless only shared flows are requested)
     * an annotated controller extending neither. Within a package the first match is used.
     * The result is cached for the requested path. </p>
     * 
     * @param packageName
     * @param javaProject
     * @param pageFlowType
     * @param sharedFlowType
     * @param sharedFlowsOnly
     * @param requestedPath
     * @return The flow controller type, or null.
     */
    private static IType findPageFlow(String packageName, IJavaProject javaProject,
            IType pageFlowType, IType sharedFlowType, boolean sharedFlowsOnly, IPath requestedPath)
    {
        assert (packageName != null);
        
        // loop through the PackageFragmentRoots and find the base for the package fragment
        try 
        {
        	synchronized(_containerMapLock)
        	{
        		// Only source roots are searched, in the order returned. A root whose package
        		// holds no candidate does not stop the search in later roots.
        		IPackageFragmentRoot[] packageFragmentRoots = javaProject.getAllPackageFragmentRoots();
        		for(IPackageFragmentRoot root : packageFragmentRoots)
        		{
        			if(root.getKind() == IPackageFragmentRoot.K_SOURCE)
        			{
        				IPackageFragment pkg = root.getPackageFragment(packageName);
        				if(pkg.exists())
        				{
        					ICompilationUnit[] icus = pkg.getCompilationUnits();
        					IType sharedFlowCandidate = null;
        					IType noTypeCandidate = null;
        					for(ICompilationUnit icu : icus)
        					{
        						if(PageFlowManager.hasControllerAnnotation(icu))
        						{
        							IType type = icu.findPrimaryType();
        							if(type != null)
        							{
        								// A supertype hierarchy is built for every annotated type,
        								// which is the costly part of the search.
        								ITypeHierarchy hierarchy = type.newSupertypeHierarchy(null);
        								// A page flow ends the search at once. A shared flow is
        								// only remembered, keeping the first one, so a page flow
        								// later in the package still wins. When only shared flows
        								// are wanted, the first shared flow is final and the loop
        								// stops.
        								if(!sharedFlowsOnly && hierarchy.contains(pageFlowType))
        								{
        									_pageFlowContainerMap.put(requestedPath, type);
        									return type;
        								}
        								else if(sharedFlowCandidate == null && hierarchy.contains(sharedFlowType))
        								{
        									sharedFlowCandidate = type;
        									if (sharedFlowsOnly)
        										break;
        								}
        								else if(noTypeCandidate == null)
        								{
        									noTypeCandidate = type;
        								}
        							}
        						}
        					}

        					// If we found a sharedFlowCandidate, return that
        					if (sharedFlowCandidate != null)
        					{
        						// Shared flows go into the shared map and everything else into the
        						// page flow map. getCachedFlowTypeForContainer consults the shared
        						// map for both kinds of lookup, so a shared flow cached here is
        						// also what a later non-shared lookup for this directory returns.
        						_sharedFlowContainerMap.put(requestedPath, sharedFlowCandidate);
        						return sharedFlowCandidate;
        					}
        					// otherwise fall back to a controller extending neither base type
        					else if(noTypeCandidate != null && !sharedFlowsOnly)
        					{
        						_pageFlowContainerMap.put(requestedPath, noTypeCandidate);
        						return noTypeCandidate;
        					}
        				}
        			}
        		}
            }
        }
        catch (JavaModelException jme) 
        {
            // On a Java model error the lookup returns null and caches nothing, so the next call
            // searches again.
            LoggingService.logException(NetuiPlugin.getDefault(), jme);
        }
        
        return null;
    }
    
    public static boolean hasControllerAnnotation(ICompilationUnit icu)
    {
        IFile file = null;
        try
        {
            file = (IFile)icu.getCorrespondingResource();
        }
        catch (JavaModelException e)
        {
            // A unit with no accessible resource is logged at debug level and treated as having no
            // controller annotation.
            LoggingService.logDebug(NetuiPlugin.getDefault(), e.getMessage());
        }
            
        if(file == null)
            return false;
        
        // Whether a unit is a controller is decided by the file's content description, not by
        // inspecting the type.
        return PageFlowProject.getPageFlowContentDescription(file) != null;
    }
   
    static final void updateControllerType(IType oldType, IType newType, IPageFlowModel model)
    {
        // move the entry for the old type to the new type if it still belongs to the given model
        synchronized(_models)
        {
            WeakReference<PageFlowModel> ref = _models.get(oldType);
            // A cleared or missing reference leaves the maps untouched. Only the async map is
            // rekeyed here.
            if(ref == null || ref.get() == null)
                return;

            // The old entry is removed even when it belongs to a different model. In that case
            // nothing is moved to newType.
            if(ref.get() == model)
                _models.put(newType, ref);
            _models.remove(oldType);
        }
    }
    
    public static final PageFlowProject getPageFlowProject(IProject project)
    {
        assert project != null;
        PageFlowProject pageFlowProject = null;
        // Creating under the lock ensures there is only one PageFlowProject per IProject.
        synchronized(_pageFlowProjects)
        {
            pageFlowProject = _pageFlowProjects.get(project);
            if(pageFlowProject == null)
            {
                pageFlowProject = new PageFlowProject(project);
                _pageFlowProjects.put(project, pageFlowProject);
            }
        }
        return pageFlowProject;
    }
    
    private static final void pruneProjects()
    {
        Iterator<IProject> projectIter = _pageFlowProjects.keySet().iterator();
        while(projectIter.hasNext())
        {
            IProject project = projectIter.next();
            if(!project.isAccessible())
            {
                PageFlowProject pfp = _pageFlowProjects.get(project);
                projectIter.remove();
                pfp.dispose();
            }
        }
    }
    
    public static IType getGlobalAppType(IProject project)
    {
        return ClassUtil.getType("global.Global", project); //$NON-NLS-1$
    }
    
    public static IType getPageFlowControllerType(IProject project)
    {
        return ClassUtil.getType("org.apache.beehive.netui.pageflow.PageFlowController", project); //$NON-NLS-1$
    }

    public static IType getSharedFlowControllerType(IProject project)
    {
        return ClassUtil.getType("org.apache.beehive.netui.pageflow.SharedFlowController", project); //$NON-NLS-1$
    }
    
    private static IType getCachedFlowTypeForContainer(IPath containerPath, boolean sharedFlowsOnly)
    {
        synchronized(_containerMapLock)
        {
        	// Page flows take precedence over shared flows for a normal lookup. A shared-only
        	// lookup skips the page flow map entirely.
        	if (!sharedFlowsOnly)
        	{
        		IType type = _pageFlowContainerMap.get(containerPath);
        		if (type != null)
        			return type;
        	}
        	IType sharedType = _sharedFlowContainerMap.get(containerPath);
        	if (sharedType != null)
        		return sharedType;
        	
        	return null;
        }
    }
    
    private static class CacheMaintainer implements IElementChangedListener, IResourceChangeListener
    {
        public void elementChanged(ElementChangedEvent event)
        {
            invalidate();
        }

        public void resourceChanged(IResourceChangeEvent event)
        {
            invalidate();
        }
        
        /**
         * Any Java element or resource change clears both directory caches, so associations are
         * rebuilt on the next lookup. Cached models are not affected.
         */
        private void invalidate()
        {
            // This waits for any search holding the lock. A result stored by that search is
            // therefore cleared too.
            synchronized(_containerMapLock)
            {
                _pageFlowContainerMap.clear();
                _sharedFlowContainerMap.clear();
            }
        }
    }
}
