package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.netui.core.common.model.MessageArg;
import com.bea.workshop.netui.core.common.model.ValidationRuleTypeUtil.RuleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * The ValidationRuleReader class is responsible for reading ValidationRule
 * annotation info.
 *
 */
public class ValidationRuleReader {

  /********************************
  *    ANNOTATION LOOKUP + VALIDATION
  ********************************/

  /**
   * Find the rule of the given type in the given parent annotation.
   * PRECONDITION: parent != null, type != null
   * return the first annotation found if more than one is found, null if none found
   */
  public static NormalAnnotation findValidationRule(NormalAnnotation parent, RuleType type, Map parameters) {
     // Custom rules sit in the validateCustomRules array rather than under a named member, so they
     // are matched by their rule text; parameters must then be non-null and hold a non-null String
     // under "rule".
     if(type == RuleType.Custom)
        return findCustomValidationRule(parent, (String) parameters.get("rule"));

     List children = parent.values();
     for(int i = 0; i < children.size(); i++) {
        MemberValuePair mvp = (MemberValuePair) children.get(i);
        // The source check runs first and confirms the value is a NormalAnnotation, which the cast
        // and getType rely on. The first match in member order is returned.
        if(isValidValidationRuleSource(mvp) && getType((NormalAnnotation) mvp.getValue()) == type)
           return ((NormalAnnotation) mvp.getValue());
     }

     return null;
  }

  /**
   * Find the ValidateCustomRule annotation with the given rule expression in the given ValidateRules annotation.
   * PRECONDITION: parent != null, rule != null
   * return the ValidateCustomRule annotation or null if not found
   */
  public static NormalAnnotation findCustomValidationRule(NormalAnnotation parent, String rule) {
     List<Expression> customRulesArray = getCustomValidationRuleArray(parent);
     if(customRulesArray != null)  {
        List<NormalAnnotation> customRules = getCustomValidationRules(customRulesArray);
        for(NormalAnnotation ann : customRules) {
           // Rule text is compared exactly and case-sensitively; the first custom rule with that
           // text wins.
           if(rule.equals(ReaderUtil.getExpressionValue(ann, "rule")))
              return ann;
        }
     }
     return null;
  }

  /**
   * get all normal annotations under the annotation
   * @Jpf.ValidateRules(required=Jpf.ValidateRequired(...), minLength=..., ...).
   * Will not abort if any annotations are invalid.
   */
  public static List<NormalAnnotation> getValidationRules(NormalAnnotation parent) {
     List children = parent.values();
     List<Expression> customRulesArray = getCustomValidationRuleArray(parent);
     if(children.isEmpty() && customRulesArray.isEmpty()) {
        // The shared empty list is immutable; callers must not add to it.
        return Collections.emptyList();
     }

     ArrayList<NormalAnnotation> vrList = new ArrayList<NormalAnnotation>();
     for(int i = 0; i < children.size(); i++) {
        MemberValuePair mvp = (MemberValuePair) children.get(i);
        if(isValidValidationRuleSource(mvp))
           vrList.add((NormalAnnotation) mvp.getValue());
     }

     // Named rules come first in member order, then custom rules in array order.
     vrList.addAll(getCustomValidationRules(customRulesArray));
     return vrList;
  }

  /**
   * get all annotation bindings under the annotation
   * @Jpf.ValidateRules(required=Jpf.ValidateRequired(...), minLength=@Jpf.ValidateMinLength(...), ...).
   * Will not abort if any annotations are invalid.
   */
  public static List<IAnnotationBinding> getValidationRules(IAnnotationBinding parent) {
     ArrayList<IAnnotationBinding> vrList = new ArrayList<IAnnotationBinding>();
     IMemberValuePairBinding[] mvps = parent.getDeclaredMemberValuePairs();
     for(IMemberValuePairBinding mvp : mvps) {
        // The cast holds because the source check accepted only IAnnotationBinding values.
        if(isValidValidationRuleSource(mvp))
           vrList.add((IAnnotationBinding) mvp.getValue());
     }

     List<IAnnotationBinding> customRules = ReaderUtil.getAnnotationArrayMembers(parent,
                                                                                 "validateCustomRules",
                                                                                 "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCustomRule");
     for(IAnnotationBinding customRule : customRules) {
        // Custom rules without a rule value are dropped, as on the source side.
        if(ReaderUtil.getExpression(customRule, "rule") != null)
           vrList.add(customRule);
     }

     return vrList;
  }

