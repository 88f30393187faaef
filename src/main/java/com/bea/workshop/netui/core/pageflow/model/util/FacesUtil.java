package com.bea.workshop.netui.core.pageflow.model.util;

import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.web.project.core.util.IWebXMLProperties;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;
import com.bea.workshop.web.project.core.util.webxml.IContextParam;
import com.bea.workshop.web.project.core.util.webxml.IFilter;
import com.bea.workshop.web.project.core.util.webxml.IFilterMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * This is a set of utility methods useful for managing the use of the faces
 * servlet suffixes within JPF projects.<br/>
 *
 * The web.xml entries we need to read are as follows:
 *
 * <context-param>
 *   <param-name>javax.faces.DEFAULT_SUFFIX</param-name>
 *   <param-value>.xhtml</param-value>  <--- default value ".jsp"
 * </context-param>
 *
 * <filter>
 *   <filter-name>PageFlowFacesFilter</filter-name>
 *   <filter-class>org.apache.beehive.netui.pageflow.PageFlowFacesFilter</filter-class>
 * </filter>
 * <filter-mapping>
 *
 *   <filter-name>PageFlowFacesFilter</filter-name>
 *   <servlet-name>Faces Servlet</servlet-name>
 * </filter-mapping>
 * <filter-mapping>
 *   <filter-name>PageFlowFacesFilter</filter-name>
 *   <url-pattern>*.xhtml</url-pattern>   - or .faces, .xhtm, whatever is setup
 * </filter-mapping>
 */
public class FacesUtil {

    /**
     * The filter is found by its class rather than its name, so it is picked up whatever
     * filter-name web.xml gives it.
     */
    private static final String PAGEFLOW_FACES_FILTER_CLASS = "org.apache.beehive.netui.pageflow.PageFlowFacesFilter";

    public static final String FACES_DEFAULT_SUFFIX_PROP = "javax.faces.DEFAULT_SUFFIX";
    /**
     * Kept without a leading dot because getDefaultFacesSuffix strips one from the param-value,
     * e.g. ".xhtml" becomes "xhtml".
     */
    public static final String FACES_DEFAULT_SUFFIX_DEFAULT_VALUE = "jsp";

    public static final String DEFAULT_FACES_PATH_EXTENSION = "faces";

    /**
     * Get the valid file extensions used to access Faces servlets.
     *
     * @return the set of applicable Faces extensions
     */
    public static List<String> getFacesPathExtensions(IProject project) {
        // find the filter mappings
        // <filter>...</filter>
        List<String> extensions = new ArrayList<String>();
        IWebXMLProperties props = getWebXmlProperties(project);
        if (props != null) {
            IFilter filter = props.getFilterByClass(PAGEFLOW_FACES_FILTER_CLASS);
            if (filter != null) {
                String filterName = filter.getFilterName();
                assert (filterName != null) : "Got a null name for the pageflow faces filter";
                Collection<IFilterMapping> mappings = props.getFilterMappingsByName(filterName);
                for (IFilterMapping mapping : mappings) {
                    String urlPattern = mapping.getURLPattern();
                    // Takes the text after the last dot, so "*.xhtml" gives "xhtml". A pattern
                    // with no dot, with the dot first (".faces") or with the dot last ("*.") adds
                    // nothing.
                    int i = urlPattern.lastIndexOf('.');
                    if (i > 0 && i < urlPattern.length() - 1) {
                        extensions.add(urlPattern.substring(i + 1));
                    }
                }
            }
        }
        // Empty when there is no web project, no web.xml data or no filter of that class.
        // Otherwise the extensions follow mapping order, and duplicates are kept.
        return extensions;
    }

