/*
 * Edits page-flow actions, which appear either as a method carrying a Jpf.Action annotation or as
 * an annotation node such as a simple action. Most setters pass the node through
 * ensureActionAnnotation to get a NormalAnnotation, then change one attribute or hand off to
 * ForwardWriter, CatchWriter or ValidatablePropertyWriter. setName, setFormClass and addForward
 * instead branch on the node kind, because a method keeps its name and form bean in the signature.
 * convertToMethod turns a simple-action annotation into a public method returning Forward: it
 * places the method among the controller's members, builds its Jpf.Action annotation from the
 * copied values, writes a body that returns the default forward, and finally removes the original
 * annotation. Structural changes to existing nodes are recorded on the context's ASTRewrite, so
 * the readers still see the unmodified tree while a conversion runs.
 */
package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.ActionReader;
import com.bea.workshop.netui.core.pageflow.document.reader.ControllerReader;
import com.bea.workshop.netui.core.pageflow.document.reader.ExceptionHandlerReader;
import com.bea.workshop.netui.core.pageflow.document.reader.ForwardReader;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.TypeLiteral;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;

public class ActionWriter extends AbstractWriter {

    /**
     * Supplies the localized texts used below: the default form parameter name, the default
     * forward name, the conditional-forward name prefix and the condition comment.
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader(ActionWriter.class);

    /**
     * Simple name used both for the generated return type and for the "new Forward(...)"
     * expression; it resolves only because convertToMethod ensures the import first.
     */
    public static final String FORWARD_SHORT_NAME = "Forward";

    /**
     * An annotation gets its name attribute changed, while a method is renamed in place. Any other
     * node type trips the assertion, and does nothing when assertions are off.
     */
    public static void setName(ASTNode elt, String name, WriterContext ctx) {
        if (elt instanceof NormalAnnotation) {
            WriterUtil.setAnnotationAttribute((NormalAnnotation) elt, "name", name, ctx);
        } else if (elt instanceof MethodDeclaration) {
            MethodDeclaration method = (MethodDeclaration) elt;
            // The new name node must come from the method's own AST before the rewrite can attach
            // it, and JDT rejects a string that is not a valid Java identifier.
            SimpleName sn = method.getAST().newSimpleName(name);
            ctx.getASTRewrite().set(method, MethodDeclaration.NAME_PROPERTY, sn, null);
        } else {
            assert false : "Bad ASTNode for action: " + elt;
        }
    }

    public static void setUseFormBean(ASTNode elt, String useFormBean, WriterContext ctx) {
        // A marker or single-member action annotation is converted to a NormalAnnotation first.
        NormalAnnotation ann = ensureActionAnnotation(elt, ctx);
        WriterUtil.setAnnotationAttribute(ann, "useFormBean", useFormBean, ctx);
    }

    public static void setLoginRequired(ASTNode elt, Boolean loginRequired, WriterContext ctx) {
        NormalAnnotation ann = ensureActionAnnotation(elt, ctx);
        WriterUtil.setAnnotationAttribute(ann, "loginRequired", loginRequired, ctx);
    }

    public static void setReadOnly(ASTNode elt, Boolean readOnly, WriterContext ctx) {
        NormalAnnotation ann = ensureActionAnnotation(elt, ctx);
        WriterUtil.setAnnotationAttribute(ann, "readOnly", readOnly, ctx);
    }

    /**
     * The list is written as an array attribute through WriterUtil rather than as a single value.
     */
    public static void setRolesAllowed(ASTNode elt, List<String> rolesAllowed, WriterContext ctx) {
        NormalAnnotation ann = ensureActionAnnotation(elt, ctx);
        WriterUtil.setAttributeArray(ann, "rolesAllowed", rolesAllowed, ctx);
    }

