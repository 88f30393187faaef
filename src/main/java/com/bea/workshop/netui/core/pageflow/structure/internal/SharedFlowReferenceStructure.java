/*
 * Describes one shared flow reference from a controller annotation: its name, its type value as
 * written and as read, the resolved Java type and, when that type has source, its file. It counts
 * as an existing artifact only when the type resolves and exists. It supplies the shared flow's
 * page flow model lazily from that file.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.common.model.structure.ArtifactStructure;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.netui.core.pageflow.document.reader.SharedFlowReader;
import com.bea.workshop.netui.core.pageflow.model.IPageFlowModel;
import com.bea.workshop.netui.core.pageflow.model.PageFlowManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * See <code>ArtifactStructure</code>
 */
public class SharedFlowReferenceStructure extends ArtifactStructure
{
    private String _name, _typeAttrValue, _type;
    private IType _iType;
    private IPageFlowModel _sharedFlowModel = null;
    private IFile _file = null;

    public SharedFlowReferenceStructure( IType declaringType, NormalAnnotation ann )
    {
        super( declaringType, ann, true );
        _name = SharedFlowReader.getName( ann );
        _type = SharedFlowReader.getType( ann );
        _typeAttrValue = SharedFlowReader.getTypeAttrValue( ann );

        // With no type value there is nothing to resolve, so _iType and _file stay null and the
        // artifact is marked missing.
        if ( _type != null )
        {
            // The name is looked up in the project of the declaring type.
            _iType = ClassUtil.getType( _type, declaringType.getJavaProject().getProject() );
            if ( _iType != null && _iType.exists() )
            {
                ICompilationUnit sharedIcu = _iType.getCompilationUnit();
                // A type without a compilation unit, such as a binary type, leaves _file null;
                // getSharedFlowModel then returns only a model given through setSharedFlowModel.
                if ( sharedIcu != null )
                    _file = (IFile)sharedIcu.getResource();
            }
        }

        // super was told the artifact exists; this replaces that with the result of resolving the
        // type.
        setArtifactExists( _iType != null && _iType.exists() );
    }

    public String getName()
    {
        return _name;
    }

    public String getType()
    {
        return _type;
    }

    public IType getIType()
    {
        return _iType;
    }

    public String getTypeAttrValue()
    {
        return _typeAttrValue;
    }


    public void setSharedFlowModel( IPageFlowModel model )
    {
        _sharedFlowModel = model;
    }


    public IPageFlowModel getSharedFlowModel( boolean synchronous )
    {
        // A cached model is returned whatever the synchronous argument is; a null result from
        // PageFlowManager is not cached, so the lookup is repeated on the next call.
        if ( _sharedFlowModel == null && _file != null )
        {
            if ( synchronous )
                _sharedFlowModel = PageFlowManager.getSynchronousPageFlowModel( _file );
            else
                _sharedFlowModel = PageFlowManager.getPageFlowModel( _file );
        }

        return _sharedFlowModel;
    }

    @Override
    public boolean overrides(AbstractStructure struct)
    {
        assert( struct instanceof SharedFlowReferenceStructure );
        SharedFlowReferenceStructure other = (SharedFlowReferenceStructure)struct;
        // Two references override one another when their names match, whatever their types.
        return ObjectUtil.areEqual( getName(), other.getName() );
    }
}
