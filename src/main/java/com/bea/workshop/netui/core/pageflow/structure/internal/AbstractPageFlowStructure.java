package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.structure.AbstractStructure;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;

/**
 * The base class for all structure model objects for page flow 
 */
public abstract class AbstractPageFlowStructure extends AbstractStructure
{
	/**
	 * @param declaringType The declaring type of this structure 
	 * @param sourceElement The source element this structure info was computed from
	 */
	AbstractPageFlowStructure(IType declaringType, ASTNode sourceElement) {
		// Package-private constructors, so only classes in this package can extend this base.
		super(declaringType, sourceElement);
	}

	AbstractPageFlowStructure() {
		// parameterless overloading for structure that came from a model object 
		// rather than directly from sourcecode
	}

	
}
