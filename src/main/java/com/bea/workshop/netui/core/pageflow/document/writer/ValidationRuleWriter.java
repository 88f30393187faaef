/*
 * Writes validation-rule annotations into a Java AST through WriterUtil and the context's
 * ASTRewrite. addValidationRules walks a list of rule structures and hands each rule to
 * addValidationRuleAnnotation. That method picks the Jpf annotation for the RuleType, creates it
 * under the parent annotation, then fills in message arguments and parameters. Each public set
 * method first removes the existing pairs it owns from the rule annotation's rewritten value list
 * and then adds the new ones, so it can edit a rule that is already there as well as a new one.
 */
package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.netui.core.common.model.MessageArg;
import com.bea.workshop.netui.core.common.model.ValidationRuleTypeUtil.RuleType;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidationRuleReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;

/**
 * Writer for creating validation rule annotations.  This can be any of 
 * <ul>
 * <li>@Jpf.ValidateRequired</li>
 * <li>@Jpf.ValidateMask</li>
 * <li>@Jpf.ValidateMinLength</li>
 * <li>@Jpf.ValidateMaxLength</li>
 * <li>@Jpf.ValidateDate</li>
 * <li>@Jpf.ValidateCustomRule</li>
 * <li>@Jpf.ValidateCreditCard</li>
 * <li>@Jpf.ValidateEmail</li>
 * <li>@Jpf.ValidateRange</li>
 * <li>@Jpf.ValidateType</li>
 * <li>@Jpf.ValidateValidWhen</li>
 * <li>@Jpf.ValidateURL</li>
 * </ul>
 */
public class ValidationRuleWriter extends AbstractWriter {

  /**
   * Set the message attribute of a validation rule.
   */
  public static void setMessage(NormalAnnotation annotation, String message, WriterContext ctx) {
    WriterUtil.setAnnotationAttribute(annotation, "message", message, ctx);
  }
  
  /**
   * Set the messageKey attribute of a validation rule.
   */
  public static void setMessageKey(NormalAnnotation annotation, String messageKey, WriterContext ctx) {
    WriterUtil.setAnnotationAttribute(annotation, "messageKey", messageKey, ctx);
  }
  
  /**
   * Set the bundleName attribute of a validation rule.
   */
  public static void setBundleName(NormalAnnotation annotation, String bundleName, WriterContext ctx) {
    WriterUtil.setAnnotationAttribute(annotation, "bundleName", bundleName, ctx);
  }
  
  /**
   * A null or empty list adds nothing; otherwise rules are written in list order, and an
   * EditFailedException from any rule stops the loop and propagates.
   */
  static final void addValidationRules(NormalAnnotation parent, List<ValidationRuleStructure> rules, WriterContext ctx) throws EditFailedException {
    if (rules == null || rules.size() == 0)
      return;
    
    for (ValidationRuleStructure rule : rules) {
      addValidationRuleAnnotation(parent, rule.getType(), rule.getParams(),
              rule.getMessageKey(), rule.getMessage(), rule.getBundleName(), 
              rule.getMessageArgs(), rule.getCustomVariables(), ctx);
    }
  }
  