  /*
   * check whether the given member value pair is a User Annotation for a validation rule which
   * is not custom
   */
  static boolean isValidValidationRuleSource(MemberValuePair mvp) {
    Expression expr = mvp.getValue();
    if(!(expr instanceof NormalAnnotation))
      return false;
    
    // The member name has to match the annotation type:
    // validateMinLength=@Jpf.ValidateMinLength(...) passes,
    // validateMaxLength=@Jpf.ValidateMinLength(...) does not.
    String name = mvp.getName().getIdentifier();
    // fall back to the written type name when the type cannot be resolved
    String type = ReaderUtil.getResolvedAnnotationType((Annotation) expr);
    // Only a written name that is fully qualified can match the type strings below; a short name
    // such as Jpf.ValidateRequired is rejected.
    if(type == null) {
      type = ((Annotation) expr).getTypeName().getFullyQualifiedName();
    }
    
    return isValidValidationRuleSource(type, name);
  }

  /*
   * check whether the given member value pair is a User Annotation for a validation rule which
   * is not custom
   */
  static boolean isValidValidationRuleSource(IMemberValuePairBinding mvp) {
    // values that are not annotation bindings, or whose type is unresolved, are not valid rules
    String name = mvp.getName();
    Object value = mvp.getValue();
    
    if(!(value instanceof IAnnotationBinding))
      return false;
    ITypeBinding annType = ((IAnnotationBinding) value).getAnnotationType();
    // An unresolved annotation type cannot be identified, so it is rejected.
    if(annType == null)
      return false;
    String type = annType.getQualifiedName();
    
    return isValidValidationRuleSource(type, name);
  }

  /*
   * Given an annotation type, and attribute name, return true if the annotation is a validation rule
   * and is valid when used as annotation, considering that its attribute
   * values have been validated elsewhere.
   */
  static boolean isValidValidationRuleSource(String type, String name) {
     // A null name accepts the type under any member name. ValidateCustomRule is not listed, so
     // custom rules never pass here and are read from validateCustomRules instead.
     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateRequired"))
        return (name == null || "validateRequired".equals(name));

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMinLength"))
        return (name == null || "validateMinLength".equals(name));

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMaxLength"))
        return (name == null || "validateMaxLength".equals(name));

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMask"))
        return (name == null || "validateMask".equals(name));

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateType"))
        return (name == null || "validateType".equals(name));

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateDate"))
        return (name == null || "validateDate".equals(name));

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateRange"))
        return (name == null || "validateRange".equals(name));

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCreditCard"))
        return (name == null || "validateCreditCard".equals(name));

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateEmail"))
        return (name == null || "validateEmail".equals(name));

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateValidWhen"))
        return (name == null || "validateValidWhen".equals(name));

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateURL"))
        return (name == null || "validateURL".equals(name));

     return false;
  }

  /*
   * Return all expressions in the array validateCustomRules[] for the given ValidateRules annotation 
   */
  public static List<Expression> getCustomValidationRuleArray(NormalAnnotation parent)  {
     return ReaderUtil.getExpressionArray(parent, "validateCustomRules");
  }

/*
 * Return a list of all custom validation rules. The custom rules are valid if they have rule expressions.
 */
  private static List<NormalAnnotation> getCustomValidationRules(List<Expression> expressions) {
     // Returns the immutable shared empty list when there is nothing to scan.
     if(expressions.isEmpty()) {
        return Collections.emptyList();
     }

     List<NormalAnnotation> list = new ArrayList<NormalAnnotation>(expressions.size());
     for(Expression expr : expressions) {
        if(expr.getNodeType() == ASTNode.NORMAL_ANNOTATION) {
           NormalAnnotation ann = (NormalAnnotation) expr;
           // Only ValidateCustomRule annotations with a rule value count; entries of other types
           // or node kinds are skipped silently.
           if(ReaderUtil.isAnnotationOfType(ann, "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCustomRule") &&
              ReaderUtil.getExpressionValue(ann, "rule") != null)
           list.add(ann);
        }
     }

     return list;
  }

