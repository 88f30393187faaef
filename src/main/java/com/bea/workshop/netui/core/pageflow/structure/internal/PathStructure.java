/*
 * Base for link destinations identified by a web path, holding the path, the forward's path, two
 * external flags and the model object the path is later linked to. The absolute path is worked out
 * on first request and then cached.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.structure.ArtifactStructure;
import com.bea.workshop.netui.core.pageflow.model.ILinkDestination;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;

public abstract class PathStructure extends ArtifactStructure
        implements ILinkDestinationStructure
{
    /**
     * Package-private, so any class in this package can read or assign these directly; their
     * getters are final.
     */
    String _path;
    String _forwardPath;
    boolean _external;
    boolean _externalRedirect;
    ILinkDestination _modelObject;
    private boolean _checkedAbsolutePath = false;
    private IPath _absolutePath = null;

    PathStructure( IType declaringType, ASTNode astNode, boolean exists,
                   String path, String forwardPath, boolean external, boolean externalRedirect )
    {
        super( declaringType, astNode, exists );
        _path = path;
        _forwardPath = forwardPath;
        _external = external;
        _externalRedirect = externalRedirect;
    }

    /**
     * For paths with no source declaration: only the exists flag reaches the base, with no
     * declaring type or AST node.
     */
    PathStructure( boolean exists, String path, String forwardPath, boolean external, boolean externalRedirect )
    {
        super( exists );
        _path = path;
        _forwardPath = forwardPath;
        _external = external;
        _externalRedirect = externalRedirect;
    }


    public final String getPath()
    {
        return _path;
    }


    public final String getForwardPath()
    {
        return _forwardPath;
    }


    public final boolean isExternal()
    {
        return _external;
    }


    public final boolean isExternalRedirect()
    {
        return _externalRedirect;
    }


    public final IPath getAbsolutePath( PathUtil.PageFlowPathContext ctx )
    {
        // The flag tells a computed null apart from one not yet computed, so a path that resolves
        // to null is not recomputed. The first context wins: a call with context A caches A's
        // result, and a later call with context B returns that same result.
        if ( !_checkedAbsolutePath )
        {
            _absolutePath = PathUtil.getAbsolutePath( _path, ctx );
            _checkedAbsolutePath = true;
        }

        return _absolutePath;
    }


    public final void setLinkDestination( ILinkDestination modelObject )
    {
        _modelObject = modelObject;
    }


    public final ILinkDestination getLinkDestination()
    {
        return _modelObject;
    }

}
