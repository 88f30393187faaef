/*
 * Models one exception handler method. The source constructor reads the handler annotation and,
 * from the method, its exception type, name and form bean type, plus a read-only flag from the
 * annotation. A second constructor builds one from just a type and name, passing false to
 * ArtifactStructure. Forwards are attached later through setForwards and then feed both
 * getDiagnostics and setInherited, while the model link destination is kept through final
 * accessors. overrides matches handlers by name and exception type together.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.IDiagnostic;
import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.common.model.structure.ArtifactStructure;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.pageflow.document.reader.ExceptionHandlerReader;
import com.bea.workshop.netui.core.pageflow.model.ILinkDestination;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * Structure info from an ExceptionHandler annotation.
 */
public class ExceptionHandlerStructure extends ArtifactStructure implements IForwardStructureContainer, ILinkDestinationStructure {
	
	String _type;
	String _name;
	String _formBeanType;
	boolean _readOnly;
	MethodDeclaration _ehMethod;
	Annotation _ehAnnotation; // ExceptionHandler
	ILinkDestination _modelObject;
	List<ForwardStructure> _forwards; 


	/**
	 * @param declaringType enclosing type
	 * @param exceptionHandlerMethod The exception handler method
	 */
	public ExceptionHandlerStructure(IType declaringType, MethodDeclaration exceptionHandlerMethod) {
		super(declaringType, exceptionHandlerMethod, true);
		// The annotation is looked up first because _readOnly below is read from it rather than
		// from the method.
		_ehAnnotation = ExceptionHandlerReader.getExceptionHandlerAnnotation(exceptionHandlerMethod);
		_type = ExceptionHandlerReader.getType(exceptionHandlerMethod);
		_name = ExceptionHandlerReader.getName(exceptionHandlerMethod);
		_formBeanType = ExceptionHandlerReader.getFormBeanType(exceptionHandlerMethod);
		_readOnly = ExceptionHandlerReader.isReadOnly(_ehAnnotation);
	}

	
	public ExceptionHandlerStructure(String type, String name) {
		// No source node is involved here, so form bean type, annotation and forwards stay null
		// and read-only stays false.
		super(false);
		_type = type;
		_name = name;
	}	
	
	public Annotation getAnnotation() {
		return _ehAnnotation;
	}
	
	public String getType() {
		return _type;
	}

	public String getName() {
		return _name;
	}

	public String getFormBeanType() {
		return _formBeanType;
	}

	public boolean isReadOnly() {
		return _readOnly;
	}

	public List<ForwardStructure> getForwards() {
		return _forwards;
	}	
	
	public void setForwards(List<ForwardStructure> forwards) {
		_forwards = forwards;
	}	
	
	/**
	 * Set separately from construction; getLinkDestination returns null until this has been
	 * called.
	 */
	public final void setLinkDestination(ILinkDestination modelObject) {
		_modelObject = modelObject;		
	}
	
	public final ILinkDestination getLinkDestination() {
		return _modelObject;
	}	

	/**
	 * Collects the diagnostics of this structure together with the non-source
	 * diagnostics of its forwards.
	 * @return A List of IDiagnostic objects associated with the structure.
	 */
	public List<IDiagnostic> getDiagnostics() {
		List<IDiagnostic> results = new ArrayList<IDiagnostic>();
		// ask super for the diagnostics of "me"
		List<IDiagnostic> superDiags = super.getDiagnostics();
		if (superDiags != null) results.addAll(super.getDiagnostics());
		// Forwards may never have been set, so a null list is skipped; each forward's diagnostics
		// go through addNonSourceDiagnostics rather than being added whole.
		if (_forwards != null) {
			for (ForwardStructure fwd : _forwards) {
				List<IDiagnostic> fwdDiags = fwd.getDiagnostics();
			    if (fwdDiags != null) addNonSourceDiagnostics(fwdDiags, results);
			}
		}
		return results;
	}

	public void setInherited() {
		super.setInherited();
		// The inherited flag is pushed down to every attached forward, so they are marked together
		// with the handler.
		if (_forwards != null) {
			for (ForwardStructure fwd : _forwards) {
				fwd.setInherited();
			}
		}
	}

	public boolean overrides(AbstractStructure struct) {
		// With assertions disabled, a different structure type fails at the cast instead. Name and
		// exception type must both match, so same-named handlers for different exceptions do not
		// override each other.
		assert struct instanceof ExceptionHandlerStructure;
		ExceptionHandlerStructure other = (ExceptionHandlerStructure) struct;
		return ObjectUtil.areEqual(getName(), other.getName()) && 
			   ObjectUtil.areEqual(getType(), other.getType());
	}
	
}
