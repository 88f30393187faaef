package com.bea.workshop.netui.core.expression;

import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.netui.core.pageflow.model.PageFlowManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;

/**
 * A node (property) in an EL expression tree.
 */
public final class ExpressionNode {
    private ExpressionTree _tree = null;
    private ExpressionNode _parent = null;
    private String _propertyName = null;
    private String _type = null;
    private IMethod _readMethod = null;
    private IMethod _writeMethod = null;

    // Cached for performance reasons
    private IType _cachedType = null;
    /**
     * Both type caches keep only successful lookups. A null result is looked up again on the next
     * call.
     */
    private IType _cachedDisambiguatedType = null;
    /**
     * addExplicitChild does not clear this cache, so explicit children added after the first
     * getChildren call do not show up until the disambiguated type changes.
     */
    private List<ExpressionNode> _cachedChildren = null;

    // Children that were added explicitly rather than computed from the node's type
    private List<ExpressionNode> _explicitChildren = new ArrayList<ExpressionNode>();


    // If a type is a Collection, Iterator, or their generic variants, then this value is used
    // to represent the "child type" the collection can hold.
    // Example: Collection<Foo> collection -> values in this collection are of type "Foo"
    // e.g., "Foo" is the disambiguated type of "Collection"
    private String _disambiguatedType = null;

    // this is the type parameter as specified in the declaration of this type, so if we are property "foo" with declared type
    // of "FooThing<Person>" then this variable is "Person"
    private String _typeParameter = null;

    // Optional key used to lookup collection values
    private String _lookupKey = null;

    // Optional index used to lookup array values
    private int _lookupIndex = -1;

    // Cached Value for performance reasons
    private Boolean _cachedAmbiguousType = null;

    // Cached Value for performance reasons
    private Boolean _cachedRepeatingType = null;

    /**
     * Set when the tree does not require read or write methods. Such nodes count as readable
     * without a getter.
     */
    private boolean _implicitProperty = false;

    // Repeating types
    private static final String[] REPEATING_TYPES =
            {Collection.class.getName(), Iterator.class.getName(), Enumeration.class.getName()};

    ExpressionNode(ExpressionTree tree, ExpressionNode parent, String propertyName, String fullyQualifiedTypeName,
                   IMethod readMethod, IMethod writeMethod) {
        assert tree != null : "Expression tree was null.";
        _tree = tree;

        assert _tree.getDocument() != null : "Document was null.";
        assert _tree.getDocument().getProject() != null : "Project was null.";

        _parent = parent;

        assert propertyName != null : "Property name was null.";
        _propertyName = propertyName;

        _type = fullyQualifiedTypeName;

        // We can only construct an expression node if we have a read or write method *unless* this is producing
        // implicit properties.
        if (_tree._assertPropertiesHaveReadOrWriteMethod) {
            assert readMethod != null || writeMethod != null : "Property is not readable or writable: " + propertyName;
        } else {
            _implicitProperty = true;
            assert readMethod == null && writeMethod == null :
                    "Property is implicit but has a read or write method: " + propertyName;
        }
        // These must be assigned before determineTypeParameter runs, because it resolves the
        // parameter against their declaring type.
        _readMethod = readMethod;
        _writeMethod = writeMethod;

        if (_type != null) {
            _typeParameter = determineTypeParameter(_type);
        }

        // As a fallback for the disambiguated type, set it to the same as the type parameter
        if (_typeParameter != null) {
            // For a declared type of "java.util.List<Foo>", children are built from the resolved
            // "Foo" until a caller sets another type.
            setDisambiguatedTypeName(_typeParameter);
        }
    }

    /**
     * Set the disambiguated type name to the passed value.
     *
     * @param disambiguatedType The value to be set
     */
    public void setDisambiguatedTypeName(String disambiguatedType) {
        _disambiguatedType = disambiguatedType;

        // The cached type has to be looked up again for the new name
        _cachedDisambiguatedType = null;

        // Children depend on the disambiguated type, so they have to be computed again
        _cachedChildren = null;
    }

