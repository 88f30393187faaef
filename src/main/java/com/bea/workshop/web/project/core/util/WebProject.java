/*
 * Models one project's web content folder: it answers path questions relative to that folder,
 * reads WEB-INF/web.xml, and maps taglib URIs to tag libraries. WebProjectManager creates
 * instances with the folder it found and calls taglibsChanged when tag library files change.
 * findTagLib builds the URI index lazily through buildTaglibIndex, which walks build path jars,
 * then WEB-INF, then web.xml. The walk shares the readTaglibUri helpers with the direct lookup of
 * scheme-less URIs. The public lookups are synchronized because the index and the web.xml cache
 * are filled on demand and may be dropped from the workspace listener's thread.
 */
package com.bea.workshop.web.project.core.util;

import com.bea.workshop.common.util.DomUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.web.project.core.taglib.model.ITaglib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A project with web content: a folder holding WEB-INF/web.xml (see
 * {@link WebProjectManager#getWebProject(IProject)} for how that folder is found). It reads the
 * project's web.xml and resolves the tag libraries its JSP pages import.
 * <p>
 * Tag libraries are found as a JSP container finds them: the &lt;taglib&gt; map of web.xml, the
 * .tld files under WEB-INF, and the META-INF/*.tld files of the jars in WEB-INF/lib; the jars on
 * the project's Java build path count too, since shared libraries reach the page that way. A URI
 * without a scheme ("/WEB-INF/x.tld", "x.tld") names the descriptor (or a jar holding
 * META-INF/taglib.tld) directly, relative to the web content folder or to the page. The index is
 * built on first use and dropped by {@link WebProjectManager} when a .tld, a jar, the .classpath or
 * web.xml changes.
 */
public class WebProject {

    private final IProject _project;
    /**
     * Fixed for the life of this object; WebProjectManager replaces the whole WebProject when the
     * web content folder moves.
     */
    private final IContainer _webAppRoot;

    /** Tag libraries by the URI a page imports them with; null until first needed. */
    private Map<String, ITaglib> _taglibs;

    /**
     * Cached web.xml view, valid only while the file's modification stamp still equals
     * _webXmlStamp.
     */
    private IWebXMLProperties _webXmlProperties;
    private long _webXmlStamp;

    /**
     * Package-private so that only WebProjectManager creates instances, after it has checked that
     * the folder holds WEB-INF/web.xml.
     */
    WebProject(IProject project, IContainer webAppRoot) {
        _project = project;
        _webAppRoot = webAppRoot;
    }

    /**
     * @return the web content folder (the folder holding WEB-INF)
     */
    public IContainer getWebAppRootContainer() {
        return _webAppRoot;
    }

    /**
     * @return the web content folder's path relative to the project, e.g. "WebContent"
     */
    public IPath getWebAppRoot() {
        return _webAppRoot.getProjectRelativePath();
    }

    /**
     * @return the path of <code>resource</code> below the web content folder, relative (e.g.
     *         "a/b" for WebContent/a/b; empty for the folder itself), or null when the resource is
     *         not inside it
     */
    public IPath getRelativePathFromWebAppRoot(IResource resource) {
        // Works on workspace full paths, e.g. root /p/WebContent and resource /p/WebContent/a/b:
        // the prefix holds, two segments are dropped, and a/b remains.
        IPath rootPath = _webAppRoot.getFullPath();
        IPath path = resource.getFullPath();
        if (!rootPath.isPrefixOf(path)) {
            return null;
        }
        return path.removeFirstSegments(rootPath.segmentCount()).makeRelative();
    }

    /**
     * @return the filters, filter mappings and context parameters of WEB-INF/web.xml, or null when
     *         the file is gone or is no readable XML. The result is kept until the file changes.
     */
    public synchronized IWebXMLProperties getWEBXMLProperties() {
        IFile webXml = getWebXmlFile();
        if (!webXml.exists()) {
            return null;
        }
        long stamp = webXml.getModificationStamp();
        // A changed stamp means the file was edited or replaced, so it is parsed again. Otherwise
        // the cached object is returned without touching the file.
        if (_webXmlProperties == null || stamp != _webXmlStamp) {
            Document doc = readXml(webXml);
            // On a parse failure the old properties and stamp stay as they are, so the next call
            // tries to parse again instead of serving stale data.
            if (doc == null) {
                return null;
            }
            _webXmlProperties = new WebXMLProperties(doc);
            _webXmlStamp = stamp;
        }
        return _webXmlProperties;
    }

    /**
     * Variables for file templates generated into this project. "sourceRoot" is the first Java
     * source folder (project relative, '/' separated), "webRoot" the web content folder.
     *
     * @return a new map the caller may change
     */
    public Map<String, String> getProjectVariables() {
        Map<String, String> variables = new HashMap<String, String>();
        variables.put("webRoot", getWebAppRoot().toPortableString());
        // Only the raw classpath is read, so source folders from other projects are never
        // considered. The project-prefix test below keeps only this project's own folders.
        IJavaProject javaProject = JavaCore.create(_project);
        if (javaProject.exists()) {
            try {
                for (IClasspathEntry entry : javaProject.getRawClasspath()) {
                    if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE
                            && _project.getFullPath().isPrefixOf(entry.getPath())) {
                        // A source entry /p/src/main/java drops its first segment (the project)
                        // and becomes src/main/java. The break keeps the first match in classpath
                        // order.
                        variables.put("sourceRoot", entry.getPath().removeFirstSegments(1).toPortableString());
                        break;
                    }
                }
            } catch (CoreException e) {
                LoggingService.logException(NetuiPlugin.getDefault(), e);
            }
        }
        return variables;
    }

    /**
     * Resolves a taglib URI as imported by a JSP page.
     *
     * @param uri the uri of the page's taglib directive
     * @param jspFile the page; relative descriptor paths are resolved against its folder
     * @return the tag library, or null when none is found
     */
    public synchronized ITaglib findTagLib(String uri, IFile jspFile) {
        // Built at most once until taglibsChanged clears it; building reads every jar and
        // descriptor, so it is deferred until a page actually needs it.
        if (_taglibs == null) {
            _taglibs = buildTaglibIndex();
        }
        ITaglib taglib = _taglibs.get(uri);
        // A URI with a colon is treated as a URN or URL and is resolved only through the index.
        // Without a colon the URI is taken as a path to a descriptor or a jar.
        if (taglib == null && uri.indexOf(':') < 0) {
            // "/WEB-INF/x.tld" is read from the web content folder, while "x.tld" or "tags/x.tld"
            // is read from the page's own folder.
            IContainer base = uri.startsWith("/") ? _webAppRoot : jspFile.getParent();
            String urn = readTaglibUri(base.getFile(new Path(uri)));
            if (urn != null) {
                // A descriptor without a <uri> gives "", so the import URI itself becomes the
                // name. This direct result is not stored in the index, so the file is read again
                // on each such lookup.
                taglib = new Taglib(urn.length() > 0 ? urn : uri);
            }
        }
        return taglib;
    }

    /**
     * Drops the tag library index; the next lookup builds it again.
     */
    synchronized void taglibsChanged() {
        // Called by WebProjectManager before it notifies listeners, so a listener that looks up a
        // tag library sees a fresh index.
        _taglibs = null;
    }

    private IFile getWebXmlFile() {
        return _webAppRoot.getFile(new Path("WEB-INF/web.xml"));
    }

    private Map<String, ITaglib> buildTaglibIndex() {
        Map<String, ITaglib> index = new HashMap<String, ITaglib>();
        // Later entries win: build path jars, then WEB-INF, then the web.xml map.
        IJavaProject javaProject = JavaCore.create(_project);
        if (javaProject.exists()) {
            try {
                // Passing true skips entries that cannot be resolved instead of failing. Container
                // and variable entries come back expanded into plain library entries.
                for (IClasspathEntry entry : javaProject.getResolvedClasspath(true)) {
                    if (entry.getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
                        // A library path may name a workspace file (/p/lib/a.jar) or a file on
                        // disk; toFile handles both, and indexJar ignores a null or missing file.
                        indexJar(toFile(entry.getPath()), index);
                    }
                }
            } catch (CoreException e) {
                LoggingService.logException(NetuiPlugin.getDefault(), e);
            }
        }
        IFolder webInf = _webAppRoot.getFolder(new Path("WEB-INF"));
        if (webInf.exists()) {
            indexFolder(webInf, index);
        }
        IFile webXml = getWebXmlFile();
        // web.xml may be missing or not well-formed while being edited; in either case its
        // <taglib> map simply adds nothing.
        Document doc = webXml.exists() ? readXml(webXml) : null;
        if (doc != null) {
            Element root = doc.getDocumentElement();
            indexWebXmlTaglibs(root, index);
            // Servlet 2.4 and later place <taglib> inside <jsp-config>, while older descriptors
            // place it directly under <web-app>, so both places are read.
            for (Element jspConfig : DomUtil.elements(root, "jsp-config")) {
                indexWebXmlTaglibs(jspConfig, index);
            }
        }
        return index;
    }

    private void indexWebXmlTaglibs(Element parent, Map<String, ITaglib> index) {
        for (Element taglib : DomUtil.elements(parent, "taglib")) {
            String uri = DomUtil.childText(taglib, "taglib-uri");
            String location = DomUtil.childText(taglib, "taglib-location");
            if (uri == null || location == null) {
                continue;
            }
            // A relative location is relative to WEB-INF.
            IContainer base = location.startsWith("/") ? _webAppRoot : _webAppRoot.getFolder(new Path("WEB-INF"));
            String urn = readTaglibUri(base.getFile(new Path(location)));
            if (urn != null) {
                // The key is the URI written in web.xml, which pages import. The value carries the
                // descriptor's own <uri> when it has one, so two mapped URIs can share one
                // descriptor name.
                index.put(uri, new Taglib(urn.length() > 0 ? urn : uri));
            }
        }
    }

    /** Indexes the .tld files below WEB-INF (but not in classes) and the jars in WEB-INF/lib. */
    private void indexFolder(IContainer folder, Map<String, ITaglib> index) {
        try {
            for (IResource member : folder.members()) {
                if (member instanceof IFolder) {
                    // Skips only the WEB-INF/classes subtree: the recursion never enters that
                    // folder or any folder below it.
                    if (!member.getProjectRelativePath().equals(getWebAppRoot().append("WEB-INF/classes"))) {
                        indexFolder((IFolder) member, index);
                    }
                } else if ("tld".equalsIgnoreCase(member.getFileExtension())) {
                    String urn = readTaglibUri((IFile) member);
                    if (urn != null && urn.length() > 0) {
                        // Keyed by the descriptor's own <uri>, since that is what pages import. A
                        // descriptor with no <uri> cannot be reached through the index, only by
                        // its path.
                        index.put(urn, new Taglib(urn));
                    }
                } else if ("jar".equalsIgnoreCase(member.getFileExtension())
                        && member.getParent().getProjectRelativePath().equals(getWebAppRoot().append("WEB-INF/lib"))) {
                    // The location is null for a resource with no local file, and indexJar then
                    // returns at once.
                    indexJar(member.getLocation() == null ? null : member.getLocation().toFile(), index);
                }
            }
        } catch (CoreException e) {
            LoggingService.logException(NetuiPlugin.getDefault(), e);
        }
    }

    /** Indexes the META-INF/**.tld entries of a jar; a missing or unreadable jar adds nothing. */
    private static void indexJar(File jar, Map<String, ITaglib> index) {
        if (jar == null || !jar.isFile()) {
            return;
        }
        // The try-with-resources closes the jar even when an entry fails to parse; a jar that
        // cannot be opened throws IOException and adds nothing.
        try (ZipFile zip = new ZipFile(jar)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Matches descriptors at any depth under META-INF, e.g. META-INF/tags/x.tld. The
                // extension test ignores case, but the META-INF/ prefix must match exactly.
                if (name.startsWith("META-INF/") && name.toLowerCase().endsWith(".tld")) {
                    // readTaglibUri closes this entry stream itself, so a later entry never runs
                    // into a stream still open from an earlier one.
                    String urn = readTaglibUri(zip.getInputStream(entry));
                    if (urn != null && urn.length() > 0) {
                        index.put(urn, new Taglib(urn));
                    }
                }
            }
        } catch (IOException e) {
            // not a readable jar: it holds no tag library
        }
    }

    /**
     * @return the &lt;uri&gt; a descriptor names itself with, "" when it names none, or null when
     *         the file is no readable descriptor. A jar is read for its META-INF/taglib.tld.
     */
    private static String readTaglibUri(IFile file) {
        if (!file.exists()) {
            return null;
        }
        // A jar named directly by a taglib directive or a <taglib-location> holds its descriptor
        // at the fixed entry META-INF/taglib.tld. Other descriptors inside the jar are not
        // consulted here.
        if ("jar".equalsIgnoreCase(file.getFileExtension())) {
            if (file.getLocation() == null) {
                return null;
            }
            try (ZipFile zip = new ZipFile(file.getLocation().toFile())) {
                ZipEntry entry = zip.getEntry("META-INF/taglib.tld");
                return entry == null ? null : readTaglibUri(zip.getInputStream(entry));
            } catch (IOException e) {
                return null;
            }
        }
        try {
            // true forces the read even when the workspace is out of sync with the file system. A
            // CoreException means the file cannot be read and is logged.
            return readTaglibUri(file.getContents(true));
        } catch (CoreException e) {
            LoggingService.logException(NetuiPlugin.getDefault(), e);
            return null;
        }
    }

    private static String readTaglibUri(InputStream in) {
        // Takes ownership of the stream and always closes it, including on a parse failure.
        try (InputStream input = in) {
            Element root = DomUtil.parse(input).getDocumentElement();
            if (!"taglib".equals(root.getLocalName())) {
                return null;
            }
            String uri = DomUtil.childText(root, "uri");
            // Keeps "named nothing" ("") apart from "not a descriptor" (null): callers fall back
            // to the import URI for "" but drop the entry for null.
            return uri == null ? "" : uri;
        } catch (IOException | SAXException | ParserConfigurationException e) {
            // not a well-formed descriptor
            return null;
        }
    }

    /** @return the XML document of a workspace file, or null when it cannot be read or parsed */
    private static Document readXml(IFile file) {
        // The stream is closed on every path. Only read failures are logged; a parse failure is
        // expected while the user is editing and is dropped silently.
        try (InputStream in = file.getContents(true)) {
            return DomUtil.parse(in);
        } catch (CoreException e) {
            LoggingService.logException(NetuiPlugin.getDefault(), e);
        } catch (IOException e) {
            LoggingService.logException(NetuiPlugin.getDefault(), e);
        } catch (SAXException | ParserConfigurationException e) {
            // the user's file is not well-formed (yet)
        }
        return null;
    }

    /** @return the local file of a classpath library path, which may name a workspace file */
    private static File toFile(IPath path) {
        // findMember returns null for a path outside the workspace, e.g. an external jar. Such a
        // path is then taken as a file system path.
        IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
        if (resource != null) {
            // A workspace resource without a local location yields null, which indexJar treats as
            // no jar.
            return resource.getLocation() == null ? null : resource.getLocation().toFile();
        }
        return path.toFile();
    }

    private static final class Taglib implements ITaglib {
        private final String _urn;

        Taglib(String urn) {
            _urn = urn;
        }

        public String getReliableURN() {
            return _urn;
        }
    }
}
