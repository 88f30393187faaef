package com.bea.workshop.netui.core.pageflow.model.util;

import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.Pair;
import com.bea.workshop.common.util.jdt.JavaUtil;
import com.bea.workshop.common.util.jdt.JavaUtil.ClassPathContainment;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.page.model.IPage;
import com.bea.workshop.netui.core.page.model.IPageModel;
import com.bea.workshop.netui.core.page.model.PageManager;
import com.bea.workshop.netui.core.pageflow.model.IAction;
import com.bea.workshop.netui.core.pageflow.model.IPageFlowModel;
import com.bea.workshop.netui.core.pageflow.model.ISharedFlowReference;
import com.bea.workshop.netui.core.pageflow.model.PageFlowDescriber;
import com.bea.workshop.netui.core.util.ProjectUtil;
import com.bea.workshop.web.jsp.core.JSPCorePlugin;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;

/** @exclude */
public final class PathUtil
{
  public static final String CONTROLLER_FILE_MODEL_SOURCE_FOLDER_PROPERTY = "controllerFileModelSourceProperty";
  public static final String PLUGIN_KEY_ID = "com.bea.workshop.netui.ui";

  public static final String DOT_ACTION_EXT    = ".do";

  public static final boolean isValidReturnTo( String returnToValue )
  {
    // Matching is exact and case-sensitive, and null is never valid.
    return getValidReturnToValues().contains( returnToValue );
  }


  public static List<String> getValidReturnToValues()
  {
      // A new list is built on every call, so callers may modify it.
      List<String> list = new ArrayList<String>();
      list.add( "currentPage" );
      list.add( "previousPage" );
      list.add( "previousAction" );
      list.add( "page" );
      return list;
  }


  public static String makeDo( String path )
  {
    assert path != null;
    // The check is case-sensitive, unlike isActionPath, so "x.DO" becomes "x.DO.do".
    if ( ! path.endsWith( PathUtil.DOT_ACTION_EXT ))
      return path + PathUtil.DOT_ACTION_EXT;
    else
      return path;
  }

  /**
   * Adding encoding for spaces
   * @param value
   * @return
   */
  public static String encodeSpaces( String value )
  {
    if ( value.indexOf( " " ) < 0 )
      return value;

    // Only spaces are encoded and '%' is not, so decoding an encoded value that already held "%20"
    // does not give the original back.
    return value.replaceAll( " " , "%20" );
  }

  /**
   * Adding reverse encoding for spaces for display
   * @param value
   * @return
   */
  public static String decodeSpaces(String value)
  {
    if ( value.indexOf( "%20" ) < 0 )
      return value;
    return value.replaceAll( "%20", " " );
  }



  public static final boolean isAbsoluteURI( String path )
  {
    try {
      URI uri = new URI( path );
      // Absolute here means having a scheme, so "/a/b" is not absolute. Unparsable input is false.
      return uri.isAbsolute();
    } catch ( URISyntaxException e ) {
      return false;
    }
  }

  public static final String removeExtension( String path )
  {
    String returnPath = path;
    if ( path != null )
    {
      // Null passes through. Only the last segment's extension is removed.
      IPath pathObj = new Path( path );
      pathObj = pathObj.removeFileExtension();
      returnPath = pathObj.toPortableString();
    }
    return returnPath;
  }


  /**
   * If <code>oldExt</code> is null, the new extension is added
   * to <code>path</code>. Otherwise, <code>oldExt</code>
   * must match the existing extension (case-insensitive), and
   * it is replaced with <code>newExt</code>.
   *
   * @param path must not be null
   * @param oldExt may be null
   * @param newExt must not be null
   * @return the new path
   */
  public static final String replaceExtension( String path, String oldExt, String newExt )
  {
    assert oldExt == null || ! oldExt.startsWith( "." );
    assert newExt != null;
    assert ! newExt.startsWith( "." );

    IPath pathObj = new Path( path );
    String currentExt = pathObj.getFileExtension();
    // With oldExt given but not matching, the path returns unchanged apart from portable form.
    // ("a/b", null, "jpf") gives "a/b.jpf".
    if ( oldExt == null || ( currentExt != null && currentExt.equalsIgnoreCase( oldExt )))
    {
      pathObj = pathObj.removeFileExtension().addFileExtension( newExt );
    }
    return pathObj.toPortableString();
  }


