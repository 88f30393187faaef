package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IInheritable;
import com.bea.workshop.common.model.ValidationResult;

/**
 * The model concept representing a return action. This interface is basically a
 * marker, though the return action will have a name.
 */
public interface IReturnAction extends IForwardDestination, IInheritable
{

    /**
     * Used for property change notication in set operations.
     */
    String PROP_Name = IReturnAction.class.getName() + ".Name.PROP";

    /**
     * The name as shown to the user, validated by validateName.
     */
    String getName();
    
    /**
     * Run validateName first. A change fires PROP_Name.
     */
    void requestSetName(String name); 
    
    /**
     * Validate the return action name.
     * 
     * @param name The name of the return action as shown to the user.
     * @return A {@link ValidationResult} instance containing the result of 
     *         validation.  Will not return null.
     */
    ValidationResult<String> validateName(String name);
}
