/*
 * Scans the field declarations of one AST type declaration for the Control annotation, judging
 * only the name as written and using no bindings. getAllControlFields is the base filter.
 * getControlField and getVisibleControlFields each run that filter again and narrow its result, by
 * variable name or by Java access rules for a subclass. Any annotation written as plain 'Control',
 * from whatever package, counts.
 */
package com.bea.workshop.controls.core.model.reference;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

/**
 * Finds control fields in a controller or backing class: fields annotated
 * <code>@Control</code> (<code>org.apache.beehive.controls.api.bean.Control</code>, written by its
 * simple or qualified name).
 */
public final class ControlReferenceReader {

    private static final String CONTROL_ANNOTATION = "org.apache.beehive.controls.api.bean.Control";

    private ControlReferenceReader() {
    }

    /**
     * @return the control fields declared in <code>type</code>, in source order
     */
    public static List<FieldDeclaration> getAllControlFields(TypeDeclaration type) {
        List<FieldDeclaration> result = new ArrayList<FieldDeclaration>();
        // getFields gives the declarations in source order, which the result keeps.
        for (FieldDeclaration field : type.getFields()) {
            if (isControlField(field)) {
                result.add(field);
            }
        }
        return result;
    }

    /**
     * @return the control field of <code>type</code> declaring a variable named
     *         <code>fieldName</code>, or null
     */
    public static FieldDeclaration getControlField(TypeDeclaration type, String fieldName) {
        for (FieldDeclaration field : getAllControlFields(type)) {
            // A declaration such as 'Foo a, b;' has two fragments; either name returns the whole
            // declaration.
            for (Object fragment : field.fragments()) {
                if (((VariableDeclarationFragment) fragment).getName().getIdentifier().equals(fieldName)) {
                    return field;
                }
            }
        }
        // Also null when a field with that name exists but is not a control field.
        return null;
    }

    /**
     * The control fields of <code>type</code> that a class reading it sees.
     *
     * @param subClassType the qualified name of the subclass <code>type</code> is read for, or
     *            null when <code>type</code> is read for itself
     * @return all control fields when <code>subClassType</code> is null; otherwise those that are
     *         not private, package-private ones only when the subclass is in the same package
     */
    public static List<FieldDeclaration> getVisibleControlFields(TypeDeclaration type, String subClassType) {
        List<FieldDeclaration> fields = getAllControlFields(type);
        if (subClassType == null) {
            return fields;
        }
        // The subclass's package is its name up to the last dot: 'a.b.Sub' gives 'a.b', and a name
        // without a dot belongs to the default package ''.
        int dot = subClassType.lastIndexOf('.');
        boolean samePackage = getPackageName(type).equals(dot < 0 ? "" : subClassType.substring(0, dot));
        List<FieldDeclaration> visible = new ArrayList<FieldDeclaration>();
        for (FieldDeclaration field : fields) {
            int modifiers = field.getModifiers();
            // A private field is never visible to another class, even in the same package.
            if (Modifier.isPrivate(modifiers)) {
                continue;
            }
            // Public and protected fields are always visible; package-private ones only when
            // samePackage is true.
            if (Modifier.isPublic(modifiers) || Modifier.isProtected(modifiers) || samePackage) {
                visible.add(field);
            }
        }
        return visible;
    }

    private static boolean isControlField(FieldDeclaration field) {
        for (Object modifier : field.modifiers()) {
            if (modifier instanceof Annotation) {
                // The name exactly as written: 'Control' or the full dotted form match, while a
                // partly qualified form such as 'bean.Control' matches neither.
                String name = ((Annotation) modifier).getTypeName().getFullyQualifiedName();
                if (name.equals(CONTROL_ANNOTATION) || name.equals("Control")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String getPackageName(TypeDeclaration type) {
        // Expects the declaration to sit in a CompilationUnit AST; a file in the default package
        // has no package declaration and gives ''.
        CompilationUnit cu = (CompilationUnit) type.getRoot();
        return cu.getPackage() == null ? "" : cu.getPackage().getName().getFullyQualifiedName();
    }
}
