/*
 * Collects Jpf.ValidatableBean annotations from a controller annotation's validatableBeans array,
 * keeping only those with a non-empty type, and looks one up by type.
 */
package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class ValidatableBeanReader {

	/**
	 * Matches with type.equals, so type must not be null; returns the first match or null.
	 */
	public static NormalAnnotation findValidatableBean(TypeDeclaration mainClass, String type) {
		Annotation parent = ControllerReader.getControllerAnnotation(mainClass);
		List<NormalAnnotation> annotations = getAllValidatableBeans(parent);
		for (NormalAnnotation ann : annotations) {
			if (type.equals(getType(ann)))
				return ann;
		}
		return null;
	}

	/**
	 * Returns an empty list for a null or non-NormalAnnotation parent; array entries that are not
	 * normal annotations or fail the source check are dropped.
	 */
	public static List<NormalAnnotation> getAllValidatableBeans(Annotation parent) {
		if (parent == null || parent.getNodeType() != ASTNode.NORMAL_ANNOTATION)
			return Collections.emptyList();

        List<Expression> expr = ReaderUtil.getExpressionArray((NormalAnnotation)parent, "validatableBeans");
        if (expr.isEmpty()) {
            return Collections.emptyList();
        }
        
		ArrayList<NormalAnnotation> vbList = new ArrayList<NormalAnnotation>(expr.size());
		for (Expression tag : expr)
			if (tag.getNodeType() == ASTNode.NORMAL_ANNOTATION && isValidValidatableBeanSource((NormalAnnotation) tag))
				vbList.add((NormalAnnotation) tag);
		return vbList;		
	}

	/**
	 * Accepts only a ValidatableBean annotation whose type value is present and non-empty.
	 */
	static boolean isValidValidatableBeanSource(NormalAnnotation annotation) {
		if (!ReaderUtil.isAnnotationOfType(annotation, "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidatableBean"))
			return false;

		// Validate type attributes
		String type = ReaderUtil.getExpressionValue(annotation, "type");
		if (type == null || type.length() == 0)
			return false;
		else
			return true;
	}

	public static String getType(NormalAnnotation annotation) {
		return ReaderUtil.getExpressionValue(annotation, "type");
	}

}