  /**
   * message, messageKey and bundleName become string attributes only when they are non-null, so
   * passing null leaves that attribute out rather than writing an empty value.
   */
  static final void addValidationRuleAnnotation(NormalAnnotation parent, RuleType ruleType, Map<String, Object> params, String messageKey, String message, 
          String bundleName, List<MessageArg> messageArgs, Map<String, String> customVariables, WriterContext ctx) throws EditFailedException {
    NormalAnnotation ruleAnn = null;
    Map<String, String> attrs = new HashMap<String, String>();
    if (message != null)
      attrs.put("message", message);
    if (messageKey != null)
      attrs.put("messageKey", messageKey);
    if (bundleName != null)
      attrs.put("bundleName", bundleName);
    
    // A null ruleType fails here with a NullPointerException. Custom rules are appended to the
    // validateCustomRules array, so one parent can hold several; they are the only rules that get
    // custom variables.
    if (ruleType.equals(RuleType.Custom)) {
      ruleAnn = WriterUtil.addAnnotationArrayMember(parent, "validateCustomRules", 
          "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCustomRule", attrs, ctx);
      setCustomVariables(ruleAnn, customVariables, ctx);
    } else {
      // Every other type maps to one annotation and one attribute name; for example
      // RuleType.MinLength gives Jpf.ValidateMinLength stored under validateMinLength through
      // addChildAnnotation.
      String annotationType = null;
      String attr = null;
      if (ruleType.equals(RuleType.Required)) {
        annotationType = "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateRequired";
        attr = "validateRequired";
      } else if (ruleType.equals(RuleType.MinLength)) {
        annotationType = "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMinLength";
        attr = "validateMinLength";
      } else if (ruleType.equals(RuleType.MaxLength)) {
        annotationType = "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMaxLength";
        attr = "validateMaxLength";
      } else if (ruleType.equals(RuleType.Mask)) {
        annotationType = "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMask";
        attr = "validateMask";
      } else if (ruleType.equals(RuleType.Type)) {
        annotationType = "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateType";
        attr = "validateType";
      } else if (ruleType.equals(RuleType.Date)) {
        annotationType = "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateDate";
        attr = "validateDate";
      } else if (ruleType.equals(RuleType.Range)) {
        annotationType = "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateRange";
        attr = "validateRange";
      } else if (ruleType.equals(RuleType.CreditCard)) {
        annotationType = "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCreditCard";
        attr = "validateCreditCard";
      } else if (ruleType.equals(RuleType.Email)) {
        annotationType = "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateEmail";
        attr = "validateEmail";
      } else if (ruleType.equals(RuleType.ValidWhen)) {
        annotationType = "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateValidWhen";
        attr = "validateValidWhen";
      } else if (ruleType.equals(RuleType.URL)) {
        annotationType = "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateURL";
        attr = "validateURL";
      } else {
        // A RuleType not matched by any branch above is rejected here, before anything is added to
        // the parent.
        throw new IllegalArgumentException("Invalid ValidationRuleType: " + ruleType);
      }
      // When assertions are off, custom variables passed for a non-custom rule are silently
      // dropped, because only the custom branch calls setCustomVariables.
      assert customVariables == null : "Cannot set custom variables on a non-custom rule";
      ruleAnn = WriterUtil.addChildAnnotation(parent, attr, annotationType, attrs, ctx);
    }
    assert ruleAnn != null : "Rule annotation wasn't created";
    // Both calls always run, even with a null list or map, because each of them first strips the
    // members it manages.
    setMessageArgs(ruleAnn, messageArgs, ctx);
    setParameters(ruleAnn, params, ctx);
  }
  
  
  
  public static final void setMessageArgs(NormalAnnotation rule, List<MessageArg> messageArgs, WriterContext ctx) throws EditFailedException {
    // getRewrittenList includes edits already recorded in this rewrite, so pairs added earlier
    // through the same context are seen and can be removed.
    ListRewrite exprRewrite = ctx.getASTRewrite().getListRewrite(rule, NormalAnnotation.VALUES_PROPERTY);
    List expressions = exprRewrite.getRewrittenList();
    // The loop walks from the last index down to 0. Every messageArgs pair is removed, so the new
    // arguments replace the old ones instead of adding to them.
    for (int i = expressions.size(); --i >= 0;) {
      MemberValuePair mvp = (MemberValuePair)expressions.get(i);
      if (mvp.getName().getIdentifier().equals("messageArgs")) {
        exprRewrite.remove(mvp, null);
      }
    }

    // A null list leaves the rule with no messageArgs at all, which is how callers clear them.
    if (messageArgs != null) {
      for (MessageArg arg : messageArgs) {
        Map<String, String> attrs = new HashMap<String, String>();
        if (arg.getArg() != null)
          attrs.put("arg", arg.getArg());
        if (arg.getArgKey() != null)
          attrs.put("argKey", arg.getArgKey());
        if (arg.getBundleName() != null)
          attrs.put("bundleName", arg.getBundleName());
        // A position of -1 means unset and is left out; a position of 2 is written as the string
        // "2".
        if (arg.getPosition() != -1)
          attrs.put("position", new Integer(arg.getPosition()).toString());

        // An argument whose fields are all null and whose position is -1 trips this assertion.
        // With assertions off, a MessageArg annotation with no attributes is added.
        assert attrs.size() > 0 : "Shouldn't add an empty MessageArg annotation";

        WriterUtil.addAnnotationArrayMember(rule, "messageArgs", 
          "org.apache.beehive.netui.pageflow.annotations.Jpf.MessageArg",
          attrs, ctx);
      }
    }
  }
  
