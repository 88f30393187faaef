/*
 * Sets the bundlePath and bundleName attributes of a Jpf.MessageBundle annotation, and appends new
 * message bundles to a parent annotation's messageBundles array; ControllerWriter calls this with
 * the Jpf.Controller annotation as parent.
 */
package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;

import java.util.HashMap;

import org.eclipse.jdt.core.dom.NormalAnnotation;

public class MessageBundleWriter extends AbstractWriter {
    public static void setBundlePath(NormalAnnotation annotation, String path, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "bundlePath", path, ctx);
    }

    public static void setBundleName(NormalAnnotation annotation, String name, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "bundleName", name, ctx);
    }

    public static void addMessageBundle(NormalAnnotation parent, String bundlePath, String bundleName,
                                        WriterContext ctx) throws EditFailedException {
        // bundlePath is required but checked only when assertions are enabled, while bundleName is
        // optional and left out of the attributes when null, so a bundle can be added with a path
        // alone.
        assert bundlePath != null : "Cannot create a MessageBundle without a bundlePath";

        HashMap<String, String> attrs = new HashMap<String, String>();
        attrs.put("bundlePath", bundlePath);
        if (bundleName != null) {
            attrs.put("bundleName", bundleName);
        }

        WriterUtil.addAnnotationArrayMember(parent, "messageBundles",
                "org.apache.beehive.netui.pageflow.annotations.Jpf.MessageBundle", attrs, ctx);
    }
}
