/*
 * Holds what was read from a backing Java type: the type itself, its command handlers and its
 * control references. The type is fixed at construction, while both lists start null and are
 * stored exactly as passed to their setters, with no wrapping.
 */
package com.bea.workshop.netui.core.page.structure;

import com.bea.workshop.controls.core.model.reference.ControlReferenceStructure;

import java.util.List;

import org.eclipse.jdt.core.IType;

public class BackingFileStructure {
    
    private IType _type;
    private List <CommandHandlerStructure> _commandHandlers;
    private List <ControlReferenceStructure> _controlReferences; 
    
    public BackingFileStructure(IType type)
    {
        super();
        _type = type;
    }

    public IType getType()
    {
        return _type;
    }
    
    /**
     * Until this runs, getCommandHandlers returns null, so callers must be ready for that.
     */
    public void setCommandHandlers(List <CommandHandlerStructure> commandHandlers) {
        _commandHandlers = commandHandlers;
    }
    
    public List<CommandHandlerStructure> getCommandHandlers()
    {
        return _commandHandlers;
    }
        
    public void setControlReferences(List <ControlReferenceStructure> controlReferences) {
        _controlReferences = controlReferences;
    }
    
    public List<ControlReferenceStructure> getControlReferences()
    {
        return _controlReferences;
    }
    
    
}
