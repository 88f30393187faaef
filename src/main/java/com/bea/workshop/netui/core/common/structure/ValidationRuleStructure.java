package com.bea.workshop.netui.core.common.structure;

import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.netui.core.common.model.MessageArg;
import com.bea.workshop.netui.core.common.model.ValidationRuleTypeUtil;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidationRuleReader;

import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Represents the attributes of a validation rule.
 */
public class ValidationRuleStructure extends AbstractStructure {

    /**
     * Custom variables are only read for Custom rules. For every other type they stay null in the
     * annotation-based constructors.
     */
    Map<String, Object> _params;
    ValidationRuleTypeUtil.RuleType _type;
    String _message;
    String _messageKey;
    String _bundleName;
    Map<String, String> _customVariables;
    List<MessageArg> _messageArgs;

    /**
     * Creates the structure for the validation rule declared on {@code type} and with the given {@code annotation}.
     * @param type Type that declared the given annotation.
     * @param annotation Annotation denoting the validation rule. Cannot be {@code null}.
     */
    public ValidationRuleStructure(IType type, NormalAnnotation annotation) {
        super(type, annotation);
        // The type is read first because it decides whether custom variables are read below.
        _type = ValidationRuleReader.getType(annotation);
            
        // Params and message args are read from the whole annotation, while the message attributes
        // come from its value list.
        List exprs = annotation.values();
        _params = ValidationRuleReader.getParams(annotation);
        _message = ValidationRuleReader.getMessage(exprs);
        _messageKey = ValidationRuleReader.getMessageKey(exprs);
        _bundleName = ValidationRuleReader.getBundleName(exprs);
        _messageArgs = ValidationRuleReader.getMessageArgs(annotation);
        if (_type == ValidationRuleTypeUtil.RuleType.Custom)
            _customVariables = ValidationRuleReader.getCustomVariables(annotation);
    }
    
    /**
     * Reads from a resolved annotation binding, so the superclass gets a null annotation.
     */
    public ValidationRuleStructure(IType type, IAnnotationBinding annotation) {
        super(type, null);
        _type = ValidationRuleReader.getType(annotation);
        _params = ValidationRuleReader.getParams(annotation);
        _message = ValidationRuleReader.getMessage(annotation);
        _messageKey = ValidationRuleReader.getMessageKey(annotation);
        _bundleName = ValidationRuleReader.getBundleName(annotation);
        _messageArgs = ValidationRuleReader.getMessageArgs(annotation);
        if (_type == ValidationRuleTypeUtil.RuleType.Custom)
            _customVariables = ValidationRuleReader.getCustomVariables(annotation);
    }
    
    /**
     * Creates the rule structure with the given properties.
     * @param params Parameters for the rule.
     * @param type Type of this rule.
     * @param message Constant message for the rule.
     * @param messageKey Internationalizable message for the rule.
     * @param bundleName Name of the bundle to get the internationalized messages.
     * @param messageArgs Arguments for the message.
     * @param customVariables Custom variables for a custom rule.
     */
    public ValidationRuleStructure(Map<String, Object> params,
                                   ValidationRuleTypeUtil.RuleType type,
                                   String message,
                                   String messageKey,
                                   String bundleName,
                                   List<MessageArg> messageArgs,
                                   Map<String, String> customVariables)
    {
        // All values are kept as given. Here customVariables is stored even when the type is not
        // Custom.
        _params = params;
        _type = type;
        _message = message;
        _messageKey = messageKey;
        _bundleName = bundleName;
        _messageArgs = messageArgs;
        _customVariables = customVariables;
    }

    /**
     * @return Gets the parameters for to this rule.
     */
    public Map<String, Object> getParams() {
        return _params;
    }
    
    /**
     * @return Gets the type of this rule.
     */
    public ValidationRuleTypeUtil.RuleType getType() {
        return _type;
    }
    
    /**
     * @return Gets the constant message for the rule.
     */
    public String getMessage() {
        return _message;
    }
    
    /**
     * @return Gets the internationalizable message for the rule.
     */
    public String getMessageKey() {
        return _messageKey;
    }
    
    /**
     * Gets the name of the bundle for the message keys.
     * @return Name of bundle for message keys.
     */
    public String getBundleName() {
        return _bundleName;
    }
    
    /**
     * Gets the arguments for the rule's message.
     * @return Arguments for rule's message.
     */
    public List<MessageArg> getMessageArgs() {
        return _messageArgs;
    }
    
    /**
     * Gets the custom variables supplied with a custom rule.
     * @return String mapping of custom variables for a custom rule.
     */
    public Map<String, String> getCustomVariables() {
        return _customVariables;
    }
    
    /**
     * Rules match by type alone, so a rule overrides one of the same type whatever its message or
     * params.
     */
    @Override
    public boolean overrides(AbstractStructure o) {
        return o instanceof ValidationRuleStructure && 
            ((ValidationRuleStructure)o).getType().equals(_type);
    }
    
}
