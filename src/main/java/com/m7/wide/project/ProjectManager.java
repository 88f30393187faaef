/*
 * Finds a project folder's web content folder, checks that its web.xml parses, and caches one
 * WebProject per absolute folder. The cache is a map guarded by a lock on the map itself.
 * getProject(File, boolean) checks the file system on every call. It drops the entry when the
 * folder stops being a web project and rebuilds it when the web.xml path or time stamp differs
 * from what WebProject recorded. getProject(String) maps a workspace project to its local folder
 * and turns a ConfigException into a logged error and null.
 */
package com.m7.wide.project;

import com.bea.workshop.common.util.DomUtil;
import com.m7.wide.ConfigException;
import com.m7.wide.LogMgr;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.xml.sax.SAXException;

/**
 * Knows which project folders are web projects, the gate for page analysis. A folder is a web
 * project when it has a web content folder: <code>WebContent</code> when it holds WEB-INF/web.xml,
 * otherwise the first sub folder (by name) that does - the same rule as
 * {@link com.bea.workshop.web.project.core.util.WebProjectManager}. Its web.xml must be well-formed
 * XML. Loaded projects are kept until their web.xml changes or goes away.
 */
public final class ProjectManager {

    private static final ProjectManager _instance = new ProjectManager();

    /**
     * Keys are absolute files, so a relative and an absolute path to the same folder share one
     * entry.
     */
    private final Map<File, WebProject> _projects = new HashMap<File, WebProject>();

    private ProjectManager() {
    }

    public static ProjectManager getProjectManager() {
        return _instance;
    }

    /**
     * @param projectFolder the project's folder in the file system
     * @param load true to load a project not loaded before; false answers only loaded ones
     * @return the web project rooted at the folder, or null when the folder is no web project (or
     *         was not loaded and <code>load</code> is false)
     * @throws ConfigException when the folder's web.xml is not well-formed
     */
    public WebProject getProject(File projectFolder, boolean load) throws ConfigException {
        File key = projectFolder.getAbsoluteFile();
        // The file-system search runs outside the lock. The lock covers only reading and changing
        // the map.
        File webContent = findWebContent(key);
        synchronized (_projects) {
            WebProject known = _projects.get(key);
            // A folder that no longer has a web content folder is forgotten, even when it was
            // loaded before.
            if (webContent == null) {
                _projects.remove(key);
                return null;
            }
            File webXml = new File(webContent, "WEB-INF/web.xml");
            // A cached project is reused only for the same web.xml file with an unchanged time
            // stamp. Example: if WebContent gains a web.xml while another folder held the old one,
            // the path differs and the project is reloaded.
            if (known != null && known._webXml.equals(webXml) && known._webXmlModified == webXml.lastModified()) {
                return known;
            }
            // A known but outdated project is reloaded even when load is false. Only an unknown
            // folder answers null here.
            if (known == null && !load) {
                return null;
            }
            // The old entry goes before the check, so a web.xml that fails to parse leaves nothing
            // cached for the folder.
            _projects.remove(key);
            checkWebXml(webXml);
            WebProject project = new WebProject(new WebApp(), webXml);
            _projects.put(key, project);
            return project;
        }
    }

    /**
     * @param name the name of a workspace project
     * @return the web project of that workspace project, loading it when needed; null when it is
     *         no web project, has no local folder or its web.xml is not well-formed (logged)
     */
    public WebProject getProject(String name) {
        // getProject returns a handle whether or not the project exists. getLocation gives null
        // when the workspace cannot give a local location.
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        IPath location = project.getLocation();
        if (location == null) {
            return null;
        }
        try {
            return getProject(location.toFile(), true);
        } catch (ConfigException e) {
            LogMgr.getUnhandledExceptionLogger().error(e);
            return null;
        }
    }

    private static File findWebContent(File projectFolder) {
        File webContent = new File(projectFolder, "WebContent");
        if (hasWebXml(webContent)) {
            return webContent;
        }
        // listFiles returns null when the folder cannot be listed, and the null test below covers
        // that.
        File[] folders = projectFolder.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        if (folders != null) {
            // File order is by path name. Example: sub folders app and web that both hold
            // WEB-INF/web.xml make app the web content folder.
            Arrays.sort(folders);
            for (File folder : folders) {
                if (hasWebXml(folder)) {
                    return folder;
                }
            }
        }
        return null;
    }

    private static boolean hasWebXml(File folder) {
        return new File(folder, "WEB-INF/web.xml").isFile();
    }

    private static void checkWebXml(File webXml) throws ConfigException {
        // A DTD named in the DOCTYPE (web.xml 2.3) is not fetched.
        try (InputStream in = new FileInputStream(webXml)) {
            // The parsed document is discarded. Only whether parsing succeeds matters.
            DomUtil.parse(in);
        } catch (IOException | SAXException | ParserConfigurationException e) {
            throw new ConfigException("Cannot read " + webXml + ": " + e.getMessage(), e);
        }
    }
}
