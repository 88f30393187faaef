/*
 * Describes one command handler method read from a backing type. It passes the declaring type and
 * method declaration up to AbstractStructure and keeps the handler's name and the raised actions
 * found for it.
 */
package com.bea.workshop.netui.core.page.structure;

import com.bea.workshop.common.model.structure.AbstractStructure;

import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.MethodDeclaration;

public class CommandHandlerStructure extends AbstractStructure {
    
    private String _name;
    private List<RaisedActionStructure> _raisedActions;

    public CommandHandlerStructure(IType declaringType, MethodDeclaration method, String name) {
        super(declaringType, method);
        _name = name;
    }
    
    public String getName()
    {
        return _name;
    }
        
    /**
     * Stored as given; getRaisedActions returns null until this is called.
     */
    public void setRaisedActions(List <RaisedActionStructure> actions) {
        _raisedActions = actions;
    }
    
    public List<RaisedActionStructure> getRaisedActions()
    {
        return _raisedActions;
    }
}
