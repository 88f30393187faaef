package com.bea.workshop.netui.core.common.model;

import com.bea.workshop.common.model.IComponentModel;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Object for a Struts validatable compound locale rules.  This construct is the model representation  
 * of the @Jpf.ValidationLocaleRules annotation.  These rules specify what validation rules should 
 * apply for a specific country, language, and variant.
 * 
 * @see IValidatableProperty for this construct's container.
 */
public interface IValidationLocaleRules<M extends IComponentModel> extends IValidationRuleContainer<M, NormalAnnotation> {

    /**
     * Return the 2-character ISO country code for these locale rules. 
     *
     * @return the country
     */
    String getCountry();

    
    /**
     * Request to set the country.
     */
    void requestSetCountry(String country);

    
    /**
     * Returns the 2-character ISO language code for these locale rules. 
     *
     * @return the language
     */
    String getLanguage();
    
    
    /**
     * Request to set the language.
     */
    void requestSetLanguage(String language);
    
    
    /**
     * Returns the variant for these locale rules. 
     *
     * @return the variant
     */
    String getVariant();
    
    
    /**
     * Request to set the variant.
     */
    void requestSetVariant(String variant);
    
    
    /**
     * Returns whether these rules should apply to any locale that no other locale rules
     * match.
     */
    boolean isApplyToUnhandledLocales();

    
    /**
     * Request to set whether these rules should apply to any unhandled locales. 
     */
    void requestSetApplyToUnhandledLocales(boolean applyToUnhandledLocales);
    
    
    /**
     * Returns the property for this construct (this is the property for which
     * these locale rules will apply).
     */
    IValidatableProperty getValidatableProperty();
    
    
    /**
     * Remove this construct.
     */
    IStatus requestRemove();
}
