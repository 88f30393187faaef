/*
 * Reads Jpf.Catch entries from the catches array of a parent annotation; within this package the
 * parent is a controller or action annotation. getCatches keeps only Catch annotations that have a
 * type, findCatch matches one by exception type string, and the value getters read single
 * attributes from an expression list.
 */
package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.netui.core.pageflow.document.AnnotationConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class CatchReader {

    //
    // Find methods
    //

    public static NormalAnnotation findCatch(Annotation parent, String exceptionType) {
        // A missing or non-normal parent has no catches attribute, so null is returned.
        if (!(parent instanceof NormalAnnotation))
            return null;

        List<NormalAnnotation> catchAnnotations = getCatches(parent);
        for (NormalAnnotation tag : catchAnnotations) {
            // Uses plain string equality, so exceptionType must be spelled exactly as getType
            // returns it. getType is non-null here because getCatches filtered the entries.
            if (getType(tag).equals(exceptionType))
                return tag;
        }
        return null;
    }


    public static List<NormalAnnotation> getCatches(Annotation parent) {
        // Returns the immutable empty list for a null or non-normal parent.
        if (!(parent instanceof NormalAnnotation))
            return Collections.emptyList();

        List<Expression> catchExpr = ReaderUtil.getExpressionArray((NormalAnnotation) parent,
                "catches");
        if (catchExpr.isEmpty())
            return Collections.emptyList();

        ArrayList<NormalAnnotation> catchList = new ArrayList<NormalAnnotation>(catchExpr.size());
        for (Expression expr : catchExpr) {
            // Entries that are not full annotations, or that fail isValidCatchSource, are left
            // out.
            if (expr.getNodeType() == ASTNode.NORMAL_ANNOTATION && isValidCatchSource((NormalAnnotation) expr)) {
                catchList.add((NormalAnnotation) expr);
            }
        }
        return catchList;
    }

    //
    // Internal methods
    //

    static boolean isValidCatchSource(NormalAnnotation annotation) {
        // A null argument returns false here.
        if (!(annotation instanceof NormalAnnotation))
            return false;

        if (!ReaderUtil.isAnnotationOfType(annotation, AnnotationConstants.CATCH_ANNOTATION))
            return false;

        String type = getType(annotation);
        // Only a missing type is rejected; unlike action-output names, an empty string is not
        // checked.
        if (type == null)
            return false;

        return true;
    }

    //
    // Annotation value methods
    //

    public static String getType(NormalAnnotation annotation) {
        return ReaderUtil.getExpressionValue(annotation, "type");
    }

    /**
     * These getters read from a raw expression list rather than from an annotation node.
     */
    public static String getMethod(List expressions) {
        return ReaderUtil.getExpressionValue(expressions, "method");
    }

    public static String getPath(List expressions) {
        return ReaderUtil.getExpressionValue(expressions, "path");
    }

    public static String getMessage(List expressions) {
        return ReaderUtil.getExpressionValue(expressions, "message");
    }

    public static String getMessageKey(List expressions) {
        return ReaderUtil.getExpressionValue(expressions, "messageKey");
    }
}
