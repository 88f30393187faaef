/*
 * Describes a form bean type used by a page flow, built either from a member type declaration in
 * the source or from a type name alone. For a type name, it looks the type up in the project and
 * marks the bean external unless the type is declared directly inside the referring type. A
 * missing type is reported at error level with the invalid-type message.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.IDiagnostic;
import com.bea.workshop.common.model.structure.ArtifactStructure;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.netui.core.pageflow.document.reader.FormBeanReader;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class FormBeanStructure extends ArtifactStructure
{
    private static ResourceLoader _resourceLoader = new ResourceLoader( FormBeanStructure.class );

    String _fullyQualifiedType;
    String _name;
    boolean _external;
    
    /**
     * Built from a nested declaration, so the artifact exists and the bean is never external; the
     * name comes from the reader.
     */
    public FormBeanStructure( IType localType, TypeDeclaration memberDecl, ICompilationUnit icu, IProject project )
    {
        super( localType, memberDecl, true );
        _fullyQualifiedType = FormBeanReader.getFullyQualifiedType( memberDecl, icu );
        _name = FormBeanReader.getType( memberDecl );
        _external = false;
    }
    
    /**
     * Starts with the artifact marked missing and the name left null; existence is set at the end
     * from the lookup result.
     */
    public FormBeanStructure( String type, IType localType )
    {
        super( false );
        _fullyQualifiedType = type;
        
        IType dest = ClassUtil.getType( _fullyQualifiedType, localType.getJavaProject().getProject() );
        if( dest == null || !dest.exists() )
        {
            _external = true;
        }
        else
        {
            IType parentType = dest.getDeclaringType();
            // A bean type nested in the local type gives false, while a top-level class or one
            // nested elsewhere gives true.
            _external = parentType == null || !( parentType.equals( localType ) );
        }

        setArtifactExists( dest != null && dest.exists() );
    }
    
    protected String getArtifactNotFoundMessage()
    {
        return _resourceLoader.resource( "invalid-type", new Object[] { _fullyQualifiedType } );
    }
    
    protected IDiagnostic.Level getArtifactNotFoundLevel()
    {
        return IDiagnostic.Level.Error;
    }
    
    public String getFullyQualifiedType()
    {
        return _fullyQualifiedType;
    }
    
    public String getName()
    {
        return _name;
    }
    
    public boolean isExternal()
    {
        return _external;
    }
}
