/*
 * Keeps the values that every path-reached destination shares and derives from them what other
 * model code reads. update copies the path, forward path and external flags from the structure,
 * and the getters fill in defaults where the structure had none. getProject resolves a workspace
 * project from the file, the redirect path or the model, in that order. The incoming-link methods
 * ask the model for the forwards and catches that point here.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.netui.core.pageflow.structure.internal.PathStructure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Base class of the destinations a forward or catch reaches by path: actions, pages and external
 * page flows. Each update takes the path, the forward path and the external flags from the
 * structure and registers this object as the structure's link destination, so the forwards and
 * catches read later in the same update find it. The incoming links are the forwards and catches
 * of the model whose destination is this object.
 */
abstract class PathDestination<S extends PathStructure>
    extends ArtifactModel<S>
    implements IPathDestination
{
    /**
     * Held in an Attribute bound to this object and PROP_Path, unlike the plain fields below; its
     * value is null until the first update and whenever the structure has no path.
     */
    private AbstractModelObject.Attribute<String> _path = new AbstractModelObject.Attribute<String>(this, IPathDestination.PROP_Path);
    /**
     * Volatile so that a thread reading the model sees the values written by the latest update;
     * each field is written separately.
     */
    private volatile String _forwardPath;
    private volatile boolean _external;
    private volatile boolean _externalRedirect;

    protected PathDestination(PageFlowModel model, AbstractPageFlowModelObject<?> parent)
    {
        super(model, parent);
    }

    protected void update(S struct)
    {
        // The base state is updated first; then every value below is overwritten, so a value the
        // structure no longer has, such as a null forward path, replaces the old one instead of
        // being kept.
        super.update(struct);

        _path.setValue(struct.getPath());
        _forwardPath = struct.getForwardPath();
        _external = struct.isExternal();
        _externalRedirect = struct.isExternalRedirect();

        // Forwards and catches of this update resolve their destination through the structure.
        struct.setLinkDestination(this);
    }

    /**
     * The path that identifies the destination, e.g. "/flow/begin.do" or "index.jsp"; an empty
     * string when the structure had none.
     */
    public String getPath()
    {
        String path = _path.getValue();
        return path != null ? path : "";
    }

    /**
     * The path a forward or catch writes to reach this destination. It differs from getPath for
     * Faces pages (".faces" instead of the file's extension); without a forward path of its own
     * the destination is reached by its path.
     */
    public String getForwardPath()
    {
        // Example: a null forward path with path "index.jsp" gives "index.jsp"; with both missing,
        // getPath supplies an empty string.
        return _forwardPath != null ? _forwardPath : getPath();
    }

    public boolean isExternal()
    {
        return _external;
    }

    public boolean isExternalRedirect()
    {
        return _externalRedirect;
    }

    /**
     * The project of the destination's file when there is one. Otherwise an external redirect
     * names its project in the first segment of its path ("/otherApp/pages/a.jsp"), and any other
     * destination is in this page flow's project.
     */
    public IProject getProject()
    {
        // Only file-backed destinations can answer from a file; one whose file is null falls
        // through to the path rules.
        if (this instanceof IFileDestination)
        {
            IFile file = ((IFileDestination) this).getFile();
            if (file != null)
            {
                return file.getProject();
            }
        }

        String path = getPath();
        // A relative path such as "pages/a.jsp" never names a project, even for an external
        // redirect.
        if (isExternalRedirect() && path.startsWith("/"))
        {
            IPath p = new Path(path);
            // "/otherApp/pages/a.jsp" has three segments and resolves to project otherApp;
            // "/a.jsp" has only one, so it falls through. The workspace returns a project handle
            // whether or not that project exists.
            if (p.segmentCount() > 1)
            {
                return ResourcesPlugin.getWorkspace().getRoot().getProject(p.segment(0));
            }
        }

        // The fallback for every other case, including an external destination that is not a
        // redirect.
        return getModel().getProject();
    }

    /**
     * The forwards, then the catches, whose destination is this object. The list is new and may be
     * changed by the caller.
     */
    public List<ILink> getIncomingLinks()
    {
        List<ILink> links = new ArrayList<ILink>(getModelInternal().getForwardsForDestination(this));
        links.addAll(getModelInternal().getCatchesForDestination(this));
        return links;
    }

    /**
     * Builds the full list on every call just to count it.
     */
    public int getLinkCount()
    {
        return getIncomingLinks().size();
    }
}
