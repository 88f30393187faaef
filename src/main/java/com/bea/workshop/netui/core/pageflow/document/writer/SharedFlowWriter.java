package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;

import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Writer for creating SharedFlow annotations.
 */
public class SharedFlowWriter extends AbstractWriter {
  
  /**
   * Set the name of a SharedFlow.
   * 
   * @param annotation The SharedFlow annotation
   * @param name The name
   * @param ctx The writer context
   */
  public static void setName(NormalAnnotation annotation, String name, WriterContext ctx) {
    // The attribute name must match a member declared by the SharedFlow annotation; this writer
    // does no check of its own.
    WriterUtil.setAnnotationAttribute(annotation, "name", name, ctx);
  }

  /**
   * Set the type of a SharedFlow.
   * 
   * @param annotation The SharedFlow annotation
   * @param type The type
   * @param ctx The writer context
   */
  public static void setType(NormalAnnotation annotation, String type, WriterContext ctx) {
    // Same as setName, but writes the "type" member.
    WriterUtil.setAnnotationAttribute(annotation, "type", type, ctx);
  }

}
