package com.bea.workshop.netui.core.informants;

import com.bea.workshop.common.informant.informants.BaseInformant;
import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;
import com.bea.workshop.common.informant.metadata.PotentialAnnotationRegistry;
import com.bea.workshop.common.informant.util.ASTUtil;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Class to provide annotations for PageFlow types
 *
 */
public class NetUIControllerInformant extends BaseInformant {
    /**
     * Gets the potential annotaions list for Controllers
     * @param astNode Current AST node
     * @param location Annotation
     * @param content Controller content type
     * @param existingAnnotationList  Existing annotations List
     * @param icu ICompilationUnit
     */
	public List<InformantAnnotationMetadata> getAnnotations(ASTNode astNode, String location, IContentType content, List<Annotation> existingAnnotationList, ICompilationUnit icu) {
		boolean enableInformants = false;
		if (astNode != null && icu != null) {
			// Annotations stay enabled only when the edited AST belongs to the same compilation
			// unit as icu. If either is missing, they are all disabled.
			enableInformants = ((CompilationUnit)astNode.getRoot()).getJavaElement().equals(icu);
		}
		String contentType = content.getId();
		PotentialAnnotationRegistry registry = PotentialAnnotationRegistry.get();
		Vector<InformantAnnotationMetadata> retVect = new Vector<InformantAnnotationMetadata>();
		// Unlike the backing-bean and form-bean informants, this match is case-sensitive.
		if (contentType.equals("com.bea.workshop.netui.core.pageFlowController")) {
			// If the content type which is passed in is for a Controller content type, then return the following annotations
			Map<String, String[]> annotationList = null;
			annotationList = registry.getNetUIPageFlowControllerAnnotations();
			
			if (annotationList != null) {
				retVect = getPotentialAnnotations(astNode, location, existingAnnotationList, icu, annotationList);
			}
		}
		// Entries are disabled rather than removed, so they are still listed for a node from
		// another compilation unit.
		if (retVect != null && !enableInformants) {
			for (InformantAnnotationMetadata informantMd : retVect) {
				informantMd.setEnabled(false);
			}
		}
		//Do the Pre-requiste checking
		retVect = doPreRequisites(new Vector<InformantAnnotationMetadata>(retVect), existingAnnotationList, icu, astNode);
		// The controller-specific checks run after the generic ones. They only change the allowed
		// flag of entries already in the list.
		return getPreRequistes(retVect, existingAnnotationList, icu, astNode);
	}
	
    /**
     * Returns the symbolic value of the annotation.
     * @return String - Symbolic value
     */
	public String getSymbolicValue(String annotationName, String defaultVal, String attrName, ICompilationUnit icu,
			ASTNode astNode) {
        // This informant supplies no symbolic values, so it always returns null.
        return null;
    }

	/**
	 * Does the pre-requite checking for Controllers
	 * @param retVect
	 * @return Vector
	 */
	private Vector<InformantAnnotationMetadata> getPreRequistes(Vector<InformantAnnotationMetadata> retVect, List<Annotation> existingAnnotationList, ICompilationUnit icu, ASTNode astNode) {
		// Only two annotations get extra handling here. Every other entry keeps the allowed flag
		// it already had.
		for (InformantAnnotationMetadata metadata : retVect) {
			boolean found = false;
			// VersionRequired is allowed only on a field whose type resolves and which also
			// carries Control. If the type does not resolve, the flag is left unchanged.
			if (metadata.getFullyQualifiedAnnoName().equals("org.apache.beehive.controls.api.versioning.VersionRequired")) {
				// Code to find the type of the fields on which the annotation has been found
				ITypeBinding fieldTypeBinding = ASTUtil.getResolvedTypeBindingOnField(astNode);
				if (fieldTypeBinding != null) {
					assert (astNode instanceof FieldDeclaration);
					metadata.setAllowed(false);
					found = ASTUtil.hasAnnotation((FieldDeclaration)astNode, "org.apache.beehive.controls.api.bean.Control");
				}
			} else if (metadata.getFullyQualifiedAnnoName().equals("org.apache.beehive.netui.pageflow.annotations.Jpf.Controller")) {
				// Exclude Controller unless the node is a top-level declaration
				metadata.setAllowed(false);
				// Jpf.Controller is allowed only when the node's parent is the compilation unit,
				// that is, on a top-level type.
				found = (astNode.getParent() instanceof CompilationUnit) ? true : false;
			}
			// A passed check turns the flag back on after it was cleared above.
			if (found) {
				metadata.setAllowed(true);
			}
		}
		return retVect;
	}

	/**
	 * This is true only for a type declaration that carries Jpf.Controller. Any other kind of node
	 * gives false.
	 */
	protected boolean isPageFlow(ASTNode astNode) {
		return (astNode instanceof TypeDeclaration) ? ASTUtil.hasAnnotation((TypeDeclaration)astNode, "org.apache.beehive.netui.pageflow.annotations.Jpf.Controller") : false;
	}
}
