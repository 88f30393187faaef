package com.bea.workshop.netui.core.common.structure;

import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidatablePropertyReader;
import com.bea.workshop.netui.core.pageflow.structure.internal.IValidationRuleStructureContainer;

import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Represents the attributes of a validatable property annotation.
 */
public class ValidatablePropertyStructure extends AbstractStructure
        implements IValidationRuleStructureContainer 
{
    /**
     * The annotation-based constructors leave both rule lists null. They are filled later through
     * the setters.
     */
    String _propertyName;
    String _displayName;
    String _displayNameKey;
    List<ValidationRuleStructure> _validationRules;
    List<ValidationLocaleRulesStructure> _validationLocaleRules;
    
    /**
     * Creates the structure for the validatable property declared on {@code type} and with the given {@code annotation}.
     * @param type Type that declared the given annotation.
     * @param annotation Annotation denoting the validatable property. Cannot be {@code null}.
     * @param name Name of the property this annotation is defined on.
     */
    public ValidatablePropertyStructure(IType type, NormalAnnotation annotation, String name) {
        super(type, annotation);
        
        List exprs = annotation.values();

        // An explicit name takes precedence over the one read from the annotation values. Pass
        // null to read the name from the annotation.
        _propertyName = name != null ? name : ValidatablePropertyReader.getPropertyName(exprs);
        _displayName = ValidatablePropertyReader.getDisplayName(exprs);
        _displayNameKey = ValidatablePropertyReader.getDisplayNameKey(exprs);
    }
    
    /**
     * Reads the same attributes from a resolved annotation binding instead of source values. The
     * superclass therefore gets a null annotation.
     */
    public ValidatablePropertyStructure(IType type, IAnnotationBinding annotation, String name) {
        super(type, null);
        
        _propertyName = name != null ? name : ValidatablePropertyReader.getPropertyName(annotation);
        _displayName = ValidatablePropertyReader.getDisplayName(annotation);
        _displayNameKey = ValidatablePropertyReader.getDisplayNameKey(annotation);
    }
    
    /**
     * Delegates with a null name, so the property name is always read from the annotation.
     */
    public ValidatablePropertyStructure(IType type, NormalAnnotation annotation) {
        this(type, annotation, null);
    }
    
    /**
     * Creates the properties structure with the given values.
     * @param propertyName Name of the property.
     * @param displayName Human-readable display name of the property.
     * @param displayNameKey Internationalizable display name of the property.
     * @param validationRules Validation rules for the property.
     * @param validationLocaleRules Locale-specific validation rules.
     */
    public ValidatablePropertyStructure(String propertyName,
                                        String displayName,
                                        String displayNameKey,
                                        List<ValidationRuleStructure> validationRules,
                                        List<ValidationLocaleRulesStructure> validationLocaleRules)
    {
        // The lists are kept by reference, not copied, so later changes made by the caller show
        // through this structure.
        _propertyName = propertyName;
        _displayName = displayName;
        _displayNameKey = displayNameKey;
        _validationRules = validationRules;
        _validationLocaleRules = validationLocaleRules;
    }
    
    /**
     * Gets the name of the property.
     * @return Name of the property.
     */
    public String getPropertyName() {
        return _propertyName;
    }
    
    /**
     * Gets the human-readable display name of the property.
     * @return Display name of the property.
     */
    public String getDisplayName() {
        return _displayName;
    }
    
    /**
     * Gets the internationalizable display name of the property.
     * @return Internationalizable display name of the property.
     */
    public String getDisplayNameKey() {
        return _displayNameKey;
    }
    
    /**
     * Gets the validation rules for the property.
     * @return Validation rules specified directly on the property.
     */
    public List<ValidationRuleStructure> getValidationRules() {
        return _validationRules;
    }

    public void setValidationRules(List<ValidationRuleStructure> validationRules) {
        _validationRules = validationRules;
    }
    
    /**
     * Gets the locale-specific validation rules for the property.
     * @return Collection of locale-specific validation rules specified for this property.
     */
    public List<ValidationLocaleRulesStructure> getValidationLocaleRules() {
        return _validationLocaleRules;
    }

    public void setValidationLocaleRules(List<ValidationLocaleRulesStructure> validationLocaleRules) {
        _validationLocaleRules = validationLocaleRules;
    }
    
    /**
     * Marks this property and every nested locale rule set and rule as inherited. A null list is
     * skipped.
     */
    @Override
    public void setInherited() {
        super.setInherited();
        if (_validationLocaleRules != null) {
            for (ValidationLocaleRulesStructure vlr : _validationLocaleRules)
                vlr.setInherited();
        }
        if (_validationRules != null) {
            for (ValidationRuleStructure vr : _validationRules)
                vr.setInherited();
        }
    }
    
    /**
     * Matching is by property name alone; display names and rules play no part. Any other
     * structure type, including null, yields false.
     */
    @Override
    public boolean overrides(AbstractStructure o) {
        return o instanceof ValidatablePropertyStructure && 
            ((ValidatablePropertyStructure)o).getPropertyName().equals(_propertyName);
    }
    
}
