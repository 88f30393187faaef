package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Writer for creating @Jpf.ValidatableProperty annotations.
 */
public class ValidatablePropertyWriter extends AbstractWriter {
  
  /**
   * Set the propertyName of a ValidatableProperty.
   * 
   * @param annotation The ValidatableProperty annotation
   * @param name The propertyName
   * @param ctx The writer context
   */
  public static void setPropertyName(NormalAnnotation annotation, String name, WriterContext ctx) {
    // Method-level ValidatableProperty annotations never carry propertyName, because the method
    // path builds its attributes with includePropertyName false. This keeps the setter consistent
    // with that path.
    if (annotation.getParent() instanceof MethodDeclaration) {
      throw new IllegalArgumentException("Can't set property name of a validatable property on a property method");
    }
    WriterUtil.setAnnotationAttribute(annotation, "propertyName", name, ctx);
  }
  
  /**
   * Set the displayName of a ValidatableProperty.
   * 
   * @param annotation The ValidatableProperty annotation
   * @param name The displayName
   * @param ctx The writer context
   */
  public static void setDisplayName(NormalAnnotation annotation, String name, WriterContext ctx) {
    WriterUtil.setAnnotationAttribute(annotation, "displayName", name, ctx);
  }
  
  /**
   * Set the displayNameKey of a ValidatableProperty.
   * 
   * @param annotation The ValidatableProperty annotation
   * @param displayNameKey The displayNameKey
   * @param ctx The writer context
   */
  public static void setDisplayNameKey(NormalAnnotation annotation, String displayNameKey, WriterContext ctx) {
    WriterUtil.setAnnotationAttribute(annotation, "displayNameKey", displayNameKey, ctx);
  }
    
  /**
   * Add a ValidatableProperty to a ValidatableBean or Jpf annotation.
   * 
   * @param annotation The annotation to which to add the property annotation.  This can be any one of a ValidatableBean or Jpf.Jpf annotation.
   * @param fieldName The fieldName of the property.
   * @param displayName The display name of the property.
   * @param displayNameKey The key to use in the resource bundle for the display name
   * @param rules The validation rules of the property.
   * @param ruleSets The locale-specific validation rules of the property.
   * @param ctx The writer context
   * @throws EditFailedException
   */
  public static void addValidatableProperty(NormalAnnotation annotation, String fieldName, String displayName, String displayNameKey, 
      List<ValidationRuleStructure> rules, List<ValidationLocaleRulesStructure> ruleSets, WriterContext ctx) throws EditFailedException {
    // Only enforced with assertions enabled.
    assert fieldName != null : "ValidatableProperty needs a property name to be created";
    
    ValidatablePropertyStructure field = new ValidatablePropertyStructure(fieldName, displayName, displayNameKey, rules, ruleSets);
    List<ValidatablePropertyStructure> fields = new ArrayList<ValidatablePropertyStructure>();
    fields.add(field);
    // Wrapped in a one-element list so it follows the same path as bulk adds, appending under
    // "validatableProperties".
    addValidatableProperties(annotation, fields, "validatableProperties", ctx);
  }
  
  /**
   * Add a ValidatableProperty to a property method.
   * 
   * @param method The property method to which to add the property annotation
   * @param fieldName The fieldName of the property.
   * @param displayName The display name of the property.
   * @param displayNameKey The key to use in the resource bundle for the display name
   * @param rules The validation rules of the property.
   * @param ruleSets The locale-specific validation rules of the property.
   * @param ctx The writer context
   * @throws EditFailedException
   */
  public static void addValidatableProperty(MethodDeclaration method, String fieldName, String displayName, String displayNameKey, 
          List<ValidationRuleStructure> rules, List<ValidationLocaleRulesStructure> ruleSets, WriterContext ctx) throws EditFailedException {
    assert fieldName != null : "ValidatableProperty needs a property name to be created";
    
    // The field name is kept in the structure but is not written, because getAttrs is called with
    // includePropertyName false on this path.
    ValidatablePropertyStructure prop = new ValidatablePropertyStructure(fieldName, displayName, displayNameKey, rules, ruleSets);
    addValidatablePropertyAnnotation(method, prop, ctx);
  }
  
  /**
   * A null or empty list is a no-op. Otherwise each property is appended in list order to the
   * array member named by arrayMemberName.
   */
  static final void addValidatableProperties(NormalAnnotation parent, List<ValidatablePropertyStructure> properties, String arrayMemberName, WriterContext ctx) throws EditFailedException {
    if (properties == null || properties.size() == 0)
      return;
    
    for (ValidatablePropertyStructure prop : properties) {
      addValidatablePropertyAnnotation(parent, prop, arrayMemberName, ctx);
    }
  }
  
