/*
 * Turns a property path into a chain of ExpressionNodes: one node per name, each added as the
 * explicit child of the node before it, with the first name as the root. The tree also stores the
 * document, EL type, filter and read-only flag, which nodes can read back through it. Only the
 * package can call the constructor, and ExpressionSvcImpl.getExpressionTree calls it to compute
 * the read-only flag.
 */
package com.bea.workshop.netui.core.expression;

import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.web.jsp.core.JSPCorePlugin;

import org.eclipse.core.resources.IFile;

public final class ExpressionTree {
    /**
     * Shared empty array that package code can return instead of allocating a new zero-length
     * array.
     */
    static final ExpressionNode[] EMPTY_EXPRESSION_NODE_ARRAY = new ExpressionNode[0];

    /**
     * Set in constructor, never changed thereafter.
     */
    private IFile _document = null;
    
    /**
     * Set in constructor, never changed thereafter.
     */
    private ExpressionSvc.ELType _elType = null;
    
    /**
     * Set in constructor, never changed thereafter.
     */
    private IExpressionTreeFilter _filter = null;
    
    /**
     * Set in constructor, never changed thereafter.
     */
    private boolean _rootContextReadOnly = false;
    
    /**
     * Set in constructor, never changed thereafter.
     */
    private ExpressionNode _rootNode = null;

    /**
     * Set to true by the constructor and never changed afterwards; package code reads it directly.
     */
    final boolean _assertPropertiesHaveReadOrWriteMethod;
    
    /**
     * Asserted preconditions: a non-empty array of non-empty names, and a non-null document whose
     * extension is a page extension or "java". The type argument is attached only to the last node
     * in the chain.
     */
    ExpressionTree(String[] propertyNames, String type, IFile document, ExpressionSvc.ELType elType, IExpressionTreeFilter filter, boolean rootContextReadOnly) {
        assert propertyNames != null : "Property names was null.";
        assert propertyNames.length > 0 : "Property names had length of 0.";
        assert propertyNames[0] != null : "No property names were provided.";
        assert document != null : "Document was null.";
        assert isValidDocument( document ) :  
            "Unexpected document type: " + document.getFullPath().getFileExtension();
        
        _document = document;
        _elType = elType;
        _filter = filter;
        _rootContextReadOnly = rootContextReadOnly;
        
        ExpressionNode parent = null;
        for (int c = 0; c < propertyNames.length; c++) {
            ExpressionNode node = null;
            String resolvedType = null;
            
            String propertyName = propertyNames[c];
            assert propertyName != null : "Property name was null for index: " + c;
            assert propertyName.length() > 0 : "Property name was length 0 for index: " + c;
            
            // For {"actionForm", "name"} with type "java.lang.String", the root "actionForm" gets
            // a null resolved type and the child "name" gets "java.lang.String".
            if (c + 1 == propertyNames.length) {
                resolvedType = type;
            }
            node = new ExpressionNode(this, parent, propertyName, resolvedType, null, null);
            
            if (c == 0) {
                _rootNode = node;
            }
            else {
                // parent is non-null here because the previous iteration assigned it.
                parent.addExplicitChild(node);
            }
            
            parent = node;
        }

        _assertPropertiesHaveReadOrWriteMethod = true;
    }

    public boolean isRootContextReadOnly() {
        return _rootContextReadOnly;
    }
    
    public IExpressionTreeFilter getExpressionTreeFilter() {
        return _filter;
    }
    
    public IFile getDocument() {
        return _document;
    }
    
    public ExpressionSvc.ELType getELType() {
        return _elType;
    }
    
    public ExpressionNode getRootNode() {
        assert _rootNode != null : "Root node was null.";
        return _rootNode;
    }
    
    /**
     * Delegates to the root node, so the clearing starts at the top of the chain.
     */
    public void clearDisambiguatedTypes() {
        getRootNode().clearDisambiguatedType();
    }
    
    /**
     * Used only by the constructor's assertion. An empty or missing extension fails, as does any
     * extension that is neither a JSP page extension nor "java".
     */
    private final boolean isValidDocument( IFile document ) {
        String docExtension = document.getFullPath().getFileExtension();
        return !StringUtil.isEmpty(docExtension) && 
               ( JSPCorePlugin.isPageExtension(docExtension) || "java".equals(docExtension) );
    }
}
