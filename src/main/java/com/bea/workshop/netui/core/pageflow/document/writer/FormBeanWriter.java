/*
 * Edits a form bean class and its property methods. The class name and the Jpf.FormBean
 * messageBundle attribute are changed through the WriterContext rewrite, and validation rules for
 * a property method are delegated unchanged to ValidatablePropertyWriter.
 */
package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;

import java.util.List;

import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class FormBeanWriter extends AbstractWriter {
    public static void setType(TypeDeclaration fbClass, String type, WriterContext ctx) {
        // The new name is built as a SimpleName, so type must be a plain identifier; a qualified
        // name such as a.B is rejected by newSimpleName with an IllegalArgumentException.
        SimpleName sn = fbClass.getAST().newSimpleName(type);
        ctx.getASTRewrite().set(fbClass, TypeDeclaration.NAME_PROPERTY, sn, null);
    }

    public static void setMessageBundle(TypeDeclaration fbClass, String bundlePath, WriterContext ctx) {
        // bundlePath must be non-null, and this is checked only when assertions are enabled.
        assert bundlePath != null;
        NormalAnnotation ann = ensureFormBeanAnnotation(fbClass, ctx);
        WriterUtil.setAnnotationAttribute(ann, "messageBundle", bundlePath, ctx);
    }

    private static NormalAnnotation ensureFormBeanAnnotation(TypeDeclaration fbClass, WriterContext ctx) {
        return WriterUtil.ensureNormalAnnotation(fbClass,
                "org.apache.beehive.netui.pageflow.annotations.Jpf.FormBean",
                ctx);
    }

    public static void addValidatableProperty(MethodDeclaration method, String propertyName, String displayName,
                                              String displayNameKey, List<ValidationRuleStructure> rules,
                                              List<ValidationLocaleRulesStructure> ruleSets,
                                              WriterContext ctx) throws EditFailedException {
        // Works on the property method itself rather than on the class's FormBean annotation.
        ValidatablePropertyWriter.addValidatableProperty(method, propertyName, displayName, displayNameKey, rules, ruleSets, ctx);
    }
}
