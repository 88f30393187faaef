/*
 * Models one validatable property of a form bean and keeps it in step with the annotation that
 * declares it in source. Values are read from Attribute fields that update fills from a
 * ValidatablePropertyStructure. Each request method either sets an Attribute, whose updateArtifact
 * writes through ValidatablePropertyWriter, or runs a RequestRunner that edits the annotation. The
 * annotation is never cached; getASTNode asks the container for it by the current property name
 * each time. Child rules and locale rule sets are found by scanning the shared form bean model for
 * objects whose owner is this instance.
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
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
import com.bea.workshop.netui.core.common.model.IValidatablePropertyContainer;
import com.bea.workshop.netui.core.common.model.IValidationLocaleRules;
import com.bea.workshop.netui.core.common.model.IValidationRule;
import com.bea.workshop.netui.core.common.model.ValidationRuleModelUtil;
import com.bea.workshop.netui.core.common.model.ValidationRuleTypeUtil;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidationRuleReader;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.ValidatablePropertyWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Validatable Property model object that represents validation rules
 * for a property of a field object. 
 */
final class ValidatableProperty
        extends AbstractInheritableModelObject<IFormBeanModel, ValidatablePropertyStructure>
        implements IValidatableProperty<IFormBeanModel> {

    // ================================================================================
    // Constructors
    // ================================================================================
    
    ValidatableProperty(FormBeanModel model, ValidatablePropertyStructure struct, IValidatablePropertyContainer container) {
        // The container is handed to the superclass as parent and also kept in a field, because
        // getASTNode needs the container's lookup method.
        super(model, container);
        assert container != null;
        _container = container;
        // Field initializers run after super(...) returns, so the three Attribute fields already
        // exist when update fills them from the structure.
        update(struct);
    }
    
    // ================================================================================
    // Updater
    // ================================================================================

    @Override
    protected final void update(ValidatablePropertyStructure struct) {
        // The superclass update runs first, then the three string attributes are loaded from the
        // structure.
        super.update(struct);
	    _propertyName.setValue(struct.getPropertyName());
	    _displayName.setValue(struct.getDisplayName());
	    _displayNameKey.setValue(struct.getDisplayNameKey());
    }
    
    protected final boolean isMatch(ValidatablePropertyStructure struct) {
		// Identity is the property name alone, so a structure with the same name but a different
		// display name or rules counts as the same object.
		return struct.getPropertyName().equals(getPropertyName());
    }
    
    protected List<ChildUpdateSet> getChildUpdateSets(ValidatablePropertyStructure struct) {
    	List<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>();
    	// Each update set pairs the current children, cast to their concrete class, with the
    	// structure's list and a factory that builds new children owned by this property.
    	// Validation rules come first, then locale rule sets.
    	ChildUpdateSet ruleUpdateSet = new ChildUpdateSet(BaseModelUpdater.castToModelObjectList(getValidationRules(), ValidationRule.class),
                                                         struct.getValidationRules(), ValidationRule.getFactory(this));
        ChildUpdateSet localeRulesUpdateSet = new ChildUpdateSet(BaseModelUpdater.castToModelObjectList(getValidationLocaleRules(), ValidationLocaleRules.class),
                                                         struct.getValidationLocaleRules(), ValidationLocaleRules.getFactory(this));
        updateSets.add(ruleUpdateSet);
        updateSets.add(localeRulesUpdateSet);
        return updateSets;
    }
    
    // ================================================================================
    // Properties
    // ================================================================================

    /** Property change event for the PropertyName property */
    public static final String PROP_PropertyName = ValidatableProperty.class.getName() + "PropertyName.PROP";
    
    /** Property change event for the DisplayName property */
	public static final String PROP_DisplayName = ValidatableProperty.class.getName() + "DisplayName.PROP";
	
    /** Property change event for the DisplayNameKey property */
	public static final String PROP_DisplayNameKey = ValidatableProperty.class.getName() + "DisplayNameKey.PROP";

    // ================================================================================
    // Factories
    // ================================================================================
    
    static final IModelObjectFactory<ValidatableProperty, FormBeanModel, ValidatablePropertyStructure>
    getFactory(final FormBean formBean) {
        // The factory captures the form bean, and every property it creates uses that form bean as
        // its container.
        return new IModelObjectFactory<ValidatableProperty, FormBeanModel, ValidatablePropertyStructure>() {
            public ValidatableProperty create(FormBeanModel model, ValidatablePropertyStructure struct) {
                return new ValidatableProperty(model, struct, formBean);
            }
        };
    }

    // ================================================================================
    // Methods
    // ================================================================================
    
    public NormalAnnotation getASTNode() {
        // The lookup uses getPropertyName(), so it follows whatever name the attribute holds at
        // the moment of the call and can return null.
        return _container.getValidatablePropertyArtifact(getPropertyName());
    }
    
    /**
     * Returns null when the property's annotation cannot be found; otherwise it searches inside
     * that annotation for a rule that matches the type and params.
     */
    public NormalAnnotation getValidationRuleArtifact(ValidationRuleTypeUtil.RuleType type, Map params) {
        NormalAnnotation ann = getASTNode();
        if (null == ann)
            return null;

        return ValidationRuleReader.findValidationRule(ann, type, params);
    }
    
    public final String getPropertyName() {
        return _propertyName.getValue();
    }
    
    public final void requestSetPropertyName(String name) {
        // The non-empty check is an assertion, so it applies only when assertions are enabled.
        assert !StringUtil.isEmpty(name);
        _propertyName.requestSetValue(name);
    }

    public String getDisplayName() {
        return _displayName.getValue();
    }
    
    public void requestSetDisplayName(final String displayName) {
        _displayName.requestSetValue(displayName);
    }

    public String getDisplayNameKey() {
        return _displayNameKey.getValue();
    }

    public void requestSetDisplayNameKey(final String displayNameKey) {
        _displayNameKey.requestSetValue(displayNameKey);
    }

    public final void requestAddValidationLocaleRules(final String language, final String country, final String variant,
                                                      final List<ValidationRuleStructure> rules) {
        // The writer call runs inside a RequestRunner on the internal model, with the form bean
        // model's writer context. EditFailedException is rethrown as ModelEditException so the
        // runner sees it as a model edit failure. The status from runRequest is not returned here.
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            public void runRequest() throws ModelEditException {
                try {
                    ValidatablePropertyWriter.addValidationLocaleRules(ValidatableProperty.this.getASTNode(), language, country, variant,
                                                                       rules, ((FormBeanModel) ValidatableProperty.this.getModel()).getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }

    public final List<IValidationLocaleRules> getValidationLocaleRules() {
        ArrayList<IValidationLocaleRules> results = new ArrayList<IValidationLocaleRules>();
        // Every ValidationLocaleRules object in the model is scanned, and only those whose owning
        // property is this exact instance, compared with ==, are kept. The result is a new list,
        // empty when none match.
        List candidates = getModel().getModelObjectsByClass(ValidationLocaleRules.class);
        for (int i = 0; i < candidates.size(); i++) {
            ValidationLocaleRules vrs = (ValidationLocaleRules) candidates.get(i);
            if (vrs.getValidatableProperty() == this) {
                results.add(vrs);
            }
        }
        return results;
    }

    /**
     * Scans the same objects as the list version and returns the first one owned by this property
     * whose language, country and variant all pass ObjectUtil.areEqual. Returns null if none does.
     */
    public final IValidationLocaleRules getValidationLocaleRules(String language, String country, String variant) {
        List candidates = getModel().getModelObjectsByClass(ValidationLocaleRules.class);
        for (int i = 0; i < candidates.size(); i++) {
            ValidationLocaleRules vrs = (ValidationLocaleRules) candidates.get(i);
            if (vrs.getValidatableProperty() == this) {
                if (ObjectUtil.areEqual(language, vrs.getLanguage()) &&
                    ObjectUtil.areEqual(country, vrs.getCountry()) &&
                    ObjectUtil.areEqual(variant, vrs.getVariant())) {
                    return vrs;
                }
            }
        }
        return null;
    }

    public void requestAddValidationRule(final ValidationRuleStructure struct)     {
        // A property may hold at most one rule of each non-Custom type. Adding a second rule of an
        // existing non-Custom type fails this assertion, while any number of Custom rules are
        // allowed.
        assert struct.getType() == ValidationRuleTypeUtil.RuleType.Custom || getNonCustomValidationRule(struct.getType()) == null : 
                "Can only have multiple custom rules; a rule of this type already exists: " + struct.getType();
        // A Custom rule must carry a non-null "rule" entry in its params. Other types skip this
        // check.
        assert struct.getType() != ValidationRuleTypeUtil.RuleType.Custom || struct.getParams().get("rule") != null : "Custom rules must provide a value for the attribute: " + "rule";
        
        // The writer adds the rule under the property's annotation, found again at run time. Edit
        // failures are wrapped the same way as in requestAddValidationLocaleRules.
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            public void runRequest() throws ModelEditException {
                try {
                    ValidatablePropertyWriter.addValidationRule(ValidatableProperty.this.getASTNode(), struct,
                                                                ((FormBeanModel) ValidatableProperty.this.getModel()).getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }

    public List<IValidationRule> getValidationRules() {
        // All four rule queries delegate to ValidationRuleModelUtil with this property as the
        // owner, so they only see rules attached directly to this property.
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
        
    /**
     * Unlike the add requests, this returns the IStatus from runRequest, so callers can see
     * whether the removal succeeded.
     */
    public IStatus requestRemove() {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            public void runRequest() throws ModelEditException {
                // NormalAnnotation implements Annotation
                NormalAnnotation ann = ValidatableProperty.this.getASTNode();
                // The annotation is looked up inside the runner, so removal acts on the annotation
                // that exists when the request runs.
                AbstractWriter.removeElement(ann, ((FormBeanModel) ValidatableProperty.this.getModel()).getWriterContext());
            }
        };
        return runRequest(runner);
    }
    
    public final IValidatablePropertyContainer getContainer() {
        return _container;
    }
    
    // ================================================================================
    // Attributes
    // ================================================================================
    
    private IValidatablePropertyContainer _container; 
    
    /**
     * The overridden updateArtifact writes the value into the annotation found by getASTNode.
     * Because that lookup uses getPropertyName(), it finds whichever annotation matches the name
     * the attribute holds when updateArtifact runs.
     */
    private AbstractModelObject.Attribute<String> _propertyName = new AbstractModelObject.Attribute<String>(this, PROP_PropertyName) {
        @Override
        protected void updateArtifact(String value) {
            ValidatablePropertyWriter.setPropertyName(ValidatableProperty.this.getASTNode(), value,
                                                      ((FormBeanModel) ValidatableProperty.this.getModel()).getWriterContext());
        }
    };

    /**
     * Display name writes go to the same annotation as the property name, through the writer
     * context of the form bean model.
     */
    private AbstractModelObject.Attribute<String> _displayName = new AbstractModelObject.Attribute<String>(this, PROP_DisplayName) {
        @Override
        protected void updateArtifact(String value) {
            ValidatablePropertyWriter.setDisplayName(ValidatableProperty.this.getASTNode(), value,
                                                     ((FormBeanModel) ValidatableProperty.this.getModel()).getWriterContext());
        }
    };

    /**
     * Same pattern for the display name key, with PROP_DisplayNameKey as its change event.
     */
    private AbstractModelObject.Attribute<String> _displayNameKey = new AbstractModelObject.Attribute<String>(this, PROP_DisplayNameKey) {
        @Override
        protected void updateArtifact(String value) {
            ValidatablePropertyWriter.setDisplayNameKey(ValidatableProperty.this.getASTNode(), value,
                                                        ((FormBeanModel) ValidatableProperty.this.getModel()).getWriterContext());
        }
    };
}
