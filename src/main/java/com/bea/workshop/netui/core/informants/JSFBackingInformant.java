package com.bea.workshop.netui.core.informants;

import com.bea.workshop.common.informant.informants.BaseInformant;
import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;
import com.bea.workshop.common.informant.metadata.PotentialAnnotationRegistry;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;

/**
 * Class to provide annotations as per the JSF content type
 */
public class JSFBackingInformant extends BaseInformant {

    /**
     * Gets the potential annotaions list for JSF.
     * @param astNode Current AST node
     * @param location Annotation
     * @param content JSF content type
     * @param existingAnnotationList  Existing annotations List
     * @param icu ICompilationUnit
     */
    public List<InformantAnnotationMetadata> getAnnotations(ASTNode astNode, String location, IContentType content, List<Annotation> existingAnnotationList, ICompilationUnit icu) {
    	// The content type's id decides which annotation set is offered, so content must not be
    	// null.
    	String contentType = content.getId();

		PotentialAnnotationRegistry registry = PotentialAnnotationRegistry.get(); 
		Vector<InformantAnnotationMetadata> retVect = new Vector<InformantAnnotationMetadata>();
		// The match ignores case, so any casing of the backing-bean content type id is accepted.
		if (contentType.equalsIgnoreCase("com.bea.workshop.netui.core.jsfBackingBean")) {
			// If the content type which is passed in is for a Backing Beans content type, then
			// return the following annotations
			Map<String, String[]> annotationList = null;
			// A null map from the registry means no backing-bean annotations are collected.
			annotationList = registry.getNetUIJSPBackingAnnotations();
			if (annotationList != null) {
				retVect = getPotentialAnnotations(astNode, location, existingAnnotationList, icu, annotationList);
			}
		}

		//Do the Pre-requiste checking
		return doPreRequisites(new Vector<InformantAnnotationMetadata>(retVect), existingAnnotationList, icu, astNode);
    }
    
    /**
     * Returns the symbolic value of the annotation.
     * @return String - Symbolic value
     */
    public String getSymbolicValue(String annotationName, String defaultVal, String attrName, ICompilationUnit icu, ASTNode astNode) {
        // This informant supplies no symbolic values, so it always returns null.
        return null;
    }
}