    /**
     * Get this node's disambiguated type, returns {@code null} if the node is not disambiguated.
     *
     * @return The disambiguated type.
     */
    public String getDisambiguatedTypeName() {
        return _disambiguatedType;
    }

    /**
     * Get the IType for the disambiguated type.
     *
     * @return The IType for the disambiguated type.
     */
    public IType getDisambiguatedType() {
        if (_cachedDisambiguatedType != null) {
            return _cachedDisambiguatedType;
        }

        if (getDisambiguatedTypeName() != null) {
            _cachedDisambiguatedType = ClassUtil.safeGetType(getDisambiguatedTypeName(), _tree.getDocument()
                    .getProject());
            return _cachedDisambiguatedType;
        }

        return null;
    }

    /**
     * Clear the disambiguated type of this node and, recursively, of its children.
     */
    public void clearDisambiguatedType() {
        // A disambiguated type that comes from the declared type parameter is kept
        if (_typeParameter == null && getDisambiguatedTypeName() != null) {
            setDisambiguatedTypeName(null);
        }
        List<ExpressionNode> children = getChildren();
        for (int c = 0; c < children.size(); c++) {
            ExpressionNode child = children.get(c);
            child.clearDisambiguatedType();
        }

    }

    /**
     * Get the parent node (if there is one)
     *
     * @return The parent node, or {@code null} if there isn't one
     */
    public ExpressionNode getParent() {
        return _parent;
    }

    /**
     * Get the property name for this node
     *
     * @return The node's property name
     */
    public String getPropertyName() {
        return _propertyName;
    }

    /**
     * Get the property type
     *
     * @return The property type.
     */
    public String getTypeName() {
        return _type;
    }

    /**
     * Get the <code>IType</code> for this property
     *
     * @return The <code>IType</code> for this property
     */
    public IType getType() {
        if (_cachedType != null) {
            return _cachedType;
        }

        if (_type != null) {
            // Strip away any arrays
            String type = ClassUtil.stripArrayDimensions(_type);

            // Handle the case where we have a parameterized type.
            // Always remove type parameters before querying JDT.
            type = ClassUtil.stripTypeParameters(type);
            _cachedType = ClassUtil.safeGetType(type, _tree.getDocument().getProject());
            return _cachedType;
        }

        return null;
    }

    /**
     * Get if this property is readable.
     *
     * @return {@code true} if this property is readable
     */
    public boolean isReadable() {
        // implicit properties are always readable
        if (_implicitProperty) {
            return true;
        }

        return _readMethod != null;
    }

    /**
     * Get if this property is writable.
     *
     * @return {@code true} if this property is writable
     */
    public boolean isWritable() {
        return !_tree.isRootContextReadOnly() ? _writeMethod != null : false;
    }

    /**
     * Get the read method for this property
     *
     * @return The read method for this property
     */
    public IMethod getReadMethod() {
        return _readMethod;
    }

    /**
     * Get the write method for this property
     *
     * @return The write method for this property
     */
    public IMethod getWriteMethod() {
        return _writeMethod;
    }

    /**
     * Get if the type is a repeating type
     *
     * @return {@code true} if the type is a repeating type
     */
    public boolean isRepeatingType() {
        if (_cachedRepeatingType != null) {
            return _cachedRepeatingType;
        }

        // The cache is never reset, because the declared type never changes after construction.
        _cachedRepeatingType = Boolean.FALSE;

        if (_type != null) {
            if (ClassUtil.isArrayType(_type)) {
                _cachedRepeatingType = Boolean.TRUE;
            } else if (getType() != null) {
                // The type repeats if it is, or is assignable to, one of the repeating types
                IProject project = _tree.getDocument().getProject();
                // For example, "java.util.ArrayList<Foo>" is tested as "java.util.ArrayList"
                // against each repeating type.
                String type = ClassUtil.stripTypeParameters(_type);
                for (String repeatingType : REPEATING_TYPES) {
                    if (type.equals(repeatingType) || ClassUtil.isAssignableFrom(type, repeatingType, project)) {
                        _cachedRepeatingType = Boolean.TRUE;
                        break;
                    }
                }
            } else {
                _cachedRepeatingType = Boolean.FALSE;
            }
        }

        assert _cachedRepeatingType != null : "Repeating value was null.";
        return _cachedRepeatingType;
    }

