package com.bea.workshop.netui.core.pageflow.structure;

import java.util.List;

/**
 * Read-only view of one controller action. ActionStructure returns null from getForwards until
 * setForwards has been called.
 */
public interface IActionStructure
{
    /**
     * The action name
     */
    public String getName();

    /**
     * the fully qualified classname of the form for this action.
     */
    public String getFormBeanType();

    /**
     * True if this action is a simple action.
     */
    public boolean isSimple();
    
    /**
     * if this action is shared
     */
    public boolean isShared();    
    
    /**
     * All forward results
     */
	public List<? extends IForwardStructure> getForwards();    
}
