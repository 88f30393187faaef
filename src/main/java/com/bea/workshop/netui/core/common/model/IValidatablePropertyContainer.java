package com.bea.workshop.netui.core.common.model;

import com.bea.workshop.common.model.IComponentModel;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;

import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Object for a container of Struts validatable properties.  This container is
 * the model representation of the @Jpf.ValidatableBean annotation.  This annotation 
 * must be added to a JavaBean for its associated ValidatableProperties to be valid.
 * 
 * @see IValidatableProperty for the validatable property constructs.
 */
public interface IValidatablePropertyContainer<M extends IComponentModel, S extends ASTNode> 
                                extends IModelObject<M>, ISourceReference<S> {

    /**
     * Returns all validatable property constructs for this bean.
     */
    List<IValidatableProperty> getValidatableProperties();
    
    /**
     * Returns the validatable property with a given name.  Note there should
     * be only one validatable property with a specific name.
     */
    IValidatableProperty getValidatableProperty(String propertyName);
    
    /**
     * Request to add a validatable property.
     *
     * @param propertyName The property name.  The name must be a valid existing
     *                     property (setter/getter).
     * @param displayName The display name that corresponds to this property.
     * @param displayNameKey The message key for this property's display name.
     * @param rules the list of validation rules for this property name.  This can be 
     *               overridden with locale-specific rules.  Note: rules can still be added
     *               using ValidatableProperty.requestAddValidationRule().
     * @param localeRules locale specific rules.  These override the general rules
     *               defined in the rules parameter for the given locale.  Note: locale
     *               rules can still be added using ValidationLocaleRule.requestAddValidationRule().
     */
    void requestAddValidatableProperty(String propertyName, String displayName, String displayNameKey, 
                                             List<ValidationRuleStructure> rules, 
                                             List<ValidationLocaleRulesStructure> localeRules);
    
    /**
     * From a particular property name, returns the Java source NormalAnnotation for that 
     * validatable property.
     * 
     * @param propertyName the name of the property name for which to search.
     * @return the NormalAnnotation that corresponds to the property name, or null if none
     *         were found.
     */
    NormalAnnotation getValidatablePropertyArtifact(String propertyName);
}