    /**
     * On a method, the form bean is the first parameter, so that parameter is replaced. The old
     * parameter's name is kept, and the resource default is used when there was no parameter. A
     * null formType only removes the existing parameter. On an annotation, the class goes into
     * useFormBeanType instead.
     */
    public static void setFormClass(ASTNode elt, String formType, WriterContext ctx) {
        if (elt instanceof MethodDeclaration) {
            MethodDeclaration method = (MethodDeclaration) elt;
            AST ast = method.getAST();

            ListRewrite paramRewrite = ctx.getASTRewrite().getListRewrite(method,
                    MethodDeclaration.PARAMETERS_PROPERTY);

            // The rewritten list includes edits already pending in this context, so a second call
            // in the same context sees the parameter inserted by the first.
            List params = paramRewrite.getRewrittenList();
            String paramName = _resourceLoader.resource("default-form-param", new Object[0]);
            // Only the first parameter is treated as the form; any further parameters are left in
            // place.
            if (params.size() > 0) {
                SingleVariableDeclaration oldParam = (SingleVariableDeclaration) params.get(0);
                paramName = oldParam.getName().getIdentifier();
                paramRewrite.remove(oldParam, null);
            }

            if (formType != null) {
                SingleVariableDeclaration param = ast.newSingleVariableDeclaration();
                // newName accepts a dotted name, so a fully qualified formType such as
                // "a.b.MyForm" is written qualified, and a short name is written as given.
                Name typeName = ast.newName(formType);
                SimpleType type = ast.newSimpleType(typeName);
                param.setType(type);
                param.setName(ast.newSimpleName(paramName));

                // insertFirst keeps the form bean in the first position, which is the same slot
                // the code above reads and replaces.
                paramRewrite.insertFirst(param, null);
            }
        } else if (elt instanceof NormalAnnotation) {
            NormalAnnotation ann = (NormalAnnotation) elt;
            WriterUtil.setAnnotationAttribute(ann, "useFormBeanType", formType, ctx);
        } else {
            assert false : "Bad ASTNode type for action: " + elt;
        }
    }

    /**
     * On an annotation node the forward is added through ForwardWriter.addConditionalForward. On a
     * method, it goes into the method's action annotation through ForwardWriter.addForward.
     */
    public static void addForward(ASTNode elt, IForwardStructure.DestinationType type, String name, String dest,
            boolean externalRedirect, WriterContext ctx) throws EditFailedException {
        if (elt instanceof NormalAnnotation) {
            ForwardWriter.addConditionalForward((NormalAnnotation) elt, type, name, dest, externalRedirect, ctx);
        } else if (elt instanceof MethodDeclaration) {
            NormalAnnotation actionAnnotation = ensureActionAnnotation(elt, ctx);
            ForwardWriter.addForward(actionAnnotation, type, name, dest, externalRedirect, ctx);
        } else {
            assert false : "Bad ASTNode for action: " + elt;
        }
    }

    /**
     * Unlike addForward, no branch on node kind: both annotations and methods go through
     * ensureActionAnnotation.
     */
    public static void addValidationErrorForward(ASTNode elt, IForwardStructure.DestinationType type, String name,
            String dest, boolean externalRedirect, WriterContext ctx) {
        NormalAnnotation actionAnnotation = ensureActionAnnotation(elt, ctx);
        ForwardWriter.addValidationErrorForward(actionAnnotation, type, name, dest, externalRedirect, ctx);
    }

    public static void addCatch(ASTNode elt, String exceptType, String path, String method, String message,
            String messageKey, WriterContext ctx) throws EditFailedException {
        NormalAnnotation actionAnnotation = ensureActionAnnotation(elt, ctx);
        CatchWriter.addCatch(actionAnnotation, exceptType, path, method, message, messageKey, ctx);
    }

    public static void addValidatableProperty(ASTNode elt, String propertyName, String displayName,
            String displayNameKey, List<ValidationRuleStructure> rules,
            List<ValidationLocaleRulesStructure> ruleSets, WriterContext ctx) throws EditFailedException {
        NormalAnnotation actionAnnotation = ensureActionAnnotation(elt, ctx);
        ValidatablePropertyWriter.addValidatableProperty(actionAnnotation, propertyName, displayName,
                displayNameKey, rules, ruleSets, ctx);
    }

