/*
 * Captures one action output declared by an annotation. The constructor copies the output's name,
 * type, type hint and required flag out of the annotation through ActionOutputReader, and the
 * getters only return those copies.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.ActionOutputReader;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Representation of an action output
 */
public class ActionOutputStructure extends AbstractPageFlowStructure {

	String _name;
    String _type;
    String _typeHint;
    boolean _required;
    
    public ActionOutputStructure(IType declaringType, NormalAnnotation actionOutputAnnotation) {
		super(declaringType, actionOutputAnnotation);
		_name = ActionOutputReader.getName(actionOutputAnnotation);
		_type = ActionOutputReader.getType(actionOutputAnnotation);
		_typeHint = ActionOutputReader.getTypeHint(actionOutputAnnotation);
		_required = ActionOutputReader.isRequired(actionOutputAnnotation);
	}

	public String getName() {
		return _name;
	}

	public String getType() {
		return _type;
	}

	public String getTypeHint() {
		return _typeHint;
	}

	public boolean isRequired() {
		return _required;
	}

	/**
	 * Two outputs clash when their names match, whatever their types; any other structure type
	 * gives false, and a null name here throws NullPointerException.
	 */
	public boolean overrides(AbstractStructure struct) {
		return struct instanceof ActionOutputStructure && _name.equals(((ActionOutputStructure) struct).getName());
	}
    
}
