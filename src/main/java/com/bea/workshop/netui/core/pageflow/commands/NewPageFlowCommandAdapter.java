package com.bea.workshop.netui.core.pageflow.commands;

import com.bea.workshop.common.filetemplate.core.FileTemplateDescriptor;
import com.bea.workshop.common.filetemplate.core.FileTemplateGenerationFailedException;
import com.bea.workshop.common.filetemplate.core.FileTemplateService;
import com.bea.workshop.common.filetemplate.core.IFileTemplateBean;
import com.bea.workshop.common.filetemplate.ui.preferences.ITemplateProjectPropertyHandler;
import com.bea.workshop.common.util.Pair;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.page.beans.NetUIJSPBaseBean;
import com.bea.workshop.netui.core.page.commands.NewBackingFileCommandAdapter;
import com.bea.workshop.netui.core.pageflow.beans.JPFBaseBean;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.pageflow.preferences.PageFlowTemplatePreferenceInitializer;
import com.bea.workshop.netui.core.pageflow.preferences.SharedFlowTemplatePreferenceInitializer;
import com.bea.workshop.netui.core.util.NetUIJspManipulator;
import com.bea.workshop.web.jsf.ui.preferences.JSFPreferenceInitializer;
import com.bea.workshop.web.jsp.core.beans.JSPBaseBean;
import com.bea.workshop.web.jsp.core.util.JFaceTemplateDescriptor;
import com.bea.workshop.web.jsp.ui.preferences.JSPPreferenceInitializer;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class NewPageFlowCommandAdapter
{

	public static final String INDEX_JSP = "index.jsp";

	public static final String TEMPLATE_ID_DEFAULT_PAGE_FLOW = "com.bea.wlw.netui.core.filetemplate.defaultPageFlow";

	public static final String TEMPLATE_ID_DEFAULT_SHARED_FLOW = "com.bea.wlw.netui.core.filetemplate.defaultSharedFlow";

	/**
	 * This method will accept a targetPath and target project and calculate the
	 * appropriate package name in that path.
	 */
	public static String calculatePackageName(final IProject targetProject,
			final IPath targetPath)
	{
		// Initialize
		String packageName = targetPath.toString().replace('/', '.');
		IJavaProject javaProject = JavaCore.create(targetProject);
		try
		{
			//Adjust the target path to be relative to the workspace in order to find the package fragment root
			IPath absoluteProjectPath = targetProject.getFullPath();
			boolean done = false;
			final int numSegments = targetPath.segmentCount();
			// Try the target path and then ever shorter parents, so the nearest enclosing source
			// folder wins. For example, with targetPath "src/com/foo" and a root at "/proj/src",
			// i=0 and i=1 miss and i=2 finds "/proj/src". The loop stops at i = numSegments - 1,
			// so the empty path is never tried, and an empty targetPath skips the loop entirely.
			for (int i = 0; i < numSegments && !done; i++)
			{
				// Package fragment roots are looked up by workspace-absolute path, so the project
				// path is prepended to the project-relative target.
				IPath adjustedTarget = absoluteProjectPath.append(targetPath.removeLastSegments(i));
				IPackageFragmentRoot packageRoot = javaProject.findPackageFragmentRoot(adjustedTarget);
				
				//Found the first matching package fragement root, take everything after
				//that root and use that as the package name
				if (packageRoot != null)
				{					
					final IPath packageRootPath = packageRoot.getPath();
					// requires: packageRootPath relative to workspace root
					// e.g. /<project-name>/src
					IPath tempPath = packageRootPath.removeFirstSegments(1); // strips the project segment of the root path
					// tempPath becomes the portion of targetPath that follows
					// the package root (as specified by count)
					int count = tempPath.matchingFirstSegments(targetPath);
					// Drop the root's leading segments from the target; in the example, "src"
					// matches 1 segment, leaving "com/foo", which becomes "com.foo".
					tempPath = targetPath.removeFirstSegments(count);
					packageName = tempPath.toString().replace('/', '.');
					done = true;
				}
			}
			
			// With assertions disabled, a target outside every source root keeps the initial
			// dotted path, e.g. "web.com.foo", as its package name.
			assert done;
			
		}
		// Recover from here by keeping the package name calculated from the path instead of the JDT model
		catch (JavaModelException jme)
		{
            LoggingService.logException(NetuiPlugin.getDefault(), jme);
		}
		return packageName;
	}

	/**
	 * This method is an adapter for generating the default page flow, with the
	 * index JSP taken from the project's preferred JSP or JSF template.
	 * @throws FileTemplateGenerationFailedException
	 */
	public static List<IPath> generateDefaultPageFlow(final IProject project,
			final Map<String, IFileTemplateBean> context) throws FileTemplateGenerationFailedException
	{
		final FileTemplateDescriptor pageFlowDescriptor = FileTemplateService
				.getFileTemplateDescriptorByID(TEMPLATE_ID_DEFAULT_PAGE_FLOW);

		final JFaceTemplateDescriptor jspDescriptor = getPreferredJSPTemplate(project, context);		
		return generatePageFlow(pageFlowDescriptor, jspDescriptor, project, context, false);
	}

	public static List<IPath> generatePageFlow(
			final FileTemplateDescriptor controllerDescriptor,
			final JFaceTemplateDescriptor indexJSPDescriptor,
			final IProject project, final Map<String, IFileTemplateBean> context, final boolean isPreview)
			throws FileTemplateGenerationFailedException
	{
		final List<IPath> paths = new ArrayList<IPath>();
		// All file creation runs inside a workspace operation so the changes are applied as one
		// workspace modification; paths is filled from inside it and read after run returns.
		final WorkspaceModifyOperation op = new WorkspaceModifyOperation()
		{
			protected void execute(final IProgressMonitor monitor) throws CoreException,
					InvocationTargetException, InterruptedException
			{
				try
				{
					if (!project.isOpen())
					{
						project.open(null);
					}
					Map<String, String> projectVariables = getPageFlowProjectVariables(project);
					// The context must carry a NetUIJSPBaseBean under "JSPBaseBean", as
					// getPageFlowContext builds it; any other bean type fails this cast.
					NetUIJSPBaseBean jspBean = (NetUIJSPBaseBean)context.get("JSPBaseBean");
					String templateString = indexJSPDescriptor.getTemplateString();
					NetUIJspManipulator manipulator = new NetUIJspManipulator();
					assert manipulator!=null;
					// Where index.jsp will live, project-relative; it drives the charset lookup
					// and the backing file's location.
					final IPath targetPath = jspBean.getProjectRelativeOutputPath().append(new Path(INDEX_JSP));
					if (jspBean.isFaces())
						templateString = manipulator.adjustJsfContents(project, templateString, jspBean, targetPath);
					else
						templateString = manipulator.adjustJspContents(project, templateString, jspBean, targetPath);
					
					// The charset is taken from the already adjusted template, so adjustment has
					// to happen first.
					String charset = manipulator.getCharset(project, templateString, targetPath);
					
					// Preview and generation return paths in the same order: controller files,
					// then index.jsp, then any backing file.
					if (isPreview)
					{
						paths.addAll(controllerDescriptor.preview(project, context, projectVariables));
						
						// The JSP descriptor returns a project-relative path, so it is made
						// workspace-absolute to match the other entries.
						paths.add(project.getFullPath().append(
								indexJSPDescriptor.preview(project, jspBean, charset)));
						
						//At this point, add any backing file preview paths, if they are required.
						if (requiresBackingFile(jspBean))
						{
							Map<String, IFileTemplateBean> backingContext = 
								NewBackingFileCommandAdapter.getBackingFileContext(project, targetPath);
							paths.addAll(NewBackingFileCommandAdapter.previewBackingFile(project, backingContext));							
						}						
					}
					else
					{
						paths.addAll(controllerDescriptor.generate(project, context,
								projectVariables, false));
						
						// Only real generation is given the adjusted template text; the preview
						// call receives the bean and charset instead.
						paths.add(project.getFullPath().append(
								indexJSPDescriptor.generate(project, jspBean, templateString, true, charset)));
						
						//At this point, add any generated backing file paths, if they are required.
						if (requiresBackingFile(jspBean))
						{
							Map<String, IFileTemplateBean> backingContext = 
								NewBackingFileCommandAdapter.getBackingFileContext(project, targetPath);
							paths.addAll(NewBackingFileCommandAdapter.generateBackingFile(project, backingContext));							
						}						
					}
				}
				catch (FileTemplateGenerationFailedException ftgfe)
				{
					// execute cannot throw the template exception directly, so it is wrapped here
					// and unwrapped after run.
					throw new InvocationTargetException(ftgfe);
				}
				catch (CoreException ce)
				{
		            // A CoreException is only logged; the caller then gets whatever paths were
		            // added before the failure.
		            LoggingService.logException(NetuiPlugin.getDefault(), ce);
				}
			}
			
			// Only Faces pages get a backing file.
			private boolean requiresBackingFile(JSPBaseBean bean)
        	{
        		return bean.isFaces();
        	}

		};
		try
		{
			// Runs without a progress monitor.
			op.run(null);
		}
		//The run method can throw an invocation target exception wrapping our
		// FTGFE from the FTS
		catch (InvocationTargetException ite)
		{
			// Restore the template exception for callers; any other wrapped cause is logged and
			// the partial path list is returned.
			Throwable cause = ite.getCause();
			if (cause instanceof FileTemplateGenerationFailedException)
				throw (FileTemplateGenerationFailedException) ite.getCause();
			LoggingService.logException(NetuiPlugin.getDefault(), ite);
		}
		catch (InterruptedException ie)
		{

		}
		return paths;
	}

	/**
	 * Generate the preferred page flow.
	 * @throws FileTemplateGenerationFailedException
	 */
	public static List<IPath> generatePreferredPageFlow(final IProject project,
			final Map<String, IFileTemplateBean> context) throws FileTemplateGenerationFailedException
	{
		return generatePreferredPageFlow(project, context, false);
	}

	
	/**
	 * This is an overloaded method that accepts a isPreview flag. If the flag is false then this method
	 * will pass off for real generation of the page flow / jsps. If the flag is true then this method will
	 * pass off for preview generation.
	 * @throws FileTemplateGenerationFailedException
	 */
	public static List<IPath> generatePreferredPageFlow(final IProject project,
			final Map<String, IFileTemplateBean> context, final boolean isPreview)
			throws FileTemplateGenerationFailedException
	{
		// Instantiate a File Template Descriptor using the template ID.
		final String templateID = PageFlowTemplatePreferenceInitializer.get()
				.getPreferredTemplateID();
		final FileTemplateDescriptor pageFlowDescriptor = FileTemplateService
				.getFileTemplateDescriptorByID(templateID);

		// The index page template follows the JSP bean's Faces flag, so the context must be built
		// before this call.
		final JFaceTemplateDescriptor jspDescriptor = getPreferredJSPTemplate(project, context);		
		return generatePageFlow(pageFlowDescriptor, jspDescriptor, project, context, isPreview);
	}

	/**
	 * Generates the preferred shared flow (not as a preview).
	 * @throws FileTemplateGenerationFailedException
	 */
	public static List<IPath> generatePreferredSharedFlow(final IProject project,
			final Map<String, IFileTemplateBean> context) throws FileTemplateGenerationFailedException
	{
		return generatePreferredSharedFlow(project, context, false);
	}
	
	public static List<IPath> generatePreferredSharedFlow(final IProject project,
			final Map<String, IFileTemplateBean> context, final boolean isPreview) throws FileTemplateGenerationFailedException
	{
		// Look up the preferred template ID and delegate to the shared flow generation.
		final String templateID = SharedFlowTemplatePreferenceInitializer.get()
				.getPreferredTemplateID();
		// Unlike page flows, shared flows have no index page and are generated outside a workspace
		// operation.
		return generateSharedFlow(project, templateID, context, isPreview);
	}

	/**
	 * Generates (or previews) a shared flow from the given template. The preferred
	 * shared flow method delegates to this method.
	 * 
	 * @param project
	 * @param templateID
	 * @param context
	 * @param isPreview
	 * @throws FileTemplateGenerationFailedException
	 */
	public static List<IPath> generateSharedFlow(final IProject project,
			final String templateID, final Map<String, IFileTemplateBean> context,
			final boolean isPreview) throws FileTemplateGenerationFailedException
	{
		final List<IPath> paths = new ArrayList<IPath>();
		// Use the template ID to get to the template descriptor
		final FileTemplateDescriptor descriptor = FileTemplateService
				.getFileTemplateDescriptorByID(templateID);

		try
		{
			if (!project.isOpen())
			{
				project.open(null);
			}
			if (isPreview)
			{
				paths.addAll(descriptor.preview(project, context,
						getPageFlowProjectVariables(project)));
			}
			else
			{
				paths.addAll(descriptor.generate(project, context,
						getPageFlowProjectVariables(project), false));
			}
		}
		catch (InterruptedException ie)
		{

		}
		catch (CoreException ce)
		{
            LoggingService.logException(NetuiPlugin.getDefault(), ce);
		}
		return paths;
	}

	/**
	 * Return a context that represents the page flow. This algorithm will
	 * calculate the java source path and web root path for the JPF and the jsp.
	 * 
	 * @param targetPath
	 *            This may be a project or a folder in a project representing the
	 *            WebRoot for a JPF file
	 * @param controllerName
	 *            The desired name of the controller as passed along from the
	 *            wizard
	 * @param isNested
	 *            True if desired nesting of the JSP is set
	 * @param jspBody
	 *            The desired JSP body as passed along to the wizard
	 * @param isFaces
	 *            True if isFaces is set
	 */
	public static Map<String, IFileTemplateBean> getPageFlowContext(IProject targetProject,
			IPath targetPath, String controllerName, boolean isNested,
			String jspBody, boolean isFaces)
	{
		HashMap<String, IFileTemplateBean> context = new HashMap<String, IFileTemplateBean>();
		// 1) Getting the output paths (either javaSourcePath which is the path
		// within the java source folder or path within the web root)
		Pair<IPath, IPath> outputPaths = PathUtil.getPageFlowOutputPaths(targetProject,
				targetPath);
		// The first path is the web root location for the JSP, the second the Java source location
		// for the controller.
		IPath adjustedWebRootPath = outputPaths.getFirst();
		IPath adjustedJavaSourcePath = outputPaths.getSecond();

		// 2) Adding the context that will be used by the created file to be
		// generated later
		// Create an instance of JPFBaseBean
		JPFBaseBean jpfBean = new JPFBaseBean();
		// Passing parameters as set with the wizard
		jpfBean.setJPFControllerName(controllerName);
		// Calculating the package name based on the javaSourcePath and then
		// passing to JPFBaseBean
		String packageName = calculatePackageName(targetProject,
				adjustedJavaSourcePath);
		jpfBean.setPackageName(packageName);
		// Calculating a serialVersionUID for the JPF
		String serialVersionUID = targetProject.getName();
		jpfBean.setSerialVersionUID(serialVersionUID);
		// Ok now setting values with bean
		jpfBean.setNested(isNested);
		jpfBean.setFaces(isFaces);
		jpfBean.setOutputFileName(controllerName);
		jpfBean.setProjectRelativeOutputPath(adjustedJavaSourcePath);
		// Add the bean to the context for the JPF template(s)
		context.put("JPFBaseBean", jpfBean);

		// Create an instance of JSPBaseBean
		NetUIJSPBaseBean jspBean = new NetUIJSPBaseBean();
		jspBean.setFaces(isFaces);
		jspBean.setControllerNested(isNested);
		jspBean.setJSPBody(jspBody);
		jspBean.setOutputFileName(INDEX_JSP);
		// The JSP is placed under the web root path, while the controller goes under the Java
		// source path.
		jspBean.setProjectRelativeOutputPath(adjustedWebRootPath);
		context.put("JSPBaseBean", jspBean);
		return context;
	}

	public static Map<String, String> getPageFlowProjectVariables(final IProject project)
	{
		final WebProject webProject = WebProjectManager.getWebProject(project);
		Map<String, String> projectVariables = webProject.getProjectVariables();
		// "sourceRoot" is set only when a preferred controller source folder exists; otherwise the
		// web project's own value, if any, stays.
		IFolder folder = PathUtil.getProjectPreferredControllerSourcePath(project);
		if (folder != null)
		{
			projectVariables.put("sourceRoot", folder.getProjectRelativePath()
					.toPortableString());
		}
		return projectVariables;
	}

	/**
	 * Utility method that will return the preferred jsp descriptor. This
	 * includes checking on whether the JSP is faces or not!
	 */
	private static JFaceTemplateDescriptor getPreferredJSPTemplate(
			IProject project, final Map<String, IFileTemplateBean> context)
	{
        ITemplateProjectPropertyHandler templateHandler = null;
        final IFileTemplateBean bean = context.get("JSPBaseBean");
        // A missing bean or one that is not a JSPBaseBean falls through to the plain JSP template.
        if (bean instanceof JSPBaseBean && ((JSPBaseBean) bean).isFaces())
        {
            templateHandler = JSFPreferenceInitializer.getPreferredTemplatePropertyHandler();
        }
        else
        {
            templateHandler = JSPPreferenceInitializer.getPreferredTemplatePropertyHandler();
        }
	    
		final String templateID = templateHandler.getProjectPreferredTemplateID(project);
		return new JFaceTemplateDescriptor(templateID);
	}
	
	/**
	 * Return a context that represents the shared flow. This algorithm will
	 * calculate the java source path for the Shared JPF.
	 * 
	 * @param targetPath
	 *            The path the Shared JPF is generated in
	 * @param controllerName
	 *            The desired name of the controller as passed along from the
	 *            wizard
	 */
	public static Map<String, IFileTemplateBean> getSharedFlowContext(
			final IProject targetProject, final IPath targetPath,
			final String controllerName)
	{
		HashMap<String, IFileTemplateBean> context = new HashMap<String, IFileTemplateBean>();
		// 1) Getting the output path for the Shared Flow
		final IPath adjustedJavaSourcePath = targetPath;
		// 2) Adding the context that will be used by the created file to be
		// generated later
		// Create an instance of JPFBaseBean
		JPFBaseBean jpfBean = new JPFBaseBean();
		// Passing parameters as set with the wizard
		jpfBean.setJPFControllerName(controllerName);
		// Calculating the package name based on the javaSourcePath and then
		// passing to JPFBaseBean
		String packageName = calculatePackageName(targetProject,
				adjustedJavaSourcePath);
		jpfBean.setPackageName(packageName);
		// Calculating a serialVersionUID for the JPF
		String serialVersionUID = targetProject.getName();
		jpfBean.setSerialVersionUID(serialVersionUID);
		// Setting the rest of the parameters on the JPFBaseBean
		jpfBean.setOutputFileName(controllerName);
		jpfBean.setProjectRelativeOutputPath(adjustedJavaSourcePath);
		// Add the bean to the context for the JPF template(s)
		context.put("JPFBaseBean", jpfBean);
		return context;
	}
}