  public static final void setCustomVariables(NormalAnnotation rule, Map<String, String> customVariables, WriterContext ctx) throws EditFailedException {
    // Uses the same pattern as setMessageArgs, keyed on the variables attribute: any existing
    // custom variables are dropped before the map is written.
    ListRewrite exprRewrite = ctx.getASTRewrite().getListRewrite(rule, NormalAnnotation.VALUES_PROPERTY);
    List expressions = exprRewrite.getRewrittenList();
    for (int i = expressions.size(); --i >= 0;) {
      MemberValuePair mvp = (MemberValuePair)expressions.get(i);
      if (mvp.getName().getIdentifier().equals("variables")) {
        exprRewrite.remove(mvp, null);
      }
    }

    if (customVariables != null) {
      // Variables are written in the map's key order. For a HashMap that order is not fixed, so
      // the array order in the source can differ between runs.
      Set<String> keys = customVariables.keySet();
      for (String key : keys) {
        String value = customVariables.get(key); 
        // With assertions off, a null value is still put into attrs under "value" and passed on to
        // WriterUtil.
        assert (value != null) : "Shouldn't add a custom variable with no value";
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("name", key);
        attrs.put("value", value);
        WriterUtil.addAnnotationArrayMember(rule, "variables", 
          "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCustomVariable",
          attrs, ctx);
      }
    }
  }
  
  /**
   * Unlike the other set methods, this one declares no EditFailedException, because it uses
   * setAttributeArray and addExpression instead of array-member annotations.
   */
  public static final void setParameters(NormalAnnotation rule, Map<String, Object> params, WriterContext ctx) {
    ListRewrite exprRewrite = ctx.getASTRewrite().getListRewrite(rule, NormalAnnotation.VALUES_PROPERTY);
    List expressions = exprRewrite.getRewrittenList();
    for (int i = expressions.size(); --i >= 0;) {
      MemberValuePair mvp = (MemberValuePair)expressions.get(i);
      String name = mvp.getName().getIdentifier();
      // Remove every existing parameter; message and custom variable attributes are kept.
      if (!ValidationRuleReader.isMessageAttribute(name) && !ValidationRuleReader.isCustomVariableAttribute(name))
        exprRewrite.remove(mvp, null);
    }
    
    if (params != null) {
      Set<Entry<String, Object>> entries = params.entrySet();
      for (Iterator<Entry<String, Object>> iter = entries.iterator(); iter.hasNext();) {
        Entry<String, Object> entry = iter.next();
        String key = entry.getKey();
        // Keys that name custom-variable attributes are skipped, because setCustomVariables writes
        // those.
        if (ValidationRuleReader.isCustomVariableAttribute(key))
          continue;
        Object value = entry.getValue();
        // List values become an attribute array. Any other value is written as an expression from
        // its toString, so Integer 5 becomes "5" and null becomes "".
        if (value instanceof List) {
          WriterUtil.setAttributeArray(rule, key, (List) value, ctx);
        } else {
          String valueString = value == null ? "" : value.toString();
          WriterUtil.addExpression(rule, key, valueString, ctx);
        }
      }
    }
  }
}
