/*
 * Describes a page flow outside the current one as a file-backed path entry, adding the flow's
 * type name, its model and a nested flag. The type name and model are fixed at construction, while
 * nesting is set afterwards by callers.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.netui.core.pageflow.model.IPageFlowModel;

import org.eclipse.core.resources.IFile;

public class ExternalPageFlowStructure extends FileStructure
{
    /**
     * Defaults to false until setNested is called.
     */
    boolean _nested;
    String _typeName;
    IPageFlowModel _model;
    
    public ExternalPageFlowStructure( String path, String fwdPath, IFile file, String typeName, boolean externalRedirect, IPageFlowModel model )
    {
        // Always registered as external; the path is also stored again directly after the super
        // call.
        super( path, fwdPath, true, externalRedirect, file );
        _path = path;
        _typeName = typeName;
        _model = model;
    }
    
    public void setNested( boolean nested )
    {
        _nested = nested;
    }
    
    public boolean isNested()
    {
        return _nested;
    }
    
    public String getTypeName()
    {
        return _typeName;
    }
    
    public IPageFlowModel getModel()
    {
        return _model;
    }
}
