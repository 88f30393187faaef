package com.bea.workshop.common.model;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;

/**
 * A model object read from a Java source element: the AST node it comes from and the type that
 * declares it.
 *
 * @param <N> the kind of AST node (annotation, method, field or type declaration)
 */
public interface ISourceReference<N extends ASTNode> extends IInheritable {

    /**
     * @return the node of the current source, or null when it cannot be found
     */
    N getASTNode();

    /**
     * @return the type whose source declares this object (a supertype when it is inherited)
     */
    IType getDeclaringType();
}
