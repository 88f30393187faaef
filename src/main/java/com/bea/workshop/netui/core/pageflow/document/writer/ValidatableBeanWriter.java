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
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Writer for @Jpf.ValidatableBean annotations.
 */
public class ValidatableBeanWriter extends AbstractWriter {

  /**
   * Set the type of a ValidatableBean.
   * 
   * @param annotation The ValidatableBean annotation
   * @param type The type
   * @param ctx The writer context
   */
  public static void setType(NormalAnnotation annotation, String type, WriterContext ctx) {
    WriterUtil.setAnnotationAttribute(annotation, "type", type, ctx);
  }
  
  /**
   * Add a ValidatableBean annotation to an AST.
   * 
   * @param annotation The Jpf annotation to which to add the ValidatableBean annotation
   * @param type The java type of the ValidatableBean
   * @param properties Validatable fields of the ValidatableBean
   * @param ctx The writer context
   * @throws EditFailedException
   */
  public static void addValidatableBean(NormalAnnotation annotation, String type,
          List<ValidatablePropertyStructure> properties, WriterContext ctx) throws EditFailedException {
    // Only checked with assertions enabled; otherwise a null type goes into the attribute map
    // unchecked.
    assert type != null : "Cannot create a ValidatableBean without a type";

    Map<String, String> attrs = new HashMap<String, String>();
    attrs.put("type", type);
    
    // The bean is appended to the "validatableBeans" array of the given annotation. It has to
    // exist before its properties can be nested inside it.
    NormalAnnotation beanAnnotation = WriterUtil.addAnnotationArrayMember(annotation, "validatableBeans", 
            "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidatableBean", attrs, ctx);

    // A null or empty properties list adds nothing, leaving a bean with only its type.
    ValidatablePropertyWriter.addValidatableProperties(beanAnnotation, properties, "validatableProperties", ctx);
  }


  /**
   * Add a ValidatableProperty to an AST.
   * 
   * @param elt The AST node to which to add the ValidatableProperty annotation.  This can be a ValidatableBean or Jpf annotation.
   * @param propertyName The name of the property
   * @param displayName The display name
   * @param displayNameKey The key to the display in a ResourceBundle
   * @param rules The validation rules of the ValidatableProperty
   * @param ruleSets The locale-sensitive validation rules of the ValidatableProperty
   * @param ctx The writer context
   * @throws EditFailedException
   */
  public static void addValidatableProperty(ASTNode elt, String propertyName, String displayName, String displayNameKey,
          List<ValidationRuleStructure> rules, List<ValidationLocaleRulesStructure> ruleSets, WriterContext ctx) throws EditFailedException {
    // The cast below relies on this. With assertions off, any other node fails there with a
    // ClassCastException.
    assert elt instanceof NormalAnnotation;
    assert propertyName != null : "ValidatableProperty needs a property name to be created";
    
    // A one-element list reuses the bulk path, so the property is appended under
    // "validatableProperties" like any other.
    ValidatablePropertyStructure property = new ValidatablePropertyStructure(propertyName, displayName, displayNameKey, rules, ruleSets);
    List<ValidatablePropertyStructure> props = new ArrayList<ValidatablePropertyStructure>();
    props.add(property);
    ValidatablePropertyWriter.addValidatableProperties((NormalAnnotation)elt, props, "validatableProperties", ctx);
  }
}
