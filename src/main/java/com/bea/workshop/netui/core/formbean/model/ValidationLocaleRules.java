/*
 * Models the validation rules of one locale under a validatable property, keyed by language,
 * country and variant. Attributes are loaded by update from a ValidationLocaleRulesStructure.
 * Request methods write back through ValidationLocaleRulesWriter into the locale annotation. That
 * annotation is found in two steps each time: first the owning property's annotation, then the
 * entry inside it that matches the current language, country and variant. Child rules are found in
 * the shared model by owner.
 */
package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.model.AbstractInheritableModelObject;
import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.BaseModelUpdater;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.common.model.IValidationLocaleRules;
import com.bea.workshop.netui.core.common.model.IValidationRule;
import com.bea.workshop.netui.core.common.model.ValidationRuleModelUtil;
import com.bea.workshop.netui.core.common.model.ValidationRuleTypeUtil;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidationLocaleRulesReader;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidationRuleReader;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.ValidationLocaleRulesWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Validation Locale Rules model object that represents validation rules of a
 * specific locale for a property of a field object.
 */
final class ValidationLocaleRules
        extends AbstractInheritableModelObject<IFormBeanModel, ValidationLocaleRulesStructure>
        implements IValidationLocaleRules<IFormBeanModel> {
    // ================================================================================
    // Constructors
    // ================================================================================

    ValidationLocaleRules(IFormBeanModel model, ValidationLocaleRulesStructure struct,
                          ValidatableProperty property) {
        // The owning property becomes both the parent and the _property field. getASTNode and
        // getValidatableProperty depend on that field.
        super(model, property);
        assert property != null;
        _property = property;
        // Field initializers have already run at this point, so all four attributes exist before
        // update sets them.
        update(struct);
    }

    // ================================================================================
    // Updater
    // ================================================================================

    @Override
    protected final void update(ValidationLocaleRulesStructure struct) {
        // The three locale keys and the flag are all refreshed from the structure on every update.
        super.update(struct);
        _country.setValue(struct.getCountry());
        _language.setValue(struct.getLanguage());
        _variant.setValue(struct.getVariant());
        _applyToUnhandledLocales.setValue(struct.isApplyToUnhandledLocales());
    }

    protected final boolean isMatch(ValidationLocaleRulesStructure struct) {
        // Matching uses only the language, country and variant triple. A structure that differs
        // only in applyToUnhandledLocales still matches, and this object is updated in place.
        return ObjectUtil.areEqual(getCountry(), struct.getCountry()) &&
               ObjectUtil.areEqual(getLanguage(), struct.getLanguage()) &&
               ObjectUtil.areEqual(getVariant(), struct.getVariant());
    }

    protected List<ChildUpdateSet> getChildUpdateSets(ValidationLocaleRulesStructure struct) {
    	List<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>();
    	// Only one child set is needed here: the current rules paired with the structure's rules.
    	// New rules are built with this locale set as owner.
    	ChildUpdateSet ruleUpdateSet = new ChildUpdateSet(BaseModelUpdater.castToModelObjectList(getValidationRules(), ValidationRule.class),
                                                        struct.getValidationRules(), ValidationRule.getFactory(this));
        updateSets.add(ruleUpdateSet);
        return updateSets;
    }

    // ================================================================================
    // Properties
    // ================================================================================

    /** Property change event for the Language property */
    public static final String PROP_Language = ValidationLocaleRules.class.getName() + "Language.PROP";
    /** Property change event for the Country property */
    public static final String PROP_Country = ValidationLocaleRules.class.getName() + "Country.PROP";
    /** Property change event for the Variant property */
    public static final String PROP_Variant = ValidationLocaleRules.class.getName() + "Variant.PROP";

    /** Property change event for the ApplyToUnhandledLocales property */
    public static final String PROP_ApplyToUnhandledLocales = ValidationLocaleRules.class.getName() + "ApplyToUnhandledLocales.PROP";

    // ================================================================================
    // Factories
    // ================================================================================

    static final IModelObjectFactory<ValidationLocaleRules, FormBeanModel, ValidationLocaleRulesStructure>
    getFactory(final ValidatableProperty container) {
        // The factory captures the owning property, which the constructor asserts is non-null when
        // it is called.
        return new IModelObjectFactory<ValidationLocaleRules, FormBeanModel, ValidationLocaleRulesStructure>() {
            public ValidationLocaleRules create(FormBeanModel model, ValidationLocaleRulesStructure struct) {
                return new ValidationLocaleRules(model, struct, container);
            }
        };
    }
    // ================================================================================
    // Methods
    // ================================================================================

    public NormalAnnotation getASTNode() {
        // Returns null when the property's annotation is missing. Otherwise it searches inside
        // that annotation using the current key values, so changing a key changes what this method
        // finds.
        NormalAnnotation ann = _property.getASTNode();
        if (null == ann)
            return null;

        return ValidationLocaleRulesReader.findValidationLocaleRules(ann, getLanguage(), getCountry(), getVariant());
    }

    public NormalAnnotation getValidationRuleArtifact(ValidationRuleTypeUtil.RuleType type, Map params) {
        // Rules are looked up under the locale annotation rather than the property annotation. A
        // missing locale annotation yields null.
        NormalAnnotation ann = getASTNode();
        if (null == ann)
            return null;

        return ValidationRuleReader.findValidationRule(ann, type, params);
    }

    public final String getCountry() {
        return _country.getValue();
    }

    public final void requestSetCountry(String country) {
        _country.requestSetValue(country);
    }

    public final String getLanguage() {
        return _language.getValue();
    }

    public final void requestSetLanguage(String language) {
        _language.requestSetValue(language);
    }

    public final String getVariant() {
        return _variant.getValue();
    }

    public final void requestSetVariant(String variant) {
        _variant.requestSetValue(variant);
    }

    public boolean isApplyToUnhandledLocales() {
        // The attribute holds a Boolean that is unboxed here. It is constructed with false as its
        // third argument.
        return _applyToUnhandledLocales.getValue();
    }

    public void requestSetApplyToUnhandledLocales(boolean b) {
        _applyToUnhandledLocales.requestSetValue(b);
    }



    /**
     * ValidatableProperty.getValidationLocaleRules compares this reference with == to decide
     * ownership.
     */
    public final ValidatableProperty getValidatableProperty() {
        return _property;
    }

    public final boolean appliesToAllLocales() {
        // True only when all three keys are null. For example, language "fr" with null country and
        // variant gives false.
        return (getLanguage() == null && getCountry() == null && getVariant() == null);
    }

    public List<IValidationRule> getValidationRules() {
        // These queries pass this locale set as owner, so they return only rules attached to this
        // locale and not the property's own rules.
        return ValidationRuleModelUtil.getValidationRulesFor(getModel(), this);
    }

    public IValidationRule getNonCustomValidationRule(ValidationRuleTypeUtil.RuleType type) {
        return ValidationRuleModelUtil.getValidationRuleFor(getModel(), this, type);
    }

    public List<IValidationRule> getCustomValidationRules() {
        return ValidationRuleModelUtil.getCustomValidationRulesFor(getModel(), this);
    }

    public IValidationRule getCustomValidationRule(String name) {
        return ValidationRuleModelUtil.getCustomValidationRuleFor(getModel(), this, name);
    }

    public final void requestAddValidationRule(final ValidationRuleStructure struct) {
        // The one-per-type check looks only at rules in this locale set, so the same non-Custom
        // type may still exist on the property itself or in another locale.
        assert struct.getType() == ValidationRuleTypeUtil.RuleType.Custom || getNonCustomValidationRule(struct.getType()) == null :
                "Can only have multiple custom rules; a rule of this type already exists: " + struct.getType();
        // As on the property, a Custom rule must provide a non-null "rule" param.
        assert struct.getType() != ValidationRuleTypeUtil.RuleType.Custom || struct.getParams().get("rule") != null : "Custom rules must provide a value for the attribute: " + "rule";

        // The rule is written under the locale annotation, found when the runner executes.
        // EditFailedException is rethrown as ModelEditException.
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            public void runRequest() throws ModelEditException {
                try {
                    ValidationLocaleRulesWriter.addValidationRule(ValidationLocaleRules.this.getASTNode(), struct,
                                                                  ((FormBeanModel) ValidationLocaleRules.this.getModel()).getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }

    /**
     * Returns the runner's IStatus. The locale annotation is looked up at run time by the current
     * key values.
     */
    public IStatus requestRemove() {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            public void runRequest() throws ModelEditException {
                // NormalAnnotation implements Annotation
                NormalAnnotation ann = ValidationLocaleRules.this.getASTNode();
                AbstractWriter.removeElement(ann, ((FormBeanModel) ValidationLocaleRules.this.getModel()).getWriterContext());
            }
        };
        return runRequest(runner);
    }

    // ================================================================================
    // Attributes
    // ================================================================================

    private ValidatableProperty _property;

    /**
     * Each key attribute writes into the locale annotation that getASTNode finds with the key
     * values held when updateArtifact runs, including this attribute's own current value.
     */
    private AbstractModelObject.Attribute<String> _language = new AbstractModelObject.Attribute<String>(this, PROP_Language) {
        @Override
        protected void updateArtifact(String value) {
            ValidationLocaleRulesWriter.setLanguage(ValidationLocaleRules.this.getASTNode(), value,
                                                    ((FormBeanModel) ValidationLocaleRules.this.getModel()).getWriterContext());
        }
    };
    /**
     * Country writes follow the same path as language, through
     * ValidationLocaleRulesWriter.setCountry.
     */
    private AbstractModelObject.Attribute<String> _country = new AbstractModelObject.Attribute<String>(this, PROP_Country) {
        @Override
        protected void updateArtifact(String value) {
            ValidationLocaleRulesWriter.setCountry(ValidationLocaleRules.this.getASTNode(), value,
                                                   ((FormBeanModel) ValidationLocaleRules.this.getModel()).getWriterContext());
        }
    };
    /**
     * Variant writes follow the same path, through ValidationLocaleRulesWriter.setVariant.
     */
    private AbstractModelObject.Attribute<String> _variant = new AbstractModelObject.Attribute<String>(this, PROP_Variant) {
        @Override
        protected void updateArtifact(String value) {
            ValidationLocaleRulesWriter.setVariant(ValidationLocaleRules.this.getASTNode(), value,
                                                   ((FormBeanModel) ValidationLocaleRules.this.getModel()).getWriterContext());
        }
    };
    /**
     * Unlike the String attributes, this one takes false as a third constructor argument. Its
     * updateArtifact receives a Boolean, which it passes to the writer as is.
     */
    private AbstractModelObject.Attribute<Boolean> _applyToUnhandledLocales = new AbstractModelObject.Attribute<Boolean>(this, PROP_ApplyToUnhandledLocales, false) {
        @Override
        protected void updateArtifact(Boolean value) {
            ValidationLocaleRulesWriter.setApplyToUnhandledLocales(ValidationLocaleRules.this.getASTNode(), value,
                                                                   ((FormBeanModel) ValidationLocaleRules.this.getModel()).getWriterContext());
        }
    };
}