    /**
     * Get if a type is potentially ambiguous (e.g., Object)
     *
     * @return {@code true} if the type is potentially ambiguous
     */
    public boolean isAmbiguousType() {
        if (_cachedAmbiguousType != null) {
            return _cachedAmbiguousType;
        }

        // Initialize the cache value to false
        _cachedAmbiguousType = Boolean.FALSE;

        // Parameterized types are not checked
        if (_type != null && _type.indexOf('<') == -1) {
            IProject project = _tree.getDocument().getProject();
            String type = ClassUtil.stripArrayDimensions(_type);

            if (ClassUtil.isAmbiguousType(type, project)) {
                _cachedAmbiguousType = Boolean.TRUE;
            }
        }

        assert _cachedAmbiguousType != null : "Ambiguous type value was null.";
        return _cachedAmbiguousType;
    }

    /**
     * Get if the property is a simple property
     *
     * @return {@code true} if the property is a simple property
     */
    public boolean isSimpleType() {
        if (_type == null) {
            // A node with no type counts as simple.
            return true;
        }

        return ClassUtil.isSimpleType(ClassUtil.stripArrayDimensions(_type));
    }

    /**
     * Get if this node is a leaf node.
     *
     * @return {@code true} if this node is a leaf node.
     */
    public boolean isLeaf() {
        return getChildren().size() == 0;
    }

    /**
     * Something might be repeatedly infinitely if one of its ancestors (excluding the top form node) has the same root
     * type
     *
     * @return true if the node is repeated infinitely
     */
    public boolean isRepeatedInfinitely() {
        ExpressionNode parent = getParent();
        IType thisType = getType();

        // The loop stops before the root, so the root's type never marks a descendant as
        // recursive. Two unresolvable types count as the same type.
        while (parent != null && parent.getParent() != null) {
            if (parent.getType() == null && thisType == null) {
                return true;
            }
            if (parent.getType() != null && thisType != null && parent.getType().getFullyQualifiedName().equals(
                    thisType.getFullyQualifiedName())) {
                return true;
            }
            parent = parent.getParent();
        }

        return false;
    }

    /**
     * Set a lookup key for this property
     *
     * @param key The lookup key
     */
    public void setLookupKey(String key) {
        // A key and an index are mutually exclusive. An index of -1 means none is set.
        assert _lookupIndex < 0 : "Shouldn't have both a lookup index [" + _lookupIndex + "] and a lookup key ["
                + key + "]";
        _lookupKey = key;
    }

    /**
     * Get the lookup key
     *
     * @return The lookup key
     */
    public String getLookupKey() {
        return _lookupKey;
    }

    /**
     * Set an lookup index for this property
     *
     * @param index The lookup index
     */
    public void setLookupIndex(int index) {
        assert _lookupKey == null : "Shouldn't have both a lookup index [" + index + "] and a lookup key ["
                + _lookupKey + "]";
        _lookupIndex = index;
    }

    /**
     * Get the set lookup index
     *
     * @return The lookup index
     */
    public int getLookupIndex() {
        return _lookupIndex;
    }

