package com.bea.workshop.netui.core.common.model;

import com.bea.workshop.common.model.IComponentModel;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Object for a Struts validatable property.  This is the model representation of 
 * the @Jpf.ValidatableProperty annotation.  This annotation may only be created 
 * on a validatable bean's putter/getter.
 * 
 * @see IValidatablePropertyContainer for this property's container.
 */
public interface IValidatableProperty<M extends IComponentModel> extends IValidationRuleContainer<M, NormalAnnotation> {

    /**
     * Return the declaring property name, e.g. "userfile" for "setUserfile(...)".
     *
     * @return the property name.
     */
    String getPropertyName();

    
    /**
     * Request to set the property name for this construct.
     */
    void requestSetPropertyName(String propertyName);

    
    /**
     * Returns the display name, if set.
     */
    String getDisplayName();
    
    
    /**
     * Request to set the display name.
     * null will remove the display name.
     */
    void requestSetDisplayName(String displayName);
    
    
    /**
     * Returns the display name key, if set.
     */
    String getDisplayNameKey();

    
    /**
     * Request to add a display name key.
     * null will remove the message bundle key.
     */
    void requestSetDisplayNameKey(String displayNameKey);

    /**
     * Adds a ValidationLocaleRules declaration to the construct.  null for both
     * country and language will clear all validation locales for this property.
     */
    void requestAddValidationLocaleRules(String language, String country, String variant, List<ValidationRuleStructure> rules);
    
    
    /**
     * Returns all validation locales for this property.
     */
    List<IValidationLocaleRules> getValidationLocaleRules();
    
    
    /**
     * Returns the validation locales for this property for the specified country, or null if
     * there isn't one specified for this country/language/variant.
     */
    IValidationLocaleRules getValidationLocaleRules(String language, String country, String variant);
    
    
    /**
     * Get the construct's associated IValidatablePropertyContainer.
     */
    IValidatablePropertyContainer getContainer();
    
    
    /**
     * Remove this construct.
     */
    IStatus requestRemove();
}
