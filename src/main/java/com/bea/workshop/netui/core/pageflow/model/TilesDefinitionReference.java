/*
 * Models a reference to a Tiles definition, identified only by name, that forwards in the page
 * flow can target as a link destination. getTilesConfigFile scans the controller's configured
 * tiles definition files under the webapp root and returns the first one whose parsed XML defines
 * a definition with this name, reading each file while holding a workspace scheduling rule.
 * Removal tells each incoming forward that its destination is going away, and canDelete refuses
 * deletion when any incoming link is shared.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument;
import com.bea.workshop.netui.core.pageflow.structure.internal.TilesDefinitionReferenceStructure;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.xmlbeans.XmlException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Model object for tiles definition references in a page flow model.
 * 
 */
public class TilesDefinitionReference extends AbstractPageFlowModelObject< TilesDefinitionReferenceStructure > 
                                            implements ITilesDefinitionReference
{


    public TilesDefinitionReference( PageFlowModel model, TilesDefinitionReferenceStructure struct, Controller parent )
    {
        super( model, parent );
        
        update( struct );
    }


    @Override
    protected void update( TilesDefinitionReferenceStructure struct )
    {
        super.update( struct );
        
        _name.setValue( struct.getName() );
        
        // Registers this object as the structure's link destination, binding the structure back to
        // this model object.
        struct.setLinkDestination( this );
    }

    
    @Override
    protected boolean isMatch( TilesDefinitionReferenceStructure struct ) 
    {
        // Null-tolerant comparison, so two references without names match each other.
        return ObjectUtil.areEqual( getName(), struct.getName() );
    }
    

    public String getName() {
        
        return ( String ) _name.getValue();
    }


    public IFile getTilesConfigFile()
    {
        // Config paths are taken in their configured order and resolved against the webapp root;
        // the first file that defines the name is returned.
        List< String > tilesConfigs = getModel().getController().getTilesDefinitionsConfigs();
        IContainer webappRoot = getModel().getWebappRoot();
        
        for ( String tilesConfigPath : tilesConfigs )
        {
            IFile tilesConfigFile = webappRoot.getFile( new Path( tilesConfigPath ) );
            
            ISchedulingRule rule = null;
            
            try
            {
                // The delete rule for the file is held through beginRule, which waits until no
                // conflicting rule is held, so refresh and read run without conflicting workspace
                // jobs touching the file.
                rule = ResourcesPlugin.getWorkspace().getRuleFactory().deleteRule( tilesConfigFile );
                Job.getJobManager().beginRule( rule, null );
                
                // A missing file is skipped, and the finally block still releases its rule.
                if ( tilesConfigFile.exists() )
                {
                    try
                    {
                        InputStream inputStream = null;
                        
                        try
                        {
                            // Refreshing first syncs the workspace with the file system, since
                            // getContents fails on a file that is out of sync.
                            tilesConfigFile.refreshLocal( IResource.DEPTH_INFINITE, null );
                            inputStream = tilesConfigFile.getContents();
                            
                            TilesDefinitionsDocument doc = TilesDefinitionsDocument.Factory.parse( inputStream );
                            TilesDefinitionsDocument.TilesDefinitions definitions = doc.getTilesDefinitions();          
                            DefinitionDocument.Definition[] defArray = definitions.getDefinitionArray();
                                        
                            for ( DefinitionDocument.Definition def : defArray )
                            {
                                // Returning here still runs both finally blocks, closing the
                                // stream and ending the rule.
                                if ( ObjectUtil.areEqual( getName(), def.getName() ) )
                                {
                                    return tilesConfigFile;
                                }
                            }
                        }
                        finally
                        {
                            if ( inputStream != null )
                            {
                                 inputStream.close();
                            }
                        }

                    }
                    catch ( XmlException xe )
                    {
                        LoggingService.logException( NetuiPlugin.getDefault(), xe );                        
                    }
                    catch ( CoreException ce )
                    {
                        LoggingService.logFatal( NetuiPlugin.getDefault(), ce );                        
                    }
                    catch ( IOException ioe )
                    {
                        LoggingService.logFatal( NetuiPlugin.getDefault(), ioe );                        
                    }                            
                } 
            }
            finally
            {
                // Only a rule that was obtained is ended.
                if ( rule != null )
                {
                    Job.getJobManager().endRule( rule );
                }
            }
        }
        
        // Reached when no configured file exists or defines this name, or when no configs are
        // listed.
        return null;
    }
    
    
    public IStatus requestRemove()
    {
        RequestRunner runner = new RequestRunner( getModelInternal() )
        {
            @Override
            protected void runRequest() 
            { 
                List< ? extends ILink > links = getIncomingLinks();
                
                // Each incoming forward is notified; the request itself edits no annotation of
                // this object.
                for ( ILink link : links )
                {
                    assert link instanceof Forward;
                    
                    link.destinationGoingAway();
                }                    
            }
        };

        return runRequest( runner );
    }
    
    
    public List< ? extends ILink > getIncomingLinks()
    {
        return getModelInternal().getForwardsForDestination( this );
    }


    public int getLinkCount()
    {
        return getIncomingLinks().size();
    }

    
    @Override
    public boolean canDelete()
    {
        if ( !super.canDelete() )
        {
            return false;
        }
        else
        {
            // A single shared incoming link is enough to refuse deletion; with no incoming links
            // the base rules decide.
            List< ? extends ILink > links = getIncomingLinks();
            
            for ( ILink link : links )
            {
                if ( link.isShared() )
                {
                    return false;
                }
            }
            
            return true;
        }        
    }

    
    
    
    
    static final IModelObjectFactory< TilesDefinitionReference, PageFlowModel, TilesDefinitionReferenceStructure > getFactory( final Controller parent )
    {
        return new IModelObjectFactory< TilesDefinitionReference, PageFlowModel, TilesDefinitionReferenceStructure >()
        {
            public TilesDefinitionReference create( PageFlowModel model, TilesDefinitionReferenceStructure struct )
            {
                return new TilesDefinitionReference( model, struct, parent );
            }
        };
    }
    
    /**
     * Plain name attribute with no updateArtifact override, so no write path for the name is
     * defined here.
     */
    private AbstractModelObject.Attribute _name = new AbstractModelObject.Attribute( this, PROP_Name );
    
}