    /**
     * Get a list of <code>ExpressionNode</code> children for this node.
     *
     * @return A list of <code>ExpressionNode</code> children for this node.
     */
    public List<ExpressionNode> getChildren() {
        if (_cachedChildren != null) {
            return _cachedChildren;
        }

        ArrayList<ExpressionNode> children = new ArrayList<ExpressionNode>();
        IType type = getType();

        if (isRepeatingType()) {
            // A repeating node takes its children from its element type, never from the collection
            // type itself. A collection without a disambiguated type gets only its explicit
            // children.
            type = null;

            String typeToUseForChildren;

            // If we are getting children for an array type then we want to use the understood
            // element type.  Otherwise, if we are dealing with a collection, we want to most
            // likely use the disambiguated type
            if (ClassUtil.isArrayType(getTypeName())) {
                typeToUseForChildren = ClassUtil.stripArrayDimensions(getTypeName());
            } else {
                typeToUseForChildren = _disambiguatedType;
            }

            if (typeToUseForChildren != null) {
                IProject project = _tree.getDocument().getProject();
                assert project != null : "Project was null.";

                // note that we use safe type here because it may be a primitive
                type = ClassUtil.safeGetType(typeToUseForChildren, project);
            }
        }


        if (type != null && type.exists()) {
            // Each completion still passes the readability check, the tree's filter and the
            // recursion guard before it becomes a child.
            List<ELCompletion> completions = ELHelper.getELHelper(getTree().getELType()).getCompletions(type);

            for (int c = 0; c < completions.size(); c++) {
                ELCompletion completion = completions.get(c);

                // Create the node and add it if it is appropriate
                createAndAddChildIfAppropriate(children, completion.getPropertyName(), completion.getPropertyType(),
                        completion.getDeclaringSuperType(), completion.getReadMethod(),
                        completion.getWriteMethod());
            }
        }

        // Explicit children appear after the properties found from the type
        children.addAll(_explicitChildren);

        _cachedChildren = children;
        return _cachedChildren;
    }


    /**
     * Gets an EL expression to define this property based on its current location in a model context.
     *
     * @param elToUse specifies the type of EL to render
     * @param level   the scope depth for rendering JSF expressions. This is ignored for other EL types
     * @return an expression to represent this property. If this node has no parent, just returns the propertyName for this property.
     */
    private String render(ExpressionSvc.ELType elToUse, int level) {
        String parentExpr = null;
        ExpressionNode parent = getParent();
        String thisNodeRendered = null;

        if (elToUse == ExpressionSvc.ELType.JAVA_EL_TYPE) {
            if (parent == null) {
                return getPropertyName();
            }
            // Java rendering chains getter calls. For example, root "form" with a child read by
            // getName renders as "form.getName()". This needs a read method.
            thisNodeRendered = getReadMethod().getElementName() + "()";


        } else if (_lookupIndex > -1) {  // an expression with an index
            assert _lookupKey == null : "Shouldn't have both a lookup index [" + _lookupIndex + "] and a lookup key ["
                    + _lookupKey + "]";
            // For example, property "items" with index 2 renders as "items[2]", and with key "a"
            // as items["a"].
            thisNodeRendered = getPropertyName() + "[" + _lookupIndex + "]";
        } else if (_lookupKey != null) {
            // a collection key is represented as a String
            assert _lookupIndex < 0 : "Shouldn't have both a lookup index [" + _lookupIndex + "] and a lookup key ["
                    + _lookupKey + "]";
            thisNodeRendered = getPropertyName() + "[\"" + _lookupKey + "\"]";
        } else {   // default expression
            thisNodeRendered = getPropertyName();
        }

        assert thisNodeRendered != null : "Rendered node was null.";

        if (parent != null) {
            // A child of a repeating parent addresses the current element, not the parent's own
            // path. For example, in JSP it becomes "container.item.name".
            if (parent.isRepeatingType()) {
                if (elToUse == ExpressionSvc.ELType.JSF_1_0_EL_TYPE) {
                    // a jsf expression is 'flat'.  Child objects can be referenced by a large expression from any level.
                    // Repeating types will have iterate over their children at some level, as named by a jstl forEach tag:
                    //      parent=<c:forEach varStatus="container" items="#{$prop}" var="item0">
                    // Child properties are disambiguated with their scope ("item")
                    assert level >= 0 : "level must be zero or greater for jsf";
                    // At level 0 a child "name" renders as "item0.name", so the forEach tag must
                    // declare var="item0".
                    parentExpr = "item" + level;   //item prefixes are "item0", "item1"...

                    // remaining depth in an jsf expression are handled by the enclosing jstl forEach tag.
                } else {
                    // parent items can be referenced with "container.item"
                    parentExpr = "container.item";

                    // depth in netui or jsp is handled by the chain of forEach tags (parents), not the expression itself.
                }
            } else {
                parentExpr = parent.render(elToUse, level);
            }
        }
        // A parent "form" with a child "name" gives "form.name". The result is unwrapped until
        // renderExpressionToString adds "${...}" or "#{...}".
        return parentExpr == null ? thisNodeRendered : parentExpr + "." + thisNodeRendered;
    }

