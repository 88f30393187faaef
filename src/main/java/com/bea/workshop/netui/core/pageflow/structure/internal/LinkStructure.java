/*
 * Base for page flow entries that link to a destination. It adds a check that a page destination
 * and the path leading to it agree on being a faces page.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.BaseDiagnostic;
import com.bea.workshop.common.model.IDiagnostic;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.netui.core.pageflow.model.util.FacesUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;

public abstract class LinkStructure extends AbstractPageFlowStructure
{
    private static ResourceLoader _resourceLoader = new ResourceLoader( LinkStructure.class );

    public LinkStructure( IType type, ASTNode artifactNode )
    {
        super( type, artifactNode );
    }

    /**
     * Only page destinations with a non-null path are checked; any other destination, or a null
     * path, adds nothing. A faces page reached by a non-faces path, or a non-faces page reached by
     * a faces path, adds one error diagnostic naming the path.
     */
    protected void validateDestination( ILinkDestinationStructure dest, String path, IProject project )
    {
        if( dest instanceof PageReferenceStructure && path != null )
        {
            PageReferenceStructure pageStruct = (PageReferenceStructure) dest;
            boolean isFacesPage = pageStruct.isFaces();
            boolean isFacesPath = FacesUtil.isFacesPath( project, path );
            if( isFacesPage && !isFacesPath )
            {
                addDiagnostic( new BaseDiagnostic( IDiagnostic.Level.Error, _resourceLoader.resource( "path-is-not-faces", new Object[] { path } ) ) );
            }
            else if( !isFacesPage && isFacesPath )
            {
                addDiagnostic( new BaseDiagnostic( IDiagnostic.Level.Error, _resourceLoader.resource( "page-is-not-faces", new Object[] { path } ) ) );
            }
        }
    }
}