    //
    // Support for converting @Jpf.SimpleAction annotations to @Action methods.
    //
    public static void convertToMethod(NormalAnnotation simpleAction, WriterContext ctx)
            throws EditFailedException {
        // All new nodes below are created from the simple action's AST so that they can be placed
        // in the same compilation unit.
        AST ast = simpleAction.getAST();

        // Make sure the "Forward" class is imported.
        WriterUtil.ensureImport(simpleAction, "org.apache.beehive.netui.pageflow.Forward", ctx);

        // Create the basic method with place-holders.
        MethodDeclaration method = ast.newMethodDeclaration();
        // The method takes the simple action's name, so the action keeps its name after
        // conversion.
        method.setName(ast.newSimpleName(ActionReader.getSimpleActionName(simpleAction)));
        method.setReturnType2(ast.newSimpleType(ast.newName(FORWARD_SHORT_NAME)));
        Modifier modifier = ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD);
        // The modifier is added directly because the method is a freshly built node, not yet part
        // of the original tree.
        method.modifiers().add(0, modifier);
        Block body = ast.newBlock();
        method.setBody(body);

        // Insert at the right place.  "Right place" is: immediately after last @Action method;
        // immediately before first @Jpf.ExceptionHandler method if no @Action methods;
        // before first method if no @ExceptionHandler methods;
        // after last field if no methods;
        // first member if no fields.
        TypeDeclaration controllerClass = ControllerReader.getControllerClass(ctx.getCompilationUnit());
        // The searches below read the original class members, so methods inserted earlier through
        // this same rewrite do not count as existing actions.
        ListRewrite listRewrite = ctx.getASTRewrite().getListRewrite(controllerClass,
                TypeDeclaration.BODY_DECLARATIONS_PROPERTY);
        List<MethodDeclaration> otherActions = ActionReader.getActionMethods(controllerClass);
        if (otherActions.size() > 0) {
            // Example: with existing actions begin and next, the new method lands right after
            // next.
            listRewrite.insertAfter(method, otherActions.get(otherActions.size() - 1), null);
        } else {
            List<MethodDeclaration> ehMethods = ExceptionHandlerReader.getAllExceptionHandlers(controllerClass);
            if (ehMethods.size() > 0) {
                listRewrite.insertBefore(method, ehMethods.get(0), null);
            } else {
                MethodDeclaration[] methods = controllerClass.getMethods();
                if (methods.length > 0) {
                    listRewrite.insertBefore(method, methods[0], null);
                } else {
                    FieldDeclaration[] fields = controllerClass.getFields();
                    if (fields.length > 0) {
                        listRewrite.insertAfter(method, fields[fields.length - 1], null);
                    } else {
                        listRewrite.insertFirst(method, null);
                    }
                }
            }
        }

        // Build the @Action annotation.
        HashMap<String, String> actionAttrs = new HashMap<String, String>();
        // Only these three scalar attributes go into the initial map; rolesAllowed, forwards,
        // catches and validation settings are added separately afterwards.
        copyAttr(simpleAction, actionAttrs, "useFormBean");
        copyAttr(simpleAction, actionAttrs, "readOnly");
        copyAttr(simpleAction, actionAttrs, "loginRequired");
        NormalAnnotation actionAnn = WriterUtil.addAnnotation(method,
                "org.apache.beehive.netui.pageflow.annotations.Jpf.Action", actionAttrs, ctx);

        // Handle rolesAllowed, which is slightly different because of the array.
        List<String> rolesAllowed = ActionReader.getRolesAllowed(simpleAction);
        WriterUtil.setAttributeArray(actionAnn, "rolesAllowed", rolesAllowed, ctx);

