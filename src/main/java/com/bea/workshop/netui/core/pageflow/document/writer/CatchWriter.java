/*
 * Edits Jpf.Catch annotations, which map an exception type to a path or handler method plus an
 * optional message. The single-attribute setters change one value of an existing catch, and
 * setType also keeps message in step when it mirrored the type. addCatch builds a new catch from
 * its non-null arguments, imports the exception class, and appends the entry to the catches array
 * of the given annotation. ActionWriter.addCatch reaches it after normalizing the action
 * annotation.
 */
package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.pageflow.document.reader.CatchReader;

import java.util.HashMap;

import org.eclipse.jdt.core.dom.NormalAnnotation;

public class CatchWriter extends AbstractWriter {

    /**
     * Both old values are read before the type is written. Example: with type and message both
     * "IOException", setType("SQLException") changes both, while a custom message stays as it was.
     */
    public static void setType(NormalAnnotation annotation, String type, WriterContext ctx) {
        // If the old "message" is the same as the old "type", then set "message" to the new "type" as well.
        String oldType = CatchReader.getType(annotation);
        String oldMessage = CatchReader.getMessage(annotation.values());
        WriterUtil.setAnnotationAttribute(annotation, "type", type, ctx);
        if (ObjectUtil.areEqual(oldType, oldMessage)) {
            WriterUtil.setAnnotationAttribute(annotation, "message", type, ctx);
        }
    }

    public static void setMethod(NormalAnnotation annotation, String method, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "method", method, ctx);
    }

    public static void setPath(NormalAnnotation annotation, String path, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "path", path, ctx);
    }

    public static void setMessage(NormalAnnotation annotation, String message, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "message", message, ctx);
    }

    public static void setMessageKey(NormalAnnotation annotation, String messageKey, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "messageKey", messageKey, ctx);
    }

    public static void addCatch(NormalAnnotation annotation, String exceptType, String path, String method,
            String message, String messageKey, WriterContext ctx) throws EditFailedException {
        HashMap<String, String> attrs = new HashMap<String, String>();

        // When WriterUtil returns a short name, the full class name is imported and the short form
        // is stored. When it returns null, neither the import nor a type attribute is written.
        String shortExceptType = WriterUtil.getShortTypeName(exceptType, ctx);
        if (shortExceptType != null) {
            WriterUtil.ensureImport(ctx.getCompilationUnit(), exceptType, ctx);
            attrs.put("type", shortExceptType);
        }

        // Null arguments are simply left out, so the new catch holds only the attributes the
        // caller supplied. The HashMap keeps no particular order.
        if (path != null) {
            attrs.put("path", path);
        }
        if (method != null) {
            attrs.put("method", method);
        }
        if (message != null) {
            attrs.put("message", message);
        }
        if (messageKey != null) {
            attrs.put("messageKey", messageKey);
        }

        WriterUtil.addAnnotationArrayMember(annotation, "catches",
                "org.apache.beehive.netui.pageflow.annotations.Jpf.Catch", attrs, ctx);
    }

}
