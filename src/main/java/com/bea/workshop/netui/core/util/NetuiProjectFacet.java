package com.bea.workshop.netui.core.util;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 *  Utility class to determine if a project has the NetUI facet enabled. 
 */
public class NetuiProjectFacet 
{
	public final static String NETUI_FACET_ID = "workshop.beehive.netui";
		  
	/**
	 * Determine if project is a netui enabled project, return true if it is. 
	 * 
	 * @param project - the eclipse project
	 * @return true if the project is netui facet enabled
	 */
	  public static boolean isProjectNetuiEnabled(IProject project) 
	  {
		    // see if the NetUI facet is installed
		    IProjectFacet netuiFacet = ProjectFacetsManager.getProjectFacet(NETUI_FACET_ID);
		    try {
		        // A null facet means the facet id is not registered in this installation. That, a
		        // null faceted project, or a CoreException (logged) all count as not enabled.
		        if (netuiFacet == null) return false;
		        IFacetedProject facetedProject = ProjectFacetsManager.create(project);
		        if (facetedProject == null) return false;
		        return facetedProject.hasProjectFacet(netuiFacet);
		    }
		    catch(CoreException ce)
		    {
		    	LoggingService.logException(NetuiPlugin.getDefault(), ce);
		    	return false;
		    }
	  }
}
