/*
 * Base for page flow destinations backed by a workspace file. update stores the structure's file,
 * and child updating reconciles the ActionCall children that the model tracks for this
 * destination. Those action calls also serve as the outgoing links and as the source of
 * getRaisedActions. Artifact diagnostics are the problem markers on the file, while model
 * diagnostics are an empty list.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.BaseModelUpdater;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.pageflow.structure.internal.ActionCallStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.FileStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Abstract base class for file-backed page flow destinations.
 */
abstract class FileDestination<S extends FileStructure>
    extends PathDestination<S>
    implements IFileDestination
{
    /**
     * File taken from the latest structure; it may be null, which the read-only and diagnostics
     * checks allow for.
     */
    private IFile _file;
    
    protected FileDestination(PageFlowModel model, Controller parent)
    {
        super(model, parent);
    }

    protected void update(S struct)
    {
        super.update(struct);

        _file = struct.getFile();
    }

    /**
     * Same pattern as for forwards: an empty list when there are no action call structures,
     * otherwise one set that pairs the model's current ActionCalls with the structures.
     */
    protected List<ChildUpdateSet> getChildUpdateSets(S struct)
    {
        List<ActionCallStructure> acStructs = struct.getActionCalls();

        if (acStructs == null || acStructs.isEmpty())
        {
            return Collections.emptyList();
        }
        else 
        {
            ChildUpdateSet actionCallUpdateSet = new ChildUpdateSet(BaseModelUpdater
                    .castToModelObjectList(getModelInternal().getActionCallsFor(this), ActionCall.class),
                    acStructs, ActionCall.getFactory(this));
            
            ArrayList<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>(1);
            updateSets.add(actionCallUpdateSet);
            return updateSets;
        }
    }

    /**
     * A missing or null file reports false, so only an existing file can make this destination
     * read-only.
     */
    public final boolean isReadOnly()
    {
        IFile f = getFile();
        
        if ( f != null && f.exists() )
        {
            return f.isReadOnly();
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Yields one action per action call, in the model's order; two calls to the same action give
     * that action twice.
     */
    public final List<IAction> getRaisedActions()
    {
        List<IActionCall> actionCalls = getModelInternal().getActionCallsFor(this);
        List<IAction> results = new ArrayList<IAction>(); 
        for (IActionCall ac : actionCalls)
        {
            results.add(ac.getDestination());
        }

        return results;
    }
    
    public IFile getFile()
    {
        return _file;
    }
    
    /**
     * Gathers PROBLEM markers, subtypes included, at infinite depth. On CoreException the error is
     * logged and the list gathered so far, normally empty, is returned; the assert fails only when
     * assertions are enabled.
     */
    List<IMarker> getArtifactDiagnostics()
    {
        List<IMarker> diags = new ArrayList<IMarker>();
        IFile file = getFile();
        if (file != null)
        {
            try
            {
                IMarker[] markers = file.findMarkers(IMarker.PROBLEM,true,IResource.DEPTH_INFINITE);
                for (IMarker marker : markers)
                {
                    diags.add(marker);
                }
            }
            catch (CoreException e)
            {
                LoggingService.logException(NetuiPlugin.getDefault(), e);
                assert false : "Error occured collecting problems for file: " + file.getName();
            }
        }
        return diags;
    }

    /**
     * Returns a new, empty list on each call.
     */
    @SuppressWarnings("unchecked")
    List getModelDiagnostics()
    {
        return new ArrayList();
    }

    /**
     * Outgoing links are the action calls raised from this file.
     */
    public List<? extends ILink> getOutgoingLinks()
    {
        return getModelInternal().getActionCallsFor(this);
    }
}
