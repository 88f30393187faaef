/*
 * Keeps the editing model of one validatable form property in step with a Java annotation in
 * source, and writes edits back to that annotation. A structure read from source fills the three
 * string attributes through update. getChildUpdateSets hands the field-level rule structures and
 * the per-locale rule structures to ChildUpdateSet, with the ValidationRule and
 * ValidationLocaleRules factories. The annotation is never stored: getASTNode asks the parent
 * container for it by the current property name on each call, and every writer call goes through
 * that lookup. Edits run inside RequestRunner objects, which rethrow a writer's
 * EditFailedException as ModelEditException.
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
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
import com.bea.workshop.netui.core.common.model.IValidatablePropertyContainer;
import com.bea.workshop.netui.core.common.model.IValidationLocaleRules;
import com.bea.workshop.netui.core.common.model.IValidationRule;
import com.bea.workshop.netui.core.common.model.ValidationRuleModelUtil;
import com.bea.workshop.netui.core.common.model.ValidationRuleTypeUtil;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidationRuleReader;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.ValidatablePropertyWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;

final class ValidatableProperty
    extends AbstractPageFlowModelObject<ValidatablePropertyStructure>
    implements IValidatableProperty<IPageFlowModel>, ISourceReference<NormalAnnotation>
{
    /**
     * Property keys for the three attributes, built from the class name with the suffix appended
     * directly, so PROP_PropertyName ends in "ValidatablePropertyPropertyName.PROP".
     */
    public static final String PROP_PropertyName = ValidatableProperty.class.getName() + "PropertyName.PROP";
    public static final String PROP_DisplayName = ValidatableProperty.class.getName() + "DisplayName.PROP";
    public static final String PROP_DisplayNameKey = ValidatableProperty.class.getName() + "DisplayNameKey.PROP";
    
    ValidatableProperty(PageFlowModel model, ValidatablePropertyStructure struct,
                        IValidatablePropertyContainer container)
    {
        // The attribute fields are declared at the end of the class, but Java runs field
        // initializers as soon as super(...) returns, so they exist when update(struct) fills them
        // on the next line.
        super(model, container);
        update(struct);
    }
    
    @Override
    protected final boolean isMatch(ValidatablePropertyStructure struct)
    {
        // Pairs this object with a structure by property name alone, so a structure for "amount"
        // matches this object for "amount" even when the display name or key differs. The current
        // name must not be null, since equals is called on it.
        return getPropertyName().equals(struct.getPropertyName());
    }
    
    @Override
    protected final void update(ValidatablePropertyStructure struct)
    {
        super.update(struct);
        
        // Loads the values read from source with setValue. The requestSet methods below are the
        // edit path, and the Attribute subclasses at the end of the class define updateArtifact to
        // write a value into the annotation.
        _propertyName.setValue(struct.getPropertyName());
        _displayName.setValue(struct.getDisplayName());
        _displayNameKey.setValue(struct.getDisplayNameKey());
    }
    
    @Override
    protected List<ChildUpdateSet> getChildUpdateSets(ValidatablePropertyStructure struct)
    {
        // At most two sets: one for field-level rules and one for locale rule groups. The list may
        // come back empty.
        List<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>(2);
        
        // Field-level rules.
        List<ValidationRuleStructure> vrStructs = struct.getValidationRules();
        
        // A null or empty rule list from the structure contributes no update set for field-level
        // rules.
        if (vrStructs != null && !vrStructs.isEmpty()) {
            // Pairs the current rule objects, cast to ValidationRule, with the rule structures;
            // the factory builds any new ValidationRule with this property as parent.
            ChildUpdateSet ruleUpdateSet =
                    new ChildUpdateSet(
                        BaseModelUpdater.castToModelObjectList(getValidationRules(), ValidationRule.class),
                        vrStructs,
                        ValidationRule.getFactory(this));
            updateSets.add(ruleUpdateSet);
        }
        
        // Locale-specific rules
        List<ValidationLocaleRulesStructure> vlrStructs = struct.getValidationLocaleRules();
        
        // Same pattern for locale rule groups, each built by the ValidationLocaleRules factory
        // with this property as parent.
        if (vlrStructs != null && !vlrStructs.isEmpty()) {
            ChildUpdateSet localeRulesUpdateSet =
                    new ChildUpdateSet(
                        BaseModelUpdater.castToModelObjectList(
                            getValidationLocaleRules(), ValidationLocaleRules.class),
                        vlrStructs,
                        ValidationLocaleRules.getFactory(this));
            updateSets.add(localeRulesUpdateSet);
        }
        
        return updateSets;
    }
    
    public NormalAnnotation getASTNode()
    {
        // Resolved on every call from the current property name, so the result may be null when
        // the container has no matching annotation. Every writer call in this class goes through
        // this method.
        return ((IValidatablePropertyContainer) getParent()).getValidatablePropertyArtifact(getPropertyName());
    }
    
    public NormalAnnotation getValidationRuleArtifact(ValidationRuleTypeUtil.RuleType type, Map params)
    {
        NormalAnnotation ann = getASTNode();
        
        // With no property annotation there is nothing to search, so no rule artifact is returned.
        if (ann == null) {
            return null;
        }
        
        // Delegates the search within the property annotation to ValidationRuleReader, keyed by
        // rule type and params.
        return ValidationRuleReader.findValidationRule(ann, type, params);
    }
    
    public final String getPropertyName()
    {
        return (String) _propertyName.getValue();
    }
    
    public final void requestSetPropertyName(String name)
    {
        // The name must be non-empty; this check runs only when assertions are enabled.
        assert !StringUtil.isEmpty(name);
        _propertyName.requestSetValue(name);
    }
    
    public String getDisplayName()
    {
        return (String) _displayName.getValue();
    }
    
    public void requestSetDisplayName(String displayName)
    {
        _displayName.requestSetValue(displayName);
    }
    
    public String getDisplayNameKey()
    {
        return (String) _displayNameKey.getValue();
    }
    
    public void requestSetDisplayNameKey(String displayNameKey)
    {
        _displayNameKey.requestSetValue(displayNameKey);
    }
    
    /**
     * Add a validation for this property applying only to certain locales as
     * specified by <code>language</code>, <code>country</code> and
     * <code>variant</code>.
     *
     * @param language   define the language, if any, for these rules
     * @param country    define the country, if any, for these rules
     * @param variant    define the variant, if any, for these rules
     * @param rules      the rules to add
     */
    public final void requestAddValidationLocaleRules(final String language,
                                                      final String country,
                                                      final String variant,
                                                      final List<ValidationRuleStructure> rules)
    {
        // The writer call is wrapped in a RequestRunner bound to this model and run through
        // runRequest. Unlike requestRemove, this method drops the returned status.
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            @Override
            protected void runRequest() throws ModelEditException
            {
                try {
                    ValidatablePropertyWriter.addValidationLocaleRules(getASTNode(), language, country, variant,
                            rules, getModelInternal().getWriterContext());
                } catch (EditFailedException e) {
                    // Writer failures surface as ModelEditException, the checked exception that
                    // runRequest declares here.
                    throw new ModelEditException(e);
                }
            }
        };
        
        runRequest(runner);
    }
    
    /**
     * Get a list of all the <code>ValidationLocaleRules</code> specified for this property.
     */
    public final List<IValidationLocaleRules> getValidationLocaleRules()
    {
        // Locale rule groups are not held in a field; each call looks them up through the model
        // for this property.
        return ValidationRuleModelUtil.getValidationLocaleRulesFor(getModelInternal(), this);
    }
    
    public final IValidationLocaleRules getValidationLocaleRules(String language, String country, String variant)
    {
        // Picks the single group for the given language, country and variant, again through the
        // model.
        return ValidationRuleModelUtil.getValidationLocaleRulesFor(getModelInternal(), this, language, country, variant);
    }
    
    /**
     * Add a <code>ValidationRule</code> to this property; this should always be used
     * instead of directly creating an instance of <code>ValidationRule</code>.
     *
     * @param struct   defines the structure of the rule to add
     */
    public void requestAddValidationRule(final ValidationRuleStructure struct)
    {
        // Only Custom rules may repeat. For any other type, no rule of that type may already exist
        // on this property, so adding a second rule of one non-custom type fails here when
        // assertions are enabled.
        assert(struct.getType() == ValidationRuleTypeUtil.RuleType.Custom || getNonCustomValidationRule(struct.getType()) == null)
                : "Can only have multiple custom rules; a rule of this type already exists: "+struct.getType();
        // A Custom rule must carry a non-null "rule" entry in its params map, and getParams() must
        // itself be non-null for this check.
        assert(struct.getType() != ValidationRuleTypeUtil.RuleType.Custom || struct.getParams().get("rule") != null)
                : "Custom rules must provide a value for the attribute: rule";
        
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            @Override
            protected void runRequest() throws ModelEditException
            {
                try {
                    ValidatablePropertyWriter.addValidationRule(getASTNode(), struct, getModelInternal().getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        
        runRequest(runner);
    }
    
    /**
     * Get a list of all <code>ValidationRules</code> that have been defined on this property.
     */
    public List<IValidationRule> getValidationRules()
    {
        // Rules are resolved through the model on each call, like the locale groups above.
        return ValidationRuleModelUtil.getValidationRulesFor(getModelInternal(), this);
    }

    public IValidationRule getNonCustomValidationRule(ValidationRuleTypeUtil.RuleType type)
    {
        // Returns the one rule of a non-custom type; requestAddValidationRule relies on this
        // returning null before it adds such a type.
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
    
    public final IValidatablePropertyContainer getContainer()
    {
        // Same object as getParent(), cast to the container type the factory was given.
        return (IValidatablePropertyContainer) getParent();
    }
    
    public IStatus requestRemove()
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            @Override
            protected void runRequest()
            {
                // When the annotation can't be found nothing is written, but the status from
                // runRequest is still returned to the caller.
                ASTNode elt = getASTNode();
                
                if (elt != null) {
                    AbstractWriter.removeElement(getASTNode(), getModelInternal().getWriterContext());
                }
            }
        };
        
        return runRequest(runner);
    }
    
    /**
     * Captures parent, so every property this factory creates is attached to that same container;
     * the model comes from the caller of create.
     */
    static final IModelObjectFactory<ValidatableProperty, PageFlowModel, ValidatablePropertyStructure> getFactory(
            final IValidatablePropertyContainer parent)
    {
        return new IModelObjectFactory<ValidatableProperty, PageFlowModel, ValidatablePropertyStructure>()
        {
            public ValidatableProperty create(PageFlowModel model, ValidatablePropertyStructure struct)
            {
                return new ValidatableProperty(model, struct, parent);
            }
        };
    }
    
    /**
     * Each attribute overrides updateArtifact to write its value into this property's annotation
     * through ValidatablePropertyWriter and the model's writer context.
     */
    private AbstractModelObject.Attribute _propertyName = new AbstractModelObject.Attribute(this, ValidatableProperty.PROP_PropertyName) {
        @Override
        protected void updateArtifact(String value)
        {
            ValidatablePropertyWriter.setPropertyName(getASTNode(), value,
                    getModelInternal().getWriterContext());
        }
    };
    
    private AbstractModelObject.Attribute _displayName = new AbstractModelObject.Attribute(this, ValidatableProperty.PROP_DisplayName) {
        @Override
        protected void updateArtifact(String value)
        {
            ValidatablePropertyWriter.setDisplayName(getASTNode(), value,
                    getModelInternal().getWriterContext());
        }
    };
    
    private AbstractModelObject.Attribute _displayNameKey = new AbstractModelObject.Attribute(this, ValidatableProperty.PROP_DisplayNameKey) {
        @Override
        protected void updateArtifact(String value)
        {
            ValidatablePropertyWriter.setDisplayNameKey(getASTNode(), value,
                    getModelInternal().getWriterContext());
        }
    };
}
