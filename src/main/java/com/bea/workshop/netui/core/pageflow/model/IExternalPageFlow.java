package com.bea.workshop.netui.core.pageflow.model;

/**
 * The model concept for a reference to a nested external model.
 */
public interface IExternalPageFlow extends IFileDestination {
    
    /**
     * Reuses the controller's key, so one listener check covers nesting changes on both types.
     */
    String PROP_Nested = IController.PROP_Nested;
    boolean isNested();

}
