/*
 * Lets informant subclasses answer which annotations fit a place in a Java source file. The two
 * helpers fit together: getPotentialAnnotations makes fresh metadata entries from a map of
 * annotation names to locations, and doPreRequisites takes such a list and clears the allowed flag
 * of every entry whose type the compilation unit's project cannot find. Both return Vectors that
 * the caller may change further before offering them.
 */
package com.bea.workshop.common.informant.informants;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;

import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;

/**
 * Base of annotation informants: given a place in a Java source file of some content type, an
 * informant lists the annotations that may be put there. Places are {@link java.lang.annotation.ElementType}
 * names, as in {@link com.bea.workshop.common.informant.metadata.PotentialAnnotationRegistry}.
 */
public abstract class BaseInformant {

    /**
     * @param astNode the declaration being annotated
     * @param location the kind of place, an ElementType name such as "TYPE", "METHOD" or "FIELD"
     * @param content the content type of the file
     * @param existingAnnotationList the annotations the declaration already has
     * @param icu the compilation unit being edited
     * @return the annotations offered there
     */
    public abstract List<InformantAnnotationMetadata> getAnnotations(ASTNode astNode, String location,
            IContentType content, List<Annotation> existingAnnotationList, ICompilationUnit icu);

    /**
     * @return a symbolic value to show for the attribute instead of its value, or null for none
     */
    public abstract String getSymbolicValue(String annotationName, String defaultVal, String attrName,
            ICompilationUnit icu, ASTNode astNode);

    /**
     * @param annotations annotation name to the locations where it may be put
     * @return one entry, allowed and enabled, for each annotation that may be put at the location,
     *         in the map's order
     */
    protected Vector<InformantAnnotationMetadata> getPotentialAnnotations(ASTNode astNode, String location,
            List<Annotation> existingAnnotationList, ICompilationUnit icu, Map<String, String[]> annotations) {
        // A new Vector on each call, so callers may change it and its entries without touching the
        // map they passed in.
        Vector<InformantAnnotationMetadata> result = new Vector<InformantAnnotationMetadata>();
        for (Map.Entry<String, String[]> entry : annotations.entrySet()) {
            // Locations are compared as exact strings, so "METHOD" matches but "method" does not.
            // For example, with location "FIELD" an entry mapped to {"FIELD"} yields one metadata
            // object and an entry mapped to {"TYPE"} yields none. astNode, existingAnnotationList
            // and icu are not read here.
            if (Arrays.asList(entry.getValue()).contains(location)) {
                // Each entry starts both allowed and enabled, as the metadata constructor sets
                // them.
                result.add(new InformantAnnotationMetadata(entry.getKey()));
            }
        }
        return result;
    }

    /**
     * Checks what every annotation needs before it can be used: its type must be on the build
     * path of the compilation unit's project. Entries whose type is not found there are marked
     * not allowed. Without a compilation unit nothing is checked.
     *
     * @return the given list
     */
    protected Vector<InformantAnnotationMetadata> doPreRequisites(Vector<InformantAnnotationMetadata> annotations,
            List<Annotation> existingAnnotationList, ICompilationUnit icu, ASTNode astNode) {
        // With no compilation unit there is no project to search, so every entry keeps its current
        // allowed flag.
        if (icu == null) {
            return annotations;
        }
        IJavaProject project = icu.getJavaProject();
        // Entries are changed in place. This loop only ever sets allowed to false, so an entry
        // already marked not allowed stays that way.
        for (InformantAnnotationMetadata metadata : annotations) {
            if (!isOnBuildPath(project, metadata.getFullyQualifiedAnnoName())) {
                metadata.setAllowed(false);
            }
        }
        return annotations;
    }

    private static boolean isOnBuildPath(IJavaProject project, String typeName) {
        try {
            // findType searches the project's build path, and a null result means the type cannot
            // be seen from this project.
            return project.findType(typeName) != null;
        } catch (JavaModelException e) {
            // A Java model failure, such as a project that no longer exists, counts as not on the
            // build path. The annotation is then marked not allowed and the error does not escape.
            return false;
        }
    }
}