  /********************************
  *    ATTRIBUTE ACCESS
  ********************************/
  /**
   * get all parameters for the given ValidationRule as a map of
   * parameter name -> parameter value. This map will not include the message/messageKey
   * attribute k/v pair.
   * return a map of parameter name -> parameter value
   */
  public static Map<String,Object> getParams(IAnnotationBinding annotation) {
     HashMap<String,Object> props = new HashMap<String,Object>();

     IMemberValuePairBinding[] mvps = annotation.getDeclaredMemberValuePairs();
     for(IMemberValuePairBinding mvp : mvps) {
        String name = mvp.getName();
        // Message attributes and variables are left out; they are read through getMessage,
        // getMessageArgs, getCustomVariables and the like.
        if(name == null || isMessageAttribute(name) || isCustomVariableAttribute(name))
           continue;

        Object value = mvp.getValue();
        if(value == null)
           continue;

        // getComponentType is non-null only for array classes; arrays become a List so both
        // getParams forms hand back the same shape.
        Class c = value.getClass().getComponentType();
        if(c == null) {
          // modify the value result if it is a ITypeBinding
          // QUESTION: should we use some Object representation (Boolean, Integer) rather than the string one?
          // may be to avoid issues using the values, should we use specific types for each possible type symbol?
          if (value instanceof ITypeBinding) {
            // A class-valued member becomes its qualified name, a String, like the text the source
            // form stores for non-numeric types.
            value = ((ITypeBinding) value).getQualifiedName();
          }
          props.put(name, value);
        } else {
          // array value
          List list = new ArrayList();
          for(Object o : (Object[]) value) {
            list.add(o);
          }

          props.put(name, list);
        }
     }

     return props;
  }

  public static Map<String,Object> getParams(NormalAnnotation annotation) {
     HashMap<String,Object> props = new HashMap<String,Object>();

     List expressions = annotation.values();
     for(int i = 0; i < expressions.size(); i++) {
        MemberValuePair mvp = (MemberValuePair) expressions.get(i);

        String name = mvp.getName().getIdentifier();
        if(name == null || isMessageAttribute(name) || isCustomVariableAttribute(name))
           continue;

        // get the attribute type
        ITypeBinding typeBinding = WriterUtil.getAttributeTypeBinding(annotation, name, null);
        // Without the declared attribute type the value cannot be parsed, so the attribute is left
        // out of the map.
        if(typeBinding == null)
          continue;

        Expression expr = mvp.getValue();
        // An array initializer is read only when the declared type is an array; otherwise the
        // attribute is not stored.
        if(expr instanceof ArrayInitializer) {
          // for array, the type is the component type. We can then parse the value with the
          // component type
          if(typeBinding.isArray()) {
            ITypeBinding componentType = typeBinding.getElementType();
            if(componentType != null) {
               String expType = componentType.getQualifiedName();
               // With no qualified name the elements are kept as raw text.
               if(expType == null)
                  expType = String.class.getName();

               List valueList = new ArrayList();
               List<Expression> values = ((ArrayInitializer) expr).expressions();
               for(Expression o : values) {
                  String valueString = ReaderUtil.getExpressionValue(o);
                  if(valueString != null) {
                     // Elements that do not parse for the component type are dropped, so the list
                     // can be shorter than the initializer; it is stored even when empty.
                     Object parsedValue = parseValue(valueString, expType);
                     if(parsedValue != null) {
                       valueList.add(parsedValue);
                     }
                  }
               }
               props.put(name, valueList);
            }
          }
        } else {
          // class or primitive or String "xxx value). Expr should be a Ast node returned valid by the JDT.
          String valueString = ReaderUtil.getExpressionValue(expr);
          Object value = null;
          if(valueString != null) {
              String expType = typeBinding.getQualifiedName();
              if(expType == null)
                 expType = String.class.getName();

             value = parseValue(valueString, expType);
             // A value that fails to parse is left out rather than stored as null.
             if(value != null) {
               props.put(name, value);
             }
          }
        }
     }

     return props;
  }

