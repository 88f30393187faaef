/*
 * Answers yes/no questions about page flows for Eclipse files and projects. Each file query asks
 * PageFlowManager for the file's project, looks up that file's PageFlowDescription there and reads
 * one or more of its flags. A null description means the file is not a page flow, so every file
 * query then returns false. The project query does not use descriptions at all: it checks that the
 * project is accessible and then whether its faceted form has the pageflow facet.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Utility class that lets you ask questions about pageflow characteristics.  File queries resolve to the current
 * PageFlowDescription that is maintained in the main {@link PageFlowProject} class; project queries check whether
 * the project has the pageflow facet installed.
 * 
 * @see PageFlowDescription
 * @see PageFlowProject
 *
 */
public class PageFlowDescriber
{
    /**
     * Resolved once, when the class loads, from the facet id; isPageFlowProject compares each
     * project's installed facets against it.
     */
    public static final IProjectFacet PAGEFLOW_FACET = 
    ProjectFacetsManager.getProjectFacet("workshop.beehive.netui");
    
    public static boolean isPageFlow(IFile candidate)
    {
        PageFlowDescription pfd = 
            PageFlowManager.getPageFlowProject(candidate.getProject()).getPageFlowDescription(candidate);
        
        return pfd != null;
    }
    
    public static boolean isGlobalApp(IFile candidate)
    {
        PageFlowDescription pfd = 
            PageFlowManager.getPageFlowProject(candidate.getProject()).getPageFlowDescription(candidate);
        
        if (pfd == null)
            return false;
        else
            return pfd.isGlobal();
    }
    
    public static boolean isSharedFlow(IFile candidate)
    {
        PageFlowDescription pfd = 
            PageFlowManager.getPageFlowProject(candidate.getProject()).getPageFlowDescription(candidate);
        
        if (pfd == null)
            return false;
        else
            return pfd.isShared();
    }

    public static boolean isRunnable(IFile candidate)
    {
        PageFlowDescription pfd = 
            PageFlowManager.getPageFlowProject(candidate.getProject()).getPageFlowDescription(candidate);
        
        // Runnable requires a description that is neither shared nor abstract. For example, an
        // abstract nested flow gives false, while a global flow that is neither shared nor
        // abstract gives true, since the nested and global flags are not consulted.
        if (pfd == null)
            return false;
        else if (pfd.isShared() || pfd.isAbstract())
            return false;
        
        return true;
    }

    public static boolean isNested(IFile candidate)
    {
        PageFlowDescription pfd = 
            PageFlowManager.getPageFlowProject(candidate.getProject()).getPageFlowDescription(candidate);
        
        if (pfd == null)
            return false;
        else
            return pfd.isNested();
    }
    
    public static boolean isPageFlowProject(IProject candidate)
    {
        // Closed or nonexistent projects return false before any facet metadata is read.
        if (!candidate.isAccessible()) return false;
        
        try
        {
            IFacetedProject facetedProject = ProjectFacetsManager.create(candidate);
            // A project with no faceted form counts as not a pageflow project.
            if (facetedProject == null) return false;
            return facetedProject.hasProjectFacet(PAGEFLOW_FACET);
        }
        catch (CoreException ce)
        {
            // Failures while reading facet metadata are logged against the plugin and reported as
            // false instead of being thrown to the caller.
            LoggingService.logException(NetuiPlugin.getDefault(), ce);
            return false;
        }
    }
}
