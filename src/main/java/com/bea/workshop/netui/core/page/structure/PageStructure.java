/*
 * The file and JSP flag are fixed at construction, while the Faces flag, page inputs and raised
 * actions are filled in afterwards through setters.
 */
package com.bea.workshop.netui.core.page.structure;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Records the results of reading a page file.
 */
public class PageStructure
{
    /**
     * Both lists start empty, so the getters return an empty list rather than null before their
     * setters run.
     */
    private List<PageInputStructure> _pageInputs = Collections.emptyList();
    private List<RaisedActionStructure> _raisedActions = Collections.emptyList();
    
    private IFile _file;
    private boolean _faces;
    private boolean _jsp;
    
    public PageStructure(IFile file, boolean jsp)
    {
        _file = file;
        _jsp = jsp;
    }
    
    public final IFile getFile()
    {
        return _file;
    }
    
    public final boolean isJsp()
    {
        return _jsp;
    }
    
    public final boolean isFaces()
    {
        return _faces;
    }
    
    /**
     * The Faces flag is false until this is called.
     */
    public final void setIsFaces(boolean b)
    {
        _faces = b;
    }
    
    public final List<PageInputStructure> getPageInputs()
    {
        // Returns a read-only view over the stored list: callers cannot add or remove entries, but
        // changes made through the list passed to the setter still show through.
        return Collections.unmodifiableList(_pageInputs);
    }
    
    public final void setPageInputs(List<PageInputStructure> pageInputs)
    {
        _pageInputs = pageInputs;
    }
    
    public final List<RaisedActionStructure> getRaisedActions()
    {
        return Collections.unmodifiableList(_raisedActions);
    }
    
    public final void setRaisedActions(List<RaisedActionStructure> raisedActions)
    {
        _raisedActions = raisedActions;
    }
}
