/*
 * Defines the kinds of validation rule and lazily builds one shared, read-only sorted map from
 * each kind to a description looked up by resource key. getRuleTypes builds the map on its first
 * call, and getTypeDescription reads through it.
 */
package com.bea.workshop.netui.core.common.model;

import com.bea.workshop.common.util.ResourceLoader;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

public class ValidationRuleTypeUtil
{
    /**
     * Declaration order is the natural ordering that the TreeMap in getRuleTypes sorts by, so
     * reordering these constants changes the iteration order callers see.
     */
    public static enum RuleType
    {
        Required,
        MinLength,
        MaxLength,
        Mask,
        Type,
        Date,
        Range,
        CreditCard,
        Email,
        ValidWhen,
        URL,
        Custom
    };
    
    /**
     * Null until the first getRuleTypes call, which fills and caches it for all later calls.
     */
    private static SortedMap<RuleType, String> _typeMap = null; 
    private static ResourceLoader _resPkg = new ResourceLoader(ValidationRuleTypeUtil.class); 
    
    /** 
     * Get a map of valid rule types and their associated descriptions.
     * @return SortedMap<RuleType, String>
     */
    public static final SortedMap<RuleType, String> getRuleTypes()
    {
        if (_typeMap == null)
        {
            // A TreeMap keyed by the enum iterates from Required to Custom regardless of the order
            // of the puts below.
            TreeMap<RuleType, String> tempMap = new TreeMap<RuleType, String>();
            tempMap.put(RuleType.Required, _resPkg.resource("type-required"));
            tempMap.put(RuleType.MinLength, _resPkg.resource("type-minlength"));
            tempMap.put(RuleType.MaxLength, _resPkg.resource("type-maxlength"));
            tempMap.put(RuleType.Mask, _resPkg.resource("type-mask"));
            tempMap.put(RuleType.Type, _resPkg.resource("type-type"));
            tempMap.put(RuleType.Date, _resPkg.resource("type-date"));
            tempMap.put(RuleType.Range, _resPkg.resource("type-range"));
            tempMap.put(RuleType.CreditCard, _resPkg.resource("type-creditcard"));
            tempMap.put(RuleType.Email, _resPkg.resource("type-email"));
            tempMap.put(RuleType.ValidWhen, _resPkg.resource("type-validwhen"));
            tempMap.put(RuleType.URL, _resPkg.resource("type-url"));
            tempMap.put(RuleType.Custom, _resPkg.resource("type-custom"));
            
            // The unmodifiable wrapper makes any put on the returned map throw
            // UnsupportedOperationException, so the cached entries stay as built.
            _typeMap = Collections.unmodifiableSortedMap(tempMap);
        }
        return _typeMap;
    }
    
    public static final String getTypeDescription(RuleType type)
    {
        String result = getRuleTypes().get(type);
        // A missing or null description for the type is reported as IllegalArgumentException
        // instead of being returned.
        if (result == null)
            throw new IllegalArgumentException("Unknown validation rule type: " + type);
        return result;
    }
}
