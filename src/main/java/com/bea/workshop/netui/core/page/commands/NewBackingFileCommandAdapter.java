/*
 * Creates or previews a backing source file for a JSP page from one fixed file template. A caller
 * first builds the template context with getBackingFileContext, which wraps the page's location in
 * a Faces JSP bean. The caller then passes that context to previewBackingFile or
 * generateBackingFile. Both run the same steps and differ only in whether the template descriptor
 * previews or generates. Each returns the paths the descriptor reports, or an empty list when a
 * CoreException or an interruption stops the run.
 */
package com.bea.workshop.netui.core.page.commands;

import com.bea.workshop.common.filetemplate.core.FileTemplateDescriptor;
import com.bea.workshop.common.filetemplate.core.FileTemplateGenerationFailedException;
import com.bea.workshop.common.filetemplate.core.FileTemplateService;
import com.bea.workshop.common.filetemplate.core.IFileTemplateBean;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.pageflow.model.IPageReference;
import com.bea.workshop.netui.core.pageflow.template.BackingFileContextAdapter;
import com.bea.workshop.web.jsp.core.beans.JSPBaseBean;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class NewBackingFileCommandAdapter
{

   /**
    * Runs the same steps as generateBackingFile but takes the descriptor's preview branch.
    */
   public static List<IPath> previewBackingFile (IProject project, Map<String, IFileTemplateBean> context)
         throws FileTemplateGenerationFailedException
   {
      return process(project, context, true);
   }

   /**
    * Generate a backing file
    *
    * @param project          the target project.
    * @param context          a map of the beans/variables used in content generation
    *
    * @throws com.bea.workshop.common.filetemplate.core.FileTemplateGenerationFailedException
    */
   public static List<IPath> generateBackingFile (IProject project, Map<String, IFileTemplateBean> context)
      throws FileTemplateGenerationFailedException
   {
      return process(project, context, false);
   }

   /**
    * Generate a backing file
    *
    * @param project          the target project.
    * @param context          a map of the beans/variables used in content generation
    * @param isPreview        true if only generate a preview
    *
    * @throws com.bea.workshop.common.filetemplate.core.FileTemplateGenerationFailedException
    */
   private static List<IPath> process(IProject project, Map<String, IFileTemplateBean> context, boolean isPreview)
                                                         throws FileTemplateGenerationFailedException
   {
      // The template is the single default backing-file template; only the context and project
      // variables change what it produces.
      FileTemplateDescriptor descriptor = FileTemplateService.getFileTemplateDescriptorByID(DEFAULT_BACKING_FILE_TEMPLATE);

      List<IPath> paths = new ArrayList<IPath>();
      try
      {
         // A closed project is opened first, with no progress monitor, so its web project settings
         // and folders can be read.
         if (!project.isOpen())
         {
            project.open (null);
         }
         WebProject webProject = WebProjectManager.getWebProject(project);
         Map<String, String> projectVariables = webProject.getProjectVariables();
         IFolder folder = BackingFileContextAdapter.getProjectPreferredBackingSourcePath(project);
         // sourceRoot is added only when a preferred backing source folder exists. It is given as
         // a project-relative path with forward slashes, for example src/main/java. Otherwise the
         // project variables are passed on without it.
         if (folder != null)
         {
            projectVariables.put("sourceRoot", folder.getProjectRelativePath().toPortableString());
         }
         if (isPreview)
         {
            paths.addAll(descriptor.preview(project, context, projectVariables));
         }
         else
         {
            paths.addAll(descriptor.generate(project, context, projectVariables, false));
         }
      }
      catch (InterruptedException ie)
      {
         // interrupted: return the paths collected so far
      }
      catch (CoreException ce)
      {
         // The list is filled only by a completed preview or generate call, so after this
         // exception it is empty. The caller gets that empty list instead of the exception.
         LoggingService.logException( NetuiPlugin.getDefault(), ce );
      }
      return paths;
   }

   public static Map<String, IFileTemplateBean> getBackingFileContext(IProject targetProject, IPageReference targetPage)
   {
      // Takes the page's file location, then builds the same context as the path overload.
      IFile jspFile = targetPage.getFile();
      IPath jspPath = jspFile.getProjectRelativePath();
      return getBackingFileContext(targetProject, jspPath);
   }

   public static Map<String, IFileTemplateBean> getBackingFileContext(IProject targetProject, IPath jspPath)
   {
      Map <String, IFileTemplateBean> context = new HashMap <String, IFileTemplateBean >();

      JSPBaseBean jspBean = new JSPBaseBean ();
      jspBean.setFaces (true);
      // The path is split into folder and file name: for WebContent/pages/home.jsp the output
      // folder is WebContent/pages and the file name is home.jsp.
      String jspName = jspPath.lastSegment();
      jspBean.setProjectRelativeOutputPath (jspPath.removeLastSegments(1));
      jspBean.setOutputFileName (jspName);

      BackingFileContextAdapter adapter = new BackingFileContextAdapter();
      // The JSP bean is not stored itself. The adapter turns it into the bean the backing-file
      // template receives, which is the only entry in the returned map.
      IFileTemplateBean adaptedBean = adapter.getAdaptedBean (targetProject, jspBean);

      context.put ("JSPBaseBean", adaptedBean);

      return context;
   }

   private static final String DEFAULT_BACKING_FILE_TEMPLATE =
      "com.bea.wlw.netui.core.filetemplate.defaultBackingFile";

}
