/*
 * Renames and adds raised actions in two places: the action attributes of tags in a DOM page
 * document, and the action members of RaiseAction annotations in Java source, which go through the
 * writer context.
 */
package com.bea.workshop.netui.core.page.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.netui.core.page.document.ActionTag;
import com.bea.workshop.netui.core.page.document.reader.RaisedActionReader;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RaisedActionWriter {
    public static void setName(final String oldAction, final String newAction, Document domDoc,
                               IFile file) {
        RaisedActionReader.processRaisedActions(file, domDoc, file.getProject(),
            new RaisedActionReader.RaisedActionProcessor() {
                public void processRaisedAction(String actionName, Element elt, ActionTag tagInfo) {
                    // Only tags whose parsed action name equals oldAction exactly are touched;
                    // other actions in the same document stay as they are.
                    if (oldAction.equals(actionName)) {
                        String attrValue = elt.getAttribute(tagInfo.getActionAttr());
                        assert (attrValue.startsWith(oldAction));
                        // Whatever follows the old name is kept, so renaming next to go turns an
                        // attribute value "next.do" into "go.do".
                        String suffix = attrValue.substring(oldAction.length());
                        elt.setAttribute(tagInfo.getActionAttr(), newAction + suffix);
                    }
                }
            });
    }

    public static void setName(NormalAnnotation annotation, String name, WriterContext ctx) {
        // Only the action member of this single RaiseAction annotation is changed.
        WriterUtil.setAnnotationAttribute(annotation, "action", name, ctx);
    }

    public static void
        addRaisedAction(NormalAnnotation parent, String name, String formBean, WriterContext ctx)
                throws EditFailedException {
        HashMap<String, String> attrs = new HashMap<String, String>();
        attrs.put("action", name);
        // With a null form bean the outputFormBean member is left out, and the generated
        // annotation carries only action.
        if (formBean != null) {
            attrs.put("outputFormBean", formBean);
        }
        // The new RaiseAction is appended to the parent's raiseActions array member.
        WriterUtil.addAnnotationArrayMember(parent, "raiseActions",
            "org.apache.beehive.netui.pageflow.annotations.Jpf.RaiseAction", attrs, ctx);
    }
}
