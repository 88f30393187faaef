/*
 * Keeps one WebProject per project and keeps it current with the project's layout. getWebProject
 * finds the web content folder again on every call and replaces the cached object when that folder
 * changes. A single workspace listener, registered in the static initializer, sorts each resource
 * change into per-project change bits. For each touched project it clears the cached tag library
 * index and then notifies the weakly held listeners. Both shared collections are guarded by
 * locking on the collection itself.
 */
package com.bea.workshop.web.project.core.util;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/**
 * Gives the {@link WebProject} of a project and tells listeners when a project's web files
 * change.
 * <p>
 * A project is a web project when it has a folder holding WEB-INF/web.xml: the folder
 * <code>WebContent</code> when it holds one, otherwise the first top-level folder (by name) that
 * does. That folder is the web content folder. The check is made on every call, so a project
 * becomes (or stops being) a web project as soon as its web.xml is added (or removed).
 * <p>
 * A workspace listener, registered when this class is first used, watches for added, removed or
 * changed web.xml, .tld, .jar and .classpath files.
 */
public final class WebProjectManager {

    /** Delta type bit: the project's tag library index changed. */
    public static final int TLD_INDEX_CHANGED = 2;

    /** Delta type bit: WEB-INF/web.xml changed. */
    public static final int WEB_XML_CHANGED = 4;

    private static final String DEFAULT_WEB_CONTENT = "WebContent";

    /**
     * Guarded by locking on the map itself. An entry is removed when getWebProject finds the
     * project closed or without web.xml.
     */
    private static final Map<IProject, WebProject> _webProjects = new HashMap<IProject, WebProject>();

    /**
     * Listeners are held weakly: callers keep them in a field of the object they serve and never
     * remove them, so a listener lives as long as that object.
     */
    private static final Set<IWebProjectChangedListener> _listeners =
        Collections.newSetFromMap(new WeakHashMap<IWebProjectChangedListener, Boolean>());