  /**
   * Maps the declared type name to a value: "int" and "java.lang.Integer" both give Integer, so
   * "12" becomes 12. Numeric parsing is decimal only; "12.5" or "0x10" for an int gives null.
   * Boolean.valueOf never throws and gives false for anything but "true". Other types keep the raw
   * text.
   */
  private static Object parseValue(String valueString, String expType) {
    Object value = null;
    try {
     if(Boolean.class.getName().equals(expType) || boolean.class.getName().equals(expType)) {
        value = Boolean.valueOf(valueString);
     } else if(Integer.class.getName().equals(expType) || int.class.getName().equals(expType)) {
        value = Integer.valueOf(valueString);
     } else if(Long.class.getName().equals(expType) || long.class.getName().equals(expType)) {
        value = Long.valueOf(valueString);
     } else if(Float.class.getName().equals(expType) || float.class.getName().equals(expType)) {
        value = Float.valueOf(valueString);
     } else if(Double.class.getName().equals(expType) || double.class.getName().equals(expType)) {
        value = Double.valueOf(valueString);
     } else {
        value = valueString;
     }
    } catch(NumberFormatException e) {
      // unparsable numbers yield null
      value = null;
    }
    return value;
  }

  /**
   * get the rule type for the given validation rule annotation
   * PRECONDITION: annotation != null
   * return the validation rule type
   */
  public static RuleType getType(Annotation annotation) {
    // An unresolved type falls back to the written name, which must be fully qualified to map to a
    // RuleType.
    String type = ReaderUtil.getResolvedAnnotationType(annotation);
    if (type == null) {
      type = annotation.getTypeName().getFullyQualifiedName();
    }
    return getType(type);
  }
   
  /**
   * get the rule type for the given validation rule annotation binding
   * PRECONDITION: annotation != null
   * return the validation rule type
   */
  public static RuleType getType(IAnnotationBinding annotation) {
    ITypeBinding typeBinding = annotation.getAnnotationType();
    // No binding means no rule type; callers must handle null.
    if(typeBinding == null)
      return null;
    return getType(typeBinding.getQualifiedName());
  }
  
