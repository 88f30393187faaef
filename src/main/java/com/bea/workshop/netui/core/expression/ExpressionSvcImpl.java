/*
 * Builds expression trees for a dotted property path in a page or Java document. getExpressionTree
 * marks the tree's root context read-only when the first property name begins with any of the
 * binding contexts in JSPConstants.READ_ONLY_DATA_BINDING_CONTEXTS, then passes that flag into the
 * ExpressionTree constructor.
 */
package com.bea.workshop.netui.core.expression;

import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.netui.core.constants.JSPConstants;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;

public class ExpressionSvcImpl implements ExpressionSvc.I {

    public List<IELDiagnostic> getDiagnostics(ExpressionSvc.ELType elType, String expression, Map<String, String> tokensAndTypes) {
        assert false : "Not yet implemented.";
        assert expression != null : "Expression was null.";
        assert tokensAndTypes != null : "Map was null.";
        
        throw new UnsupportedOperationException("This operation is not supported yet in Workshop.");
    }
    
    public List<IELCompletion> getCompletions(ExpressionSvc.ELType elType, String expression, int insertionPoint, Map<String, String> tokensAndTypes) {
        assert false : "Not yet implemented.";
        assert expression != null : "Expression was null.";
        assert tokensAndTypes != null : "Map was null.";
        
        throw new UnsupportedOperationException("This operation is not supported yet in Workshop.");
    }
    
    /**
     * propertyNames must be non-null and hold at least one entry, and its first entry must be
     * non-empty. Only that first name is checked against the read-only contexts, and the loop
     * stops at the first context that matches.
     */
    public ExpressionTree getExpressionTree(String[] propertyNames, String fullyQualifiedResolvedType, IFile document, ExpressionSvc.ELType elType, IExpressionTreeFilter filter) {
        boolean rootBindingContextReadOnly = false;
        for (String s : JSPConstants.READ_ONLY_DATA_BINDING_CONTEXTS) {
            if (propNameStartsWithBindingContext(propertyNames[0], s)) {
                rootBindingContextReadOnly = true;
                break;
            }
        }
        return new ExpressionTree(propertyNames, fullyQualifiedResolvedType, document, elType, filter, rootBindingContextReadOnly);
    }
    
    private boolean propNameStartsWithBindingContext(String propName, String context) {
        assert !StringUtil.isEmpty(propName) : "Property name was null or empty.";
        // A context matches when the name is the context itself, or the context followed by '.', '
        // ' or '['. With context "pageInput", the names "pageInput", "pageInput.x" and
        // "pageInput[0]" match, but "pageInputs" does not.
        return propName.equals(context) || propName.startsWith(context + ".") || propName.startsWith(context + " ") || propName.startsWith(context + "[");
    }
}
