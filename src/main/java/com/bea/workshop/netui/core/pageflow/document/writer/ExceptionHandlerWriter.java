/*
 * Edits an exception handler method through the WriterContext rewrite. setName replaces the
 * method's name, and addForward gets the method's Jpf.ExceptionHandler annotation and lets
 * ForwardWriter append a Jpf.Forward to its forwards array.
 */
package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure;

import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.SimpleName;

public class ExceptionHandlerWriter extends AbstractWriter {
    public static void setName(MethodDeclaration method, String name, WriterContext ctx) {
        // newSimpleName throws IllegalArgumentException for anything that is not a valid Java
        // identifier, so name must be a bare identifier; the change is recorded on the rewrite,
        // not applied to the node.
        SimpleName sn = method.getAST().newSimpleName(name);
        ctx.getASTRewrite().set(method, MethodDeclaration.NAME_PROPERTY, sn, null);
    }

    public static void addForward(MethodDeclaration method, IForwardStructure.DestinationType type, String name, String dest,
                                  boolean externalRedirect, WriterContext ctx) throws EditFailedException {
        NormalAnnotation ehAnnotation = ensureExceptionHandlerAnnotation(method, ctx);
        ForwardWriter.addForward(ehAnnotation, type, name, dest, externalRedirect, ctx);
    }

    private static NormalAnnotation ensureExceptionHandlerAnnotation(MethodDeclaration ehMethod, WriterContext ctx) {
        return WriterUtil.ensureNormalAnnotation(ehMethod, "org.apache.beehive.netui.pageflow.annotations.Jpf.ExceptionHandler", ctx);

    }
}
