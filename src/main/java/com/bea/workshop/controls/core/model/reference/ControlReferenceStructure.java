/*
 * Records one control field for the structure tree. The constructor reads the field name from its
 * first variable, resolves the field's declared type to a qualified name, and asks the project for
 * that type to set whether the artifact exists. Resolution prefers the AST binding. Without one,
 * it drops type arguments, takes the written name and asks ClassUtil to resolve it in the
 * compilation unit, falling back to the name as written. overrides compares field names only.
 */
package com.bea.workshop.controls.core.model.reference;

import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.common.model.structure.ArtifactStructure;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

/**
 * The structure read for one control field (see {@link ControlReferenceReader}): its name and the
 * qualified name of its type. The artifact (the control type) exists when the project finds that
 * type. A field overrides an inherited one with the same name.
 */
public class ControlReferenceStructure extends ArtifactStructure {

    private final String _fieldName;
    private final String _fullyQualifiedType;

    /**
     * @param declaringType the type declaring the field
     * @param field the control field; its first variable gives the name
     * @param icu the compilation unit of the field, used to qualify its type name when the AST has
     *            no bindings
     * @param project the project in which the control type is looked up
     */
    public ControlReferenceStructure(IType declaringType, FieldDeclaration field, ICompilationUnit icu, IProject project) {
        super(declaringType, field, true);
        // For 'Foo a, b;' only 'a' is recorded.
        _fieldName = ((VariableDeclarationFragment) field.fragments().get(0)).getName().getIdentifier();
        _fullyQualifiedType = getFullyQualifiedType(field.getType(), icu);
        IType controlType = ClassUtil.getType(_fullyQualifiedType, project);
        // False both when ClassUtil finds no type and when the handle it returns does not exist.
        setArtifactExists(controlType != null && controlType.exists());
    }

    public String getFieldName() {
        return _fieldName;
    }

    /**
     * @return the qualified name of the field's type (nested types joined with '.'), or the name
     *         as written when it cannot be resolved
     */
    public String getFullyQualifiedType() {
        return _fullyQualifiedType;
    }

    @Override
    public boolean overrides(AbstractStructure struct) {
        // The name alone decides: a subclass's control field 'svc' of another type still overrides
        // an inherited 'svc'.
        return struct instanceof ControlReferenceStructure
            && _fieldName.equals(((ControlReferenceStructure) struct)._fieldName);
    }

    private static String getFullyQualifiedType(Type type, ICompilationUnit icu) {
        ITypeBinding binding = type.resolveBinding();
        if (binding != null) {
            // The erasure drops type arguments, so a field of type p.Foo<Bar> gives 'p.Foo';
            // nested types are joined with '.'.
            return binding.getErasure().getQualifiedName();
        }
        // Without bindings a parameterized type is reduced to its raw type first, so Foo<Bar> is
        // resolved as Foo.
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getType();
        }
        // Simple and qualified names give the name as written; any other kind of type falls back
        // to its source text.
        String name = type instanceof SimpleType ? ((SimpleType) type).getName().getFullyQualifiedName() : type.toString();
        try {
            String resolved = ClassUtil.resolveType(name, icu);
            if (resolved != null) {
                return resolved;
            }
        } catch (JavaModelException e) {
            // A lookup failure is only logged and the written name is returned, so the constructor
            // does not fail here.
            LoggingService.logException(NetuiPlugin.getDefault(), e);
        }
        return name;
    }
}
