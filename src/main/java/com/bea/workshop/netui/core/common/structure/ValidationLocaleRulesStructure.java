package com.bea.workshop.netui.core.common.structure;

import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidationLocaleRulesReader;
import com.bea.workshop.netui.core.pageflow.structure.internal.IValidationRuleStructureContainer;

import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Represents the properties of a set of locale-specific validation rules on a declared validatable property.
 */
public class ValidationLocaleRulesStructure extends AbstractStructure
        implements IValidationRuleStructureContainer 
{
    /**
     * Language, country and variant together identify the locale these rules apply to.
     */
    String _language;
    String _country;
    String _variant;
    boolean _applyToUnhandledLocales;
    List<ValidationRuleStructure> _validationRules;

    /**
     * Only the locale attributes are read here. The rule list stays null until setValidationRules
     * is called.
     */
    public ValidationLocaleRulesStructure(IType type, NormalAnnotation annotation) {
        super(type, annotation);
        List exprs = annotation.values();
        _language = ValidationLocaleRulesReader.getLanguage(exprs);
        _country = ValidationLocaleRulesReader.getCountry(exprs);
        _variant = ValidationLocaleRulesReader.getVariant(exprs);
        _applyToUnhandledLocales = ValidationLocaleRulesReader.isApplyToUnhandledLocales(exprs);
    }
    
    /**
     * Reads from a resolved annotation binding, so the superclass gets a null annotation.
     */
    public ValidationLocaleRulesStructure(IType type, IAnnotationBinding annotation) {
        super(type, null);
        _language = ValidationLocaleRulesReader.getLanguage(annotation);
        _country = ValidationLocaleRulesReader.getCountry(annotation);
        _variant = ValidationLocaleRulesReader.getVariant(annotation);
        _applyToUnhandledLocales = ValidationLocaleRulesReader.isApplyToUnhandledLocales(annotation);
    }
    
    /**
     * The rule list is kept by reference, not copied.
     */
    public ValidationLocaleRulesStructure(String language,
                                          String country,
                                          String variant,
                                          boolean applyToUnhandledLocales,
                                          List<ValidationRuleStructure> validationRules)
    {
        _language = language;
        _country = country;
        _variant = variant;
        _applyToUnhandledLocales = applyToUnhandledLocales;
        _validationRules = validationRules;
    }

    /**
     * Gets the language of the rules.
     * @return Language of the rules.
     */
    public String getLanguage() {
        return _language;
    }
    
    /**
     * Gets the country of the rules.
     * @return Country of the rules.
     */
    public String getCountry() {
        return _country;
    }
    
    /**
     * Gets the variant of the rules.
     * @return Variant of the rules.
     */
    public String getVariant() {
        return _variant;
    }

    /**
     * Gets whether this set of rules should be applied to locales that have no matching set of rules.
     * @return Whether to apply the rules to unhandled locales or not.
     */
    public boolean isApplyToUnhandledLocales() {
        return _applyToUnhandledLocales;
    }
    
    /**
     * Gets the set of validation rules for this locale.
     * @return List of validation rules for this locale.
     */
    public List<ValidationRuleStructure> getValidationRules() {
        return _validationRules;
    }

    public void setValidationRules(List<ValidationRuleStructure> validationRules) {
        _validationRules = validationRules;
    }
    
    /**
     * Cascades the inherited flag to every contained rule. A null list is skipped.
     */
    @Override
    public void setInherited() {
        super.setInherited();
        if (_validationRules != null) {
            for (ValidationRuleStructure vr : _validationRules)
                vr.setInherited();
        }
    }
    
    /**
     * Overrides only when language, country and variant all match; applyToUnhandledLocales and the
     * rules are ignored. For example, en/US overrides another en/US set but not en/GB.
     */
    @Override
    public boolean overrides(AbstractStructure o) {
        if (!(o instanceof ValidationLocaleRulesStructure))
            return false;
        
        ValidationLocaleRulesStructure other = (ValidationLocaleRulesStructure)o;
        return ObjectUtil.areEqual(other.getLanguage(), _language) && 
               ObjectUtil.areEqual(other.getCountry(), _country) &&
               ObjectUtil.areEqual(other.getVariant(), _variant);
    }
    
}