    static {
        // Runs once, when the class is first loaded. From then on every post-change event of the
        // workspace reaches WebFileListener, even before any WebProject exists.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(new WebFileListener(),
                                                                 IResourceChangeEvent.POST_CHANGE);
    }

    private WebProjectManager() {
    }

    /**
     * @return the web project of <code>project</code>, or null when the project is not open or
     *         has no folder holding WEB-INF/web.xml
     */
    public static WebProject getWebProject(IProject project) {
        // The folder search runs outside the lock because it reads the workspace. Only the cache
        // update is held under the lock.
        IContainer root = project.isAccessible() ? findWebContent(project) : null;
        synchronized (_webProjects) {
            WebProject webProject = _webProjects.get(project);
            // Dropping the entry means a project that loses its web.xml later gets a fresh
            // WebProject, with no stale index, if web.xml reappears.
            if (root == null) {
                _webProjects.remove(project);
                return null;
            }
            // A new object is made when the web content folder moved, e.g. from a renamed folder
            // to WebContent. The new object starts with no cached web.xml or tag library index.
            if (webProject == null || !webProject.getWebAppRootContainer().equals(root)) {
                webProject = new WebProject(project, root);
                _webProjects.put(project, webProject);
            }
            return webProject;
        }
    }

    /**
     * Registers a listener for changes of web.xml and tag library files in any project. The
     * listener is held weakly (see the class comment).
     */
    public static void addTLDIndexingListener(IWebProjectChangedListener listener) {
        synchronized (_listeners) {
            _listeners.add(listener);
        }
    }

    private static IContainer findWebContent(IProject project) {
        IFolder webContent = project.getFolder(DEFAULT_WEB_CONTENT);
        if (hasWebXml(webContent)) {
            return webContent;
        }
        try {
            IResource[] members = project.members();
            // Sorting by name makes the choice stable: with web.xml in both "b" and "a", folder
            // "a" always wins, whatever order members() gives.
            Arrays.sort(members, new Comparator<IResource>() {
                public int compare(IResource first, IResource second) {
                    return first.getName().compareTo(second.getName());
                }
            });
            for (IResource member : members) {
                if (member instanceof IFolder && hasWebXml((IFolder) member)) {
                    return (IFolder) member;
                }
            }
        } catch (CoreException e) {
            LoggingService.logException(NetuiPlugin.getDefault(), e);
        }
        return null;
    }

    private static boolean hasWebXml(IFolder folder) {
        return folder.getFile(new Path("WEB-INF/web.xml")).exists();
    }

    /**
     * The index is dropped before listeners run, so a listener that calls findTagLib sees the
     * changed files.
     */
    private static void notifyListeners(IProject project, int type) {
        synchronized (_webProjects) {
            WebProject webProject = _webProjects.get(project);
            if (webProject != null) {
                webProject.taglibsChanged();
            }
        }
        List<IWebProjectChangedListener> listeners;
        synchronized (_listeners) {
            // The copy holds strong references and lets callbacks run outside the lock. A listener
            // may then register others without deadlock, and none can be collected during the
            // loop.
            listeners = new ArrayList<IWebProjectChangedListener>(_listeners);
        }
        Delta delta = new Delta(project, type);
        for (IWebProjectChangedListener listener : listeners) {
            listener.webProjectUpdated(delta);
        }
    }

    /**
     * Collects, per project, which kinds of web files a workspace change touched, then notifies.
     */
    private static final class WebFileListener implements IResourceChangeListener {

        public void resourceChanged(IResourceChangeEvent event) {
            // One pass collects all bits per project, so a change touching many files gives each
            // project one notification. For example, web.xml (6) plus a jar (2) gives 6.
            final Map<IProject, Integer> changes = new HashMap<IProject, Integer>();
            try {
                event.getDelta().accept(new IResourceDeltaVisitor() {
                    public boolean visit(IResourceDelta delta) {
                        IResource resource = delta.getResource();
                        // Folders and projects return true so the visit goes on into their
                        // children. Only files are classified.
                        if (resource.getType() != IResource.FILE) {
                            return true;
                        }
                        // A changed file whose content was neither modified nor replaced (e.g. a
                        // marker-only change) cannot alter tag libraries or web.xml.
                        if (delta.getKind() == IResourceDelta.CHANGED
                                && (delta.getFlags() & (IResourceDelta.CONTENT | IResourceDelta.REPLACED)) == 0) {
                            return false;
                        }
                        int type = 0;
                        String name = resource.getName();
                        // Matches any web.xml whose parent folder is named WEB-INF, in any folder
                        // of the project, not only the current web content folder.
                        if (name.equals("web.xml") && resource.getParent().getName().equals("WEB-INF")) {
                            type = WEB_XML_CHANGED | TLD_INDEX_CHANGED;
                        } else if (name.equals(".classpath") || "tld".equalsIgnoreCase(resource.getFileExtension())
                                || "jar".equalsIgnoreCase(resource.getFileExtension())) {
                            type = TLD_INDEX_CHANGED;
                        }
                        if (type != 0) {
                            Integer old = changes.get(resource.getProject());
                            // Merges with bits already recorded for the project by OR, so no kind
                            // of change is lost when several files change at once.
                            changes.put(resource.getProject(), type | (old == null ? 0 : old));
                        }
                        return false;
                    }
                });
            } catch (CoreException e) {
                LoggingService.logException(NetuiPlugin.getDefault(), e);
            }
            // Listeners are notified only after the visit ends, so a failing visit still reports
            // the projects classified so far.
            for (Map.Entry<IProject, Integer> change : changes.entrySet()) {
                notifyListeners(change.getKey(), change.getValue());
            }
        }
    }

    /**
     * Immutable, and one instance is shared by all listeners of a single notification.
     */
    private static final class Delta implements IWebProjectDelta {
        private final IProject _project;
        private final int _type;

        Delta(IProject project, int type) {
            _project = project;
            _type = type;
        }

        public IProject getProject() {
            return _project;
        }

        public int getType() {
            return _type;
        }
    }
}