        // Set the form type.
        Type formBeanType = null;
        // The form type is taken from useFormBeanType only when that value is a class literal such
        // as MyForm.class; otherwise the useFormBean field lookup below is tried.
        Expression useFormBeanTypeExpr = ReaderUtil.getExpression(simpleAction, "useFormBeanType");
        if (useFormBeanTypeExpr instanceof TypeLiteral) {
            formBeanType = ((TypeLiteral) useFormBeanTypeExpr).getType();
        }
        if (formBeanType == null) {
            // The value is read back from actionAttrs, where copyAttr stored it a few lines above.
            String useFormBean = actionAttrs.get("useFormBean");
            if (useFormBean != null) {
                // useFormBean was specified.  See if we can find a variable with that name.
                FieldDeclaration[] fields = controllerClass.getFields();
                // Example: useFormBean "_form" with a field "private MyForm a, _form;" matches the
                // second fragment and gives type MyForm. The labelled break stops at the first
                // match across all field declarations.
                fields_loop: for (FieldDeclaration field : fields) {
                    List fragments = field.fragments();
                    for (int i = 0; i < fragments.size(); i++) {
                        VariableDeclarationFragment fragment = (VariableDeclarationFragment) fragments.get(i);
                        String varName = fragment.getName().getIdentifier();
                        if (useFormBean.equals(varName)) {
                            formBeanType = field.getType();
                            break fields_loop;
                        }
                    }
                }
            }
        }
        if (formBeanType != null) {
            SingleVariableDeclaration param = ast.newSingleVariableDeclaration();
            // The type belongs to the existing tree, so a copy target is placed in the new
            // parameter rather than the node itself.
            param.setType((Type) ctx.getASTRewrite().createCopyTarget(formBeanType));
            // Uses the same default parameter name as setFormClass when no parameter existed.
            param.setName(ast.newSimpleName(_resourceLoader.resource("default-form-param", new Object[0])));
            method.parameters().add(param);
        }

        // Write the default forward.
        Map<String, String> fwdAttrs = getForwardAttrs(simpleAction);
        fwdAttrs.put("name", _resourceLoader.resource("default-forward", new Object[0]));
        // The return statement written further down uses the same default-forward text, so the
        // returned Forward names this entry.
        WriterUtil.addAnnotationArrayMember(actionAnn, "forwards",
                "org.apache.beehive.netui.pageflow.annotations.Jpf.Forward", fwdAttrs, ctx);

        // Copy conditional forwards, with comments indicating their conditional behavior.
        List<NormalAnnotation> conditionalForwards = ForwardReader.getConditionalForwards(simpleAction);
        ListRewrite stmtRewrite = ctx.getASTRewrite().getListRewrite(body, Block.STATEMENTS_PROPERTY);
        if (conditionalForwards.size() > 0) {
            // Conditional forwards are numbered from 1 after the prefix. Example: with prefix P
            // and two conditional forwards, they are named P1 and P2, and the same names appear in
            // their comments.
            int i = 1;
            String conditionPrefix = _resourceLoader.resource("condition-prefix", new Object[0]);

            // For each conditional forward ...
            for (NormalAnnotation conditionalForward : conditionalForwards) {
                // Copy it into the @Action annotation.
                Map<String, String> condFwdAttrs = getForwardAttrs(conditionalForward);
                // The post-increment means the first name uses 1, and i holds 2 for the next
                // forward.
                String name = conditionPrefix + i++;
                condFwdAttrs.put("name", name);
                WriterUtil.addAnnotationArrayMember(actionAnn, "forwards",
                        "org.apache.beehive.netui.pageflow.annotations.Jpf.Forward", condFwdAttrs, ctx);

                // Write the comment indicating what the condition was.
                String condition = ForwardReader.getCondition(conditionalForward.values());
                String conditionalComment = _resourceLoader.resource("condition-was-comment",
                        new Object[]{name, condition});
                // A string placeholder of statement kind lets raw comment text sit in the block's
                // statement list; it is written out verbatim.
                ASTNode comment = ctx.getASTRewrite().createStringPlaceholder(conditionalComment,
                        ASTNode.RETURN_STATEMENT);
                // Comments are inserted before the return statement, which is appended after this
                // loop, so they come ahead of the return in the body.
                stmtRewrite.insertLast(comment, null);
            }
        }