  /*
   * get the rule type for the given class name
   */
  private static RuleType getType(String type) {
     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateRequired"))
        return RuleType.Required;

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMinLength"))
        return RuleType.MinLength;

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMaxLength"))
        return RuleType.MaxLength;

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMask"))
        return RuleType.Mask;

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateType"))
        return RuleType.Type;

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateDate"))
        return RuleType.Date;

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateRange"))
        return RuleType.Range;

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCreditCard"))
        return RuleType.CreditCard;

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateEmail"))
        return RuleType.Email;

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateValidWhen"))
        return RuleType.ValidWhen;

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateURL"))
        return RuleType.URL;

     if(type.equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCustomRule"))
        return RuleType.Custom;

     // Unknown type names throw AssertionError when assertions are enabled and return null
     // otherwise.
     assert(false) : "Invalid type for validation rule: " + type;
     return null;
  }
  
  /**
   * get the message
   */
  public static String getMessage(List expressions) {
    return ReaderUtil.getExpressionValue(expressions, "message");
  }
  
  /**
   * get the message key
   */
  public static String getMessageKey(List expressions) {
    return ReaderUtil.getExpressionValue(expressions, "messageKey");
  }
  
  /**
   * get the message
   */
  public static String getMessage(IAnnotationBinding ann) {
    return ReaderUtil.getExpressionValue(ann, "message");
  }
  
  /**
   * get the message key
   */
  public static String getMessageKey(IAnnotationBinding ann) {
    return ReaderUtil.getExpressionValue(ann, "messageKey");
  }
  
  /**
   * get the bundle name
   */
  public static String getBundleName(List expressions) {
    return ReaderUtil.getExpressionValue(expressions, "bundleName");
  }
    
  /**
   * get the bundle name
   */
  public static String getBundleName(IAnnotationBinding ann) {
    return ReaderUtil.getExpressionValue(ann, "bundleName");
  }

  /**
   * get the message args
   */
  public static List<MessageArg> getMessageArgs(NormalAnnotation annotation) {

    ArrayList<MessageArg> list = new ArrayList<MessageArg>();
    List<Expression> exprs = ReaderUtil.getExpressionArray(annotation, "messageArgs");

    // index counts only accepted MessageArg entries, so the default position is the ordinal among
    // valid args, not the array slot: messageArgs={@Other, @Jpf.MessageArg(arg="a")} gives
    // position 0.
    int index = 0;
    for(int i = 0; i < exprs.size(); i++) {
      Expression expr = exprs.get(i);
      if(expr.getNodeType() != ASTNode.NORMAL_ANNOTATION ||
         !ReaderUtil.isAnnotationOfType((NormalAnnotation) expr, "org.apache.beehive.netui.pageflow.annotations.Jpf.MessageArg"))
           continue;
      
      NormalAnnotation ann = (NormalAnnotation) expr;

      String  arg = ReaderUtil.getExpressionValue(ann, "arg");
      String  argKey = ReaderUtil.getExpressionValue(ann, "argKey");
      String  bundleName = ReaderUtil.getExpressionValue(ann, "bundleName");
      String positionString = ReaderUtil.getExpressionValue(ann, "position");
      // A missing or non-numeric position falls back to that ordinal; explicit positions are not
      // checked for range or duplicates.
      int position = index;
      try {
        if(positionString != null)
          position = Integer.parseInt(positionString);
      } catch(NumberFormatException nfe) {
        position = index;
      }
      MessageArg messageArg = new MessageArg(arg, argKey, bundleName, position);

      list.add(messageArg);
      index++;
    }

    return list;
  }

  public static List<MessageArg> getMessageArgs(IAnnotationBinding annotation) {
    ArrayList<MessageArg> list = new ArrayList<MessageArg>();
    List<IAnnotationBinding> messageArgAnnotations =
        ReaderUtil.getAnnotationArrayMembers(annotation,
                                             "messageArgs",
                                             "org.apache.beehive.netui.pageflow.annotations.Jpf.MessageArg");
    for(int i = 0; i < messageArgAnnotations.size(); i++) {
      IAnnotationBinding argAnn = messageArgAnnotations.get(i);
      String  arg = ReaderUtil.getExpressionValue(argAnn, "arg");
      String  argKey = ReaderUtil.getExpressionValue(argAnn, "argKey");
      String  bundleName = ReaderUtil.getExpressionValue(argAnn, "bundleName");
      String positionString = ReaderUtil.getExpressionValue(argAnn, "position");
      // Here the default position is the index in the list returned for messageArgs.
      int position = i;
      try {
        if(positionString != null)
          position = Integer.parseInt(positionString);
      } catch(NumberFormatException nfe) {
        position = i;
      }
      MessageArg messageArg = new MessageArg(arg, argKey, bundleName, position);
      list.add(messageArg);
    }

    return list;
  }

  /**
   *  get the custom variables as a map from name to value
   */
  public static Map<String,String> getCustomVariables(NormalAnnotation annotation) {
    HashMap<String,String> vars = new HashMap<String,String>();
    List<Expression> exprs = ReaderUtil.getExpressionArray(annotation, "variables");

    for(Expression expr : exprs) {
       if(expr.getNodeType() != ASTNode.NORMAL_ANNOTATION ||
          !ReaderUtil.isAnnotationOfType((NormalAnnotation) expr,
                                         "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCustomVariable"))
          continue;

       NormalAnnotation ann = (NormalAnnotation) expr;
       String name = ReaderUtil.getExpressionValue(ann, "name");
       String value = ReaderUtil.getExpressionValue(ann, "value");
       // Entries missing name or value are skipped; with duplicate names the later entry
       // overwrites the earlier.
       if(name != null && value != null)
          vars.put(name, value);
    }

    return vars;
  }
  
  public static Map<String,String> getCustomVariables(IAnnotationBinding annotation) {
    HashMap<String,String> vars = new HashMap<String,String>();
    List<IAnnotationBinding> varAnnotations = ReaderUtil.getAnnotationArrayMembers(annotation,
                                                                "variables",
                                                                "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCustomVariable");
    for(IAnnotationBinding ann : varAnnotations) {
       String name = ReaderUtil.getExpressionValue(ann, "name");
       String value = ReaderUtil.getExpressionValue(ann, "value");
       // Same rule as the source form: both parts are required and the last duplicate wins.
       if(name != null && value != null)
          vars.put(name, value);
    }

    return vars;
  }

  /********************************
  *      STATIC HELPER METHODS
  ********************************/
  /*
   * check whether the given attribute is a message attribute (message, messageKey, bundleName, messageArgs)
   */
  public static final boolean isMessageAttribute(String attrName) {
     // Callers must pass a non-null name; both getParams forms skip null names before calling.
     assert(attrName != null);
     return (attrName.equals("message") || attrName.equals("messageKey") ||
             attrName.equals("bundleName") || attrName.equals("messageArgs"));
  }

  /*
   * check whether the given attribute is a custom variable attribute
   */
  public static final boolean isCustomVariableAttribute(String attrName) {
     assert(attrName != null);
     return (attrName.equals("variables"));
  }

}
