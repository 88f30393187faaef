/*
 * Turns a JSP base bean from the file template framework into a BackingFileBean for a NetUI
 * backing class. It takes the class name from the JSP output file name and finds a source folder
 * from a project preference, or else from the first Java source path. It then builds the output
 * path and package from the part of the JSP path that lies under the web app. If the bean is not a
 * JSP bean, the project does not exist, or any step throws, it returns the base bean unchanged.
 */
package com.bea.workshop.netui.core.pageflow.template;

import com.bea.workshop.common.filetemplate.core.IContextAdapter;
import com.bea.workshop.common.filetemplate.core.IFileTemplateBean;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.jdt.JavaUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.pageflow.beans.BackingFileBean;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.web.jsp.core.beans.JSPBaseBean;

import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

/**
 * Context adapter for NetUI backing files.
 */
public class BackingFileContextAdapter implements IContextAdapter
{
    /**
     * Used only to build the localized warning for an unexpected bean type in getAdaptedBean.
     */
    static private ResourceLoader _resourceLoader = new ResourceLoader(BackingFileContextAdapter.class);
    
	/**
	 * Project (dynamic web project) preference key for the project's preferred backing files source path.  
	 */
	public static final String BACKING_FILE_MODEL_SOURCE_FOLDER_PROPERTY = "backingFileModelSourceProperty"; // NON-NLS
	/**
	 * Name of the project-scope preference node that holds
	 * BACKING_FILE_MODEL_SOURCE_FOLDER_PROPERTY.
	 */
	public static final String PLUGIN_KEY_ID = "com.bea.workshop.netui.ui"; // NON-NLS
          

    public IFileTemplateBean getAdaptedBean(IProject targetProject, IFileTemplateBean baseBean)
    {
        if (baseBean instanceof JSPBaseBean)
        {
        	// A missing project returns the base bean at once, because the preference and source
        	// path lookups below need an existing project.
        	if( !targetProject.exists() )
        		return baseBean;
        	
            try
            {
                JSPBaseBean jsfBaseBean = (JSPBaseBean)baseBean;
                String backingFileName = jsfBaseBean.getOutputFileName();
            	// The class name is the text before the first dot, so "index.jsp" becomes "index"
            	// and "a.b.jsp" becomes "a"; with no dot, or a dot at index 0, the whole name is
            	// kept.
            	int dotIndex = backingFileName.indexOf('.');
            	String backingClassName = ( dotIndex > 0 ? backingFileName.substring( 0, dotIndex ) : backingFileName );
                BackingFileBean backingBean = new BackingFileBean();
                backingBean.setOutputFileName( backingClassName );

                IFolder sourcePathFolder = BackingFileContextAdapter.getProjectPreferredBackingSourcePath(targetProject);
                // With no source folder, the bean carries only the output file name; its path,
                // package, class name and serial UID stay unset.
                if( sourcePathFolder != null )
                {
                    // preferencePath is project relative source path
                	IPath preferencePath = sourcePathFolder.getProjectRelativePath(); 
                	
                	// Add web-app relative path if found, adds to preference path.
                	IPath webAppSourceRelativePath = PathUtil.getWebAppSourceRelativeOutputPath(targetProject, preferencePath, jsfBaseBean.getProjectRelativeOutputPath());
                	// For example, preference path src and web-app relative path foo/bar give the
                	// output path src/foo/bar and, below, the package foo.bar.
                	IPath finalPath = preferencePath.append( webAppSourceRelativePath ); 

                	// set on backingBean.
                	backingBean.setProjectRelativeOutputPath(finalPath);
                	// derive, set package name based on webAppSource path
                	String packageString = webAppSourceRelativePath.toPortableString();
                	packageString = packageString.replace('/','.');
                	// An empty relative path means the default package, which is passed on as null
                	// rather than "".
                	if( packageString.length() == 0 )
                		packageString = null;
                    backingBean.setPackageName( packageString );
                    backingBean.setClassName( backingClassName );
                    backingBean.setSerialVersionUID( targetProject.getName() );
                }

               return backingBean;
            }
            catch (Exception e)
            {
                // Any failure is logged, and the caller gets the unadapted base bean instead of an
                // exception.
                LoggingService.logException(NetuiPlugin.getDefault(), e);
                return baseBean;
            }
        }
        else
        {
        	LoggingService.logWarning(NetuiPlugin.getDefault(), _resourceLoader.resource("error.unknownType", BackingFileContextAdapter.class.getName(), JSPBaseBean.class.getName(), baseBean.getClass().getName()));
            // The assert fires only when assertions are enabled; otherwise the logged warning is
            // the only sign, and the base bean is returned.
            assert(false);
            return baseBean;
        }
    }    
    
	/**
	 *  Get the NetUI backing file source path. 
	 *  
	 *  The path is read from the project preference; if it is missing or
	 *  not accessible, the project's first source path is used.
	 * 
	 * @param targetProject
	 * @return the project's backing file source path.  
	 */
	public static IFolder getProjectPreferredBackingSourcePath( IProject targetProject )
	{
		assert targetProject != null;
			
		ProjectScope projectScope = new ProjectScope(targetProject);
		IEclipsePreferences prefs = projectScope.getNode(PLUGIN_KEY_ID);
			
		List<IPath> sourcePaths = JavaUtil.getFullSourcePaths(targetProject);
			
		// The default drops the first segment of the first source path, so /proj/src becomes
		// "src"; "/" is used when the project has no source paths.
		String defaultPath = ( (sourcePaths.size()>0) ? sourcePaths.get(0).removeFirstSegments(1).toPortableString() : "/" );
		// The default applies only when the key is absent from the project preferences.
		String value = prefs.get(BACKING_FILE_MODEL_SOURCE_FOLDER_PROPERTY, defaultPath ); 
			
		LoggingService.logDebug(NetuiPlugin.getDefault(), "Read project preferred backing source path <" + targetProject.getName() + "> == " + value );
		
		IFolder sourceFolder = null;
		if( value != null && value.length()>0 )
		{
			IFolder folder = targetProject.getFolder(new Path(value));
			// A stored folder that no longer exists or is closed is ignored, and the fallback
			// below is used.
			if( folder.isAccessible() )
				sourceFolder = folder; 
		}
			
		// if value was bad / nonexistent, default to first Java source path
		if( sourceFolder == null )
		{
			// The fallback takes a workspace-absolute path, so it is resolved from the workspace
			// root rather than from the project.
			List<IPath> rootPaths = JavaUtil.getFullSourcePaths(targetProject);
			if( !rootPaths.isEmpty() ) {
				IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
	    		sourceFolder = root.getFolder( rootPaths.get(0) );
			}
		}
		// Null when neither the preference nor any Java source path gives an accessible folder.
		return sourceFolder;
	}      
}