  public static final boolean hasFileExtension( String path, String ext )
  {
    assert path != null;
    assert ext != null;
    assert ! ext.startsWith( "." ) : "Extension should not include a '.'";

    IPath pathObj = new Path( path );
    String actual = pathObj.getFileExtension();
    return actual != null && ext.equalsIgnoreCase( actual );
  }

  public static final boolean hasInvalidChars( String path )
  {
    // path must not be null. '/', '.', '-', '_' and spaces are allowed.
    char[] invChars = new char[] { '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '+', '=', '<', '>', '?', '~', ';' };

    for ( int i = 0; i < invChars.length; i++ )
    {
      if ( path.indexOf( invChars[i] ) != -1 ) return true;
    }

    return false;
  }

  /**
   * Returns true if the given <code>candidate</code> path has a ".do" extension.
   * @param candidate a path to action or file, and can include the query parameters
   * @return true if this file is an action path
   */
  public static final boolean isActionPath( String candidate )
  {
    // Matching is case-insensitive, so "x.DO" counts.
    return ( candidate.toLowerCase().endsWith( PathUtil.DOT_ACTION_EXT ));
  }


  public static final boolean isExternalPageFlowPath( String candidate )
  {
    assert candidate != null;
    IPath pathObj = new Path( candidate );

    String ext = pathObj.getFileExtension();
    if ( ext == null || ext.length() == 0 )
      return false;

    ext = ext.toLowerCase();
    // Only a .jpf or .java extension, in any case, marks a page flow path.
    return ext.equals( "jpf" ) || ext.equals( "java" );
  }


  public static final IContainer getWebContentDir( IType pageflowType )
  {
    assert pageflowType != null;
    // The type's resource must be an IFile. Package "a.b" maps to folder "a/b" under the webapp
    // root, and the default package maps to the root itself.
    IContainer webappRoot = ProjectUtil.getWebappRoot( (IFile)pageflowType.getResource() );
    IPackageFragment pkg = pageflowType.getPackageFragment();
    String pkgName = pkg.getElementName();

    if ( pkgName.length() == 0 )
      return webappRoot;

    pkgName = pkgName.replace( '.', '/' );
    IPath path = new Path( pkgName );
    return webappRoot.getFolder( path );
  }


  public static final boolean isExternalPath( String aPath, IPageFlowModel pageFlow )
  {
    PageFlowPathContext ctx = new PageFlowPathContext( pageFlow );
    return isExternalPath( aPath, ctx );
  }


  public static final boolean isExternalPath( String aPath, PageFlowPathContext ctx )
  {
    IPath destPath = getAbsolutePath( aPath, ctx );
    if ( destPath != null )
    {
      IPath webContentPath = ctx.getWebContentDir().getProjectRelativePath();
      // Only the folder part is compared, so a path is internal when its file sits directly in the
      // web content dir, not in a subfolder of it. Unparsable or scheme-bearing paths count as
      // external.
      destPath = destPath.removeLastSegments( 1 );

      return ! destPath.equals( webContentPath );
    }

    return true;
  }


  public static final IPath getAbsolutePath( String destinationPath, IPageFlowModel pageFlow )
  {
    PageFlowPathContext ctx = new PageFlowPathContext( pageFlow );
    return getAbsolutePath( destinationPath, ctx );
  }

  /**
   *
   * @param destinationPath the file path
   * @param ctx the context
   * @return the path of the relative destinationPath
   */
  public static final IPath getAbsolutePath( String destinationPath, PageFlowPathContext ctx )
  {
    URI uri = null;
    try
    {
      uri = new URI( destinationPath );
    }
    catch ( URISyntaxException e )
    {
      return null;
    }

    // A path with a scheme, or one that fails URI parsing, yields null. A leading "/" resolves
    // against the webapp root, anything else against the web content dir. Both results are
    // project-relative.
    if ( uri != null && !uri.isAbsolute() )
    {
      IPath fullPath = null;
      if ( destinationPath.startsWith( "/" ) )
      {
        IPath webappRootPath = ctx.getWebappRoot().getProjectRelativePath();
        fullPath = webappRootPath.append( destinationPath );
      }
      else
      {
        IPath webContentPath = ctx.getWebContentDir().getProjectRelativePath();
        fullPath = webContentPath.append( destinationPath );

      }
      return fullPath;
    }
    return null;
  }

  public static boolean isBadPath(String path)
  {
    // Null and empty paths are bad. Otherwise only URI syntax is checked.
    boolean isBad = true;
    if(path != null && path.length() > 0)
    {
      try
      {
        new URI(path);
        isBad = false;
      }
      catch(URISyntaxException use)
      {
        // swallow
      }

    }
    return isBad;
  }


  public static final boolean areEquivalentPaths( String path1, String path2, IPageFlowModel pageFlow )
  {
    PageFlowPathContext ctx = new PageFlowPathContext( pageFlow );
    return areEquivalentPaths( path1, path2, ctx );
  }



  public static final boolean areEquivalentPaths( String path1, String path2, PageFlowPathContext ctx )
  {
    // Plain string equality, including both being null, wins first. Otherwise both must resolve,
    // so two differing absolute URIs are never equivalent.
    if ( ObjectUtil.areEqual( path1, path2 ))
      return true;

    IPath path1Absolute = getAbsolutePath( path1, ctx );
    IPath path2Absolute = getAbsolutePath( path2, ctx );

    if ( path1Absolute != null && path2Absolute != null )
      return ObjectUtil.areEqual( path1Absolute, path2Absolute );
    else
      return false;
  }


  public static final String compactPath( String path )
  {
    if ( path == null || path.length() == 0 )
      return path;

    // The query is cut before the fragment, so a '#' inside the query is dropped with it:
    // "a.do?x#y" becomes "a.do".
    int qIndex = path.indexOf( '?' );
    if ( qIndex != -1 )
      path = path.substring( 0, qIndex );

    int fragIndex = path.indexOf( '#' );
    if ( fragIndex != -1 )
      path = path.substring( 0, fragIndex );

    int slashIndex = path.indexOf( "//" );
    if ( slashIndex != -1 )
    {
      int schemeIndex = path.indexOf( "://" );
      if ( schemeIndex == -1 )
        path = path.replaceAll( "//*", "/" );
      else
      {
        String scheme = path.substring( 0, schemeIndex + 3 );
        String restOfPath = path.substring( schemeIndex + 3 );
        restOfPath = restOfPath.replaceAll( "//*", "/" );
        path = scheme + restOfPath;
      }
    }

    return path;
  }


  public static final String getUnqualifiedDestinationPath( String path )
  {
    // find the last '/' and return the rest
    int lastSlash = path.lastIndexOf( '/' );
    // A trailing slash leaves the whole path unchanged: "a/b/" stays "a/b/", while "a/b" gives
    // "b".
    if ( lastSlash > -1 && ( lastSlash + 1 ) < path.length() )
    {
      path = path.substring( lastSlash + 1 );
    }
    return path;
  }

  public static final String getParentDirectoryName( String path )
  {
    assert path != null;

    // "/a/b/c.jsp" gives "b" and "a/c.jsp" gives "a". "/a/c.jsp" gives "/a" with its slash, and a
    // path with no slash past the first character comes back whole.
    int ndx1 = path.lastIndexOf("/");
    if ( ndx1 > 0 ) {
      String s = path.substring( 0, ndx1 );
      int ndx2 = s.lastIndexOf("/");
      if ( ndx2 > 0 )
        return s.substring( ndx2 + 1 );
      else
        return s;
    }
    else {
      return path;
    }
  }


  public static String getRelativePath( String projectPath, String activeDocPath, String chosenFilePath )
  {
    /* Build a relative path from the active document to the chosen file.
    
    If chosen file is not inside project? Then just return chosenFilePath
    */
    
    assert( projectPath != null && activeDocPath != null && chosenFilePath != null );
    
    String fileSep = "/";
    
    // There has to be a way of getting eclipse to give you a file separator
    
    String aProjectPath = projectPath.replace( '\\', '/' );
    String anActiveDocPath = activeDocPath.replace( '\\', '/' );
    String aChosenFilePath = chosenFilePath.replace( '\\', '/' );
    
    if ( aChosenFilePath.startsWith( fileSep ) )
    {
      aChosenFilePath = aChosenFilePath.substring( 1 );
    }
      
    String relativePath = aChosenFilePath;
    
    // Is file inside same project?
    if ( !aChosenFilePath.startsWith( aProjectPath ) ) 
    {
      // File outside of project, return - no action on file
      // Need to copy into project first
    }
    else if ( aChosenFilePath.startsWith( anActiveDocPath ) )
    {
      // We're in the same webroot directory, simply with ./
      // Active file is the webContent/folder/index.jsp 
      // Chosen file is webContent/folder/anotherFile.jsp
      relativePath = aChosenFilePath.substring( anActiveDocPath.lastIndexOf( fileSep ) + 1 );
      if ( !relativePath.startsWith( "." + fileSep ) )
      {
        relativePath = "." + fileSep + relativePath;
      } 
    }    
    else // Add as many ../ directories as needed, up tree
    {
      // prjDown is the chosen file below the project. prjUp is the active document's location
      // below the project with its outer slashes trimmed, and its slashes drive how many "../" are
      // added.
      String prjDown = aChosenFilePath.substring( aProjectPath.length() );
      if ( prjDown.startsWith( fileSep ) )
      {
        prjDown = prjDown.substring( 1 );
      }
      /* 
      prjDown is something like:
        webContent/folder/file.jsp
      */
      String prjUp = anActiveDocPath.substring( aProjectPath.length() );
      if ( prjUp.startsWith( fileSep ) )
      {
        prjUp = prjUp.substring( 1 );
      }
      if ( prjUp.endsWith( fileSep ) )
      {
        prjUp = prjUp.substring( 0, prjUp.length() - 1 );
      }
      
      String upToPrj = "./";
      String aDir = "../";
      
      // Have up, now need previous directory lengths
      for (int i = prjUp.length() - 1; i >= 0; i--) 
      {
        if ( prjUp.charAt( i ) == fileSep.charAt( 0 ) ) 
        {
          upToPrj += aDir;
        }
        // If we got to top of path without a new /  - we
        // still must move up, number of time we counted a /
        String temp = prjUp.substring( 0, i + 1 );
        if ( temp.length() > 0 && temp.indexOf( fileSep ) == -1) 
        {
          upToPrj += aDir;
          break;
        }
      }
      
      relativePath = upToPrj + prjDown;   
    } 

    return relativePath;   
  }
  
  
  /**
   * Computes the Java Source folder under which the target folder lies.
   * If the target is not under a source path, then the source path is <code>null</code>.
   * Otherwise, the relative path is set.
   *
   * @param project target project - must not be null
   * @param container the container to create the action in.
   */
  public static IPath getJavaSourceRelativePath( IProject project, IContainer container )
  {
    assert project != null;
    assert container != null;

    IPath returnPath = null;
    
    IPath containerPath = container.getFullPath();

    // Get all the source paths
    List<IPath> rootPaths = JavaUtil.getFullSourcePaths( container );
    // The first root that is a prefix wins. Root "/p/src" with container "/p/src/a/b" gives "a/b".
    // The container equal to the root gives an empty path, and no matching root gives null.
    for ( IPath nextRoot : rootPaths )
    {
      if ( nextRoot.isPrefixOf( containerPath ) )
      {
        // compute the path
        int matching = nextRoot.matchingFirstSegments( containerPath );
        returnPath = containerPath.removeFirstSegments( matching );
        break;
      }
    }

    return returnPath;
  }
  
  /**
   * Computes a mapping of the targetPath within the targetProject to a webRootPath and a javaSourcePath.
   * The first value in the Pair object is the web root path.
   * The second value in the Pair object is the java source path.
   *
   * If this target path is within a java source tree, then the web root path is the matching
   * path under the web root and the java source path is the existing path.
   * Otherwise, the java source and web root paths are defined as follows:
   *
   *  If the preferred source path is within the target project, then use that as the java source.
   *  Otherwise use the first source path in the first java source folder.
   *    then compute the web output path as the relative segments from the first part of the
   *  preferred source path.
   *
   * Failing the above, the passed-in path is returned for both.
   */
  public static Pair<IPath, IPath> getPageFlowOutputPaths( IProject targetProject, IPath targetPath )
  {
    IPath adjustedWebRootPath = null;
    IPath adjustedJavaSourcePath = null;

    if ( ! targetPath.isEmpty() )
    {
      IContainer targetContainer = targetPath.isEmpty() ? targetProject : targetProject.getFolder( targetPath );
      IProject project = targetContainer.getProject();

      // Check to see if the existing path is in the web root or java source directory
      WebProject webProject = WebProjectManager.getWebProject( project );
      if ( webProject == null )
      {
        LoggingService.logInfo( NetuiPlugin.getDefault(), "Couldn't get a WebProject for project: " + targetProject.getName() );
      }
      else
      {
        IPath webAppRoot = webProject.getWebAppRoot();
        if ( webAppRoot == null )
        {
          LoggingService.logInfo( NetuiPlugin.getDefault(), "WebProject did not have a webapp root defined: " + targetProject.getName() );
        }
        else
        {
          // Get all the source paths
          List<IPath> rootPaths = JavaUtil.getFullSourcePaths( targetProject );
          if ( ! rootPaths.isEmpty() )
          {
            // Check inclusion in a source path
            Pair<ClassPathContainment, IPath> containmentPair = JavaUtil.isOnClasspathTree( targetContainer, rootPaths );
            ClassPathContainment containment = containmentPair.getFirst();
            // Inside a source root, the web path mirrors the folders below that root. Source root
            // "/p/src", container "/p/src/a/b" and webapp root "web" give "web/a/b", and the java
            // path stays targetPath.
            if ( containment == ClassPathContainment.CHILDOF )
            {
              IPath sourceRoot = containmentPair.getSecond();
              assert sourceRoot != null;
              IPath targetContainerPath = targetContainer.getFullPath();

              int matching = targetContainerPath.matchingFirstSegments( sourceRoot );
              IPath adjustedTarget = targetContainerPath.removeFirstSegments( matching );
              adjustedWebRootPath = webAppRoot.append( adjustedTarget );

              adjustedJavaSourcePath = targetPath;
            }
          } // computed adjusted segments

  		  // Otherwise fall back to the preferred source path
  		  if ( adjustedWebRootPath == null || adjustedJavaSourcePath == null )
  		  {
  		    IFolder preferenceFolder = getProjectPreferredControllerSourcePath( targetProject );
            IPath preferencePath = preferenceFolder == null ? null : preferenceFolder.getProjectRelativePath();
  	        if ( preferencePath == null )
  	        {
  	          // get first path
  	          if ( ! rootPaths.isEmpty() )
  		        preferencePath = rootPaths.get( 0 );
  	        }
  		    if ( preferencePath != null )
  		    {
  		      IPath webAppSourceRelativePath = getWebAppSourceRelativeOutputPath( targetProject, preferencePath, targetPath );
  		      adjustedJavaSourcePath = preferencePath.append( webAppSourceRelativePath );
  		      adjustedWebRootPath = targetPath;
  		    }
  		  }
  	      }
        }
      } // end of web proj null check

    // change the source path
    if ( adjustedWebRootPath == null || adjustedJavaSourcePath == null )
    {
      adjustedWebRootPath = targetPath;
      adjustedJavaSourcePath = targetPath;
    }

    return new Pair<IPath, IPath>( adjustedWebRootPath, adjustedJavaSourcePath );
  }

  /**
   * If the selected container falls within a source root, then it is returned.
   * Otherwise, the project's preferred controller source folder or the first source root is returned,
   * and if there is neither, then the project is returned.
   *
   * @param selectedProject the project in which the containerPath resides - must not be null
   * @param selectedContainer the selected folder - must not be null
   *
   * @return the selected container or the preferred source folder or the first source root or the project
   */
  public static IContainer getProjectPreferredControllerSourcePath( IProject selectedProject, IContainer selectedContainer )
  {
  IContainer containerToSelect = null;
  // get the source root paths
  List<IPath> rootPaths = JavaUtil.getFullSourcePaths( selectedContainer );
  if ( ! rootPaths.isEmpty() )
  {
    Pair<ClassPathContainment, IPath> containmentPair = JavaUtil.isOnClasspathTree( selectedContainer, rootPaths );
    ClassPathContainment containment = containmentPair.getFirst();
    if ( containment == ClassPathContainment.CHILDOF )
    {
      // Use selected container path
      containerToSelect = selectedContainer;
    }
    else
    {
      containerToSelect = getProjectPreferredControllerSourcePath( selectedProject );

      if ( containerToSelect == null )
      {
        // Source paths are full workspace paths, so the leading project segment is dropped before
        // resolving the folder in the project. The folder is only used if accessible, and the
        // project itself is the final fallback.
        IPath adjustedPath = rootPaths.get( 0 ).removeFirstSegments( 1 );
        IFolder folder = selectedProject.getFolder( adjustedPath );
        if ( folder.isAccessible() ) containerToSelect = folder;
      }
    }

  }

  if ( containerToSelect == null )
    containerToSelect = selectedProject;

  return containerToSelect;
}

  /**
   * Return the requested controller source folder, or the first source folder, or null if neither is present.
   *
   * @param selectedProject the project in which the path will reside - must not be null
   * @return the IFolder where the Controller file will be placed
   */
  public static IFolder getProjectPreferredControllerSourcePath( IProject selectedProject )
  {
    assert selectedProject != null;

    // Check the preferred path
    ProjectScope projectScope = new ProjectScope( selectedProject );
    // The preference is read from the project-scoped node under PLUGIN_KEY_ID. Its default is the
    // first source root made project-relative, or a lone separator when there are none.
    IEclipsePreferences prefs = projectScope.getNode( PLUGIN_KEY_ID );

    // Determine the default path
    List<IPath> sourcePaths = JavaUtil.getFullSourcePaths( selectedProject );
    String defaultPath = sourcePaths.size() > 0 ? sourcePaths.get( 0 ).removeFirstSegments( 1 ).toPortableString() : IPath.SEPARATOR + "";
    String value = prefs.get( CONTROLLER_FILE_MODEL_SOURCE_FOLDER_PROPERTY, defaultPath );
    LoggingService.logDebug( NetuiPlugin.getDefault(), "Read project preferred source path <" + selectedProject.getName() + "> == " + value );

    IFolder sourceFolder = null;
    if ( value != null && value.length() > 0 )
    {
      IFolder folder = selectedProject.getFolder( new Path( value ) );
      // A configured folder is used only if accessible. Otherwise the first source root is
      // resolved through the workspace root, because it is a full workspace path.
      if ( folder.isAccessible() )
        sourceFolder = folder;
    }

    // if still not found, default to first source path
    if ( sourceFolder == null )
    {
      List<IPath> rootPaths = JavaUtil.getFullSourcePaths( selectedProject );
      if ( ! rootPaths.isEmpty() )
      {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        sourceFolder = root.getFolder( rootPaths.get( 0 ) );
      }
    }

    return sourceFolder;
  }

  /**
   * Returns the web output hierarchy that's relative to the web content root.
   * Uses the web output path's segments that are outside of the web
   *  root, if present, or the preferenceSourcePath.
   * Note that this algorithm assumes that the preferenceSourcePath is within the webRoot.
   *
   * @return web output hierarchy that is relative to the web content root
   */
  public static IPath getWebAppSourceRelativeOutputPath( IProject targetProject, IPath preferencePath, IPath webOutputPath )
  {
    // Precondition: the project is a web project. With webapp root "web", output "web/a/b" and
    // preference "web/a", the shared "web" and then the shared "a" are stripped, leaving "b".
    WebProject webProject = WebProjectManager.getWebProject( targetProject );
    assert webProject != null;
    IPath webContentPath = webProject.getWebAppRoot();
    // Without a webapp root, the output path comes back unchanged.
    if ( webContentPath == null ) return webOutputPath;

    // Have the web content hierarchy -- now take the web output path and subtract
    // the matching first segments
    int matches = webContentPath.matchingFirstSegments( webOutputPath );
    IPath webAppRelativePath = webOutputPath.removeFirstSegments( matches );

    if ( preferencePath != null )
    {
      matches = webContentPath.matchingFirstSegments( preferencePath );
      IPath webAppRelativePrefPath = preferencePath.removeFirstSegments( matches );

      // now compute matching segments between the web-app-relative segments
      matches = webAppRelativePath.matchingFirstSegments( webAppRelativePrefPath );
      webAppRelativePath = webAppRelativePath.removeFirstSegments( matches );
    }

    return webAppRelativePath;
  }


  public static String getExternalForwardPathForFile(IPageFlowModel model, IFile file)
  {
    IProject fileProj = file.getProject();
    String fwdPath = getForwardPathForFile( fileProj, file);
    // A file in another project is addressed as "/<project>/...": project "other" with "/x.jsp"
    // gives "/other/x.jsp".
    if (!model.getProject().equals(fileProj))
    {
      // we need to use an external path
      fwdPath = '/' + fileProj.getName() + (fwdPath.startsWith("/") ? "" : "/") + fwdPath;
    }
    return fwdPath;
  }

  public static String getForwardPathForFile( IProject project, IFile ifile )
  {
    assert project != null;
    assert ifile != null;

    IPath filePath = ifile.getFullPath();

    String fileExt = filePath.getFileExtension();

    // The extension is rewritten before the source-root checks. Only the last segment changes, so
    // prefix matching is unaffected.
    if ( "java".equalsIgnoreCase(fileExt) && PageFlowDescriber.isPageFlow(ifile) ) {
      filePath = filePath.removeFileExtension().addFileExtension("jpf");
    } else if ( JSPCorePlugin.isJSPExtension( fileExt ) ) {
      IPageModel pageModel = PageManager.getPageModel( ifile );
      if ( pageModel != null && pageModel.isValidState() ) {
        IPage page = pageModel.getPage();
        if ( page.isFaces() ) {
          filePath = filePath.removeFileExtension().addFileExtension( "faces" );
        }
      }
    }

    // The first source root containing the file wins, and the result is rooted at "/" below it:
    // "/p/src/a/B.jpf" gives "/a/B.jpf".
    List<IPath> srcPaths = JavaUtil.getFullSourcePaths( project );
    for ( IPath path : srcPaths ) {
      if ( path.isPrefixOf( filePath ) ) {
        // return the java-relative path as the forward value
        return filePath.removeFirstSegments( filePath.matchingFirstSegments( path ) ).makeAbsolute().toPortableString();
      }
    }

    // otherwise, return the path that is relative to the webapp root.
    WebProject webProj = WebProjectManager.getWebProject( project );
    if ( webProj == null )
      return filePath.toPortableString();

    IPath webAppRoot = webProj.getWebAppRoot();
    if ( webAppRoot == null )
      return filePath.toPortableString();

    // The webapp root is project-relative, so it is prefixed with the project's full path before
    // matching against the file's workspace path.
    webAppRoot = project.getFullPath().append( webAppRoot );
    if ( webAppRoot.isPrefixOf( filePath ) ) {
      return filePath.removeFirstSegments( filePath.matchingFirstSegments( webAppRoot ) ).makeAbsolute().toPortableString();
    }

    // Files outside both a source root and the webapp root keep their full workspace path, project
    // name included.
    return filePath.toPortableString();
  }

  public static String getForwardPathForSharedAction( ISharedFlowReference sharedFlowRef, IAction action )
  {
    assert sharedFlowRef != null;
    assert action != null;

    // Result has the form "<sharedFlowName>.<actionName>".
    return sharedFlowRef.getName() + "." + action.getName();
  }

  /**
   * Returns the preferred controller source folder, or else the first project-relative
   * source path, or null if the project has no source paths.
   */
  public static IFolder getSourcePathRootPreference( IProject project )
  {
    IFolder srcFolder = getProjectPreferredControllerSourcePath( project );
    if ( srcFolder != null )
      return srcFolder;

    // Returns null, after logging a warning, when the project has no source paths.
    List<IPath> paths = JavaUtil.getProjectRelativeSourcePaths( project );
    if ( paths != null && paths.size() != 0 )
      return project.getFolder( paths.get( 0 ) );

    LoggingService.logWarning( NetuiPlugin.getDefault(), "No source paths specified for project: " + project.getName() );
    return null;
  }

  /**
   * Lazily caches the model's web content dir and webapp root on first use. Later changes in the
   * model are not seen through a context already built.
   */
  public static class PageFlowPathContext
  {
      public PageFlowPathContext( IPageFlowModel model )
      {
          assert model != null;
          _model = model;
      }


      public IPageFlowModel getModel()
      {
          return _model;
      }

      public IContainer getWebContentDir()
      {
        if ( _webContentDir == null )
        {
            // The non-null assertion only runs with assertions enabled. A null result is not
            // cached and is fetched again on the next call.
            _webContentDir = _model.getWebContentDir();
            assert _webContentDir != null;
        }
        return _webContentDir;
    }

      public IContainer getWebappRoot()
      {
        if ( _webAppRoot == null )
        {
            _webAppRoot = _model.getWebappRoot();
            assert _webAppRoot != null;
        }
        return _webAppRoot;
    }

      private IPageFlowModel _model;
      private IContainer _webContentDir;
      private IContainer _webAppRoot;
  }
}
