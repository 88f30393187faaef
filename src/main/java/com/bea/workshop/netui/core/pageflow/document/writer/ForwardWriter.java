/*
 * Writes forward annotations of a page flow. The set methods change single attributes of an
 * existing forward annotation. The add methods build an attribute map with getForwardAttrs and
 * attach a new forward to a parent annotation. The two move methods shift a forward between an
 * action's forwards array and its single validationErrorForward member: each copies the forward,
 * adjusts the copy's type name and its name or condition, records the copy's insertion on the
 * action annotation, and then removes the original, all through the ASTRewrite in WriterContext.
 */
package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.OrderedAttributeMap;
import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.netui.core.pageflow.document.AnnotationConstants;
import com.bea.workshop.netui.core.pageflow.document.reader.ActionReader;
import com.bea.workshop.netui.core.pageflow.document.reader.ForwardReader;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure;

import java.util.Map;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;

public class ForwardWriter extends AbstractWriter {
    /**
     * Each setter below hands one named attribute of the given annotation to
     * WriterUtil.setAnnotationAttribute, and none checks which annotation type it receives.
     */
    public static void setName(NormalAnnotation annotation, String name, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "name", name, ctx);
    }

    /**
     * condition is the key a ConditionalForward uses where a Forward uses name, as getForwardAttrs
     * shows.
     */
    public static void setCondition(NormalAnnotation annotation, String condition, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "condition", condition, ctx);
    }

    public static void setPath(NormalAnnotation annotation, String path, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "path", path, ctx);
    }

    public static void setAction(NormalAnnotation annotation, String action, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "action", action, ctx);
    }

    public static void setTilesDefinition(NormalAnnotation annotation, String tilesDef, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "tilesDefinition", tilesDef, ctx);
    }

    public static void setReturnAction(NormalAnnotation annotation, String returnAction, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "returnAction", returnAction, ctx);
    }

    public static void setNavigateTo(NormalAnnotation annotation, String navigateTo, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "navigateTo", navigateTo, ctx);
    }

    /**
     * redirect and externalRedirect take a Boolean, so the caller can pass null as well as true or
     * false.
     */
    public static void setRedirect(NormalAnnotation annotation, Boolean redirect, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "redirect", redirect, ctx);
    }

    public static void setExternalRedirect(NormalAnnotation annotation, Boolean externalRedirect, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "externalRedirect", externalRedirect, ctx);
    }

    public static void setOutputFormBean(NormalAnnotation annotation, String outputFormBean, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "outputFormBean", outputFormBean, ctx);
    }

    public static void setOutputFormBeanType(NormalAnnotation annotation, String outputFormBeanType, WriterContext ctx) {
        WriterUtil.setAnnotationAttribute(annotation, "outputFormBeanType", outputFormBeanType, ctx);
    }

    /**
     * Appends a Jpf.Forward to the parent's forwards array; ControllerWriter and
     * ExceptionHandlerWriter pass their own annotations here.
     */
    public static void addForward(NormalAnnotation annotation, IForwardStructure.DestinationType type, String name, String dest,
                                  boolean externalRedirect, WriterContext ctx) throws EditFailedException {
        Map<String, String> attrs = getForwardAttrs(type, name, dest, externalRedirect, false);
        WriterUtil.addAnnotationArrayMember(annotation, "forwards", "org.apache.beehive.netui.pageflow.annotations.Jpf.Forward",
                attrs, ctx);
    }

    /**
     * The forward becomes the single-valued validationErrorForward member through
     * addChildAnnotation, not an array element, and unlike the other add methods this one declares
     * no EditFailedException.
     */
    public static void addValidationErrorForward(NormalAnnotation annotation, IForwardStructure.DestinationType type, String name,
                                                 String dest,
                                                 boolean externalRedirect, WriterContext ctx) {
        Map<String, String> attrs = getForwardAttrs(type, name, dest, externalRedirect, false);
        WriterUtil.addChildAnnotation(annotation, "validationErrorForward",
                "org.apache.beehive.netui.pageflow.annotations.Jpf.Forward", attrs, ctx);
    }

    /**
     * Passes conditional = true, so the name argument becomes the condition attribute of a
     * Jpf.ConditionalForward in the simple action's conditionalForwards array.
     */
    public static void addConditionalForward(NormalAnnotation simpleAction, IForwardStructure.DestinationType type, String name,
                                             String dest,
                                             boolean externalRedirect, WriterContext ctx) throws EditFailedException {
        Map<String, String> attrs = getForwardAttrs(type, name, dest, externalRedirect, true);
        WriterUtil.addAnnotationArrayMember(simpleAction, "conditionalForwards",
                "org.apache.beehive.netui.pageflow.annotations.Jpf.ConditionalForward", attrs, ctx);
    }

    /**
     * At most one of action, path, navigateTo or returnAction is set, chosen by the destination
     * type; a type matching none of the four writes no destination. For example, Path with name
     * success, dest /a.jsp, no external redirect and conditional false gives name=success and
     * path=/a.jsp.
     */
    private static Map<String, String> getForwardAttrs(IForwardStructure.DestinationType type, String name, String dest, boolean externalRedirect, boolean conditional) {
        Map<String, String> attrs = new OrderedAttributeMap(AnnotationConstants.FORWARD_ATTR_ORDER);
        attrs.put(conditional ? "condition" : "name", name);

        if (type == IForwardStructure.DestinationType.Action) {
            attrs.put("action", dest);
        } else if (type == IForwardStructure.DestinationType.Path) {
            attrs.put("path", dest);
        } else if (type == IForwardStructure.DestinationType.NavigateTo) {
            attrs.put("navigateTo", dest);
        } else if (type == IForwardStructure.DestinationType.ReturnAction) {
            attrs.put("returnAction", dest);
        }

        // externalRedirect is added only when true, as the string "true"; false leaves the
        // attribute out entirely.
        if (externalRedirect) {
            attrs.put("externalRedirect", Boolean.toString(externalRedirect));
        }

        return attrs;
    }

    /**
     * Delegates unchanged to ActionOutputWriter with the given annotation as parent.
     */
    public static void addActionOutput(NormalAnnotation elt, String name, String type, String typeHint,
                                       boolean required, WriterContext ctx) throws EditFailedException {
        ActionOutputWriter.addActionOutput(elt, name, type, typeHint, required, ctx);
    }

    /**
     * Turns an existing forward into the action's validationErrorForward. actionNode counts as a
     * simple action when it is itself a normal annotation; ActionReader.getActionAnnotation yields
     * the annotation to edit in both cases.
     */
    public static void moveToValidationErrorForward(NormalAnnotation fwdAnnotation, String name, ASTNode actionNode, WriterContext ctx) {
        NormalAnnotation actionAnnotation = (NormalAnnotation) ActionReader.getActionAnnotation(actionNode);
        boolean isSimple = actionNode.getNodeType() == ASTNode.NORMAL_ANNOTATION;
        // The copy is taken before any change, so the original can be removed afterwards while the
        // copy carries its attributes to the new position as a parentless node that can be
        // inserted.
        NormalAnnotation copy = (NormalAnnotation) ASTNode.copySubtree(fwdAnnotation.getAST(), fwdAnnotation);

        // Forwards in a simple action are ConditionalForwards keyed by condition, but the
        // validation error forward is written as a plain Forward keyed by name, so the copy is
        // retyped and its condition is swapped for a name.
        if (isSimple) {
            String shortName = WriterUtil.getShortTypeName("org.apache.beehive.netui.pageflow.annotations.Jpf.Forward", ctx);
            copy.setTypeName(fwdAnnotation.getAST().newName(shortName));
            if (name == null) {
                // With no name given, the name falls back to ForwardReader.getName applied to the
                // original annotation's values.
                name = ForwardReader.getName(fwdAnnotation.values());
            }
            WriterUtil.setAnnotationAttribute(copy, "condition", null, ctx);
            WriterUtil.setAnnotationAttribute(copy, "name", name, ctx);
        } else {
            // For an action that is not simple, the copy keeps its type, and only an explicit new
            // name is applied.
            if (name != null) {
                WriterUtil.setAnnotationAttribute(copy, "name", name, ctx);
            }
        }

        // The new member pair holds the copy and is appended after the action annotation's
        // existing values.
        MemberValuePair valErrFwdPair = fwdAnnotation.getAST().newMemberValuePair();
        valErrFwdPair.setName(fwdAnnotation.getAST().newSimpleName("validationErrorForward"));
        valErrFwdPair.setValue(copy);
        ListRewrite valuesRewrite = ctx.getASTRewrite().getListRewrite(actionAnnotation, NormalAnnotation.VALUES_PROPERTY);
        valuesRewrite.insertLast(valErrFwdPair, null);

        // removeElement, inherited from AbstractWriter, drops the original forward only after the
        // copy's insertion has been recorded.
        removeElement(fwdAnnotation, ctx);
    }

    /**
     * Moves the other way from moveToValidationErrorForward: the forward is appended to the
     * action's forwards array, or to conditionalForwards for a simple action, and that array
     * attribute is created when absent.
     */
    public static void moveToRegularForward(NormalAnnotation fwdAnnotation, String name, ASTNode actionNode,
                                            WriterContext ctx) {
        NormalAnnotation actionAnnotation = (NormalAnnotation) ActionReader.getActionAnnotation(actionNode);
        boolean isSimple = actionNode.getNodeType() == ASTNode.NORMAL_ANNOTATION;

        NormalAnnotation copy = (NormalAnnotation) ASTNode.copySubtree(fwdAnnotation.getAST(), fwdAnnotation);
        if (isSimple) {
            // In a simple action the copy becomes a ConditionalForward whose condition takes the
            // name, and its name attribute is cleared, mirroring the other move.
            String shortName = WriterUtil.getShortTypeName("org.apache.beehive.netui.pageflow.annotations.Jpf.ConditionalForward", ctx);
            copy.setTypeName(fwdAnnotation.getAST().newName(shortName));
            if (name == null) {
                name = ForwardReader.getName(fwdAnnotation.values());
            }
            WriterUtil.setAnnotationAttribute(copy, "condition", name, ctx);
            WriterUtil.setAnnotationAttribute(copy, "name", null, ctx);
        } else {
            if (name != null) {
                WriterUtil.setAnnotationAttribute(copy, "name", name, ctx);
            }
        }

        AST ast = fwdAnnotation.getAST();

        // find the forwards attribute
        ListRewrite parentValuesRewrite = ctx.getASTRewrite().getListRewrite(actionAnnotation, NormalAnnotation.VALUES_PROPERTY);
        String fwdsAttr = isSimple ? "conditionalForwards" : "forwards";
        // getRewrittenList includes values already inserted through this rewrite, so an array
        // attribute added earlier in the same edit is found instead of being created twice.
        Expression fwdExpr = ReaderUtil.getExpression(parentValuesRewrite.getRewrittenList(), fwdsAttr);

        ArrayInitializer ai = null;

        // With no such attribute, a member pair holding an empty array initializer is appended to
        // the action annotation, and the copy then goes into that new array.
        if (fwdExpr == null) {
            // create the forwards array and add it to the action annotation
            MemberValuePair mvp = ast.newMemberValuePair();
            mvp.setName(ast.newSimpleName(fwdsAttr));
            ai = ast.newArrayInitializer();
            mvp.setValue(ai);
            parentValuesRewrite.insertLast(mvp, null);
        } else {
            ai = (ArrayInitializer) fwdExpr;
        }

        // Inserting through a ListRewrite on the array works both for an array already in the
        // source and for one that exists only in the rewrite.
        ListRewrite arrayListRewrite = ctx.getASTRewrite().getListRewrite(ai, ArrayInitializer.EXPRESSIONS_PROPERTY);
        arrayListRewrite.insertLast(copy, null);

        removeElement(fwdAnnotation, ctx);
    }
}
