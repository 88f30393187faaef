package com.bea.workshop.netui.core.page.document.reader;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Reader for faces backing classes.
 */
public class BackingFileReader {

    /**
     * Annotations on the type are matched against this fully qualified name.
     */
    public static final String FACES_BACKING_ANNOTATION = "org.apache.beehive.netui.pageflow.annotations.Jpf.FacesBacking";
    
    /**
     * Return true if the type has a faces backing annotation.
     * @param type
     * @return true if the type has a faces backing annotation.
     */
    public static boolean isValidBackingFileClass(TypeDeclaration type) {
        // The result depends only on whether the annotation is present; its members are not
        // checked.
        Annotation annot = getFacesBackingAnnotation(type);
        if (annot == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Get the faces backing annotation of this type.
     * @param type
     * @return the faces backing annotation of this type, or null if none.
     */
    public static Annotation getFacesBackingAnnotation(TypeDeclaration type) {
        return com.bea.workshop.common.ast.ReaderUtil.findAnnotationMatch(type, FACES_BACKING_ANNOTATION);
    }
}
