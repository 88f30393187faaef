package com.bea.workshop.netui.core.pageflow.structure;

import java.util.List;

import org.eclipse.jdt.core.IType;

/**
 * This interface defines the public API to access the details of
 * a Page Flow controller class.
 */
public interface IPageflowControllerStructure
{
    /**
     * The name of the controller.
     */
    public String getName();
    
    /**
     * Indicates if this page flow is a shared flow.
     * @return True if this page flow is a shared flow.
     */
    public boolean isSharedFlow();
    
    /**
     * Indicates if this page flow is nested.
     * @return True if this page flow is a nested page flow.
     */
    public boolean isNested();
    
    /**
     * The {@link IType} of the controller class
     */
    public IType getControllerType();
    
    /**
     * The list of actions of the controller.
     * @return A list of Action structures.
     */
    public List<? extends IActionStructure> getActions();
}
