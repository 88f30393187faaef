package com.bea.workshop.netui.core.util;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.ui.dialogs.ShowDontShowToggleValue;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Utility methods for dealing with projects.
 */
public final class ProjectUtil {

    static private ResourceLoader _resourceLoader = new ResourceLoader(ProjectUtil.class);

    private static AppXRayProjectHelper _appXRayHelper = null;
    /**
     * Resources already prompted about; created on the first prompt.
     */
    private static Set<IResource>       _prompted = null;

    /**
     * Get the webapp root container for the given file.
     * @param file The java file that needs to have its webapp root determined.
     * @return The IContainer corresponding to the webapp root.     
     */
    public static IContainer getWebappRoot(IFile file) {
        assert (file != null);

        WebProject webProject = WebProjectManager.getWebProject(file.getProject());

        if (webProject != null) {
            IContainer webContentFolder = webProject.getWebAppRootContainer();
            if (webContentFolder != null) {
                return webContentFolder;
            }
        }
        /**
         * Search the project file's ancestors, searching for the top root
         * of the source path that contains the java file.
         */
        IProject project = file.getProject();
        IJavaProject javaProject = JavaCore.create(project);
        IResource res = file;
        // Walks up from the file and returns the first container that is on the classpath while
        // its parent is not, which is the source root holding the file. If there is none, the
        // project itself is returned.
        while (res != project) {
            if (res instanceof IContainer && javaProject.isOnClasspath(res) &&
                    !javaProject.isOnClasspath(res.getParent())) {
                return (IContainer)res;
            }
            res = res.getParent();
        }
        return file.getProject();
    }

    
    /**
     * Returns whether AppXRay is enabled. When it is not, prompt is set and the project is
     * accessible, the suppressible info dialog is shown at most once per resource.
     */
    public static boolean checkAppXRayEnablement(IResource resource, boolean prompt) {
    	IProject project = resource.getProject();
    	boolean enabled = ProjectUtil.isAppXRayEnabled(project);
    	
    	if (!enabled && prompt && project.isAccessible()) {
    		if (_prompted == null) {
    			_prompted = Collections.synchronizedSet(
    			        new HashSet<IResource>());
    		}
    		else {
    			// Inaccessible resources are dropped before the check, so a resource that is
    			// deleted and then recreated is prompted again.
    			prunePromptedSet();
    		}
    		
    		if (! _prompted.contains(resource)) {
                DialogService.showSuppressibleInfoDialog(
                        _resourceLoader.resource("no.appxray.title"),
                        _resourceLoader.resource("no.appxray.message",
                                                   project.getName()),
                        NetuiPlugin.getDefault().getPreferenceStore(),
                        "dialog.suppress.appXRayEnablement",
                        ShowDontShowToggleValue.SHOW);
    			_prompted.add(resource);
    		}
    	}
    	
    	return enabled;
    }

    
    private static void prunePromptedSet() {
        Iterator<IResource> iter = _prompted.iterator();
        while (iter.hasNext()) {
            IResource res = iter.next();
            if (!res.isAccessible()) {
                iter.remove(); // lose res.
            }
        }
    }
    
    /**
     * Returns TRUE if AppXRay is enabled for this project, otherwise FALSE.
     * @param project The project to check.
     * @return Returns TRUE if AppXRay is enabled for this project, otherwise FALSE.
     */
    public static boolean isAppXRayEnabled(IProject project) {
        // A single helper is created on first use and shared by all later calls.
        if ( _appXRayHelper == null ) {
            _appXRayHelper = new AppXRayProjectHelper();
        }
        return _appXRayHelper.isAppXRayEnabled( project );
    }
    
}
