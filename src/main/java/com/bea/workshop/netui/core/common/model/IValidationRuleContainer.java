package com.bea.workshop.netui.core.common.model;

import com.bea.workshop.common.model.IComponentModel;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;

import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Object for a container of Struts validation rules.  The mapping to a rule is one-to-many; a
 * single container has one or more validation rules.  These containers would be a property
 * of a validatable bean, a validatable property, or specifically a validation locale rule.
 * 
 * @see IValidationRule for the individual validation rule constructs.
 */
public interface IValidationRuleContainer<M extends IComponentModel, S extends ASTNode> 
                            extends IModelObject<M>, ISourceReference<S> {

    /**
     * Returns all validation rules for this container.
     */
    List<IValidationRule> getValidationRules();
    
    
    /**
     * Returns the non-custom validation rule of the given type for this container.
     */
    IValidationRule getNonCustomValidationRule(ValidationRuleTypeUtil.RuleType type);
    
    
    /**
     * Returns all custom validation rules for this container.
     */
    List<IValidationRule> getCustomValidationRules();
    
    
    /**
     * Returns the custom validation rule with a given typeName for this container.
     */
    IValidationRule getCustomValidationRule(String typeName);
    
    
    /**
     * Request to add a validation rule to this container. The rule name should 
     * be unique within the container's list of rules.
     * @param rule the validation rule structure.  This should be a structure
     * which corresponds to one of the annotation types, and could have parameters
     * that map to its fields.
     */
    void requestAddValidationRule(ValidationRuleStructure rule);
    
    
    /**
     * From a particular ValidationRuleType and Map of parameters, returns the Java
     * source NormalAnnotation for that validation rule.
     * 
     * @param type the RuleType of the annotation for which to search.
     * @param parameters the Map of annotation parameters to match. This can be 
     *                       null if doing a comparison without parameters.
     * @return the NormalAnnotation that corresponds to the given type and matches the
     *         given parameters, or null if none were found.
     */
    NormalAnnotation getValidationRuleArtifact(ValidationRuleTypeUtil.RuleType type, Map parameters);    


}
