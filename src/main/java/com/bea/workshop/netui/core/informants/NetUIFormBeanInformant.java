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
 * Class to provide annotations for PageFlow form beans
 */
public class NetUIFormBeanInformant extends BaseInformant {
    /**
     * Gets the potential annotaions list for PageFlow formbeans.
     * @param astNode Current AST node
     * @param location Annotation
     * @param content Form bean content type
     * @param existingAnnotationList  Existing annotations List
     * @param icu ICompilationUnit
     */
    public List<InformantAnnotationMetadata> getAnnotations(ASTNode astNode, String location, IContentType content, List<Annotation> existingAnnotationList, ICompilationUnit icu) {

    	// The content type's id decides which annotation set is offered, so content must not be
    	// null.
    	String contentType = content.getId();
    	
		PotentialAnnotationRegistry registry = PotentialAnnotationRegistry.get(); 
		Vector<InformantAnnotationMetadata> retVect = null;
		// The match ignores case. Any other content type, or a null map from the registry, leaves
		// the result null.
		if (contentType.equalsIgnoreCase("com.bea.workshop.netui.core.netuiFormBean")) {
			// If the content type which is passed in is for a FormBean content type, then return only following annotations
			Map<String, String[]> annotationList = null;
			annotationList = registry.getNetUIFormBeanAnnotations();
			if (annotationList != null) {
				retVect = getPotentialAnnotations(astNode, location, existingAnnotationList, icu, annotationList);
			}
		}
		// No pre-requiste checking needed for formBeans
		return retVect;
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
