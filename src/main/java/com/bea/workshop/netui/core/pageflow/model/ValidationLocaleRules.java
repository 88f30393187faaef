/*
 * Models one group of validation rules on a form property that applies to the locale given by
 * language, country and variant, and writes edits back to the matching nested annotation. A
 * structure read from source fills the four attributes through update, and getChildUpdateSets
 * hands its rule structures to ChildUpdateSet with the ValidationRule factory. getASTNode finds
 * the annotation on each call: it takes the parent ValidatableProperty's annotation, then searches
 * it for the current locale triple. Every writer call therefore depends on both lookups. Edits run
 * inside RequestRunner objects, as on the parent property.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.BaseModelUpdater;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;

final class ValidationLocaleRules
    extends AbstractPageFlowModelObject<ValidationLocaleRulesStructure>
    implements IValidationLocaleRules<IPageFlowModel>, ISourceReference<NormalAnnotation>
{
    /**
     * Property keys built from the class name with the suffix appended directly, e.g. one ending
     * in "ValidationLocaleRulesLanguage.PROP".
     */
    public static final String PROP_Language = ValidationLocaleRules.class.getName() + "Language.PROP";
    public static final String PROP_Country = ValidationLocaleRules.class.getName() + "Country.PROP";
    public static final String PROP_Variant = ValidationLocaleRules.class.getName() + "Variant.PROP";
    public static final String PROP_ApplyToUnhandledLocales = ValidationLocaleRules.class.getName() + "ApplyToUnhandledLocales.PROP";
    
    ValidationLocaleRules(PageFlowModel model, ValidationLocaleRulesStructure struct, IValidatableProperty field)
    {
        super(model, field);
        // The attribute fields at the end of the class are already initialized here, because Java
        // runs field initializers right after super(...) returns.
        update(struct);
    }
    
    @Override
    protected final boolean isMatch(ValidationLocaleRulesStructure struct)
    {
        // Matching uses only the locale triple, any part of which may be null (appliesToAllLocales
        // tests for that case). A structure and this group can differ in applyToUnhandledLocales
        // and still match.
        return
            ObjectUtil.areEqual(struct.getLanguage(), getLanguage()) &&
            ObjectUtil.areEqual(struct.getCountry(), getCountry()) &&
            ObjectUtil.areEqual(struct.getVariant(), getVariant());
    }
    
    @Override
    protected final void update(ValidationLocaleRulesStructure struct)
    {
        super.update(struct);
        
        _country.setValue(struct.getCountry());
        _language.setValue(struct.getLanguage());
        _variant.setValue(struct.getVariant());
        // The flag is held as a Boolean and isApplyToUnhandledLocales unboxes it, so it must not
        // be set to null.
        _applyToUnhandledLocales.setValue(struct.isApplyToUnhandledLocales());
    }
    
    @Override
    protected List<ChildUpdateSet> getChildUpdateSets(ValidationLocaleRulesStructure struct)
    {
        // ValidationRules
        List<ValidationRuleStructure> vrStructs = struct.getValidationRules();
        
        // Only field-level rules are children here; a null or empty list yields no update sets.
        if (vrStructs != null && !vrStructs.isEmpty()) {
            ChildUpdateSet ruleUpdateSet =
                    new ChildUpdateSet(
                        BaseModelUpdater.castToModelObjectList(getValidationRules(), ValidationRule.class),
                        vrStructs,
                        ValidationRule.getFactory(this));
            List<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>(1);
            updateSets.add(ruleUpdateSet);
            return updateSets;
        }
        else {
            // Collections.emptyList is immutable, so callers must not add to the result in this
            // branch.
            return Collections.emptyList();
        }
    }
    
    public NormalAnnotation getASTNode()
    {
        // The parent is cast to the concrete ValidatableProperty, so this group must be parented
        // to one, even though the constructor accepts any IValidatableProperty.
        NormalAnnotation ann = ((ValidatableProperty) getParent()).getASTNode();
            
        if (ann == null) {
            return null;
        }
        
        // Searches the property annotation for the nested annotation keyed by this group's current
        // language, country and variant.
        return ValidationLocaleRulesReader.findValidationLocaleRules(ann, getLanguage(), getCountry(), getVariant());
    }
    
    public NormalAnnotation getValidationRuleArtifact(ValidationRuleTypeUtil.RuleType type, Map params)
    {
        NormalAnnotation ann = getASTNode();

        if (ann == null) {
            return null;
        }

        return ValidationRuleReader.findValidationRule(ann, type, params);
    }

    public final String getCountry()
    {
        return (String) _country.getValue();
    }
    
    public final void requestSetCountry(String country)
    {
        _country.requestSetValue(country);
    }
    
    public final String getLanguage()
    {
        return (String) _language.getValue();
    }
    
    public final void requestSetLanguage(String language)
    {
        _language.requestSetValue(language);
    }
    
    public final String getVariant()
    {
        return (String) _variant.getValue();
    }
    
    public final void requestSetVariant(String variant)
    {
        _variant.requestSetValue(variant);
    }
    
    public boolean isApplyToUnhandledLocales()
    {
        return (Boolean) _applyToUnhandledLocales.getValue();
    }
    
    public void requestSetApplyToUnhandledLocales(boolean b)
    {
        _applyToUnhandledLocales.requestSetValue(b);
    }
    
    public final ValidatableProperty getValidatableProperty()
    {
        return (ValidatableProperty) getParent();
    }
    
    public final boolean appliesToAllLocales()
    {
        // True only when all three locale parts are null; a group with language "fr" alone returns
        // false.
        return getLanguage() == null && getCountry() == null && getVariant() == null;
    }

    public List<IValidationRule> getValidationRules()
    {
        return ValidationRuleModelUtil.getValidationRulesFor(getModelInternal(), this);
    }

    public IValidationRule getNonCustomValidationRule(ValidationRuleTypeUtil.RuleType type)
    {
        return ValidationRuleModelUtil.getValidationRuleFor(getModelInternal(), this, type);
    }

    public List<IValidationRule> getCustomValidationRules()
    {
        return ValidationRuleModelUtil.getCustomValidationRulesFor(getModelInternal(), this);
    }
    
    public IValidationRule getCustomValidationRule(String name)
    {
        return ValidationRuleModelUtil.getCustomValidationRuleFor(getModelInternal(), this, name);
    }

    /**
     * Add a <code>ValidationRule</code> to these locale rules; this should always be used
     * instead of directly creating an instance of <code>ValidationRule</code>.
     *
     * @param struct   defines the structure of the rule to add
     */
    public final void requestAddValidationRule(final ValidationRuleStructure struct)
    {
        // Same checks as on ValidatableProperty, scoped to this group: a non-custom type may
        // appear once per group, and a Custom rule needs a non-null "rule" param.
        assert(struct.getType() == ValidationRuleTypeUtil.RuleType.Custom || getNonCustomValidationRule(struct.getType()) == null)
                : "Can only have multiple custom rules; a rule of this type already exists: "+struct.getType();
        assert(struct.getType() != ValidationRuleTypeUtil.RuleType.Custom || struct.getParams().get("rule") != null)
                : "Custom rules must provide a value for the attribute: rule";
        
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            @Override
            protected void runRequest() throws ModelEditException
            {
                try {
                    // Writes into this group's nested annotation, not the property's own
                    // annotation; EditFailedException is rethrown as ModelEditException.
                    ValidationLocaleRulesWriter.addValidationRule(getASTNode(), struct, getModelInternal().getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        
        runRequest(runner);
    }

    public IStatus requestRemove()
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            @Override
            protected void runRequest()
            {
                ASTNode elt = getASTNode();
                
                // When the locale annotation is not found, nothing is removed and the status from
                // runRequest is still returned.
                if (elt != null) {
                    AbstractWriter.removeElement(getASTNode(), getModelInternal().getWriterContext());
                }
            }
        };
        
        return runRequest(runner);
    }
    
    /**
     * Captures the parent property, so every group this factory creates is attached to it;
     * ValidatableProperty passes itself here when building its locale rule update set.
     */
    static final IModelObjectFactory<ValidationLocaleRules, PageFlowModel, ValidationLocaleRulesStructure> getFactory(
            final IValidatableProperty parent)
    {
        return new IModelObjectFactory<ValidationLocaleRules, PageFlowModel, ValidationLocaleRulesStructure>()
        {
            public ValidationLocaleRules create(PageFlowModel model, ValidationLocaleRulesStructure struct)
            {
                return new ValidationLocaleRules(model, struct, parent);
            }
        };
    }
    
    /**
     * Each attribute writes its new value into this group's nested annotation via
     * ValidationLocaleRulesWriter. getASTNode searches by the current language, country and
     * variant, so these locale attributes are also the key that finds the annotation being
     * written.
     */
    private AbstractModelObject.Attribute _language = new AbstractModelObject.Attribute(this, ValidationLocaleRules.PROP_Language) {
        @Override
        protected void updateArtifact(String value)
        {
            ValidationLocaleRulesWriter.setLanguage(getASTNode(), value,
                    getModelInternal().getWriterContext());
        }
    };

    private AbstractModelObject.Attribute _country = new AbstractModelObject.Attribute(this, ValidationLocaleRules.PROP_Country) {
        @Override
        protected void updateArtifact(String value)
        {
            ValidationLocaleRulesWriter.setCountry(getASTNode(), value,
                    getModelInternal().getWriterContext());
        }
    };
    
    private AbstractModelObject.Attribute _variant = new AbstractModelObject.Attribute(this, ValidationLocaleRules.PROP_Variant) {
        @Override
        protected void updateArtifact(String value)
        {
            ValidationLocaleRulesWriter.setVariant(getASTNode(), value,
                    getModelInternal().getWriterContext());
        }
    };
    
    /**
     * Created with an extra false argument, and its updateArtifact takes a Boolean rather than the
     * String taken by the other three attributes.
     */
    private AbstractModelObject.Attribute _applyToUnhandledLocales = new AbstractModelObject.Attribute(this, ValidationLocaleRules.PROP_ApplyToUnhandledLocales, false) {
        @Override
        protected void updateArtifact(Boolean value)
        {
            ValidationLocaleRulesWriter.setApplyToUnhandledLocales(getASTNode(), value,
                    getModelInternal().getWriterContext());
        }
    };
}
