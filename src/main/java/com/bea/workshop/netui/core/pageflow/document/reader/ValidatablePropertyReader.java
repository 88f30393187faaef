/*
 * Finds Jpf.ValidatableProperty annotations in three places: a parent annotation's
 * validatableProperties array, a getter's method declaration, or a getter's method binding. It
 * also reads their propertyName, displayName and displayNameKey values. Both
 * isValidValidatablePropertySource overloads apply one rule: the annotation type must match, and a
 * non-empty propertyName is required only when no accessor method is given.
 */
package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IExtendedModifier;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class ValidatablePropertyReader {

    /**
     * Returns the first valid ValidatableProperty among the getter's annotations, or null when
     * there is none.
     */
    public static NormalAnnotation findValidatableProperty(MethodDeclaration getter) {
        List<NormalAnnotation> candidates = getValidatableProperties(getter);
        if (candidates.size() > 0)
            return candidates.get(0);
        return null;
    }
    
    /**
     * propertyName must not be null because equals is called on it; annotations whose propertyName
     * value differs or is absent are passed over.
     */
    public static NormalAnnotation findValidatableProperty(Annotation parent, String propertyName) {
        if (!(parent instanceof NormalAnnotation))
            return null;
        
        List<NormalAnnotation> tags = getValidatableProperties(parent);
        for (NormalAnnotation ann : tags)
            if (propertyName.equals(getPropertyName(ann.values())))
                return ann;
        return null;
    }
    
    /**
     * Passes a null accessor, so entries without a non-empty propertyName are rejected here, while
     * the method-based overloads accept them.
     */
    public static List<NormalAnnotation> getValidatableProperties(Annotation parent) {
        if (!(parent instanceof NormalAnnotation))
            return Collections.emptyList();
        List<Expression> expr = ReaderUtil.getExpressionArray((NormalAnnotation)parent, "validatableProperties");
        if (expr.isEmpty())
            return Collections.emptyList();
        
        ArrayList<NormalAnnotation> vfList = new ArrayList<NormalAnnotation>(expr.size());
        for (Expression ann : expr)
            if (ann.getNodeType() == ASTNode.NORMAL_ANNOTATION && isValidValidatablePropertySource((NormalAnnotation)ann, null))
                vfList.add((NormalAnnotation) ann);
        return vfList;
    }
    
    /**
     * modifiers() mixes keywords and annotations, so non-annotation entries are skipped; the
     * accessor passed on is never null here, so propertyName is not required.
     */
    public static List<NormalAnnotation> getValidatableProperties(MethodDeclaration accessor) {
        List modifiers = accessor.modifiers();
        if (modifiers.isEmpty())
            return Collections.emptyList();
        
        ArrayList<NormalAnnotation> vfList = new ArrayList<NormalAnnotation>(modifiers.size());        
        for (int i = 0; i < modifiers.size(); i++) {
            IExtendedModifier modifier = (IExtendedModifier)modifiers.get(i);
            if (!(modifier instanceof Annotation))
                continue;
            Annotation ann = (Annotation) modifier;
            if (isValidValidatablePropertySource(ann, accessor)) {
                // The cast holds because the validity check rejects anything that is not a
                // NormalAnnotation.
                vfList.add((NormalAnnotation) ann);
            }
        }
        return vfList;
        
    }

    /**
     * Works from resolved annotation bindings rather than AST nodes; because the accessor is
     * non-null, propertyName is again not checked.
     */
    public static List<IAnnotationBinding> getValidatableProperties(IMethodBinding accessor) {
        IAnnotationBinding[] annotations = accessor.getAnnotations();
        if (annotations.length == 0)
            return Collections.emptyList();
        
        ArrayList<IAnnotationBinding> vfList = new ArrayList<IAnnotationBinding>(annotations.length);
        for (IAnnotationBinding ann : annotations) {
            if (isValidValidatablePropertySource(ann, accessor)) {
                vfList.add(ann);
            }
        }
        return vfList;        
    }
    
    static boolean isValidValidatablePropertySource(Annotation annotation, MethodDeclaration accessor) {
        if (!(annotation instanceof NormalAnnotation))
            return false;

        if (!ReaderUtil.isAnnotationOfType(annotation, "org.apache.beehive.netui.pageflow.annotations.Jpf.ValidatableProperty"))
            return false;
        
        // When not on a getter, a non-empty propertyName is required
        if (accessor == null) {
            String name = ReaderUtil.getExpressionValue((NormalAnnotation) annotation, "propertyName");
            if ((name == null || name.length() == 0)) {
                return false;
            }
        }
        
        return true;
    }   
    
    /**
     * Compares the annotation type's qualified name directly; a null binding or a null annotation
     * type makes it invalid.
     */
    static boolean isValidValidatablePropertySource(IAnnotationBinding annotation, IMethodBinding accessor) {
        if (annotation == null)
            return false;

        ITypeBinding type = annotation.getAnnotationType();
        if (type == null)
            return false;
                
        if (!(type.getQualifiedName()).equals("org.apache.beehive.netui.pageflow.annotations.Jpf.ValidatableProperty"))
            return false;
        
        // When not on a getter, a non-empty propertyName is required
        if (accessor == null) {
            String name = ReaderUtil.getExpressionValue(annotation, "propertyName");
            if ((name == null || name.length() == 0)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Takes the annotation's member-value pairs, as findValidatableProperty passes ann.values().
     */
    public static String getPropertyName(List expressions) {
        return ReaderUtil.getExpressionValue(expressions, "propertyName");
    }
    
    public static String getDisplayName(List expressions) {
        return ReaderUtil.getExpressionValue(expressions, "displayName");
    }
    
    public static String getDisplayNameKey(List expressions) {
        return ReaderUtil.getExpressionValue(expressions, "displayNameKey");
    }
    
    /**
     * Binding-based counterparts that read the same members from an IAnnotationBinding.
     */
    public static String getPropertyName(IAnnotationBinding ann) {
        return ReaderUtil.getExpressionValue(ann, "propertyName");
    }
    
    public static String getDisplayName(IAnnotationBinding ann) {
        return ReaderUtil.getExpressionValue(ann, "displayName");
    }
    
    public static String getDisplayNameKey(IAnnotationBinding ann) {
        return ReaderUtil.getExpressionValue(ann, "displayNameKey");
    }
}
