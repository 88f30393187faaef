/*
 * Wraps an ExpressionNode tree in a parallel tree of beans that callers query for tag names,
 * layouts, component ids and rendered EL expressions. The private constructor recurses over each
 * node's children in property-name order. All beans of one tree share a DisplayIdGenerator, which
 * numbers them in preorder, and a global item counter, which numbers repeating nodes; a
 * non-repeating node reuses the count of its nearest repeating ancestor. Display order then sets
 * the child order that getChildren and the iterators use to walk the tree in preorder, yielding
 * all beans, beans with a selected lineage, leaves or selected leaves. setDisambiguatedTypeName
 * rebuilds a node's children, renumbers display orders across the whole tree and then recomputes
 * every item count.
 */
package com.bea.workshop.netui.core.page.beans;

import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.expression.ExpressionNode;
import com.bea.workshop.netui.core.expression.ExpressionSvc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This bean class is a wrapper for the ExpressionNode tree structures
 * in the expression service.
 */
public class ExpressionNodeBean
    extends GenericNetuiTagBean
{
    /**
     * Row-id beans for this tree. getLabelRowIdNodes always reads the root's list, so only the
     * list set on the root matters there. The list starts empty and setRowIdNodes rejects null, so
     * callers can iterate it without a null check.
     */
    private List<ExpressionNodeBean> _rowIdNodes = new ArrayList<ExpressionNodeBean>();
    /**
     * The public constructors create one counter and hand it to every bean built from that root,
     * so item counts are numbered across the whole tree rather than per node. The same counter
     * stays in place when display orders are reset.
     */
    private ExpressionNodeBeanGlobalItemCounter _globalItemCounter;

    /**
     * Holds no state, so one static instance serves every tree. It orders the underlying nodes by
     * property name before beans are created for them.
     */
    private static final ExpressionNodeComparator EXPRESSION_NODE_COMPARATOR =
        new ExpressionNodeComparator();

    /**
     * Plain item expression that getContainerItemForTag returns for tags other than span and the
     * implicit repeaters.
     */
    public static final String CONTAINER_DOT_ITEM = "container.item";

    /**
     * Values returned by getCategory. EmptyRepeater is what a simple, non-repeating node gets.
     */
    public static final String CATEGORY_REPEATING = "Repeating"; 
    public static final String CATEGORY_COMPLEX = "Complex";
    public static final String CATEGORY_EMPTY_REPEATER = "EmptyRepeater";
    
    // lazily computed item count, cleared by clearItemCount()
    private Integer _itemCount;

    /**
     * Computes the count on first use and caches it. resetAllItemCounts is the way to recompute
     * the counts of a whole tree consistently.
     */
    public int getItemCount()
    {
        // A null cache means the count was never computed or was cleared. Caching matters because
        // every computation on a repeating node draws a new value from the shared counter, so
        // without it a node's count would change from call to call.
        if( _itemCount == null )
        {
            _itemCount = new Integer( computeItemCount() );
        }
        
        return _itemCount.intValue();
    }
    
    private void clearItemCount()
    {
        _itemCount = null;
    }

    /*
     * Call this method to reset all the incrementing counts for this
     * tree of expressions.  The global counter is reset and every node
     * of the tree, starting at the root, recomputes its count.
     */
    public void resetAllItemCounts()
    {
        // The counter is reset before the walk. Otherwise the recomputed repeating nodes would
        // keep numbering from where the previous pass stopped.
        _globalItemCounter.resetGlobalItemCount();
        // The walk always starts at the root, whichever bean this was called on, because a
        // descendant's count depends on its repeating ancestors being recomputed first.
        getRootParent().doResetAllItemCounts();
    }

    /*
     * Private recursive method that walks through the entire subtree.
     * It forces a call to getItemCount() for each node so the
     * _itemCount will be recomputed correctly.
     */
    private void doResetAllItemCounts()
    {
        // Clearing and then reading recomputes this node before any of its children. A
        // non-repeating child copies its nearest repeating ancestor's count, and that count is
        // already fresh when the child asks for it.
        clearItemCount();
        getItemCount();

        // getChildren sorts by display order, so repeating nodes draw counter values in the same
        // preorder as during construction and get the same numbers when the tree has not changed.
        Collection children = getChildren();
        for( Iterator i = children.iterator(); i.hasNext(); )
        {
            ExpressionNodeBean nextChild = (ExpressionNodeBean) i.next();
            nextChild.doResetAllItemCounts();
        }
    }

    @Override
    public String getAccessibilityId()
    {
        // Only leaf properties inside a form get an id. Containers, and anything outside a form,
        // get null.
        if( _inForm && isLeaf() )
        {
            // Group tags are excluded, so they also get null even when they are leaves in a form.
            if(  !( getTagName().equals( "radioButtonGroup" ) )
                &&  !( getTagName().equals( "checkBoxGroup" ) )
                )
            {
                // The dotted property path is made id-friendly; for example customer.address.city
                // becomes customer_address_city.
                return updateComponentId( getPropertyPath() );
            }
        }

        return null;
    }

    /*
     * This replaces any characters that are invalid in a component id
     * with underscores.
     */
    protected String updateComponentId( String id )
    {
        // Null and empty ids come back unchanged. Every other id keeps its length, since each
        // input character maps to exactly one output character.
        if( id == null )
        {
            return id;
        }

        int len = id.length();

        if( len == 0 )
        {
            return id;
        }
        
        StringBuffer updatedId = new StringBuffer( len );

        char c = id.charAt( 0 );

        // '$' is a legal Java identifier start but is still replaced, so a leading digit, '$' or
        // '-' all become '_'.
        if( Character.isJavaIdentifierStart( c )
        		&& c != '$')
        {
            updatedId.append( c );
        }
        else
        {
             updatedId.append( "_" );
        }

        for( int i = 1; i < len; i++ )
        {
            c = id.charAt( i );

            // After the first character, hyphens are kept as well. Worked example: 1a.b$c-d
            // becomes _a_b_c-d.
            if( ( Character.isJavaIdentifierPart( id.charAt( i ) )
            		&& c != '$' )
                || ( c == '-' ) )
            {
                updatedId.append( c );
            }
            else
            {
                updatedId.append( "_" );
            }
        }

        return updatedId.toString();
    }


    /*
     * Constructor that builds a whole expression tree from the passed
     * in expression root node.
     */
    public ExpressionNodeBean( ExpressionNode node, boolean isFaces )
    {
        // A root bean has no parent. Each public constructor creates a fresh id generator and a
        // fresh item counter, which the whole new tree then shares.
        this( node, null, new DisplayIdGenerator(), 
                new ExpressionNodeBeanGlobalItemCounter(), isFaces, false );
    }
    
    /* Constructor that builds a whole expression tree from the passed
     * in expression root node. The inForm flag is applied to all sub
     * nodes of the root node.
     */
    public ExpressionNodeBean( ExpressionNode node, 
            boolean isFaces, boolean isInForm )
    {
        // Same as the two-argument form, except that the in-form flag is passed down to every
        // descendant, which changes their default tag types.
        this( node, null, new DisplayIdGenerator(), 
                new ExpressionNodeBeanGlobalItemCounter(), isFaces, isInForm );
    }    
    
    /* Recursive constructor used for the root node and all of its
     * descendants.
     */
    private ExpressionNodeBean( ExpressionNode node, ExpressionNodeBean parent, 
            DisplayIdGenerator generator, ExpressionNodeBeanGlobalItemCounter itemCounter,
            boolean isFaces, boolean isInForm )
    {
        assert node != null : "ExpressionNodeBean instantiated with null ExpressionNode";

        assert itemCounter != null;
        assert generator != null;
        
        _node = node;

        _faces = isFaces;
        // _parent must be set before getItemCount runs below, because computeItemCount walks the
        // parent chain looking for a repeating ancestor.
        _parent = parent;

        _globalItemCounter = itemCounter;
        _displayIdGenerator = generator;

        // The id is taken before the children are built, so display order is a preorder numbering.
        // The root gets 0, its first child by property name gets 1, that child's descendants come
        // next, and then the second child.
        _displayOrder = generator.getNextId();
        
        _children = new ArrayList<ExpressionNodeBean>();

        setInForm( isInForm );
        
        //force count to be set before children are added
        getItemCount();

        // put the children in alphabetical order of their property names.
        List children = new ArrayList();
        // The children are copied into a new list, so sorting here leaves the node's own
        // collection in its original order.
        children.addAll( _node.getChildren() );
        // String.compareTo on property names is case-sensitive, so an upper-case name such as Zip
        // sorts before city. A null property name would throw a NullPointerException.
        Collections.sort( children, EXPRESSION_NODE_COMPARATOR );
        for( Iterator i = children.iterator(); i.hasNext(); )
        {
            ExpressionNode nextChild = (ExpressionNode) i.next();

            // Each child shares this bean's generator and counter, so ids and counts continue
            // across the whole tree.
            _children.add( new ExpressionNodeBean( nextChild, this, generator,
                itemCounter, isFaces, isInForm ) );
        }
    }

    public String capitalizeFirstLetter( String name )
    {
    	return StringUtil.capitalizeFirstLetter(name);
    }
    
    /*
     * This method returns the item expression to be used for jsp
     * implementations.
     */
    public String getContainerItemForTag()
    {
        // Valid only for JSP pages; the JSF counterpart is getItemWithCount.
        assert !isFaces();
        // A span needs the wrapped ${...} form. Implicit repeaters (checkBoxGroup,
        // radioButtonGroup, select) use this node's own rendered expression instead.
        if( "span".equals( getTagName() ) )
        {
            return "${container.item}";
        }
        if( isImplicitRepeater() )
        {
            return renderExpressionToString();
        }
        return CONTAINER_DOT_ITEM;
    }

    public String getItemWithCount()
    {
        assert isFaces();
        // Builds an item variable name from the tree-wide item count; for example a count of 2
        // gives item2.
        return "item" + getItemCount();
    }

	public String getDefaultTagType() 
    {
        // Inside a form the tag depends on writability and type. Outside a form every node is
        // shown as read-only text.
        if( isInForm() )
        {
            if( isReadOnly() )
            {
                return isFaces() ? "outputText" : "span";
            }
            // The type name is compared after passing it through ClassUtil.stripArrayDimensions,
            // against both the primitive name and the wrapper boolean name.
            if( ClassUtil.stripArrayDimensions( _node.getTypeName() ).equals( "boolean" )
              || ClassUtil.stripArrayDimensions( _node.getTypeName() ).equals( "java.lang.Boolean" )
               )
            {
                return isFaces() ? "selectBooleanCheckbox" : "checkBox";
            }
            return isFaces() ? "inputText" : "textBox";
        }
        else
        {
            return isFaces() ? "outputText" : "span";
        }
	}

    public List<ExpressionNodeBean> getLabelRowIdNodes()
    {
        // Reads the root's row-id list even when called on a descendant. It keeps only beans whose
        // effective tag, explicit or default, is span.
        List<ExpressionNodeBean> result = new ArrayList<ExpressionNodeBean>();

        for( Iterator i = getRootParent().getRowIdNodes().iterator(); i.hasNext(); )
        {
            ExpressionNodeBean b = (ExpressionNodeBean) i.next();

            if( b.getTagName().equals( "span" ) )
            {
                result.add( b );
            }
        }

        return result;
    }

    /*
     * Returns a comparator that orders the node beans by their
     * display order.
     */
    private Comparator<ExpressionNodeBean> getDisplayOrderComparator()
    {
        // Sorts in ascending display order; two beans with equal orders compare as 0.
        return new Comparator<ExpressionNodeBean>()
        {
            public int compare( ExpressionNodeBean b1, ExpressionNodeBean b2 )
            {
                return b1.getDisplayOrder() - b2.getDisplayOrder();
            }

            @Override
            public boolean equals( Object o )
            {
                return false;
            }
        };
    }

    /**
     * The constructor consumes the start bean, so it is never returned. The iterator yields, in
     * preorder, the descendants that are selected or have a selected descendant.
     */
    public Iterator<ExpressionNodeBean> getSelectedPropertyIterator()
    {
        return new SelectedPropertyIterator();
    }

    /*
     * Returns true iff this node or any descendant is selected.
     */ 
    public boolean isLineageSelected()
    {
        // Stops at the first selected bean found in a depth-first search.
        if( isSelected() )
        {
            return true;
        }

        Collection children = getChildren();

        if( children == null )
        {
            return false;
        }
        
        for( Iterator i = children.iterator(); i.hasNext(); )
        {
            ExpressionNodeBean nextChild = (ExpressionNodeBean) i.next();

            if( nextChild.isLineageSelected() )
            {
                return true;
            }
        }
        
        return false;
    }

    public boolean descendsFrom( ExpressionNodeBean ancestor )
    {
        // A bean counts as descending from itself. Otherwise the parent chain is walked up to the
        // root, comparing by identity.
        if( this == ancestor )
        {
            return true;
        }
        
        ExpressionNodeBean parent = this.getParent();
        
        while( parent != null )
        {
            if( parent == ancestor )
            {
                return true;
            }
            parent = parent.getParent();
        }

        return false;
    }

    public String renderExpressionToString()
    {
        // JSF expressions carry an item count; JSP expressions always pass -1.
        if( isFaces() )
        {
            // A repeating node nested inside another repeating node is rendered with its
            // ancestor's count rather than its own, so it refers to the enclosing loop's item.
            if( isRepeatingType() )
            {
                ExpressionNodeBean nearestRepeatingParent =
                    getNearestRepeatingParent();

                if( nearestRepeatingParent != null )
                {
                    return _node.renderExpressionToString(
                        ExpressionSvc.ELType.JSF_1_0_EL_TYPE,
                        nearestRepeatingParent.getItemCount() );
                }
            }
            
            return _node.renderExpressionToString(
                ExpressionSvc.ELType.JSF_1_0_EL_TYPE, getItemCount() );
        }
        else 
        {
            // In JSP, non-repeating span nodes and parameter nodes use JSP 2.0 EL. Everything
            // else, including a repeating node shown as span, uses NetUI EL.
            if ( !isRepeatingType() && "span".equals( getTagName() ) )
            {
                return _node.renderExpressionToString(
                        ExpressionSvc.ELType.JSP_2_0_EL_TYPE, -1 );
            }
            else if( "parameter".equals( getTagName() ) )
            {
                return _node.renderExpressionToString(
                        ExpressionSvc.ELType.JSP_2_0_EL_TYPE, -1 );                
            }
            else
            {
                return _node.renderExpressionToString(
                        ExpressionSvc.ELType.NETUI_EL_TYPE, -1 );
            }
        }
    }

    /*
     * Computes the "index" to be used for this node for the node's getItemCount().
     * Repeating types take the next global count, other nodes use the count of
     * their nearest repeating parent, or -1 if there is none.
     */
    public int computeItemCount()
    {
        // Public and uncached: unlike getItemCount, every direct call on a repeating node draws a
        // new value from the shared counter.
        ExpressionNodeBean nearestRepeatingParent =
            getNearestRepeatingParent();
        
        // Worked example: if a repeating root draws value n, its non-repeating child copies n, and
        // a repeating grandchild draws a value of its own from the counter.
        if( !isRepeatingType() )
        {
            if( nearestRepeatingParent != null )
            {
                LoggingService.logDebug(NetuiPlugin.getDefault(),
                        "computeItemCount returning " +
                        "nearestRepeatingParent count: " +
                        nearestRepeatingParent.getItemCount() + " for node: " +
                        getPropertyName() );

                return nearestRepeatingParent.getItemCount();

            }

            LoggingService.logDebug(NetuiPlugin.getDefault(),
                                    "computeItemCount returning: -1 for node: " +
                                    getPropertyName());

            return -1;
        }

        int i = _globalItemCounter.incrementGlobalItemCount();
        LoggingService.logDebug(NetuiPlugin.getDefault(),
                "computeItemCount returning " +
                "incremented global count: " + i + " for node: " +
                getPropertyName() );
        return i;
    }

    /**
     * The search starts at the parent, so a repeating node never finds itself. It returns null at
     * the root or when no ancestor repeats.
     */
    private ExpressionNodeBean getNearestRepeatingParent()
    {
        ExpressionNodeBean nearestRepeatingParent = null;
        ExpressionNodeBean parent = getParent();

        while( parent != null )
        {
            if( parent.isRepeatingType() )
            {
                nearestRepeatingParent = parent;
                break;
            }
            parent = parent.getParent();
        }

        return nearestRepeatingParent;
    }

    /**
     * Repeating is tested first, so a repeating complex type reports Repeating rather than
     * Complex.
     */
    public String getCategory()
    {
        if( isRepeatingType() )
        {
            return CATEGORY_REPEATING;
        }

        if( !isSimpleType() )
        {
            return CATEGORY_COMPLEX;
        }
        
        return CATEGORY_EMPTY_REPEATER;
    }

    /**
     * Worked cases: repeating complex gives TABLE. Repeating simple at the root gives TABLE for
     * JSF and ORDERED_LIST for JSP. Repeating simple below the root falls through and gives TABLE.
     * Non-repeating complex gives LABELED_LIST, and non-repeating simple gives TABLE.
     */
    public String getCategoryLayout()
    {
        if( isRepeatingType() )
        {
            if( isComplexType() )
            {
                return DataDisplayBean.TABLE;
            }
            else
            {
                if( this == getRootParent() )
                {
                    if( isFaces() )
                    {
                        return DataDisplayBean.TABLE;
                    }
                    else
                    {
                        return DataDisplayBean.ORDERED_LIST;
                    }
                }
            }
        }

        if( isComplexType() )
        {
            return DataDisplayBean.LABELED_LIST;
        }
        else
        {
            return DataDisplayBean.TABLE;
        }
    }

    /**
     * Counts the built bean children. The leaf iterators check this count, not isLeaf, when
     * deciding whether to skip the start bean.
     */
    public int getChildCount()
    {
        return _children == null ? 0 : _children.size();
    }

    /**
     * The list is sorted in place and returned without copying, so any change a caller makes to it
     * alters this bean's children.
     */
    public List<ExpressionNodeBean> getChildren()
    {
        // children are returned sorted by display order
        Collections.sort( _children, getDisplayOrderComparator() );

        return _children;
    }

    /*
     * This returns the children of the node that are selected or have
     * selected descendants.
     */
    public SortedSet<ExpressionNodeBean> getSelectedChildren()
    {
        // The TreeSet uses the display-order comparator, so if two children share a display order
        // only the first one added is kept. isSelected or hasSelections amounts to hasSelections,
        // because countSelections counts the child itself.
        assert _children != null : "Call to getChildren with no " +
            "displayOrder - expected tree to be already built";

        // set it up to come back sorted by display order
        SortedSet<ExpressionNodeBean> result = new TreeSet<ExpressionNodeBean>( getDisplayOrderComparator() );
        Collection children = _children;

        for( Iterator i = children.iterator(); i.hasNext(); )
        {
            ExpressionNodeBean nextChild = (ExpressionNodeBean) i.next();

            if( nextChild.isSelected() || nextChild.hasSelections() )
            {
                result.add( nextChild );
            }
        }

        return result;
    }

    public String getDataSource()
    {
        // JSP only.
        assert ( !isFaces() ) : "data source not applicable for jsf";

	    // Checks the underlying node's children, not the bean list. A repeating node with no
	    // properties binds to the container item instead of its own expression.
	    if( isRepeatingType() && _node.getChildren().size() == 0 )
        {
            return this.getContainerItemForTag();
        }
        
	    return this.renderExpressionToString();
    }

    public String getDefaultValue()
    {
        return _defaultValue;
    }
    
    public void setDefaultValue( String defaultValue )
    {
        _defaultValue = defaultValue;
    }

    public int getDisplayOrder()
    {
        return _displayOrder;
    }
    
    /**
     * Changing this alone does not renumber the tree, but getChildren will re-sort this bean among
     * its siblings by the new value.
     */
    public void setDisplayOrder( int displayOrder )
    {
        _displayOrder = displayOrder;
    }

    public boolean isHidden()
    {
        // Hidden means an explicit hidden or inputHidden tag name. None of the default tag types
        // is hidden, so a bean with no tag name set is never hidden.
        return getTagName().equals( "hidden" ) || getTagName().equals( "inputHidden" );
    }

    public void setHidden( boolean hidden )
    {
        if( hidden )
        {
            // Replaces any other explicit tag. Clearing restores the default tag type, not
            // whatever tag was set before.
            setTagName( isFaces() ? "inputHidden" : "hidden" );
        }
        else
        {
            // null means the default tag type is used
            setTagName( null );
        }
    }

    public boolean isInForm()
    {
        return _inForm;
    }
    
    /**
     * Only this bean changes; its descendants keep the flag they were constructed with.
     */
    public void setInForm( boolean inForm )
    {
        _inForm = inForm;
    }

    public boolean isLeaf()
    {
        return _node.isLeaf();
    }

    /**
     * _tagName holds only an explicitly set tag. When it is null the default depends on the form
     * flag, writability and type, so the result changes if any of these change.
     */
    public String getTagName()
    {
        if( _tagName == null )
        {
            return getDefaultTagType();
        }

        return _tagName;
    }

    public ExpressionNodeBean getParent()
    {
        return _parent;
    }
    
    public String getPropertyName()
    {
        return _node.getPropertyName();
    }

    /**  
     * Return complete property path from hierarchy node.
     * @return property name with path descended.
     */
    public String getPropertyPath()
    {
        // Recurses up to the root. For example, root customer, child address and leaf city give
        // customer.address.city; the root alone gives just its own property name.
        String parentExpr = null;
        ExpressionNodeBean parent = getParent();
        String thisNodeRendered = getPropertyName();

        if( parent != null )
        {
            parentExpr = parent.getPropertyPath();
        }

        return parentExpr == null ? thisNodeRendered :
            ( parentExpr + "." + thisNodeRendered );
    }

    /**
     * Null when the node has no read method.
     */
    public String getReadMethodName()
    {
        return _node.getReadMethod() != null ? _node.getReadMethod().getElementName() : null;
    }

    /**
     * Writability comes from the node; in a form, a read-only bean defaults to an output tag.
     */
    public boolean isReadOnly()
    {
        return !( _node.isWritable() );
    }
    
    /**
     * The old child beans are discarded and rebuilt from the node's new children. Selection and
     * other state set on the old beans are not carried over, and the new beans start selected.
     */
    public void setDisambiguatedTypeName( String type )
    {
        assert type != null && type.length() > 0 : "null or zero length type";
        _node.setDisambiguatedTypeName( type );
        _children.clear();
        
        List children = new ArrayList();
        children.addAll( _node.getChildren() );
        Collections.sort( children, EXPRESSION_NODE_COMPARATOR );
        
        for( Iterator i = children.iterator(); i.hasNext(); )
        {
            ExpressionNode nextChild = (ExpressionNode) i.next();
           
            // The new children draw ids from the current generator, which leaves gaps in the
            // numbering; the renumbering that follows replaces those ids.
            _children.add( new ExpressionNodeBean( nextChild, this,
                _displayIdGenerator, _globalItemCounter, isFaces(), isInForm() ) );
        }
        
        // reset ids
        resetDisplayOrder();
    }

    public boolean isAmbiguousType()
    {
        return _node.isAmbiguousType();
    }

    /** 
     *  This resets all the display orders for the entire expression tree.
     *  It is ok to call this method on non-root nodes.  The entire
     *  tree rooted at the top-level parent will be changed, which works since
     *  display order is global to the entire tree.
     */
    private void resetDisplayOrder()
    {
        // Renumbering must finish before the item counts are reset, because the count walk visits
        // children in display order.
        ExpressionNodeBean parent = getRootParent();
        parent.resetDisplayOrder( new DisplayIdGenerator() );
        parent.resetAllItemCounts();
    }

    /*
     * See resetDisplayOrder().  Call this method with a new
     * DisplayIdGenerator to reset all the display orders.
     *   This traversal is equivalent to the original traversal during
     * construction.
     *  Implementation note: This should only be called from
     * resetDisplayOrder().
     */
    private void resetDisplayOrder( DisplayIdGenerator generator )
    {
        // Every bean switches to the new generator, so later rebuilds continue numbering from
        // where this pass ended.
        _displayIdGenerator = generator;

        setDisplayOrder( generator.getNextId() );
        // Iterates _children in stored order without re-sorting. This matches the construction
        // order, because rebuilt children are appended in property-name order.
        for( int c = 0; c < _children.size(); c++ )
        {
            ExpressionNodeBean child = _children.get(c);

            child.resetDisplayOrder( generator );
        }
    }

    /**
     * Answer the root node of the tree.
     */
    private ExpressionNodeBean getRootParent()
    {
        // Follows _parent links until it reaches the bean whose parent is null.
        ExpressionNodeBean parent = this;

        while( parent.getParent() != null )
        {
            parent = parent.getParent();
        }
        
        return parent;
    }

    /**
     * Beans start selected, so a newly built tree counts every node as selected.
     */
    private boolean _selected = true;

    /*
     * Counts the selected nodes in the tree rooted at this node.
     */
    public int countSelections()
    {
        // Counts this bean as well as its descendants. Example: a selected root with two children,
        // one of them selected, gives 2.
        int count = 0;

        if( _selected )
        {
            count++;
        }

        for( Iterator i = _children.iterator(); i.hasNext(); )
        {
            ExpressionNodeBean nextChild = (ExpressionNodeBean) i.next();

            count += nextChild.countSelections();
        }

        return count;
    }

    /**
     * True for a selected leaf too, because the bean itself is counted.
     */
    public boolean hasSelections()
    {
        return countSelections() > 0;
    }

    public boolean isSelected()
    {
        return _selected;
    }

    public void setSelected( boolean selected )
    {
        _selected = selected;
    }

    /**
     * True when either the declared type or the disambiguated type is a simple repeating type.
     */
    public boolean isSimpleRepeatingType()
    {
        return _node.isTypeSimpleRepeating() || _node.isDisambiguatedTypeSimpleRepeating();
    }

    public boolean isSimpleType()
    {
        return _node.isSimpleType();
    }

    /**
     * Complex simply means not simple.
     */
    public boolean isComplexType()
    {
        return !isSimpleType();
    }

    public boolean isRepeatingType()
    {
        return _node.isRepeatingType();
    }

    public String getDisambiguatedTypeName()
    {
        return _node.getDisambiguatedTypeName();
    }

    public String getTypeName()
    {
        return _node.getTypeName();
    }

    public List<ExpressionNodeBean> getRowIdNodes()
    {
        return _rowIdNodes;
    }

    public void setRowIdNodes( List<ExpressionNodeBean> rowIdNodes )
    {
        // Stores the caller's list itself, so later changes the caller makes to it show through
        // here.
        assert rowIdNodes != null : "null row id nodes, use empty list";
        _rowIdNodes = rowIdNodes;
    }

    /*
     * Hands out the display ids of the expression node beans of one tree.
     */
    private static class DisplayIdGenerator
    {
        /**
         * One generator per tree, shared by all of that tree's beans.
         */
        private int _count = 0;

        /*
         * This returns incrementing counts, starting at 0.
         */
        public int getNextId()
        {
            return _count++;
        }
    }

    /**
     * ExpressionNodeBean iterator that iterates over the entire
     * tree, handle ambiguous types correctly.
     */
    private class PropertyIterator
        implements Iterator<ExpressionNodeBean>
    {
        /**
         * The bean to return next; null means the iteration is exhausted.
         */
        protected ExpressionNodeBean _nextBean;

        protected PropertyIterator()
        {
            // Traversal begins at, and is bounded by, the bean the iterator was created on.
            _nextBean = ExpressionNodeBean.this;
        }
        

        public boolean hasNext()
        {
            return _nextBean != null;
        }

        /**
         * Returns the pending bean and advances. When the iteration is exhausted it returns null
         * instead of throwing.
         */
        public ExpressionNodeBean next()
        {
            ExpressionNodeBean theNextBean = _nextBean;
            if( theNextBean != null )
            {
                setNextBean();
            }

            return theNextBean;
        }

        /**
         * Contains only an assertion, so with assertions disabled the call has no effect.
         */
        public void remove()
        {
            assert false : "Iterator.remove() not implemented on:" +
                getClass();
        }

        /**
         * Preorder step. Trace with root R, whose children are A (with child A1) and B: R, then A
         * by step 1, then A1 by step 1. A1 has no child or sibling, so A's sibling B comes next.
         * B's parent is R, the start bean, so the iteration ends.
         */
        void setNextBean()
        {
            ExpressionNodeBean pendingNextBean = null;

            // 1. descend to child
            pendingNextBean = findNextViaChildren( _nextBean.getChildren() );
            if( pendingNextBean == null )
            {
                // 2. find next sibling of current node
                pendingNextBean = findNextViaSibling( _nextBean );
                if( pendingNextBean == null )
                {
                    // Climbing stops at the start bean, so the walk does not leave its subtree
                    // through the start bean's own sibling.
                    if( _nextBean.getParent() != null && _nextBean.getParent() != ExpressionNodeBean.this )
                    {
                        pendingNextBean = findNextViaSibling( _nextBean.getParent() );
                        if( pendingNextBean == null )
                        {
                            // Deeper ancestors are handled by findNextViaParent, which keeps
                            // climbing until it finds a following sibling or reaches the start
                            // bean.
                            pendingNextBean = findNextViaParent( _nextBean.getParent().getParent() );
                        }
                    }
                }
            }

            // 3. use found
            _nextBean = pendingNextBean;
        }

        /**
         * getChildren returns children in display order, so the first element is the next bean in
         * preorder.
         */
        protected ExpressionNodeBean findNextViaChildren( Collection children )
        {
            if( children == null )
            {
                return null;
            }

            // default to next element in iteration
            if( children.size() > 0 )
            {
                Iterator it = children.iterator();

                // get first element only, since they are inorder
                return (ExpressionNodeBean)it.next();
            }

            return null;
        }

        /**
         * Scans the parent's children by identity and returns the one right after curBean. It
         * returns null for the last child or for a bean with no parent.
         */
        protected ExpressionNodeBean findNextViaSibling( ExpressionNodeBean curBean )
        {
            ExpressionNodeBean parentBean = curBean.getParent();

            if( parentBean == null )
            {
                return null;
            }

            ExpressionNodeBean 
                nextSibling = null;

            // iter children of parent
            Collection siblings = parentBean.getChildren();
            Iterator it = siblings.iterator();
            while( it.hasNext() )
            {
                ExpressionNodeBean bean = (ExpressionNodeBean)it.next();
                if( bean == curBean )
                {
                    // found, return next
                    if( it.hasNext() )
                    {
                        // default to next element in iteration
                        nextSibling = (ExpressionNodeBean)it.next();
                    }
                    break;
                }
            }

            if( nextSibling != null )
            {
                return nextSibling;
            }

            return null;
        }

        protected ExpressionNodeBean findNextViaParent( ExpressionNodeBean parentBean )
        {
            if( parentBean == null || parentBean == ExpressionNodeBean.this )
            {
                return null;
            }

            ExpressionNodeBean parentSibling = findNextViaSibling( parentBean );
            if( parentSibling != null )
            {
                return parentSibling;
            }

            return findNextViaParent( parentBean.getParent() );
        }

    };

    /**
     * Selected ExpressionNodeBean iterator that iterates over the entire
     * tree, handle ambiguous types and unselected nodes correctly.
     */
    private class SelectedPropertyIterator
        extends PropertyIterator
    {
        /**
         * Calling next() here consumes the start bean, so the first value the caller receives is
         * already a descendant with a selected lineage.
         */
        private SelectedPropertyIterator()
        {
            super();
            next();
        }

        /**
         * Returns the first child, in display order, whose lineage is selected; otherwise it
         * searches deeper under each child in turn.
         */
        @Override
        protected ExpressionNodeBean findNextViaChildren( Collection children )
        {
            if( children == null )
            {
                return null;
            }
            
            // default to next element in iteration
            Iterator it = children.iterator();
            while( it.hasNext() )
            {
                ExpressionNodeBean curBean = (ExpressionNodeBean)it.next();
                if( curBean.isLineageSelected() )
                {
                    // found, return next
                    return curBean;
                }
                else
                {
                    ExpressionNodeBean childBean = findNextViaChildren( curBean.getChildren() );
                    if( childBean != null )
                    {
                        return childBean;
                    }
                }
            }

            return null;
        }

        /**
         * Unlike the base version, an unsuitable next sibling does not end the search. Its
         * descendants are tried, then the siblings after it, recursively.
         */
        @Override
        protected ExpressionNodeBean findNextViaSibling( ExpressionNodeBean curBean )
        {
            ExpressionNodeBean parentBean = curBean.getParent();

            if( parentBean == null )
            {
                return null;
            }

            ExpressionNodeBean 
                nextSibling = null;

            // iter children of parent
            Collection siblings = parentBean.getChildren();
            Iterator it = siblings.iterator();
            while( it.hasNext() )
            {
                ExpressionNodeBean sibling = (ExpressionNodeBean)it.next();
                if( sibling == curBean )
                {
                    // found, return next
                    if( it.hasNext() )
                    {
                        // default to next element in iteration
                        nextSibling = (ExpressionNodeBean)it.next();
                    }
                    break;
                }
            }

            if( nextSibling != null )
            {
                // check if sibling is what we need
                if( nextSibling.isLineageSelected() )
                {
                    return nextSibling;
                }

                // check sibling's children
                ExpressionNodeBean nextChild = findNextViaChildren( nextSibling.getChildren() );
                if( nextChild != null )
                {
                    return nextChild;
                }

                // check next sibling via recursion
                nextSibling = findNextViaSibling( nextSibling );
                if( nextSibling != null )
                {
                    return nextSibling;
                }
            }

            return null;
        }

        @Override
        protected ExpressionNodeBean findNextViaParent( ExpressionNodeBean parentBean )
        {
            if( parentBean == null || parentBean == ExpressionNodeBean.this )
            {
                return null;
            }
            
            ExpressionNodeBean parentSibling = findNextViaSibling( parentBean );
            // An ancestor's next sibling is accepted when it or any of its descendants is
            // selected; otherwise the climb continues.
            if( parentSibling != null && parentSibling.isLineageSelected() )
            {
                return parentSibling;
            }

            // Climbs one level at a time until it reaches the start bean or the tree root.
            return findNextViaParent( parentBean.getParent() );
        }
    };

    /**
     * Yields selected leaves below the start bean in preorder. The start bean itself is returned
     * only when the constructor's check lets it through.
     */
    public Iterator<ExpressionNodeBean> getSelectedLeafPropertyIterator()
    {
        return new SelectedLeafPropertyIterator();
    }

    /**
     * Selected Leaf properties ExpressionNodeBean iterator that iterates over the entire
     * tree, handle ambiguous types correctly.
     */
    private class SelectedLeafPropertyIterator
        extends PropertyIterator
    {
        /**
         * The start bean is returned first unless it is an ambiguous type with no disambiguated
         * name or already has bean children. In either of those cases the iterator advances before
         * the first next().
         */
        private SelectedLeafPropertyIterator()
        {
            super();
            if( ( _nextBean.isAmbiguousType() &&
                  _nextBean.getDisambiguatedTypeName() == null ) ||
                _nextBean.getChildCount() > 0 )
            {
                // cannot return since first is not result (e.g., ambig type)
                setNextBean();
            }
        }

        /**
         * Depth-first: returns the first selected leaf among the children or, failing that, inside
         * each child in turn.
         */
        @Override
        protected ExpressionNodeBean findNextViaChildren( Collection children )
        {
            if( children == null )
            {
                return null;
            }
            
            // default to next element in iteration
            Iterator it = children.iterator();
            while( it.hasNext() )
            {
                ExpressionNodeBean curBean = (ExpressionNodeBean)it.next();
                if( curBean.isLeaf() && curBean.isSelected() )
                {
                    // found, return next
                    return curBean;
                }
                else
                {
                    ExpressionNodeBean childBean = findNextViaChildren( curBean.getChildren() );
                    if( childBean != null )
                    {
                        return childBean;
                    }
                }
            }

            return null;
        }

        /**
         * findNextViaParent is inherited, but its call to findNextViaSibling dispatches here, so
         * climbing applies the selected-leaf filter too.
         */
        @Override
        protected ExpressionNodeBean findNextViaSibling( ExpressionNodeBean curBean )
        {
            ExpressionNodeBean parentBean = curBean.getParent();

            if( parentBean == null )
            {
                return null;
            }

            ExpressionNodeBean 
                nextSibling = null;

            // iter children of parent
            Collection siblings = parentBean.getChildren();
            Iterator it = siblings.iterator();
            while( it.hasNext() )
            {
                ExpressionNodeBean sibling = (ExpressionNodeBean)it.next();
                if( sibling == curBean )
                {
                    // found, return next
                    if( it.hasNext() )
                    {
                        // default to next element in iteration
                        nextSibling = (ExpressionNodeBean)it.next();
                    }
                    break;
                }
            }

            if( nextSibling != null )
            {
                // check if sibling is what we need
                if( nextSibling.isLeaf() && nextSibling.isSelected() )
                {
                    return nextSibling;
                }

                // check sibling's children
                ExpressionNodeBean nextChild = findNextViaChildren( nextSibling.getChildren() );
                if( nextChild != null )
                {
                    return nextChild;
                }

                // check next sibling via recursion
                nextSibling = findNextViaSibling( nextSibling );
                if( nextSibling != null )
                {
                    return nextSibling;
                }
            }

            return null;
        }
    };

    /**
     * Get ExpressionNodeBean iterator that iterates over the leaves of the
     * entire tree, handle ambiguous types correctly.
     */
    public Iterator<ExpressionNodeBean> getLeafPropertyIterator()
    {
        return new LeafPropertyIterator();
    }

    /**
     * Leaf properties ExpressionNodeBean iterator to iterate over
     * the entire tree, handle ambiguous types correctly.
     */
    private class LeafPropertyIterator
        extends PropertyIterator
    {
        /**
         * Same start rule as the selected-leaf iterator, but without any selection check.
         */
        private LeafPropertyIterator()
        {
            super();
            if( ( _nextBean.isAmbiguousType() &&
                  _nextBean.getDisambiguatedTypeName() == null ) ||
                _nextBean.getChildCount() > 0 )
            {
                // cannot return since first is not result (e.g., ambig type)
                setNextBean();
            }
        }

        /**
         * Returns unselected leaves as well; only isLeaf is checked.
         */
        @Override
        protected ExpressionNodeBean findNextViaChildren( Collection children )
        {
            if( children == null )
            {
                return null;
            }
            
            // default to next element in iteration
            Iterator it = children.iterator();
            while( it.hasNext() )
            {
                ExpressionNodeBean curBean = (ExpressionNodeBean)it.next();
                if( curBean.isLeaf() )
                {
                    // found, return next
                    return curBean;
                }
                else
                {
                    ExpressionNodeBean childBean = findNextViaChildren( curBean.getChildren() );
                    if( childBean != null )
                    {
                        return childBean;
                    }
                }
            }

            return null;
        }

        /**
         * Mirrors the selected-leaf version without the selection test.
         */
        @Override
        protected ExpressionNodeBean findNextViaSibling( ExpressionNodeBean curBean )
        {
            ExpressionNodeBean parentBean = curBean.getParent();

            if( parentBean == null )
            {
                return null;
            }

            ExpressionNodeBean 
                nextSibling = null;

            // iter children of parent
            Collection siblings = parentBean.getChildren();
            Iterator it = siblings.iterator();
            while( it.hasNext() )
            {
                ExpressionNodeBean sibling = (ExpressionNodeBean)it.next();
                if( sibling == curBean )
                {
                    // found, return next
                    if( it.hasNext() )
                    {
                        // default to next element in iteration
                        nextSibling = (ExpressionNodeBean)it.next();
                    }
                    break;
                }
            }

            if( nextSibling != null )
            {
                // check if sibling is what we need
                if( nextSibling.isLeaf() )
                {
                    return nextSibling;
                }

                // check sibling's children
                ExpressionNodeBean nextChild = findNextViaChildren( nextSibling.getChildren() );
                if( nextChild != null )
                {
                    return nextChild;
                }

                // check next sibling via recursion
                nextSibling = findNextViaSibling( nextSibling );
                if( nextSibling != null )
                {
                    return nextSibling;
                }
            }

            return null;
        }
    }

    /**
     * Renames the underlying node only. Sibling order, display ids and cached item counts are not
     * recomputed.
     */
    public void setPropertyName( String propertyName )
    {
        _node.setPropertyName( propertyName );
    }
    
    /**
     * Checks the effective tag. None of the default tag types is one of these three, so a bean
     * becomes an implicit repeater only through an explicit tag name.
     */
    public boolean isImplicitRepeater()
    {
        return 
            getTagName().equals( "checkBoxGroup" ) ||
            getTagName().equals( "radioButtonGroup" ) ||
            getTagName().equals( "select" );
    }

    /**
     * _faces comes from the constructor flag, which is shared by the whole tree.
     */
    public String getPrefix()
    {
        return _faces
                ? getJsfHtmlPrefix()
                : getNetuiHtmlPrefix();
    }
    
    /**
     * Each prefix setter recurses through _children, so a prefix set on the root reaches every
     * bean that exists at that moment.
     */
    @Override
    public void setJsfCorePrefix( String jsfCorePrefix )
    {
        super.setJsfCorePrefix( jsfCorePrefix );

        for( int c = 0; c < _children.size(); c++ )
        {
            ExpressionNodeBean child = _children.get( c );
            
            child.setJsfCorePrefix( jsfCorePrefix );
        }
    }

    @Override
    public void setJsfHtmlPrefix( String jsfHtmlPrefix )
    {
        super.setJsfHtmlPrefix( jsfHtmlPrefix );

        for( int c = 0; c < _children.size(); c++ )
        {
            ExpressionNodeBean child = _children.get( c );
            
            child.setJsfHtmlPrefix( jsfHtmlPrefix );
        }
    }

    @Override
    public void setNetuiDataPrefix( String netuiDataPrefix )
    {
        super.setNetuiDataPrefix( netuiDataPrefix );

        for( int c = 0; c < _children.size(); c++ )
        {
            ExpressionNodeBean child = _children.get( c );
            
            child.setNetuiDataPrefix( netuiDataPrefix );
        }
    }

    @Override
    public void setNetuiHtmlPrefix( String netuiHtmlPrefix )
    {
        super.setNetuiHtmlPrefix( netuiHtmlPrefix );

        for( int c = 0; c < _children.size(); c++ )
        {
            ExpressionNodeBean child = _children.get( c );
            
            child.setNetuiHtmlPrefix( netuiHtmlPrefix );
        }
    }

    @Override
    public void setNetuiTemplatePrefix( String netuiTemplatePrefix )
    {
        super.setNetuiTemplatePrefix( netuiTemplatePrefix );

        for( int c = 0; c < _children.size(); c++ )
        {
            ExpressionNodeBean child = _children.get( c );
            
            child.setNetuiTemplatePrefix( netuiTemplatePrefix );
        }
    }

    public void setRequiresNetuiHtmlTaglib( boolean b )
    {
        _requiresNetuiHtmlTaglib = true;
    }
    
    public void setRequiresJsfHtmlTaglib( boolean b )
    {
        _requiresJsfHtmlTaglib = true;
    }
    
    /**
     * Raw Comparator over ExpressionNode; passing any other type fails with a ClassCastException
     * when it is cast.
     */
    private static class ExpressionNodeComparator
        implements Comparator
    {
        public int compare( Object o1, Object o2 )
        {
            String s1 = ((ExpressionNode)o1).getPropertyName();
            String s2 = ((ExpressionNode)o2).getPropertyName();
            
            return s1.compareTo( s2 );
        }

        @Override
        public boolean equals( Object o )
        {
            return false;
        }
    }

    /**
     * Shared by the tree. It is replaced on every bean during resetDisplayOrder and used when
     * setDisambiguatedTypeName builds new children.
     */
    private DisplayIdGenerator _displayIdGenerator;
    private String _defaultValue;
    /**
     * Preorder position within the whole tree, starting at 0 for the root. It decides child order
     * in getChildren and getSelectedChildren.
     */
    private int _displayOrder;
    
    private boolean _inForm;
    
    /**
     * The wrapped node. Most type and name queries delegate to it, and setPropertyName and
     * setDisambiguatedTypeName change it in place.
     */
    private ExpressionNode _node;
    /**
     * Null only for the root. getRootParent, getPropertyPath and the repeating-ancestor search all
     * walk this chain.
     */
    private ExpressionNodeBean _parent;
    /**
     * Bean wrappers for the node's children, built in the constructor and rebuilt by
     * setDisambiguatedTypeName.
     */
    private List<ExpressionNodeBean> _children;
}
