package com.bea.workshop.netui.core.pageflow.structure;

public interface IForwardStructure
{
    /**
     * Classifies where a forward leads. Unspecified is used when no destination was given.
     */
    public enum DestinationType
    {
        /**
         * The forward goes to another path
         */
        Path,
        
        /**
         * The forward is a redirect back to the action.
         */
        Action,
        
        /**
         * The forward is to the return-action value of the action.
         */
        ReturnAction,
        
        /**
         * The forward is a navigate-to forward
         */
        NavigateTo,
        
        /**
         * The forward has a TilesDefinition
         */
        TilesDefinition,
        
        /**
         * The forward destination has not been specified.
         */
        Unspecified,
    }
    
    /**
     * The name of the forward path
     */
    public String getName();
    
    /**
     * <code>True</code> if this forward is a conditional forward.
     */
    public boolean isConditional();

    /**
     * <code>True</code> if this forward is a validation error forward.
     */
    public boolean isValidationErrorForward();
    
    /**
     * The path of the forward.
     */
    public String getPath();
        
    /**
     * The return-to value of the forward.
     */
    public String getReturnTo();
    
    /**
     * The return action of the forward.
     */
    public String getReturnAction();

    /**
     * Returns which kind of destination this forward uses, one of the DestinationType values.
     */
    public DestinationType getType();
}
