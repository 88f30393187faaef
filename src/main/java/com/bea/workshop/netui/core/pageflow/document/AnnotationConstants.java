/*
 * Holds the fully qualified names of the Jpf page flow annotations, plus fixed attribute-name
 * orders for ActionOutput and Forward annotations. The readers in this package compare parsed
 * annotations against these names through ReaderUtil.isAnnotationOfType and
 * ReaderUtil.findAnnotationMatch. Because the interface extends JpfLanguageConstants, any class
 * that implements it also sees the Beehive compiler's constants.
 */
package com.bea.workshop.netui.core.pageflow.document;

import org.apache.beehive.netui.compiler.JpfLanguageConstants;

public interface AnnotationConstants extends JpfLanguageConstants
{
    /**
     * Simple name of the outer annotation holder type that every page flow annotation is nested
     * in.
     */
    String JpfAnnotationClass = "Jpf";
    /**
     * Separates Jpf from a member in source form, as in "Jpf.Action". Java binary names use '$'
     * instead, as in "Jpf$Action".
     */
    char JpfAnnotationSeparator = '.';
    char InnerClazzSeparator = '$';

    /**
     * The prefix ends with a dot, so appending a simple name works directly. For example, "Action"
     * gives "org.apache.beehive.netui.pageflow.annotations.Jpf.Action", the dotted form of the
     * nested annotation type.
     */
    String ANNOTATION_CLASS_PREFIX = "org.apache.beehive.netui.pageflow.annotations.Jpf.";

    String ACTION_ANNOTATION = ANNOTATION_CLASS_PREFIX + "Action";
    String SIMPLE_ACTION_ANNOTATION = ANNOTATION_CLASS_PREFIX + "SimpleAction";
    String EXCEPTION_HANDLER_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ExceptionHandler";
    String FORWARD_ANNOTATION = ANNOTATION_CLASS_PREFIX + "Forward";
    String CONDITIONAL_FORWARD_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ConditionalForward";
    String CATCH_ANNOTATION = ANNOTATION_CLASS_PREFIX + "Catch";
    String ACTION_OUTPUT_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ActionOutput";
    String CONTROLLER_ANNOTATION = ANNOTATION_CLASS_PREFIX + "Controller";
    String VIEW_PROPERTIES_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ViewProperties";
    String NAVIGATE_TO_ANNOTATION = ANNOTATION_CLASS_PREFIX + "NavigateTo";
    String VALIDATABLE_BEAN_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidatableBean";
    String VALIDATABLE_PROPERTY_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidatableProperty";
    String VALIDATION_LOCALE_RULES_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidationLocaleRules";
    String MESSAGE_BUNDLE_ANNOTATION = ANNOTATION_CLASS_PREFIX + "MessageBundle";
    String MESSAGE_ARG_ANNOTATION = ANNOTATION_CLASS_PREFIX + "MessageArg";
    String FORM_BEAN_ANNOTATION = ANNOTATION_CLASS_PREFIX + "FormBean";
    String SHARED_FLOW_REF_ANNOTATION = ANNOTATION_CLASS_PREFIX + "SharedFlowRef";
    String SHARED_FLOW_FIELD_ANNOTATION = ANNOTATION_CLASS_PREFIX + "SharedFlowField";
    /**
     * This is an attribute name, not an annotation type. ActionOutputReader.getTypeHint reads it,
     * and it also appears in ACTION_OUTPUT_ATTR_ORDER.
     */
    String TYPE_HINT_ATTR = "typeHint";

    // validation annotations
    String VALIDATE_REQUIRED_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateRequired";
    /**
     * Each validation rule annotation uses the same Jpf prefix as the others, so a rule is
     * identified only by its simple name after the dot.
     */
    String VALIDATE_RANGE_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateRange";
    String VALIDATE_MIN_LENGTH_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateMinLength";
    String VALIDATE_MAX_LENGTH_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateMaxLength";
    String VALIDATE_CREDIT_CARD_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateCreditCard";
    String VALIDATE_EMAIL_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateEmail";
    String VALIDATE_MASK_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateMask";
    String VALIDATE_DATE_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateDate";
    String VALIDATE_TYPE_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateType";
    String VALIDATE_URL_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateURL";
    String VALIDATE_VALID_WHEN_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateValidWhen";
    String VALIDATE_CUSTOM_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateCustomRule";
    String VALIDATE_CUSTOM_VARIABLE_ANNOTATION = ANNOTATION_CLASS_PREFIX + "ValidateCustomVariable";

    // Action Output
    String[] ACTION_OUTPUT_ATTR_ORDER = new String[]
        {"name", "type", "required", TYPE_HINT_ATTR };

    // Forward
    String[] FORWARD_ATTR_ORDER = new String[]
        {"name", "condition", "action", "path", "navigateTo", "returnAction",
         "tilesDefinition", "forwardRef", "restoreQueryString", "outputFormBeanType", "outputFormBean",
         "redirect", "externalRedirect"} ;

}
