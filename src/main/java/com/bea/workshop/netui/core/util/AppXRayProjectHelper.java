/*
 * Treats a project as AppXRay-enabled when the project manager returns a web project for its
 * folder; a project without a file system location, or whose lookup throws ConfigException (which
 * is logged), counts as not enabled.
 */
package com.bea.workshop.netui.core.util;

import com.m7.wide.ConfigException;
import com.m7.wide.LogMgr;
import com.m7.wide.project.ProjectManager;
import com.m7.wide.project.WebProject;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class AppXRayProjectHelper
{
    public boolean isAppXRayEnabled( IProject project )
    {
        IPath path = project.getLocation();
        if (path == null) {
            return false;
        }
        
        File projectFolder = path.toFile();
        
        WebProject webProject = null;
        try {
            webProject =
                ProjectManager.getProjectManager().getProject(
                    projectFolder , true );
        } catch( ConfigException e ) {
            LogMgr.getUnhandledExceptionLogger().error( e );
        }
        
        return webProject != null;
    }
}