    /**
     * Get the expression for accessing this node in an EL expression.  For the NetUI EL type, properties that are
     * readable but not writable are rendered with JSP 2.0 EL.
     *
     * @param level iterator depth for rendering jsf expressions
     * @return The expression generated.
     */
    public String renderExpressionToString(int level) {
        ExpressionSvc.ELType elType = _tree.getELType();
        if (elType == ExpressionSvc.ELType.NETUI_EL_TYPE && isReadable() && !isWritable()) {
            elType = ExpressionSvc.ELType.JSP_2_0_EL_TYPE;
        }
        return renderExpressionToString(elType, level);
    }


    /**
     * Get the expression for accessing this node in an EL expression of the passed type.  Must not be used for
     * JSF expressions, which need a level.
     *
     * @param elType an EL type to generate
     * @return The expression generated.
     */
    public String renderExpressionToString(ExpressionSvc.ELType elType) {
        assert elType != ExpressionSvc.ELType.JSF_1_0_EL_TYPE :
                "cannot render jsf expression without level";  // level always needed for jsf
        // Passing -1 is valid because only JSF rendering reads the level.
        return renderExpressionToString(elType, -1);
    }

    /**
     * Get the expression for accessing this node in an EL expression of the passed type.  JSP 2.0 expressions are
     * wrapped in "${...}", JSF expressions in "#{...}".
     *
     * @param elType an EL type to generate
     * @param level  iterator depth for rendering jsf expressions
     * @return The expression generated.
     */
    public String renderExpressionToString(ExpressionSvc.ELType elType, int level) {
        StringBuffer sb = new StringBuffer(render(elType, level));
        if (ExpressionSvc.ELType.JSP_2_0_EL_TYPE.equals(elType)) {
            sb.insert(0, "${");
            sb.append('}');
        } else if (ExpressionSvc.ELType.JSF_1_0_EL_TYPE.equals(elType)) {
            sb.insert(0, "#{");
            sb.append('}');
        } else if (ExpressionSvc.ELType.NETUI_EL_TYPE.equals(elType) ||
                ExpressionSvc.ELType.JAVA_EL_TYPE.equals(elType)) {
            // NetUI and Java expressions are not wrapped
        } else {
            assert false : "Invalid EL type: " + elType;
        }

        return sb.toString();
    }

    /**
     * Get the root node of the tree this node belongs to.
     *
     * @return The root node
     */
    public ExpressionNode getRootNode() {
        ExpressionNode node = this;
        while (node != null && node.getParent() != null) {
            node = node.getParent();
        }
        assert node != null : "Couldn't find a rood expression node.";
        return node;
    }

    /**
     * Get the expression tree of which this expression node is a part of
     *
     * @return The expression tree of which this expression node is a part of
     */
    public ExpressionTree getTree() {
        return _tree;
    }

    /**
     * Add an explicit child node (e.g., for JSF constructs like item, container, etc.)
     *
     * @param child The explicit child node (e.g., for JSF constructs like item, container, etc.)
     */
    void addExplicitChild(ExpressionNode child) {
        _explicitChildren.add(child);
    }

