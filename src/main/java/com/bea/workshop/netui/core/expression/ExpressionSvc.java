package com.bea.workshop.netui.core.expression;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;

/**
 * The central service for expression manipulation
 */
public class ExpressionSvc {
    /**
     * Instance service interface
     */
    public static interface I {
        /**
         * Get all of the completions based on the passed expression
         *
         * @param elType   The EL expression type
         * @param element  The EL expressions
         * @param offset   The offset into the element that is part of the completion
         * @param rootForm The root form mapping
         * @return A list of completions for the passed expression
         */
        List<IELCompletion> getCompletions(ELType elType, String element, int offset,
                                           Map<String, String> rootForm);

        /**
         * Get the diagnostics for the passed expression
         *
         * @param elType   The EL expression type
         * @param element  The EL expression
         * @param rootForm The root form mapping
         * @return A list of diagnostics for the passed expression
         */
        List<IELDiagnostic> getDiagnostics(ELType elType, String element, Map<String, String> rootForm);

        /**
         * Get an expression tree
         *
         * @param expressions         The items included in the expression tree
         * @param rootTypeElementName The JSP/Page name
         * @param document            The document
         * @param elType              The EL expression type
         * @param filter              (optional) An filter to determine if a property being processed is relevant
         * @return An expression tree
         */
        public ExpressionTree getExpressionTree(String[] expressions, String rootTypeElementName, IFile document,
                                                ELType elType, IExpressionTreeFilter filter);
    }

    /**
     * Each constant selects its own ELHelper and its own wrapping: JSP 2.0 uses "${...}", JSF uses
     * "#{...}", and NetUI and Java are left unwrapped. JSF rendering always needs a level.
     */
    public enum ELType {
        NETUI_EL_TYPE,
        JSP_2_0_EL_TYPE,
        JSF_1_0_EL_TYPE,
        JAVA_EL_TYPE;
    }

    /**
     * Returns the single shared instance. It is created during class initialization, so it already
     * exists before any call.
     */
    public static I get() {
        assert _instance != null : "Instance was null.";
        return _instance;
    }

    /**
     * Although this field is declared after get(), static initialization completes before get()
     * can run.
     */
    private static I _instance = new ExpressionSvcImpl();
}
