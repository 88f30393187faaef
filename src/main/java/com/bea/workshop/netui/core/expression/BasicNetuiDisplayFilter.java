package com.bea.workshop.netui.core.expression;

import org.eclipse.jdt.core.IMethod;

/**
 * Expression tree filter that hides properties which are not relevant for NetUI data binding.
 */
public class BasicNetuiDisplayFilter
        implements IExpressionTreeFilter {

    /**
     * Returning false hides the property and everything beneath it, because the node calling this
     * filter never creates that child.
     */
    public boolean isExpressionNodeRelevant(ExpressionTree tree, ExpressionNode parent, String propertyName,
                                            String fullyQualifiedTypeName, String superclassTypeName,
                                            IMethod readMethod, IMethod writeMethod) {
        // class objects
        if (Class.class.getName().equals(fullyQualifiedTypeName)) {
            return false;
        }

        // no forwards
        if ("org.apache.beehive.netui.pageflow.Forward".equals(fullyQualifiedTypeName)) {
            return false;
        }

        // If the declaring superclass is known, hide properties that are declared:
        // (1) in a "java." type, or
        // (2) in a Beehive, Struts or "javax." type other than the parent's own type
        if (superclassTypeName != null) {
            // Do not allow properties from java to be shown
            if (superclassTypeName.startsWith("java.")) {
                // Hides properties inherited from platform types, such as those declared on
                // java.lang.Object.
                return false;
            }

            // For a collection parent, the children come from its element type, so that type is
            // compared first.
            String parentType = parent.getDisambiguatedTypeName();
            if (parentType == null) {
                parentType = parent.getType().getFullyQualifiedName();
            }

            // Properties that the parent's own type declares are kept even in these packages; only
            // inherited ones are hidden.
            if (!superclassTypeName.equals(parentType) &&
                    (superclassTypeName.startsWith("org.apache.beehive.") ||
                            superclassTypeName.startsWith("org.apache.struts.") ||
                            superclassTypeName.startsWith("javax."))) {
                return false;
            }
        }

        // anything else is okay
        return true;
    }
}