  static final void addValidatablePropertyAnnotation(NormalAnnotation parent, ValidatablePropertyStructure prop, 
          String arrayMemberName, WriterContext ctx) throws EditFailedException {
    // Attributes whose value is null are left out rather than written. For example, propertyName
    // "zip", displayName null and displayNameKey "zip.label" give {propertyName=zip,
    // displayNameKey=zip.label}.
    Map<String,String> attrs = getAttrs(prop, true);
    NormalAnnotation ann = WriterUtil.addAnnotationArrayMember(parent, arrayMemberName, 
      "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidatableProperty", attrs, ctx);
    // Rules and locale rules nest inside the annotation just created, so it must be created first.
    // Null or empty lists add nothing.
    ValidationRuleWriter.addValidationRules(ann, prop.getValidationRules(), ctx);
    ValidationLocaleRulesWriter.addValidationLocaleRules(ann, prop.getValidationLocaleRules(), ctx);
  }
  
  static final void addValidatablePropertyAnnotation(MethodDeclaration method, ValidatablePropertyStructure prop, 
          WriterContext ctx) throws EditFailedException {
    Map<String, String> attrs = getAttrs(prop, false);
    // Here the annotation is attached directly to the method instead of being appended to an array
    // member.
    NormalAnnotation ann = WriterUtil.addAnnotation(method, "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidatableProperty", attrs, ctx);
    ValidationRuleWriter.addValidationRules(ann, prop.getValidationRules(), ctx);
    ValidationLocaleRulesWriter.addValidationLocaleRules(ann, prop.getValidationLocaleRules(), ctx);
  }
  
  /**
   * includePropertyName is false for method annotations and true for array members.
   */
  static final Map<String, String> getAttrs(ValidatablePropertyStructure prop, boolean includePropertyName) {
    Map<String, String> attrs = new HashMap<String, String>();
    if (includePropertyName && prop.getPropertyName() != null)
      attrs.put("propertyName", prop.getPropertyName());
    if (prop.getDisplayName() != null)
      attrs.put("displayName", prop.getDisplayName());
    if (prop.getDisplayNameKey() != null)
      attrs.put("displayNameKey", prop.getDisplayNameKey());
    return attrs;
  }
  
  /**
   * Add a locale-specific set of validation rules to a ValidatableProperty or ValidatableBean or Jpf or ManagedBean annotation.
   * 
   * @param elt The annotation to which to add the ValidationLocaleRules.  This can be a ValidatableProperty, a ValidatableBean, a ManagedBean, or a Jpf annotation.
   * @param language The language of the rule set
   * @param country The country of the rule set
   * @param variant The country variant of the rule set
   * @param rules The validation rules
   * @param ctx The writer context
   * @throws EditFailedException
   */
  public static void addValidationLocaleRules(ASTNode elt, String language, String country, String variant, 
          List<ValidationRuleStructure> rules, WriterContext ctx) throws EditFailedException {
    // The cast below relies on this. With assertions off, a wrong node type fails with a
    // ClassCastException.
    assert elt instanceof NormalAnnotation;
    // The rule set is always built with applyToUnhandledLocales false, so that attribute is never
    // written here. setApplyToUnhandledLocales changes it afterwards.
    ValidationLocaleRulesStructure localeRules = new ValidationLocaleRulesStructure(language, country, variant, false, rules);
    List<ValidationLocaleRulesStructure> localeRulesList = new ArrayList<ValidationLocaleRulesStructure>();
    localeRulesList.add(localeRules);
    ValidationLocaleRulesWriter.addValidationLocaleRules((NormalAnnotation)elt, localeRulesList, ctx);
  }
  
  /**
   * Add a validation rule to a ValidatableProperty or Jpf.ValidationLocaleRules annotation
   * 
   * @param elt The annotation to which to add the rule
   * @param struct the validation rule
   * @param ctx The writer context
   * @throws EditFailedException
   */
  public static void addValidationRule(ASTNode elt, ValidationRuleStructure struct, WriterContext ctx) throws EditFailedException {
    assert elt instanceof NormalAnnotation;
    // struct must not be null. A Custom rule type goes to the validateCustomRules array; every
    // other type becomes a single child attribute.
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