    /**
     * Create the appropriate <code>ExpressionNode</code> if it is appropriate to include in the list of children. If OK we'll create it and add it to the list.
     *
     * @param children           List that children are added to (if valid)
     * @param propertyName       Property's name
     * @param fullyQualifiedType Property's fully-qualified type
     * @param superclassTypeName Declaring super class (used to filter out stuff you don't need)
     * @param readMethod         The property's read method (may be null)
     * @param writeMethod        The property's write method (may be null)
     */
    private void createAndAddChildIfAppropriate(List<ExpressionNode> children, String propertyName,
                                                String fullyQualifiedType, String superclassTypeName,
                                                IMethod readMethod, IMethod writeMethod) {
        // A node that cannot be read has no children, since there would be no way to reach them in
        // an expression.
        if (!isReadable()) {
            return;
        }

        // If there is a filter then assume that the filter knows what it's doing
        IExpressionTreeFilter filter = _tree.getExpressionTreeFilter();
        if (filter != null && !filter.isExpressionNodeRelevant(_tree, this, propertyName, fullyQualifiedType,
                superclassTypeName, readMethod, writeMethod)) {
            return;
        }


        ExpressionNode child = new ExpressionNode(_tree, this, propertyName, fullyQualifiedType, readMethod,
                writeMethod);

        // Stops endless expansion of self-referencing types, such as a Person with a Person-typed
        // property.
        if (!child.isRepeatedInfinitely()) {
            children.add(child);
        }
    }

    /**
     * Determine the value of the first data type parameter to the specified type name (if any)
     *
     * @param typeName a fully-qualified type name
     * @return the type name of the first parameterized type (if any)
     */
    private final String determineTypeParameter(String typeName) {
        assert typeName != null : "null dataType";

        // Only names ending in '>' are considered, so "java.util.List<Foo>" yields "Foo", resolved
        // in the context described below.
        if (typeName.endsWith(">")) {
            int pos = typeName.indexOf('<');

            IFile iFile = _tree.getDocument();
            assert iFile != null : "IFile was null.";

            String paramTypeName = null;
            if (pos >= 0) {
                paramTypeName = typeName.substring(pos + 1, (typeName.length() - 1)).trim();
            }
            if (!StringUtil.isEmpty(paramTypeName)) {
                // The parameter is resolved against the getter's declaring type, then the
                // setter's, and finally the page flow type of the document.
                IType iType = getReadMethod() != null ? getReadMethod().getDeclaringType() : null;
                if (iType == null) {
                    iType = getWriteMethod() != null ? getWriteMethod().getDeclaringType() : null;
                }
                if (iType == null) {
                    iType = PageFlowManager.getFlowType(iFile);
                }
                if (iType != null) {
                    String testTypeName = ClassUtil.resolveType(paramTypeName, iType);
                    if (!StringUtil.isEmpty(testTypeName)) {
                        return testTypeName.trim();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Allows a caller to remap a property name for this node.  This should only be used on the root node.
     *
     * @param propertyName the new property name to apply to this node.
     */
    public void setPropertyName(String propertyName) {
        // Every descendant renders through the root's name, so renaming the root changes all their
        // expressions.
        assert this == getTree().getRootNode() : "can only set property name on the root node";
        _propertyName = propertyName;
    }

    /**
     * Returns true if the node's type is both simple and repeating.
     *
     * @return true if the node is a simple repeating type
     */
    public boolean isTypeSimpleRepeating() {
        return isSimpleType() && isRepeatingType();
    }

    /**
     * Returns true if the node is repeating and its disambiguated type is simple
     *
     * @return true if the node is repeating and its disambiguated type is simple
     */
    public boolean isDisambiguatedTypeSimpleRepeating() {
        if (getDisambiguatedTypeName() == null) {
            return false;
        }
        // A repeating node with a simple element type, such as a list of strings, has no
        // properties to expand.
        return isRepeatingType() && ClassUtil.isSimpleType(getDisambiguatedTypeName());
    }


}
