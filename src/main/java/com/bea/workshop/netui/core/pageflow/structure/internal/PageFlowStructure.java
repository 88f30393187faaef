/*
 * Holds what was read from a page flow controller class: attribute values taken from its
 * controller annotation when the structure is built, plus lists of actions, form beans, handlers,
 * forwards, catches and link destinations that readers add or set afterwards. Every list field
 * starts as the shared immutable empty list. It is replaced by a fresh ArrayList on the first add,
 * or by whatever list a setter supplies. Boolean attributes are kept as nullable objects so merge
 * can tell an attribute left unset from one set to false. Merge fills only the unset attributes
 * and several collections from a base controller's structure.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.structure.AbstractMergeableStructure;
import com.bea.workshop.controls.core.model.reference.ControlReferenceStructure;
import com.bea.workshop.netui.core.common.structure.MessageBundleStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.ControllerReader;
import com.bea.workshop.netui.core.pageflow.structure.IPageflowControllerStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Metadata about a PageFlow document as it appears in source.
 */
public class PageFlowStructure extends AbstractMergeableStructure
        implements IForwardStructureContainer, ICatchStructureContainer,
        IMessageBundleStructureContainer, IPageflowControllerStructure
{
    private String _name;   // the name as found in the pageflow file
    private List<String> _rolesAllowed = Collections.emptyList();
    private List<String> _tilesDefinitionsConfigs = Collections.emptyList();
    /**
     * Null means the annotation did not give this attribute, which lets merge take the base
     * controller's value; the is* getter reports null as false. The same holds for _readOnly,
     * _nested and _inheritLocalPaths.
     */
    private Boolean _loginRequired;
    private Boolean _readOnly;
    private Boolean _nested;
    /**
     * Primitive and supplied by the caller rather than read from the annotation, so merge never
     * changes it.
     */
    private boolean _shared;
    private Boolean _inheritLocalPaths;
    /**
     * Stays null unless a NormalAnnotation yields a value; merge fills it from the base only while
     * it is still null.
     */
    private String _strutsMerge;
    
    private Annotation _controllerAnnotation;
    private IType _controllerType;

    //
    // agregates
    //
    private List<ActionStructure> _actions = Collections.emptyList();
    private List<FormBeanStructure> _formBeans = Collections.emptyList();
    private List<ExceptionHandlerStructure> _exceptionHandlers = Collections.emptyList();
    private List<ControlReferenceStructure> _controls = Collections.emptyList();
    private List<ForwardStructure> _globalForwards = Collections.emptyList();
    private List<CatchStructure> _globalCatches = Collections.emptyList();
    private List<ValidatableBeanStructure> _validatableBeans = Collections.emptyList();
    private List<MessageBundleStructure> _messageBundles = Collections.emptyList();
    //
    // lists that are filled in later.
    //
    private List<PageReferenceStructure> _pageReferences = Collections.emptyList();
    private List<ReturnActionStructure> _returnActions = Collections.emptyList();
    private List<ExternalPageFlowStructure> _externalPageFlows = Collections.emptyList();
    private List<UnspecifiedPathStructure> _unspecifiedPaths = Collections.emptyList();
    private List<ReturnToStructure> _returnTos = Collections.emptyList();
    private List<SharedFlowReferenceStructure> _sharedFlowRefs = Collections.emptyList();
    private List<TilesDefinitionReferenceStructure> _tilesDefinitions = Collections.emptyList();

    /**
     * The controller type goes both to the base and to _controllerType; the declaration is used
     * here only for its name.
     */
    public PageFlowStructure( IType controllerType, TypeDeclaration controllerDeclaration,
                             Annotation controllerAnnotation, boolean shared )
    {
        super( controllerType, controllerDeclaration );
        _controllerType = controllerType;
        _controllerAnnotation = controllerAnnotation;
        // The simple identifier of the declared class without any package, e.g. a class declared
        // as OrderFlow gives OrderFlow.
        _name = controllerDeclaration.getName().getIdentifier();
        _shared = shared;

        // Only an annotation with named member values is read; a null, marker or single-member
        // annotation fails this test, leaving the Boolean attributes null (reported as false) and
        // both string lists empty.
        if (controllerAnnotation instanceof NormalAnnotation)
        {
            // Raw List because NormalAnnotation.values() is untyped in the JDT API; the same
            // member-value list feeds each reader call below.
            List exprs = ((NormalAnnotation)controllerAnnotation).values();
            _strutsMerge = ControllerReader.getStrutsMerge( exprs );
            _loginRequired = ControllerReader.isLoginRequired( exprs );
            _readOnly = ControllerReader.isReadOnly( exprs );
            _nested = ControllerReader.isNested( exprs );
            _inheritLocalPaths = ControllerReader.isInheritLocalPaths( exprs );
            
            // rolesAllowed and tilesDefinitionsConfigs are read from the controller
            // annotation directly rather than from the extracted expression list
            _rolesAllowed = ControllerReader.getRolesAllowed( controllerAnnotation );
            _tilesDefinitionsConfigs = ControllerReader.getTilesDefinitionsConfigs( controllerAnnotation );
        }

    }



    public String getName()
    {
        return _name;
    }


    public List<String> getRolesAllowed()
    {
        return _rolesAllowed;
    }

    public List<String> getTilesDefinitionsConfigs()
    {
        return _tilesDefinitionsConfigs;
    }


    public boolean isLoginRequired()
    {
        // Example: a controller with no loginRequired attribute leaves the field null, so this
        // returns false until merge replaces the null with the base's value.
        return _loginRequired == null ? false : _loginRequired.booleanValue();
    }


    public boolean isReadOnly()
    {
        return _readOnly == null ? false : _readOnly.booleanValue();
    }


    public String getStrutsMerge()
    {
        return _strutsMerge;
    }


    public boolean isSharedFlow()
    {
        return _shared;
    }


    public boolean isNested()
    {
        return _nested == null ? false : _nested.booleanValue();
    }


    public boolean isInheritLocalPaths()
    {
        return _inheritLocalPaths == null ? false : _inheritLocalPaths.booleanValue();
    }


    public IType getControllerType()
    {
        return _controllerType;
    }

    public Annotation getControllerAnnotation()
    {
        return _controllerAnnotation;
    }


    /**
     * Returned directly, not copied: while it is still the shared empty list it cannot be
     * modified, and once replaced by an ArrayList callers see later additions.
     */
    public List<ActionStructure> getActions()
    {
        return _actions;
    }


    public void setActions( List<ActionStructure> actions )
    {
        // The given list is stored as is, so later addAction calls write into it and it must
        // accept additions unless it is the empty-list sentinel; null is also accepted and is
        // replaced on the next add.
        _actions = actions;
    }


    public void addAction( ActionStructure action )
    {
        // The identity test catches the initial field value, since Collections.emptyList() returns
        // that same EMPTY_LIST instance, and swaps in a private ArrayList before the first add; an
        // empty list that a setter stored is a different instance and is added to directly.
        if ( _actions == null || _actions == Collections.EMPTY_LIST )
            _actions = new ArrayList<ActionStructure>();

        _actions.add( action );
    }


    public List<FormBeanStructure> getFormBeans()
    {
        return _formBeans;
    }


    public void setFormBeans( List<FormBeanStructure> formBeans )
    {
        _formBeans = formBeans;
    }


    public void addFormBean( FormBeanStructure fb )
    {
        if ( _formBeans == null || _formBeans == Collections.EMPTY_LIST )
            _formBeans = new ArrayList<FormBeanStructure>();

        _formBeans.add( fb );
    }


    public List<ExceptionHandlerStructure> getExceptionHandlers()
    {
        return _exceptionHandlers;
    }


    public void setExceptionHandlers( List<ExceptionHandlerStructure> exceptionHandlers )
    {
        _exceptionHandlers = exceptionHandlers;
    }


    public void addExceptionHandler( ExceptionHandlerStructure eh )
    {
        if ( _exceptionHandlers == null || _exceptionHandlers == Collections.EMPTY_LIST )
            _exceptionHandlers = new ArrayList<ExceptionHandlerStructure>();

        _exceptionHandlers.add( eh );
    }


    public List<ControlReferenceStructure> getControls()
    {
        return _controls;
    }


    public void setControls( List<ControlReferenceStructure> controls )
    {
        _controls = controls;
    }


    /**
     * Writes the same field as setForwards, and getForwards reads it back, so the two setter names
     * are interchangeable.
     */
    public void setGlobalForwards( List<ForwardStructure> globalForwards )
    {
        _globalForwards = globalForwards;
    }


    /**
     * Writes the same field as setCatches, read back through getCatches.
     */
    public void setGlobalCatches( List<CatchStructure> globalCatches )
    {
        _globalCatches = globalCatches;
    }


    public List<ValidatableBeanStructure> getValidatableBeans()
    {
        return _validatableBeans;
    }


    public void setValidatableBeans( List<ValidatableBeanStructure> validatableBeans )
    {
        _validatableBeans = validatableBeans;
    }


    public List<MessageBundleStructure> getMessageBundles()
    {
        return _messageBundles;
    }


    public void setMessageBundles( List<MessageBundleStructure> messageBundles )
    {
        _messageBundles = messageBundles;
    }


    public List<ForwardStructure> getForwards()
    {
        // These global forwards are the list merge combines with the base controller's forwards.
        return _globalForwards;
    }


    public void setForwards( List<ForwardStructure> forwards )
    {
        _globalForwards = forwards;
    }


    public List<CatchStructure> getCatches()
    {
        return _globalCatches;
    }


    public void setCatches( List<CatchStructure> catches )
    {
        _globalCatches = catches;
    }



    public List<PageReferenceStructure> getPageReferences()
    {
        return _pageReferences;
    }


    public void setPageReferences( List<PageReferenceStructure> pageReferences )
    {
        // Replaces the list wholesale, dropping any pages added so far with addPageReference.
        _pageReferences = pageReferences;
    }


    public void addPageReference( PageReferenceStructure page )
    {
        if ( _pageReferences == null || _pageReferences == Collections.EMPTY_LIST )
            _pageReferences = new ArrayList<PageReferenceStructure>();

        _pageReferences.add( page );
    }


    public List<ExternalPageFlowStructure> getExternalPageFlows()
    {
        return _externalPageFlows;
    }


    public void addExternalPageflow( ExternalPageFlowStructure pf )
    {
        if ( _externalPageFlows == null || _externalPageFlows == Collections.EMPTY_LIST )
            _externalPageFlows = new ArrayList<ExternalPageFlowStructure>();

        _externalPageFlows.add( pf );
    }


    public List<ReturnActionStructure> getReturnActions()
    {
        return _returnActions;
    }

    public void addReturnAction( ReturnActionStructure ra )
    {
        if ( _returnActions == null || _returnActions == Collections.EMPTY_LIST )
            _returnActions = new ArrayList<ReturnActionStructure>();

        _returnActions.add( ra );
    }


    public List<ReturnToStructure> getReturnTos()
    {
        return _returnTos;
    }


    public void addReturnTo( ReturnToStructure rt )
    {
        if ( _returnTos == null || _returnTos == Collections.EMPTY_LIST )
            _returnTos = new ArrayList<ReturnToStructure>();

        _returnTos.add( rt );
    }


    public List<UnspecifiedPathStructure> getUnspecifiedPathDestinations()
    {
        return _unspecifiedPaths;
    }


    public void addUnspecifiedPathDestination( UnspecifiedPathStructure dest )
    {
        if ( _unspecifiedPaths == null || _unspecifiedPaths == Collections.EMPTY_LIST )
            _unspecifiedPaths = new ArrayList<UnspecifiedPathStructure>();

        _unspecifiedPaths.add( dest );
    }


    public List<TilesDefinitionReferenceStructure> getTilesDefinitions()
    {
        return _tilesDefinitions;
    }


    public void addTilesDefinition( TilesDefinitionReferenceStructure def )
    {
        if ( _tilesDefinitions == null || _tilesDefinitions == Collections.EMPTY_LIST )
            _tilesDefinitions = new ArrayList<TilesDefinitionReferenceStructure>();

        _tilesDefinitions.add( def );
    }


    /**
     * This list has no add method; the whole list is supplied here, and merge may later pass it to
     * the inherited list merge.
     */
    public void setSharedFlowReferences( List<SharedFlowReferenceStructure> refs )
    {
        _sharedFlowRefs = refs;
    }


    public List<SharedFlowReferenceStructure> getSharedFlowReferences()
    {
        return _sharedFlowRefs;
    }

    /**
     * Merge the STRUCTURE into this.
     */
    public void merge( AbstractMergeableStructure structure )
    {
        assert structure instanceof PageFlowStructure;
        // Callers must pass another PageFlowStructure; with assertions disabled a different type
        // fails at this cast with a ClassCastException.
        PageFlowStructure base = (PageFlowStructure)structure;

        // merge properties
        if ( _strutsMerge == null )
            _strutsMerge = base.getStrutsMerge();
        // Only strutsMerge, loginRequired, readOnly, nested and rolesAllowed are taken from the
        // base; inheritLocalPaths, tilesDefinitionsConfigs, the name and the shared flag keep this
        // controller's values.
        if ( _loginRequired == null )
            _loginRequired = base.isLoginRequired();
        // The base getter returns a primitive, so the field becomes non-null even when the base
        // left it unset: if neither controller set readOnly, the field becomes FALSE here and a
        // later merge no longer changes it.
        if ( _readOnly == null )
            _readOnly = base.isReadOnly();
        if ( _nested == null )
            _nested = base.isNested();
        // An empty roles list counts the same as an absent one; the base's list object is assigned
        // as is, not copied.
        if ( _rolesAllowed == null || _rolesAllowed.size() == 0 )
            _rolesAllowed = base.getRolesAllowed();

        // merge collections
        List<ForwardStructure> baseForwards = base.getForwards();
        // A base with nothing to contribute is skipped, so this structure keeps its sentinel.
        // Otherwise the sentinel is first replaced by a private ArrayList, so the inherited
        // two-list merge gets a list owned by this structure rather than the shared immutable one.
        // Every collection below follows the same pattern.
        if ( baseForwards != null && !baseForwards.isEmpty() )
        {
            if (_globalForwards == Collections.EMPTY_LIST)
            	_globalForwards = new ArrayList<ForwardStructure>();
            merge( _globalForwards, baseForwards );
        }

        List<CatchStructure> baseCatches = base.getCatches();
        if ( baseCatches != null && !baseCatches.isEmpty() )
        {
        	if (_globalCatches == Collections.EMPTY_LIST)
        		_globalCatches = new ArrayList<CatchStructure>();
            merge( _globalCatches, baseCatches );
        }

        List<SharedFlowReferenceStructure> baseSharedFlows = base.getSharedFlowReferences();
        if ( baseSharedFlows != null && !baseSharedFlows.isEmpty() )
        {
        	if (_sharedFlowRefs == Collections.EMPTY_LIST)
        		_sharedFlowRefs = new ArrayList<SharedFlowReferenceStructure>();
            merge( _sharedFlowRefs, baseSharedFlows );
        }

        List<MessageBundleStructure> baseMsgs = base.getMessageBundles();
        if ( baseMsgs != null && !baseMsgs.isEmpty() )
        {
        	if (_messageBundles == Collections.EMPTY_LIST)
        		_messageBundles = new ArrayList<MessageBundleStructure>();
            merge( _messageBundles, baseMsgs );
        }

        List<ControlReferenceStructure> baseControls = base.getControls();
        if ( baseControls != null && !baseControls.isEmpty() )
        {
        	if (_controls == Collections.EMPTY_LIST)
        		_controls = new ArrayList<ControlReferenceStructure>();
            merge( _controls, baseControls );
        }

        List<ValidatableBeanStructure> baseVbs = base.getValidatableBeans();
        if ( baseVbs != null && !baseVbs.isEmpty() )
        {
        	if (_validatableBeans == Collections.EMPTY_LIST)
        		_validatableBeans = new ArrayList<ValidatableBeanStructure>();
            merge( _validatableBeans, baseVbs );
        }

        // Actions and exception handlers are the last collections taken from the base; form beans
        // and the lists of link destinations are not taken from it.
        List<ActionStructure> baseActions = base.getActions();
        if ( baseActions != null && !baseActions.isEmpty() )
        {
        	if (_actions == Collections.EMPTY_LIST)
        		_actions = new ArrayList<ActionStructure>();
            merge( _actions, baseActions );
        }

        List<ExceptionHandlerStructure> baseEhs = base.getExceptionHandlers();
        if ( baseEhs != null && !baseEhs.isEmpty() )
        {
        	if (_exceptionHandlers == Collections.EMPTY_LIST)
        		_exceptionHandlers = new ArrayList<ExceptionHandlerStructure>();
            merge( _exceptionHandlers, baseEhs );
        }
    }
}
