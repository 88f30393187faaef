/*
 * Records a page that a page flow forwards to, as a file-backed link destination. For a page
 * flagged as faces, it checks during construction that the file's project has the JSF facet and
 * attaches a warning diagnostic when it does not.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.BaseDiagnostic;
import com.bea.workshop.common.model.IDiagnostic;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.page.model.IPageModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class PageReferenceStructure extends FileStructure
{
    /**
     * Resolved by facet id once, when the class loads, and shared by all instances.
     */
    private static final IProjectFacet JSF_FACET = ProjectFacetsManager.getProjectFacet( "workshop.jsf" );

    private static ResourceLoader _resourceLoader = new ResourceLoader( PageReferenceStructure.class );

    private boolean _faces;
    private IPageModel _pageModel = null;


    public PageReferenceStructure( String path, String forwardPath, IFile file, 
                                   boolean faces, boolean external, boolean inExternalApp )
    {
        super( path, forwardPath, external, inExternalApp, file );
        _faces = faces;
        
        // a path without a file outside an external app is still treated as existing
        if (!inExternalApp && getFile() == null)
            setArtifactExists( true );
        
        // The facet check needs a file, so a page without a file, or one not flagged as faces,
        // gets no diagnostic. If ProjectFacetsManager.create returns null the project is not
        // faceted and gets no warning either; only a faceted project lacking the facet is flagged,
        // with the file name in the message.
        if ( _faces && getFile() != null )
        {
            try
            {
                IProject project = getFile().getProject();
                IFacetedProject facetedProject = ProjectFacetsManager.create( project );
                if ( facetedProject != null && ! facetedProject.hasProjectFacet( JSF_FACET ) )
                {
                    addDiagnostic( new BaseDiagnostic( IDiagnostic.Level.Warning, _resourceLoader.resource( "not-faces-project", 
                        new Object[]{getFile().getName()} ) ) );
                }
            }
            catch ( CoreException ce )
            {
                // A failure reading the project's facets is logged, and the structure is still
                // built, without the warning.
                LoggingService.logException( NetuiPlugin.getDefault(), ce );
            }
        }
    }

    public boolean isFaces()
    {
        return _faces;
    }
}
