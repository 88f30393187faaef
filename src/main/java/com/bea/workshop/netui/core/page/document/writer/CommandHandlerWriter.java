/*
 * Generates Java source edits by building detached JDT nodes and queuing them on the ASTRewrite
 * held by the WriterContext, so the source only changes when the caller applies that rewrite. New
 * methods and fields are appended with insertLast to the type's body declarations.
 * addCommandHandler builds a public String method that returns the first raised action's name, or
 * a placeholder comment plus null. It annotates the method with Jpf.CommandHandler and hands every
 * raised action to RaisedActionWriter. addProperty chains addField with a getter and a setter
 * whose parameter name comes from this class's resource bundle.
 */
package com.bea.workshop.netui.core.page.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.netui.core.page.document.reader.CommandHandlerReader;
import com.bea.workshop.netui.core.page.structure.RaisedActionStructure;

import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.FieldAccess;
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
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;

public class CommandHandlerWriter {
    /**
     * Class-relative resources supply the text of the null-return comment and the setter parameter
     * name, both looked up with no format arguments.
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader(CommandHandlerWriter.class);

    /**
     * Only identity comparisons are made on these constants, to choose which accessor
     * addPublicMethod builds.
     */
    private enum MethodType {
        Getter(), Setter();
    }

    /**
     * The new name is recorded through the rewrite instead of being set on the node, so it becomes
     * an edit to an existing method; the SimpleName must come from the method's own AST.
     */
    public static void setName(MethodDeclaration method, String name, WriterContext ctx) {
        SimpleName sn = method.getAST().newSimpleName(name);
        ctx.getASTRewrite().set(method, MethodDeclaration.NAME_PROPERTY, sn, null);
    }

    public static void
        addCommandHandler(TypeDeclaration type, String name, List<RaisedActionStructure> raisedActions,
                          WriterContext ctx) throws EditFailedException {
        AST ast = type.getAST();

        // The finished method is queued at the end of this list, after any members already present
        // or queued earlier.
        ListRewrite bodyDeclarationsRewrite = ctx.getASTRewrite().getListRewrite(type,
            TypeDeclaration.BODY_DECLARATIONS_PROPERTY);

        MethodDeclaration method = ast.newMethodDeclaration();

        // Add "public" modifier.
        Modifier publicModifier = ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD);
        // Index 0 puts public at the front of the modifier list, ahead of the annotation that
        // WriterUtil adds later.
        method.modifiers().add(0, publicModifier);

        Block block = ast.newBlock();

        ReturnStatement returnStmt = ast.newReturnStatement();
        // Now try to get the first raised action. Return that, or a null
        // if there wasn't one.
        if (raisedActions != null && raisedActions.size() > 0) {
            StringLiteral literal = ast.newStringLiteral();
            // Only the first action decides the return value: with raised actions [next, cancel]
            // the body is return "next";, while both actions still become annotation members
            // below.
            literal.setLiteralValue(raisedActions.get(0).getName());
            returnStmt.setExpression(literal);
        }
        else {
            String commentForNull = _resourceLoader.resource("comment-for-null", new Object[0]);
            // The placeholder lets raw comment text sit in the statement list as if it were a
            // return statement, so it is emitted just before return null.
            ASTNode comment = ctx.getASTRewrite().createStringPlaceholder(commentForNull,
                ASTNode.RETURN_STATEMENT);
            block.statements().add(comment);
            returnStmt.setExpression(ast.newNullLiteral());
        }
        block.statements().add(returnStmt);

        method.setBody(block);
        method.setName(ast.newSimpleName(name));

        // Add "String" return type
        Type returnType = ast.newSimpleType(ast.newName(String.class.getName()));
        method.setReturnType2(returnType);

        // Add @CommandHandler annotation
        NormalAnnotation ann =
                WriterUtil.addAnnotation(method,
                    "org.apache.beehive.netui.pageflow.annotations.Jpf.CommandHandler", null, ctx);

        // At this point the annotation already lives on the method, so the raised actions added
        // afterward through ctx attach to the inserted node.
        bodyDeclarationsRewrite.insertLast(method, null);

