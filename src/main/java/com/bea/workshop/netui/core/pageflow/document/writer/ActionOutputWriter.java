/*
 * Edits Jpf.ActionOutput annotations in a page-flow source tree. The four setters each change one
 * attribute of an existing ActionOutput annotation. addActionOutput builds a whole new entry and
 * appends it to the actionOutputs array of a parent annotation. Every edit goes through WriterUtil
 * with the caller's WriterContext, so several edits can be collected in the same context.
 */
package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.OrderedAttributeMap;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.netui.core.pageflow.document.AnnotationConstants;

import java.util.Map;

import org.eclipse.jdt.core.dom.NormalAnnotation;

public class ActionOutputWriter extends AbstractWriter {

    public static void setName(NormalAnnotation annotation, String name, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "name", name, ctx);
    }

    public static void setType(NormalAnnotation annotation, String type, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "type", type, ctx);
    }

    public static void setTypeHint(NormalAnnotation annotation, String typeHint, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "typeHint", typeHint, ctx);
    }

    public static void setRequired(NormalAnnotation annotation, Boolean required, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "required", required, ctx);
    }

    static void addActionOutput(NormalAnnotation parent, String name, String type, String typeHint,
            boolean required, WriterContext ctx) throws EditFailedException {
        // The map is built with ACTION_OUTPUT_ATTR_ORDER, so the attributes follow that fixed
        // order and not the order of the put calls below.
        Map<String, String> attrs = new OrderedAttributeMap(AnnotationConstants.ACTION_OUTPUT_ATTR_ORDER);
        attrs.put("name", name);
        attrs.put("type", type);
        // The primitive flag is always written, as "true" or "false", while typeHint is put even
        // when the caller passed null.
        attrs.put("required", Boolean.toString(required));
        attrs.put("typeHint", typeHint);
        WriterUtil.addAnnotationArrayMember(parent, "actionOutputs",
                "org.apache.beehive.netui.pageflow.annotations.Jpf.ActionOutput", attrs, ctx);
    }

}
