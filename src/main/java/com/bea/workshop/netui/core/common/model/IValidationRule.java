package com.bea.workshop.netui.core.common.model;

import com.bea.workshop.common.model.IComponentModel;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ISourceReference;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Object for a Struts validation rule.  These are the rules applied to a validatable
 * property and/or a validatable bean.  The mapping to a rule container is one-to-many;
 * a single container (IValidatableProperty) has one or more IValidationRule constructs.
 * This object is simply a model object wrapper for the actual ValidateXXX annotations.
 * E.g. @Jpf.ValidateRequired.
 * 
 * @see IValidatableProperty for the container for a validation rule.
 */
public interface IValidationRule<M extends IComponentModel> extends IModelObject<M>, ISourceReference<NormalAnnotation> {
    
    /**
     * Return the validation rule type for this validation rule (e.g., creditcard, required, etc.).
     * 
     * @see ValidationRuleTypeUtil.RuleType for the types of rules.
     * 
     * @return the validation rule type of this constuct (e.g., creditcard, required, etc.).
     */   
    ValidationRuleTypeUtil.RuleType getType();

    
    /**
     * Returns all parameters for this validation rule.
     * 
     * @return the parameters of this construct.
     */
    Map getParameters();

    
    /**
     * Request to set the annotation parameters for this construct.
     * Setting a null value will remove that parameter.  E.g., for required, 
     * valueKey might be "error.email.required", so mapping 'valueKey' to null
     * would remove that parameter.
     * 
     * If setting this constructs parameters through this method, there shouldn't be any parameters 
     * named "anonValue".  Using this method to change the anonValue will result in undefined behavior.
     */
    void requestSetParameters(Map parameters);
    
    
    /**
     * Returns the rule type for this construct as a string (e.g., "creditcard", "required, etc.).
     * 
     * @see ValidationRuleTypeUtil.RuleType for the types of rules.
     */
    String getTypeAsString();
    
    
    /**
     * Returns the validation rule container for this construct (e.g. the property the rule belongs to).
     */
    IValidationRuleContainer getContainer();
    
    
    /**
     * @return the key in the message bundle, assocatiated with this rule.  Only in the case of a non-custom
     * rule can this key be set.
     */
    String getMessageKey();

    
    /**
     * Sets the message key for this validation rule.
     * 
     * Note: this is only valid for non-custom rules.  Calling this method on a custom rule will have undefined behavior.
     */
    void requestSetMessageKey(String key);
    
    
    /**
     * @return the message, assocatiated with this rule.  Only in the case of a custom 
     * rule can this message be set.
     */
    String getMessage();
   
    
    /**
     * Sets the message string for this validation rule.  This requires that the rule be a custom rule.
     * 
     * Note: this is only valid for custom rules.  Calling this method on a non-custom rule will have undefined behavior.
     */
    void requestSetMessage(String message);

    
    /**
     * Returns the name of message bundle this construct is associated with.
     */
    String getBundleName();
    
    
    /**
     * Sets the bundle name for this annotation.
     */
    void requestSetBundleName(String bundleName);

    
    /**
     * Returns the MessageArgs for this construct.  This is only valid for pre-defined rules
     * (this method can return null for custom rules).
     */
    List<MessageArg> getMessageArgs();
    
    
    /**
     * Sets the MessageArgs for this construct.
     */
    void requestSetMessageArgs(List<MessageArg> messageArgs);
    
    
    /**
     * Returns the custom variables used in the rule, specified via ValidateCustomVariable,
     * as a Map of variable name to value.
     *
     * @return custom variables used in the rule, specified by ValidateCustomVariables.
     */
    Map<String, String> getCustomVariables();
    
    
    /**
     * Sets the custom variables for this construct.
     */
    void requestSetCustomVariables(Map<String, String> customVariables);
    
    
    /**
     * Remove this construct.
     */
    IStatus requestRemove();
}
