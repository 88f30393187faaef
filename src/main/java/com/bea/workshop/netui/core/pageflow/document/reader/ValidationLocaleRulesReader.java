package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * The ValidationLocaleRulesReader class is responsible for reading  
 * ValidationLocaleRules annotation info.
 *
 */
public class ValidationLocaleRulesReader {

  /********************************
  *    ANNOTATION LOOKUP + VALIDATION
  ********************************/

  /**
   * Find the ValidationLocaleRules annotation for the given locale in the given ValidateRules annotation.
   * PRECONDITION: parent != null
   * return the ValidationLocaleRules annotation or null if not found
   */
  public static NormalAnnotation findValidationLocaleRules(NormalAnnotation parent, String language,
                                                           String country, String variant) {

    // Only entries that are @ValidationLocaleRules normal annotations are searched; anything else
    // in localeRules is ignored.
    List<NormalAnnotation> annotations = getValidationLocaleRules(parent);
    for (NormalAnnotation ann : annotations) {
       List exprs = ann.values();
       
       // All three of language, country and variant must match; the first matching annotation in
       // source order wins, so a later duplicate for the same locale is never returned.
       if(ObjectUtil.areEqual(language, getLanguage(exprs)) &&
          ObjectUtil.areEqual(country, getCountry(exprs)) &&
          ObjectUtil.areEqual(variant, getVariant(exprs))) {
          return ann;
       }
    }
    return null;
  }

  /**
   * get all normal annotations of type @ValidationLocaleRules under the annotation
   * @Jpf.ValidateRules.localeRules={@Jpf.ValidationLocaleRules(...)}.
   * Will not abort if any annotations are invalid.
   * return the list of annotations
   */
  public static List<NormalAnnotation> getValidationLocaleRules(NormalAnnotation parent) {
    List<Expression> expr = ReaderUtil.getExpressionArray(parent, "localeRules");
    if(expr.isEmpty()) {
       // The shared empty list is immutable; callers must not add to the result.
       return Collections.emptyList();
    }

    // Sized to the array length, which is an upper bound because entries that fail the checks are
    // dropped.
    ArrayList<NormalAnnotation> vrsList = new ArrayList<NormalAnnotation>(expr.size());
    for(Expression tag : expr) {
       // The node type is checked before the cast, so marker or single-member annotations in the
       // array are skipped instead of throwing ClassCastException.
       if(tag.getNodeType() == ASTNode.NORMAL_ANNOTATION &&
          isValidValidationLocaleRulesSource(((NormalAnnotation) tag)))
          vrsList.add((NormalAnnotation) tag);
    }

    return vrsList;
  }

  /**
   * get all IAnnotationBindings of type @ValidationLocaleRules under the annotation
   * @Jpf.ValidateRules.localeRules={@Jpf.ValidationLocaleRules(...)}.
   * Will not abort if any annotations are invalid.
   * return the list of IAnnotationBindings
   */
  public static List<IAnnotationBinding> getValidationLocaleRules(IAnnotationBinding parent) {
    return ReaderUtil.getAnnotationArrayMembers(parent, "localeRules",
                                                "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidationLocaleRules");
  }


  /*
   * check whether the given annotation is of type @ValidationLocaleRules
   */
  static boolean isValidValidationLocaleRulesSource(NormalAnnotation annotation) {
    if(!ReaderUtil.isAnnotationOfType(annotation,
                                      "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidationLocaleRules"))
      return false;

    return true;
  }

  /*********************************
  *      ATTRIBUTE ACCESSORS
  *********************************/
  public static String getLanguage(List expressions) {
    return ReaderUtil.getExpressionValue(expressions, "language");
  }
  
  public static String getCountry(List expressions) {
    return ReaderUtil.getExpressionValue(expressions, "country");
  }
  
  public static String getVariant(List expressions) {
    return ReaderUtil.getExpressionValue(expressions, "variant");
  }
  
  public static boolean isApplyToUnhandledLocales(List expressions) {
    // A missing attribute reads as false, as in the binding form below.
    return ReaderUtil.getBooleanExpressionValue(expressions, "applyToUnhandledLocales", false);
  }
  
  public static String getLanguage(IAnnotationBinding ann) {
    return ReaderUtil.getExpressionValue(ann, "language");
  }
  
  public static String getCountry(IAnnotationBinding ann) {
    return ReaderUtil.getExpressionValue(ann, "country");
  }
  
  public static String getVariant(IAnnotationBinding ann) {
    return ReaderUtil.getExpressionValue(ann, "variant");
  }
  
  public static boolean isApplyToUnhandledLocales(IAnnotationBinding ann) {
    String value = ReaderUtil.getExpressionValue(ann, "applyToUnhandledLocales");
    // a missing value means false
    boolean result = false;
    if(value != null) {
      // parseBoolean gives true only for "true" in any letter case; any other text, such as "yes",
      // gives false.
      result = Boolean.parseBoolean(value);
    }
    return result;
  }
}