        // Write the return statement that returns the default forward.
        ReturnStatement returnStmt = ast.newReturnStatement();
        // Builds "new Forward(<default-forward>)", using the short Forward name made resolvable by
        // the import above.
        ClassInstanceCreation forwardCreation = ast.newClassInstanceCreation();
        forwardCreation.setType(ast.newSimpleType(ast.newName(FORWARD_SHORT_NAME)));
        StringLiteral defaultString = ast.newStringLiteral();
        defaultString.setLiteralValue(_resourceLoader.resource("default-forward", new Object[0]));
        forwardCreation.arguments().add(defaultString);
        returnStmt.setExpression(forwardCreation);
        stmtRewrite.insertLast(returnStmt, null);

        // Copy over the catches.
        ListRewrite actionAnnValues = ctx.getASTRewrite().getListRewrite(actionAnn, NormalAnnotation.VALUES_PROPERTY);
        Expression catchExpr = ReaderUtil.getExpression(simpleAction, "catches");
        if (catchExpr instanceof ArrayInitializer || catchExpr instanceof NormalAnnotation) {
            // The parent, the member-value pair, is copied so the attribute name comes along with
            // the value. Both the braced array form and a single catch are copied.
            ASTNode catchCopy = ctx.getASTRewrite().createCopyTarget(catchExpr.getParent());
            actionAnnValues.insertLast(catchCopy, null);
        }

        // Copy the validation error forward, if any.
        Expression valFwdExpr = ReaderUtil.getExpression(simpleAction, "validationErrorForward");
        // Only the single-annotation form of validationErrorForward is copied.
        if (valFwdExpr instanceof NormalAnnotation) {
            ASTNode valFwdCopy = ctx.getASTRewrite().createCopyTarget(valFwdExpr.getParent());
            actionAnnValues.insertLast(valFwdCopy, null);
        }

        // Copy the validatable properties, if any.
        Expression valPropExpr = ReaderUtil.getExpression(simpleAction, "validatableProperties");
        // Only the braced array form of validatableProperties is copied here.
        if (valPropExpr instanceof ArrayInitializer) {
            ASTNode valPropCopy = ctx.getASTRewrite().createCopyTarget(valPropExpr.getParent());
            actionAnnValues.insertLast(valPropCopy, null);
        }

        // Get rid of the @SimpleAction annotation.
        removeElement(simpleAction, ctx);
    }

    /**
     * Copies twelve forward attributes by name into a TreeMap, so keys come out in alphabetical
     * order. Callers then overwrite "name" with their own value.
     */
    private static Map<String, String> getForwardAttrs(NormalAnnotation ann) {
        TreeMap<String, String> attrs = new TreeMap<String, String>();

        copyAttr(ann, attrs, "name");
        copyAttr(ann, attrs, "path");
        copyAttr(ann, attrs, "returnAction");
        copyAttr(ann, attrs, "navigateTo");
        copyAttr(ann, attrs, "action");
        copyAttr(ann, attrs, "tilesDefinition");
        copyAttr(ann, attrs, "forwardRef");
        copyAttr(ann, attrs, "restoreQueryString");
        copyAttr(ann, attrs, "outputFormBeanType");
        copyAttr(ann, attrs, "outputFormBean");
        copyAttr(ann, attrs, "redirect");
        copyAttr(ann, attrs, "externalRedirect");

        return attrs;
    }

    /**
     * Stores whatever ReaderUtil returns for the attribute, and replaces any earlier value under
     * the same key.
     */
    private static void copyAttr(NormalAnnotation source, Map<String, String> dest, String name) {
        dest.put(name, ReaderUtil.getExpressionValue(source, name));
    }

    /**
     * An annotation is converted to a NormalAnnotation through WriterUtil, and a method is given
     * its Jpf.Action annotation in normal form. Any other node fails the assertion and, with
     * assertions off, yields null, which callers pass on unchecked.
     */
    private static NormalAnnotation ensureActionAnnotation(ASTNode node, WriterContext ctx) {
        if (node instanceof Annotation) {
            return WriterUtil.ensureNormalAnnotation((Annotation) node, ctx);
        } else if (node instanceof MethodDeclaration) {
            return WriterUtil.ensureNormalAnnotation((MethodDeclaration) node,
                    "org.apache.beehive.netui.pageflow.annotations.Jpf.Action", ctx);
        } else {
            assert false : "Bad ASTNode type for action: " + node;
            return null;
        }
    }

}