        // If any raised actions were provided, add those as well.
        if (raisedActions != null) {
            // Every action, including the first one used for the return value, becomes a
            // raiseActions member; a null list adds none.
            for (RaisedActionStructure raisedAction : raisedActions) {
                RaisedActionWriter.addRaisedAction(ann, raisedAction.getName(),
                    raisedAction.getFormBean(), ctx);
            }
        }
    }

    public static void addRaisedAction(MethodDeclaration method, String name, String outputFormBean,
                                       WriterContext ctx) throws EditFailedException {
        // The cast requires the handler annotation to be a NormalAnnotation; a marker or
        // single-member form would throw ClassCastException.
        NormalAnnotation ann = (NormalAnnotation) CommandHandlerReader.getCommandHandlerAnnotation(method);
        RaisedActionWriter.addRaisedAction(ann, name, outputFormBean, ctx);
    }

    /**
     * Queues a private field named name of type type, with "= new type()" when initialize is true;
     * type must be a plain or dotted name, because AST.newName rejects anything else.
     */
    public static void addField(TypeDeclaration td, String type, String name, WriterContext ctx,
                                boolean initialize) {

        AST ast = td.getAST();
        ListRewrite bodyDeclarationsRewrite = ctx.getASTRewrite().getListRewrite(td,
            TypeDeclaration.BODY_DECLARATIONS_PROPERTY);

        VariableDeclarationFragment f = ast.newVariableDeclarationFragment();
        f.setName(ast.newSimpleName(name));
        FieldDeclaration field = ast.newFieldDeclaration(f);
        field.setType(ast.newSimpleType(ast.newName(type)));

        Modifier privateModifier = ast.newModifier(Modifier.ModifierKeyword.PRIVATE_KEYWORD);
        field.modifiers().add(0, privateModifier);

        if (initialize) {
            // The creation has no arguments, so the generated code compiles only if the type has
            // an accessible no-argument constructor.
            ClassInstanceCreation creation = ast.newClassInstanceCreation();
            Type instanceType = ast.newSimpleType(ast.newName(type));
            creation.setType(instanceType);
            f.setInitializer(creation);
        }

        bodyDeclarationsRewrite.insertLast(field, null);
    }

    /**
     * Each call ends with insertLast, so the field, getter and setter appear in that order; for
     * type Foo and name bar this yields a private Foo bar = new Foo(), getBar() and setBar(...).
     */
    public static void addProperty(TypeDeclaration td, String type, String name, WriterContext ctx) {
        addField(td, type, name, ctx, true);
        addPublicMethod(MethodType.Getter, td, type, name, ctx);
        addPublicMethod(MethodType.Setter, td, type, name, ctx);
    }

    private static void addPublicMethod(MethodType methodType, TypeDeclaration td, String type,
                                        String name, WriterContext ctx) {
        AST ast = td.getAST();
        ListRewrite bodyDeclarationsRewrite = ctx.getASTRewrite().getListRewrite(td,
            TypeDeclaration.BODY_DECLARATIONS_PROPERTY);

        MethodDeclaration method = ast.newMethodDeclaration();

        // Add "public" modifier.
        Modifier publicModifier = ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD);
        method.modifiers().add(0, publicModifier);

        Block block = ast.newBlock();

        if (methodType == MethodType.Getter) {
            ReturnStatement returnStmt = ast.newReturnStatement();
            // The getter returns the bare field name, while the setter writes through this. so the
            // field stays distinct from the parameter even when they share a name.
            returnStmt.setExpression(ast.newName(name));
            block.statements().add(returnStmt);
        }
        else {
            Assignment assn = ast.newAssignment();
            FieldAccess assnPropAccess = ast.newFieldAccess();
            assnPropAccess.setExpression(ast.newThisExpression());
            assnPropAccess.setName(ast.newSimpleName(name));
            assn.setLeftHandSide(assnPropAccess);
            assn.setOperator(Assignment.Operator.ASSIGN);
            // The right-hand side must use the same resource key as the parameter created below,
            // or the assignment would refer to an undeclared name.
            assn.setRightHandSide(ast.newSimpleName(_resourceLoader.resource("default-bean-param", new Object[0])));
            ExpressionStatement statement = ast.newExpressionStatement(assn);
            block.statements().add(statement);
        }

        method.setBody(block);
        // For example, name "bar" yields getBar or setBar.
        method.setName(ast.newSimpleName(((methodType == MethodType.Getter) ? "get" : "set")
                + StringUtil.capitalizeFirstLetter(name)));

        // Return type for the getter, parameter type for the setter
        Type returnType = ast.newSimpleType(ast.newName(type));
        if (methodType == MethodType.Getter) {
            method.setReturnType2(returnType);
        }
        else {
            // The setter never calls setReturnType2, so it keeps the void return type that a new
            // MethodDeclaration has by default; its single parameter is queued here instead.
            ListRewrite paramRewrite = ctx.getASTRewrite().getListRewrite(method,
                MethodDeclaration.PARAMETERS_PROPERTY);
            SingleVariableDeclaration param = ast.newSingleVariableDeclaration();
            Name typeName = ast.newName(type);
            SimpleType simpleType = ast.newSimpleType(typeName);
            param.setType(simpleType);
            String paramName = _resourceLoader.resource("default-bean-param", new Object[0]);
            param.setName(ast.newSimpleName(paramName));
            paramRewrite.insertFirst(param, null);
        }

        bodyDeclarationsRewrite.insertLast(method, null);
    }
}