    /**
     * Get the default Faces page suffix.
     * 
     * @param project The project containing valid source paths
     * @return The default suffix
     */
    public static String getDefaultFacesSuffix(IProject project) {
        IWebXMLProperties webXmlProps = getWebXmlProperties(project);
        String ext = null;
        if (webXmlProps != null) {
            IContextParam param = webXmlProps.getContextParamByName(FACES_DEFAULT_SUFFIX_PROP);
            if (param != null) {
                // strip a leading period from the param-value
                ext = param.getParamValue();
                // Only one leading dot is removed. A value of just "." leaves an empty string,
                // which falls back to the default below.
                if (ext.startsWith(".")) {
                    ext = ext.substring(1);
                }
            }
        }
        if (StringUtil.isEmpty(ext)) {
            ext = FACES_DEFAULT_SUFFIX_DEFAULT_VALUE;
        }
        return ext;
    }
    
    /**
     * Get the file path associated with this Faces URL.  This strips off the
     * file suffix for the Faces URL and replaces it with the appropriate suffix
     * used to identify Faces documents.
     * 
     * @param project The containing project
     * @param facesPath The URL path to the Faces page
     * @return The source path for the Faces page
     */
    public static String getFilePathForFacesPath(IProject project, String facesPath) {
        // Non-Faces paths are returned unchanged. Example: with "*.faces" mapped and no
        // DEFAULT_SUFFIX param, "/app/home.faces" becomes "/app/home.jsp".
        if (isFacesPath(project, facesPath)) {
            // change the file extension to the appropriate source file type
            String facesFileExt = getDefaultFacesSuffix(project);
            IPath facesIPath = new Path(facesPath);
            facesIPath = facesIPath.removeFileExtension().addFileExtension(facesFileExt);
            facesPath = facesIPath.toPortableString();
        }
        return facesPath;
    }
    
    /**
     * Determine if this is a path to a Faces page, based on a URL path.
     *
     * @param path the path in question
     * @return true if it is a Faces path
     */
    public static boolean isFacesPath(IProject project, String path) {
        IPath iPath = new Path(path);
        String ext = iPath.getFileExtension();
        if (StringUtil.isEmpty(ext)) {
            return false;
        }
        List<String> facesPathExtensions = getFacesPathExtensions(project);
        for (String facesPathExtension: facesPathExtensions) {
            // The comparison is case-sensitive, so "page.FACES" does not match a "faces" mapping.
            if (ext.equals(facesPathExtension)) { 
                return true;
            }
        }
        return false;
    }

    /**
     * Add/modify the existing file extension of the supplied path such that it
     * represents a valid path according to the defined Faces mappings.
     *
     * @param path the path within a web archive to a given JPF file
     * @return a View path with a suffix appropriate for Faces, or the path
     * unchanged if it has no file extension.
     */
    public static String makeFacesPath(IProject project, String path) {
        IPath iPath = new Path(path);
        String ext = iPath.getFileExtension();
        if (StringUtil.isEmpty(ext)) {
            // A path without an extension is returned exactly as given, without being normalized
            // through Path.
            return path;
        }
        List<String> facesPathExtensions = getFacesPathExtensions(project);
        // "faces" is chosen when nothing is mapped or when it is among the mappings; otherwise the
        // first mapping wins. For example, [] and [xhtml, faces] give "faces", while [xhtml, jsf]
        // gives "xhtml".
        String facesPathExtension = null;
        // use either the one specified in the web.xml file or the default if none is mapped or the default is among the mappings.
        if (!facesPathExtensions.isEmpty() && !facesPathExtensions.contains(DEFAULT_FACES_PATH_EXTENSION)) {
            facesPathExtension = facesPathExtensions.get(0);
        } else {
            facesPathExtension = DEFAULT_FACES_PATH_EXTENSION;
        }
        // With "faces" chosen, "/pages/start.jsp" becomes "/pages/start.faces".
        iPath = iPath.removeFileExtension().addFileExtension(facesPathExtension);
        return iPath.toPortableString();
    }

    /**
     * Get the web.xml contents.
     * 
     * @param project The containing project
     * @return The web.xml data if found, otherwise null
     */
    private static IWebXMLProperties getWebXmlProperties(IProject project) {
        IWebXMLProperties props = null;
        WebProject webProject = WebProjectManager.getWebProject(project);
        if (webProject != null) {
            props = webProject.getWEBXMLProperties();
        }
        return props;
    }
}
