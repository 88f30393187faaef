/*
 * Static helpers for reading DOM AST declarations; the private constructor keeps the class from
 * being instantiated. They work with or without resolved bindings and fall back to the names as
 * written when bindings are absent.
 */
package com.bea.workshop.common.informant.util;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ITypeBinding;

/**
 * DOM AST queries for annotation informants.
 */
public final class ASTUtil {

    private ASTUtil() {
    }

    /**
     * @return the resolved type of the field when the node is a field declaration and its type
     *         resolves (the AST was built with bindings), otherwise null
     */
    public static ITypeBinding getResolvedTypeBindingOnField(ASTNode node) {
        if (node instanceof FieldDeclaration) {
            // One type node covers all fragments of a field declaration, so "int a, b;" yields a
            // single binding. resolveBinding returns null when the AST was built without bindings.
            return ((FieldDeclaration) node).getType().resolveBinding();
        }
        return null;
    }

    /**
     * Tells whether the declaration carries the annotation. A resolved annotation type is compared
     * by its qualified name; an unresolved one by the name as written, which may be the qualified
     * name or a dotted tail of it (such as "Jpf.Controller" or "Control").
     *
     * @param qualifiedName the annotation type's name, member types joined with '.'
     */
    public static boolean hasAnnotation(BodyDeclaration declaration, String qualifiedName) {
        // modifiers() mixes keyword modifiers with annotations, so entries that are not
        // annotations are skipped.
        for (Object modifier : declaration.modifiers()) {
            if (modifier instanceof Annotation && isAnnotation((Annotation) modifier, qualifiedName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAnnotation(Annotation annotation, String qualifiedName) {
        ITypeBinding binding = annotation.resolveTypeBinding();
        if (binding != null) {
            return qualifiedName.equals(binding.getQualifiedName());
        }
        String written = annotation.getTypeName().getFullyQualifiedName();
        // The leading dot in the suffix test stops partial names from matching. For
        // "p.Jpf.Controller", a written "Controller" or "Jpf.Controller" matches, but "troller"
        // does not, because ".troller" is not a suffix.
        return qualifiedName.equals(written) || qualifiedName.endsWith("." + written);
    }
}
