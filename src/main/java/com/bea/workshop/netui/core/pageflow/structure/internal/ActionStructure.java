/*
 * Models one page flow action, built from an action method, from a simple-action annotation, or by
 * name alone for actions referenced from elsewhere (external, global or shared). The source-based
 * constructors derive name, path and form bean type, then populateActionAttributes reads the
 * annotation's remaining attributes; cloneAttributes copies the same attributes from a model
 * IAction instead. Forwards, catches and validatable properties are attached later through
 * setters, and getDiagnostics and setInherited walk whichever of those lists are set. overrides
 * treats two actions as the same when both name and form bean type match.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.model.IDiagnostic;
import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.ActionReader;
import com.bea.workshop.netui.core.pageflow.model.IAction;
import com.bea.workshop.netui.core.pageflow.model.IPageFlowModel;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.pageflow.structure.IActionStructure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class ActionStructure extends PathStructure implements IForwardStructureContainer, // set of forwards
										ICatchStructureContainer, // set of catches
										IValidatablePropertyStructureContainer, 
										ILinkDestinationStructure,
										IActionStructure {
	
	String _name;
	String _formBeanType;
	String _useFormBean;
	String _useFormBeanFieldType;
	List<String> _rolesAllowed;
	boolean _readOnly;
	boolean _loginRequired;
	MethodDeclaration _actionMethod; 
	Annotation _actionAnnotation; // Simple action or action
	boolean _global;
	boolean _shared;
    boolean _overloaded;
	boolean _simple;	
	String _sharedFlowRef;
	
	IPageFlowModel _externalModel;
	
	List<ForwardStructure> _forwards; 

	List<CatchStructure> _catches;

	List<ValidatablePropertyStructure> _validatableProperties;

	
	/**
	 * @param declaringType The enclosing type of "this" structure type
	 * @param actionMethod The actionMethod AST
	 * @param actionAnnotation The Action or SimpleAction annotation, or null
	 * @param mainType The type declaration used to resolve the useFormBean field type
	 */
	public ActionStructure(IType declaringType, MethodDeclaration actionMethod, Annotation actionAnnotation, TypeDeclaration mainType) {
		super(declaringType, actionMethod, true, null, null, false, false);
		_actionMethod = actionMethod;
		_actionAnnotation = actionAnnotation;
		// The action name is the method's identifier; the path and the forward path are both built
		// from that name.
		_name = _actionMethod.getName().getIdentifier();
        _path = PathUtil.makeDo(_name);        
		_forwardPath = _path;
		// For method actions the form bean type comes from the method itself, not from the
		// annotation.
		_formBeanType = ActionReader.getFormBeanType(_actionMethod);
		populateActionAttributes(mainType);
	}	
	
	public ActionStructure(IType declaringType, NormalAnnotation actionAnnotation, TypeDeclaration mainType)
	{
	    super(declaringType, actionAnnotation, true, null, null, false, false);

	    _actionAnnotation = actionAnnotation;
	    // Simple actions have no method, so the name is read from the annotation and _actionMethod
	    // stays null.
	    _simple = true;
	    _name = ActionReader.getSimpleActionName((NormalAnnotation )_actionAnnotation);
	    _path = PathUtil.makeDo(_name);        
        _forwardPath = _path;
        _formBeanType = ActionReader.getUseFormBeanType(actionAnnotation);
        // This must run before the fallback below, because it is what resolves
        // _useFormBeanFieldType from the useFormBean field in mainType; if neither is found the
        // form bean type stays null.
        populateActionAttributes(mainType);
        
        // if no form bean type was found, fall back to the
        // useFormBean field's type
        if ( _formBeanType == null )
        {
            _formBeanType = _useFormBeanFieldType;
        }
	}
	
	public ActionStructure(String name,
			               boolean external,
			               boolean inExternalApp, 
		       			   boolean global ,
		       			   boolean exists
			) {
		
		super(exists, null, null ,external, inExternalApp);
        assert !name.endsWith(".do") : "Use action name, not path";
		_name = name;
		_path = PathUtil.makeDo(_name);
		_forwardPath = _path;
		_global = global; 
		// a name of the form "ref.action" refers to an action of a shared flow
		int dotIndex = name.indexOf('.');		
		// The dot must sit strictly inside the name: "shared.begin" has dotIndex 6 and length 12,
		// so it is shared with ref "shared", while ".begin" or "shared." are not treated as
		// shared.
		if(dotIndex > 0 && dotIndex < name.length() - 1) {
			_shared = true;
			_sharedFlowRef = name.substring(0, dotIndex);
		}			
	}

    private void populateActionAttributes(TypeDeclaration mainType)
    {
        // Only a NormalAnnotation carries attribute values; for a null or marker annotation the
        // attribute fields keep their defaults of null and false.
        if ( _actionAnnotation instanceof NormalAnnotation )
        {
            List actionAttrs = ((NormalAnnotation )_actionAnnotation).values();

            _useFormBean = ActionReader.getUseFormBean( actionAttrs );
            if ( _useFormBean != null )
            {
                // The field type is looked up only when useFormBean names a field; otherwise it
                // stays null.
                _useFormBeanFieldType = ReaderUtil.getVariableType( mainType, _useFormBean);
            }
            _rolesAllowed = ActionReader.getRolesAllowed( _actionAnnotation );
            _readOnly = ActionReader.isReadOnly( actionAttrs );
            _loginRequired = ActionReader.isLoginRequired( actionAttrs );
        }
    }	
	
	/**
	 * Clone the non-subelement attributes of an action model object
	 * @param action Action model info object
	 */
	public void cloneAttributes(IAction action) {
		setArtifactExists(action.artifactExists());
		_formBeanType = action.getFormClass();
		_simple = action.isSimple();
		_readOnly = action.isReadOnly();
        _useFormBean = action.getUseFormBean();
        _useFormBeanFieldType = action.getUseFormBeanFieldType();
		// The roles list is copied, so later edits to this structure's list do not reach the model
		// object; a null list from the model throws NullPointerException here.
		_rolesAllowed = new ArrayList<String>(action.getRolesAllowed());
		_loginRequired = action.isLoginRequired();
		_global = action.isGlobal();
	}	

	public ActionStructure(String name, String formBeanType, boolean external, boolean inExternalApp, boolean global, boolean exists, IPageFlowModel externalModel) {
		this(name, external, inExternalApp, global, exists);
		_formBeanType = formBeanType;
		_externalModel = externalModel;
	}
	
	/** 
	 * Strip any .do extension from supplied path
	 * @param path An action name, name.do, or /contextRelativePath/name.do etc.
	 * @return The "raw" path, without the .do extension 
	 */
	public static String stripDo(String path) {
		// The loop removes repeated suffixes too: "begin.do.do" becomes "begin", while "" and
		// names without .do come back unchanged.
		while(path.endsWith(".do")) {
			path = path.substring(0, path.length() - ".do".length());
		}
		return path;
	}
	
	public Annotation getAnnotation() {
		return _actionAnnotation;
	}
	
	public String getName() {
		return _name;
	}
	
	public String getFormBeanType() {
		return _formBeanType;
	}
	
	public String getUseFormBean()
    {
        return _useFormBean;
    }
    
    public String getUseFormBeanFieldType()
    {
        return _useFormBeanFieldType;
    }
    
    public void setUseFormBeanFieldType(String use)
    {
        this._useFormBeanFieldType = use;
    }	
	
	public List<String> getRolesAllowed() {
		return _rolesAllowed;
	}
	
	public boolean isReadOnly() {
		return _readOnly;
	}
	
	public boolean isLoginRequired() {
		return _loginRequired;
	}
	
	public boolean isSimple() {
		return _simple;
	}
	
	public boolean isGlobal() {
		return _global;
	}	
	
	public boolean isShared() {
		return _shared;
	}
    
    public String getSharedFlowRef() {
        return _sharedFlowRef;
    }
	
	public boolean isOverloaded()	{ return _overloaded; }

	public void setOverloaded( boolean overloaded ) { _overloaded= overloaded; }

	public List<ForwardStructure> getForwards() {
		return _forwards;
	}
	
	public void setForwards(List<ForwardStructure> forwards) {
		_forwards = forwards;
	}

	public List<CatchStructure> getCatches() {
		return _catches;
	}
	
	public void setCatches(List<CatchStructure> catches) {
		_catches = catches;
	}	
	
    public List<ValidatablePropertyStructure> getValidatableProperties() {
        return _validatableProperties;
    }
    
    public void setValidatableProperties(List<ValidatablePropertyStructure> validatableProperties) {
        _validatableProperties = validatableProperties;
    }    
    
    public IPageFlowModel getExternalModel() {
    	return _externalModel;
    }
    
	/**
	 * Collects the diagnostics of this structure together with the non-source
	 * diagnostics of its forwards and catches.
	 * @return A List of IDiagnostic objects associated with the structure.
	 */
	public List<IDiagnostic> getDiagnostics() {		
		List<IDiagnostic> results = new ArrayList<IDiagnostic>();
		// ask super for the diagnostics of "me"
		List<IDiagnostic> superDiags = super.getDiagnostics();
		if ( superDiags != null ) results.addAll(super.getDiagnostics());
		// Forwards and catches may not have been attached yet, so null lists are skipped.
		if ( _forwards != null ) {
			for ( ForwardStructure fwd : _forwards ) {
				List<IDiagnostic> fwdDiags = fwd.getDiagnostics();
				if ( fwdDiags != null ) addNonSourceDiagnostics(fwdDiags, results);
			}
		}
		
        if ( _catches != null ) {
            for ( CatchStructure c : _catches ) {
                List<IDiagnostic> cDiags = c.getDiagnostics();
                if (cDiags!= null) addNonSourceDiagnostics(cDiags, results);
            }
        }
        
		
		return results;
	}

	public void setInherited() {
		super.setInherited();

		// Marking an action inherited also marks every attached forward, catch and validatable
		// property; lists that were never set are skipped.
		if(_forwards != null) {
			for(ForwardStructure fwd : _forwards) {
				fwd.setInherited();
			}
		}
		
		if ( _catches != null ) {
			for ( CatchStructure c : _catches ) {
				c.setInherited();
			}
		}
		
        if ( _validatableProperties != null ) {
            for ( ValidatablePropertyStructure vp : _validatableProperties ) { 
                vp.setInherited();
            }
        }
	}

	
	public boolean overrides(AbstractStructure struct) {
		// Only actions are compared; with assertions disabled, another structure type fails at the
		// cast with ClassCastException. Overloads with the same name but different form bean types
		// do not override each other.
		assert struct instanceof ActionStructure;
		ActionStructure other = (ActionStructure) struct;
		return ObjectUtil.areEqual(getName(), other.getName()) &&
		   ObjectUtil.areEqual(getFormBeanType(), other.getFormBeanType());
	}


}
