package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Writer for creating @Jpf.ValidationLocaleRules annotations.
 */
public class ValidationLocaleRulesWriter extends AbstractWriter {

  /**
   * Set the language of a ValidationLocaleRules annotation.
   * 
   * @param annotation The ValidationLocaleRules annotation
   * @param language The language
   * @param ctx The writer context
   */
  public static void setLanguage(NormalAnnotation annotation, String language, WriterContext ctx) {
    WriterUtil.setAnnotationAttribute(annotation, "language", language, ctx);
  }

  /**
   * Set the country of a ValidationLocaleRules annotation.
   * 
   * @param annotation The ValidationLocaleRules annotation
   * @param country The country
   * @param ctx The writer context
   */
  public static void setCountry(NormalAnnotation annotation, String country, WriterContext ctx) {
    WriterUtil.setAnnotationAttribute(annotation, "country", country, ctx);
  }

  /**
   * Set the country variant of a ValidationLocaleRules annotation.
   * 
   * @param annotation The ValidationLocaleRules annotation
   * @param variant The country variant
   * @param ctx The writer context
   */
  public static void setVariant(NormalAnnotation annotation, String variant, WriterContext ctx) {
    WriterUtil.setAnnotationAttribute(annotation, "variant", variant, ctx);
  }

  /**
   * Flag whether to apply ValidationLocaleRules to unhandled locales of a ValidationLocaleRules annotation.
   * 
   * @param annotation The ValidationLocaleRules annotation
   * @param applyToUnhandledLocales Apply ValidationLocaleRules to unhandled locales 
   * @param ctx The writer context
   */
  public static void setApplyToUnhandledLocales(NormalAnnotation annotation, Boolean applyToUnhandledLocales, WriterContext ctx) {
    // The Boolean is passed through unchanged. The add path below instead writes the string "true"
    // only when the flag is set.
    WriterUtil.setAnnotationAttribute(annotation, "applyToUnhandledLocales", applyToUnhandledLocales, ctx);
  }

  static final void addValidationLocaleRules(NormalAnnotation parent, List<ValidationLocaleRulesStructure> ruleSets, WriterContext ctx) throws EditFailedException {
    // A null or empty list adds nothing.
    if (ruleSets == null || ruleSets.size() == 0)
      return;
    
    for (ValidationLocaleRulesStructure ruleSet : ruleSets) {
      Map<String, String> attrs = new HashMap<String, String>();
      if (ruleSet.getLanguage() != null)
        attrs.put("language", ruleSet.getLanguage());
      if (ruleSet.getCountry() != null)
        attrs.put("country", ruleSet.getCountry());
      if (ruleSet.getVariant() != null)
        attrs.put("variant", ruleSet.getVariant());
      // false counts as the default and is never written. For example, language "fr", country null
      // and the flag false give only {language=fr}.
      if (ruleSet.isApplyToUnhandledLocales())
        attrs.put("applyToUnhandledLocales", Boolean.TRUE.toString());
      // Each rule set is appended to the "localeRules" array in list order. Its rules can only be
      // nested once the annotation exists.
      NormalAnnotation ann = WriterUtil.addAnnotationArrayMember(parent, "localeRules",
          "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidationLocaleRules", attrs, ctx);
      
      ValidationRuleWriter.addValidationRules(ann, ruleSet.getValidationRules(), ctx);
    }
  }
  
  
  /**
   * Add a validation rule 
   * 
   * @param elt The annotation to which to add the rule
   * @param struct the validation rule
   * @param ctx The writer context
   * @throws EditFailedException
   */
  public static void addValidationRule(ASTNode elt, ValidationRuleStructure struct, WriterContext ctx) throws EditFailedException {
    // The cast relies on this assertion. struct must not be null. Behaviour matches
    // ValidatablePropertyWriter.addValidationRule.
    assert elt instanceof NormalAnnotation;
    ValidationRuleWriter.addValidationRuleAnnotation(
        (NormalAnnotation)elt,
        struct.getType(),
        struct.getParams(), 
        struct.getMessageKey(),
        struct.getMessage(),
        struct.getBundleName(),
        struct.getMessageArgs(), 
        struct.getCustomVariables(), 
        ctx);
  }


}
