/*
 * Reads Jpf.ActionOutput annotations from the actionOutputs array of an action or forward
 * annotation. getAllActionOutputs keeps only ActionOutput entries that have a non-empty name,
 * findActionOutput picks one of them by name, and the value getters read single attributes through
 * ReaderUtil. The getters taking Annotation cast to NormalAnnotation, so a marker or single-member
 * annotation passed to them fails with ClassCastException.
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

public class ActionOutputReader
{

    //
    // Find methods
    //

    /**
     * Find the ActionOutput annotation on this Forward or forward
     * with the given name.
     */
    public static NormalAnnotation findActionOutput(NormalAnnotation fwd, String name)
    {
        // Every listed entry passed the non-empty-name check, so getName is non-null in the loop.
        // The first entry with a matching name wins, and null means no match.
        List<NormalAnnotation> actionOutputs = getAllActionOutputs(fwd);
        for (NormalAnnotation ann : actionOutputs)
        {
            if (getName(ann).equals(name))
                return ann;
        }
        return null;
    }

    /**
     * Get access to all of the ActionOutput constructs defined in this
     * Action or Forward.
     */
    public static List<NormalAnnotation> getAllActionOutputs(Annotation fwd)
    {
        // The parent must be a NormalAnnotation, because the cast fails for other annotation
        // kinds.
        List<Expression> actionOutputArray = ReaderUtil.getExpressionArray((NormalAnnotation) fwd,
                                                      "actionOutputs");

        // With no actionOutputs attribute, this returns a shared immutable empty list, so callers
        // must not add to it.
        if (actionOutputArray.isEmpty())
            return Collections.emptyList();

        ArrayList<NormalAnnotation> aoList = new ArrayList<NormalAnnotation>(actionOutputArray.size());
        for (Expression expr : actionOutputArray)
        {
            // Entries that are not full annotations, or that fail the ActionOutput and name
            // checks, are dropped without notice.
            if (expr.getNodeType() == ASTNode.NORMAL_ANNOTATION && 
                isValidActionOutputSource((NormalAnnotation) expr))
                aoList.add((NormalAnnotation) expr);
        }
        return aoList;
    }

    //
    // Internal methods
    //

    static boolean isValidActionOutputSource(NormalAnnotation annotation)
    {
        if (!ReaderUtil.isAnnotationOfType(annotation, AnnotationConstants.ACTION_OUTPUT_ANNOTATION))
            return false;

        String name = getName(annotation);
        // An empty name counts the same as a missing one, for example name = "".
        if (name == null || name.length() == 0)
            return false;

        return true;
    }

    //
    // Annotation value methods
    //

    public static String getName(Annotation annotation)
    {
        return ReaderUtil.getExpressionValue((NormalAnnotation) annotation,
                                             "name");
    }

    public static boolean isRequired(Annotation annotation)
    {
        // Passes true as the default argument, whereas ActionReader passes false for loginRequired
        // and readOnly.
        return ReaderUtil.getBooleanExpressionValue((NormalAnnotation) annotation,
                                                    "required", true);
    }

    public static String getType(NormalAnnotation annotation)
    {
        // Unlike the other getters, this one takes a NormalAnnotation directly, so no cast is
        // needed.
        return ReaderUtil.getExpressionValue(annotation,
                                             "type");
    }

    public static String getTypeHint(Annotation annotation)
    {
        return ReaderUtil.getExpressionValue((NormalAnnotation) annotation,
                AnnotationConstants.TYPE_HINT_ATTR);
    }
}
