/*
 * Creates a new JSP or JSF page for a NetUI bean from the project's preferred template; for JSF
 * pages it then also creates a backing file. The steps run in order: prepare the bean, open the
 * project, pick the template ID, adjust the template text with NetUIJspManipulator, and write the
 * page with JFaceTemplateDescriptor using a charset computed for it. Template and core failures
 * are logged and reported as false.
 */
package com.bea.workshop.netui.core.pageflow.document;

import com.bea.workshop.common.filetemplate.core.FileTemplateGenerationFailedException;
import com.bea.workshop.common.filetemplate.core.IFileTemplateBean;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.constants.FileExtensions;
import com.bea.workshop.netui.core.page.beans.NetUIJSPBaseBean;
import com.bea.workshop.netui.core.page.commands.NewBackingFileCommandAdapter;
import com.bea.workshop.netui.core.util.NetUIJspManipulator;
import com.bea.workshop.web.jsf.ui.preferences.JSFPreferenceInitializer;
import com.bea.workshop.web.jsp.core.util.JFaceTemplateDescriptor;
import com.bea.workshop.web.jsp.ui.preferences.JSPPreferenceInitializer;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Class that helps generate files
 */
public class FileGenUtil implements FileExtensions
{
	
	/**
	 * Generates a new jsp for the bean and path
	 * @param bean backing jsp file
	 * @param project
	 * @param path
	 */
	public static boolean generateNewJsp(NetUIJSPBaseBean bean, IProject project, IPath path)
	{				
		
		// Generated pages are always given a non-nested controller, whatever the bean held before.
		bean.setControllerNested(false);
		
		// A null body becomes an empty string, so the template always receives text for the body.
		if (bean.getJSPBody() == null)
		{
			bean.setJSPBody(""); //$NON-NLS-1$
		}

		try
		{
			// A closed project is opened first, because it cannot be written to otherwise. A null
			// progress monitor is passed.
			if (!project.isOpen())
				project.open(null);
		
			// Splits the target path: "web/foo/index.jsp" becomes the file name "index.jsp" and
			// the folder "web/foo".
			bean.setOutputFileName(path.lastSegment());
			bean.setProjectRelativeOutputPath(path.removeLastSegments(1));
			
			String templateID = null;
			
			// The faces flag chooses between the JSF and JSP preference handlers, and each one
			// looks up a template ID per project.
			if(bean.isFaces())
			{
				templateID = JSFPreferenceInitializer
					.getPreferredTemplatePropertyHandler()
					.getProjectPreferredTemplateID(project);
			}
			else 
			{
				templateID = JSPPreferenceInitializer
					.getPreferredTemplatePropertyHandler()
					.getProjectPreferredTemplateID(project);
			}
			
			
			JFaceTemplateDescriptor descriptor = new JFaceTemplateDescriptor(templateID);
			String templateString = descriptor.getTemplateString();
			
			NetUIJspManipulator manipulator = new NetUIJspManipulator();
			
		    // The template text is adapted to the bean and path before generation. The charset is
		    // then derived from that adjusted text and the path.
		    if ( bean.isFaces() )
		        templateString = manipulator.adjustJsfContents(project, templateString, bean, path);
		    else
		        templateString = manipulator.adjustJspContents(project, templateString, bean, path);		        
			
			descriptor.generate(project, bean, templateString, 
			                    false, manipulator.getCharset(project, templateString, path));
			
			if(bean.isFaces()) {  
			    // Rebuilds the target path from the two values set on the bean above, so it names
			    // the same file as the path argument.
			    IPath targetPath = bean.getProjectRelativeOutputPath().append(bean.getOutputFileName());
			    Map<String,IFileTemplateBean> backingContext = NewBackingFileCommandAdapter.getBackingFileContext ( project, targetPath );
			    NewBackingFileCommandAdapter.generateBackingFile ( project, backingContext );
			}
			
			return true;
		}
		catch (FileTemplateGenerationFailedException gfe)
		{
			// Only these two checked exception types are caught; any runtime exception reaches the
			// caller.
			LoggingService.logException(NetuiPlugin.getDefault(), gfe);
			return false;
		}
		catch (CoreException ce)
		{
			LoggingService.logException(NetuiPlugin.getDefault(), ce);
			return false;
		}
	}
}
