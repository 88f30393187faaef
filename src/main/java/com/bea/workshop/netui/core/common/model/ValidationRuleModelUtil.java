package com.bea.workshop.netui.core.common.model;

import com.bea.workshop.common.model.IComponentModel;
import com.bea.workshop.common.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups over the model by linear scan of every object of a class. Containers and properties are
 * matched by identity (==), not equals. Lists are new, in model order, and empty when nothing
 * matches.
 */
public class ValidationRuleModelUtil
{
    /**
     * Get IValidatableProperty objects in the given model for a specific
     * validatable property container.
     * @param model
     * @param container
     * @return List<IValidatableProperty>
     */
    public static final List<IValidatableProperty> getValidatablePropertiesFor(
        IComponentModel model, IValidatablePropertyContainer container)
    {
        List<IValidatableProperty> candidates =
            model.getModelObjectsByClass(IValidatableProperty.class);
        
        List<IValidatableProperty> results = new ArrayList<IValidatableProperty>();
        for(int i = 0; i < candidates.size(); ++i)
        {
            IValidatableProperty vf = candidates.get(i);
            if (vf.getContainer() == container)
                results.add(vf);
        }
        
        return results;
    }
    
    
    /**
     * Get validatable property, if it exists for a given
     * container/propertyname from a model
     * 
     * @param model
     * @param container
     * @param fieldName
     * @return IValidatableProperty
     */
    public static final IValidatableProperty getValidatablePropertyFor(IComponentModel model, IValidatablePropertyContainer container, String fieldName)
    {
        // fieldName must be non-null, because it is the receiver of equals. The first match in
        // model order is returned.
        List<IValidatableProperty> candidates = model.getModelObjectsByClass(IValidatableProperty.class);

        for (int i = 0; i < candidates.size(); i++)
        {
            IValidatableProperty vf = candidates.get(i);
            if ((vf.getContainer() == container) && fieldName.equals(vf.getPropertyName()))
                return vf;
        }
        return null;
    }
    
    
    /**
     * Get the IValidationLocaleRules objects in the given model for
     * a specific IValidatableProperty
     * @param model
     * @param property
     * @return List<IValidationLocaleRules>
     */
    public static final List<IValidationLocaleRules> getValidationLocaleRulesFor(IComponentModel model, IValidatableProperty property)
    {
        ArrayList<IValidationLocaleRules> results = new ArrayList<IValidationLocaleRules>();

        List<IValidationLocaleRules> candidates =
            model.getModelObjectsByClass(IValidationLocaleRules.class);
        
        for (int i = 0; i < candidates.size(); i++)
        {
            IValidationLocaleRules vrs = candidates.get(i);
            if (vrs.getValidatableProperty() == property)
                results.add(vrs);
        }
        return results;
    }
    
    
    /**
     * Get a locale-specific IValidationLocaleRules object for a given
     * validatable property and locale.
     * 
     * @param model
     * @param property
     * @param language
     * @param country
     * @param variant
     * @return IValidationLocaleRules
     */
    public static final IValidationLocaleRules getValidationLocaleRulesFor(
        IComponentModel model, IValidatableProperty property,
        String language, String country, String variant)
    {
        // Locale parts are compared null-tolerantly, so a null language, country or variant
        // matches only a rule set whose value is also null. Passing all nulls does not act as a
        // wildcard.
        List<IValidationLocaleRules> candidates = model.getModelObjectsByClass(IValidationLocaleRules.class);
        for (int i = 0; i < candidates.size(); i++)
        {
            IValidationLocaleRules vrs = candidates.get(i);
            if (vrs.getValidatableProperty() == property &&
                ObjectUtil.areEqual(language, vrs.getLanguage()) &&
                ObjectUtil.areEqual(country, vrs.getCountry()) &&
                ObjectUtil.areEqual(variant, vrs.getVariant()))
                return vrs;
        }
        return null;
    }
    
    
    /**
     * Get IValidationRules objects in the given model for a specific
     * validation rule container.
     * @param model
     * @param container
     * @return List<IValidationRule>
     */
    public static final List<IValidationRule> getValidationRulesFor(
        IComponentModel model, IValidationRuleContainer container)
    {
        List<IValidationRule> candidates =
            model.getModelObjectsByClass(IValidationRule.class);
        
        List<IValidationRule> results = new ArrayList<IValidationRule>();
        for(int i = 0; i < candidates.size(); ++i)
        {
            IValidationRule vr = candidates.get(i);
            if (vr.getContainer() == container)
                results.add(vr);
        }
        
        return results;
    }
    
    
    /**
     * Get the IValidationRule object of the given (non-custom) type in the
     * given model for a specific validation rule container.
     * @param model
     * @param container
     * @param ruleType
     * @return IValidationRule
     */
    public static final IValidationRule getValidationRuleFor(
        IComponentModel model, IValidationRuleContainer container,
        ValidationRuleTypeUtil.RuleType ruleType)
    {
        // Custom rules are excluded because a container can hold several, and this method returns
        // only the first match. getType() must be non-null on every candidate, because equals is
        // called on it.
        assert (ruleType != ValidationRuleTypeUtil.RuleType.Custom) : "Use getCustomValidationRules instead";
        List<IValidationRule> candidates =
            model.getModelObjectsByClass(IValidationRule.class);
        
        for(int i = 0; i < candidates.size(); ++i)
        {
            IValidationRule vr = candidates.get(i);
            if (vr.getContainer() == container && vr.getType().equals(ruleType))
                return vr;
        }
        
        return null;
    }
    
    
    /**
     * Get the custom IValidationRule objects in the given model for a specific
     * validation rule container.
     * @param model
     * @param container
     * @return List<IValidationRule>
     */
    public static final List<IValidationRule> getCustomValidationRulesFor(
        IComponentModel model, IValidationRuleContainer container)
    {
        List<IValidationRule> results = new ArrayList<IValidationRule>();
        List<IValidationRule> candidates =
            model.getModelObjectsByClass(IValidationRule.class);
        
        for(int i = 0; i < candidates.size(); ++i)
        {
            IValidationRule vr = candidates.get(i);
            if (vr.getContainer() == container &&
                vr.getType().equals(ValidationRuleTypeUtil.RuleType.Custom))
                results.add(vr);
        }
        
        return results;
    }
    
    
    /**
     * Get the custom IValidationRule object with the given rule name in the
     * given model for a specific validation rule container.
     * @param model
     * @param container
     * @param name
     * @return IValidationRule
     */
    public static final IValidationRule getCustomValidationRuleFor(
        IComponentModel model, IValidationRuleContainer container,
        String name)
    {
        assert (name != null);
        List<IValidationRule> rules = getCustomValidationRulesFor(model, container);
        
        for(IValidationRule rule : rules)
        {
            // Custom rules are identified by their "rule" parameter. Rules without that parameter
            // never match, since name is non-null.
            if (name.equals(rule.getParameters().get("rule")))
                return rule;
        }
        
        return null;
    }
    
    
    /**
     * Get message bundles by their container
     * 
     * @param model
     * @param container
     * @return List<IMessageBundle>
     */
    public static final List<IMessageBundle> getMessageResourcesFor(
        IComponentModel model, IMessageBundleContainer container)
    {
        List<IMessageBundle> candidates =
            model.getModelObjectsByClass(IMessageBundle.class);

        List<IMessageBundle> results = new ArrayList<IMessageBundle>();
        for (int i = 0; i < candidates.size(); i++)
        {
            IMessageBundle mr = candidates.get(i);
            if (mr.getContainer() == container)
                results.add(mr);
        }
        
        return results;
    }
    
    
    /**
     * Get a message bundle by its container and bundle name
     * 
     * @param model
     * @param container
     * @param bundleName
     * @return IMessageBundle
     */
    public static final IMessageBundle getMessageResourceFor(
        IComponentModel model, IMessageBundleContainer container,
        String bundleName)
    {
        // bundleName may be null, in which case it matches only a bundle whose name is also null.
        List<IMessageBundle> candidates =
            model.getModelObjectsByClass(IMessageBundle.class);

        for (int i = 0; i < candidates.size(); i++)
        {
            IMessageBundle mr = candidates.get(i);
            if (mr.getContainer() == container &&
                ObjectUtil.areEqual(bundleName, mr.getBundleName()))
                return mr;
        }
        
        return null;
    }
}
