package com.bea.workshop.netui.core.expression;

import org.eclipse.jdt.core.IMethod;

/**
 * Decides from a property's name, types and accessors whether a given node is relevant to an
 * expression tree.
 */
public interface IExpressionTreeFilter {
    public boolean isExpressionNodeRelevant(ExpressionTree tree, ExpressionNode node, String propertyName, String propertyType, String declaringSuperType, IMethod readMethod, IMethod writeMethod);
}
