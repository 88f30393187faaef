/*
 * Base for path entries backed by a workspace file. Whether the artifact exists is decided once,
 * from the file, at construction. Callers can replace the list of action calls raised from the
 * file.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

public abstract class FileStructure extends PathStructure
{
    private IFile _file;

    List<ActionCallStructure> _raisedActions = new ArrayList<ActionCallStructure>();

    FileStructure( String path, String forwardPath, boolean external, boolean externalRedirect, IFile file )
    {
        // A null file counts as a missing artifact rather than failing.
        super( file != null ? file.exists() : false, path, forwardPath, external, externalRedirect );
        _file = file; 
    }

    public final IFile getFile()
    {
        return _file;
    }

    public final void setActionCalls( List<ActionCallStructure> raisedActions )
    {
        this._raisedActions = raisedActions;
    }

    public final List<ActionCallStructure> getActionCalls()
    {
        return _raisedActions;
    }
}
