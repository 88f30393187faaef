/*
 * Reads annotations and their members from JDT DOM trees and bindings, without changing them.
 * Lookups by qualified name try the binding first and fall back to isNameOf, which matches the
 * name as written against the unit's package and imports, so they also work on trees without
 * bindings or on types missing from the class path. Values are read as DOM expressions or binding
 * values and turned into text by getExpressionValue. The typed readers for booleans and string
 * lists all go through it, so absent members give null, an empty list or the caller's default.
 */
package com.bea.workshop.common.ast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.BooleanLiteral;
import org.eclipse.jdt.core.dom.CharacterLiteral;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.TypeLiteral;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

/**
 * Reads Java annotations from JDT DOM trees and annotation bindings: finds an annotation by its
 * qualified type name (through its binding, or else through the name written in source and the
 * unit's imports) and reads member values as strings, booleans, string lists, expressions and
 * nested annotations.
 */
public final class ReaderUtil {

    private ReaderUtil() {
    }

    /**
     * Parses the unit's current contents (its working copy buffer if it has one) into a DOM tree.
     */
    public static CompilationUnit parse(ICompilationUnit icu, boolean resolveBindings) {
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        parser.setKind(ASTParser.K_COMPILATION_UNIT);
        parser.setSource(icu);
        // Bindings need the unit to live in a Java project; without them every resolve call on the
        // tree returns null, and the readers fall back to names as written.
        parser.setResolveBindings(resolveBindings);
        return (CompilationUnit) parser.createAST(null);
    }

    /**
     * The top-level class named like the unit's file, or else the first top-level class.
     */
    public static TypeDeclaration getPrimaryType(CompilationUnit unit) {
        String expected = null;
        ITypeRoot root = unit.getTypeRoot();
        // Without a type root, expected stays null, no class name equals it, and the first class
        // wins.
        if (root != null) {
            String fileName = root.getElementName();
            int dot = fileName.lastIndexOf('.');
            expected = dot < 0 ? fileName : fileName.substring(0, dot);
        }

        TypeDeclaration first = null;
        for (Object type : unit.types()) {
            // Enum and annotation type declarations are not TypeDeclarations and are skipped, so a
            // unit holding only those gives null.
            if (type instanceof TypeDeclaration) {
                TypeDeclaration td = (TypeDeclaration) type;
                if (td.getName().getIdentifier().equals(expected)) {
                    return td;
                }
                if (first == null) {
                    first = td;
                }
            }
        }
        return first;
    }

    /**
     * The first annotation of the given qualified type among the declaration's modifiers, or null.
     */
    public static Annotation findAnnotationMatch(BodyDeclaration decl, String qualifiedName) {
        for (Object modifier : decl.modifiers()) {
            // Annotations sit among keyword modifiers such as public; the instanceof test skips
            // the keywords.
            if (modifier instanceof Annotation && isAnnotationOfType((Annotation) modifier, qualifiedName)) {
                return (Annotation) modifier;
            }
        }
        return null;
    }

    public static IAnnotationBinding findAnnotationMatch(ITypeBinding type, String qualifiedName) {
        for (IAnnotationBinding annotation : type.getAnnotations()) {
            ITypeBinding annotationType = annotation.getAnnotationType();
            // Annotations whose type did not resolve have a null annotation type and are skipped.
            if (annotationType != null && qualifiedName.equals(annotationType.getQualifiedName())) {
                return annotation;
            }
        }
        return null;
    }

    /**
     * Whether the annotation is of the given qualified type. Without a binding, the name written in
     * source is matched against the qualified name through the unit's package and imports.
     */
    public static boolean isAnnotationOfType(Annotation annotation, String qualifiedName) {
        // A binding, when present, decides alone: a resolved name that differs gives false even if
        // the written name would match through imports.
        String resolved = getResolvedAnnotationType(annotation);
        if (resolved != null) {
            return resolved.equals(qualifiedName);
        }
        ASTNode root = annotation.getRoot();
        // A detached annotation has no CompilationUnit root, and isNameOf then accepts only a
        // written name equal to the qualified one.
        return isNameOf(root instanceof CompilationUnit ? (CompilationUnit) root : null,
                annotation.getTypeName().getFullyQualifiedName(), qualifiedName, null);
    }

    /**
     * The qualified name of the annotation's type from its binding, or null if it has none.
     */
    public static String getResolvedAnnotationType(Annotation annotation) {
        ITypeBinding type = annotation.resolveTypeBinding();
        return type == null ? null : type.getQualifiedName();
    }

    public static Expression getExpression(NormalAnnotation annotation, String name) {
        return getExpression(annotation.values(), name);
    }

    /**
     * The value of the named member in a list of MemberValuePairs (an annotation's values, or a
     * rewritten list of them), or null.
     */
    public static Expression getExpression(List values, String name) {
        // The first pair whose identifier matches wins; elements that are not MemberValuePairs are
        // skipped rather than failing the cast.
        for (Object value : values) {
            if (value instanceof MemberValuePair) {
                MemberValuePair pair = (MemberValuePair) value;
                if (pair.getName().getIdentifier().equals(name)) {
                    return pair.getValue();
                }
            }
        }
        return null;
    }

    /**
     * The value of an explicitly given member of the annotation binding, or null.
     */
    public static Object getExpression(IAnnotationBinding annotation, String name) {
        // getDeclaredMemberValuePairs leaves out members left at their declared default, so those
        // give null here, as do unknown names.
        for (IMemberValuePairBinding pair : annotation.getDeclaredMemberValuePairs()) {
            if (name.equals(pair.getName())) {
                return pair.getValue();
            }
        }
        return null;
    }

    /**
     * The elements of an array member. A single value written without braces gives a list of one;
     * an absent member gives an empty list.
     */
    public static List<Expression> getExpressionArray(NormalAnnotation annotation, String name) {
        Expression expr = getExpression(annotation, name);
        List<Expression> result = new ArrayList<Expression>();
        // For example, @A(x = {B.class, C.class}) gives two expressions and @A(x = B.class) gives
        // one.
        if (expr instanceof ArrayInitializer) {
            for (Object element : ((ArrayInitializer) expr).expressions()) {
                result.add((Expression) element);
            }
        } else if (expr != null) {
            result.add(expr);
        }
        return result;
    }

    /**
     * The annotation bindings of the given qualified type in an array member.
     */
    public static List<IAnnotationBinding> getAnnotationArrayMembers(IAnnotationBinding annotation, String name,
            String qualifiedName) {
        Object value = getExpression(annotation, name);
        if (value == null) {
            return Collections.emptyList();
        }
        // A non-array value is treated as a one-element array, so single-valued members are read
        // the same way.
        Object[] elements = value instanceof Object[] ? (Object[]) value : new Object[]{value};
        List<IAnnotationBinding> result = new ArrayList<IAnnotationBinding>();
        for (Object element : elements) {
            // Elements of other annotation types, and elements that are not annotations, are
            // skipped, so a mixed array gives a partial list.
            if (element instanceof IAnnotationBinding) {
                ITypeBinding type = ((IAnnotationBinding) element).getAnnotationType();
                if (type != null && qualifiedName.equals(type.getQualifiedName())) {
                    result.add((IAnnotationBinding) element);
                }
            }
        }
        return result;
    }

    /**
     * A member value as text: a literal's value, a class literal's qualified type name (or the name
     * as written when unresolved), a constant's value, or a name as written (such as an enum
     * constant). Annotations and arrays give null.
     */
    public static String getExpressionValue(Expression expr) {
        // Checked first so these values give null instead of reaching the toString fallback at the
        // end.
        if (expr == null || expr instanceof Annotation || expr instanceof ArrayInitializer) {
            return null;
        }
        if (expr instanceof StringLiteral) {
            // The value is unquoted and unescaped: the source "a\tb" gives a, a tab character,
            // then b.
            return ((StringLiteral) expr).getLiteralValue();
        }
        if (expr instanceof BooleanLiteral) {
            return String.valueOf(((BooleanLiteral) expr).booleanValue());
        }
        if (expr instanceof CharacterLiteral) {
            return String.valueOf(((CharacterLiteral) expr).charValue());
        }
        if (expr instanceof NumberLiteral) {
            // The token is kept as written, so 10L or 0x1F stay in that form rather than being
            // converted.
            return ((NumberLiteral) expr).getToken();
        }
        if (expr instanceof TypeLiteral) {
            ITypeBinding type = ((TypeLiteral) expr).getType().resolveBinding();
            // getQualifiedName writes nested types with dots, as in "a.b.Outer.Inner"; when
            // unresolved, the type is printed as written and may be unqualified.
            return type != null ? type.getErasure().getQualifiedName() : ((TypeLiteral) expr).getType().toString();
        }
        // Placed before the Name case so that a reference to a constant, such as MAX or
        // Other.PATH, gives its value, and "a" + "b" gives "ab"; without bindings this is null and
        // names fall through to their written text.
        Object constant = expr.resolveConstantExpressionValue();
        if (constant != null) {
            return constant.toString();
        }
        if (expr instanceof Name) {
            // Enum constants have no constant value, so Jpf.NavigateTo.currentPage stays as that
            // text, qualifier included.
            return ((Name) expr).getFullyQualifiedName();
        }
        // Any other expression, such as an unresolved a + b, gives the node's printed source.
        return expr.toString();
    }

    public static String getExpressionValue(NormalAnnotation annotation, String name) {
        return getExpressionValue(getExpression(annotation, name));
    }

    public static String getExpressionValue(List values, String name) {
        return getExpressionValue(getExpression(values, name));
    }

    /**
     * An explicitly given member of the annotation binding as text: class values give the
     * qualified type name, enum constants their name; arrays and annotations give null.
     */
    public static String getExpressionValue(IAnnotationBinding annotation, String name) {
        Object value = getExpression(annotation, name);
        // Bindings give array values as Object[].
        if (value == null || value instanceof Object[] || value instanceof IAnnotationBinding) {
            return null;
        }
        if (value instanceof ITypeBinding) {
            return ((ITypeBinding) value).getQualifiedName();
        }
        // Enum constants arrive as variable bindings and give only the simple constant name,
        // unlike the DOM reader above, which keeps the written qualifier.
        if (value instanceof IVariableBinding) {
            return ((IVariableBinding) value).getName();
        }
        // Strings and boxed primitives remain; an Integer 42 gives "42".
        return value.toString();
    }

    /**
     * A boolean member, or defaultValue when it is absent or the annotation has no named members.
     */
    public static boolean getBooleanExpressionValue(Annotation annotation, String name, boolean defaultValue) {
        // Marker and single-member annotations have no named members, so even @A(true) gives
        // defaultValue here.
        if (!(annotation instanceof NormalAnnotation)) {
            return defaultValue;
        }
        return getBooleanExpressionValue(((NormalAnnotation) annotation).values(), name, defaultValue);
    }

    public static boolean getBooleanExpressionValue(List values, String name, boolean defaultValue) {
        String value = getExpressionValue(values, name);
        // parseBoolean is true only for "true", in any case; any other text present, such as an
        // unresolved constant's name, gives false rather than the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * The text of each element of a String array member; empty when absent.
     */
    public static List<String> getStringValues(Annotation annotation, String name) {
        List<String> result = new ArrayList<String>();
        if (annotation instanceof NormalAnnotation) {
            for (Expression expr : getExpressionArray((NormalAnnotation) annotation, name)) {
                // Elements that give null, such as nested annotations or arrays, are dropped, so
                // the list can be shorter than the array.
                String value = getExpressionValue(expr);
                if (value != null) {
                    result.add(value);
                }
            }
        }
        return result;
    }

    /**
     * The qualified (erased) type of the method's parameter at index, or null when there is no such
     * parameter or its type is unresolved.
     */
    public static String getFullyQualifiedMethodArgumentType(MethodDeclaration method, int index) {
        List params = method.parameters();
        if (index >= params.size()) {
            return null;
        }
        // Erasure drops type arguments: a List<String> parameter gives "java.util.List".
        ITypeBinding type = ((SingleVariableDeclaration) params.get(index)).getType().resolveBinding();
        return type == null ? null : type.getErasure().getQualifiedName();
    }

    /**
     * The type of the named field of the class: its qualified name when resolved, else as written.
     * Null when the class declares no such field.
     */
    public static String getVariableType(TypeDeclaration type, String fieldName) {
        // Only fields declared in this class are searched, not inherited ones; one declaration can
        // hold several fragments, as in int a, b.
        for (FieldDeclaration field : type.getFields()) {
            for (Object fragment : field.fragments()) {
                if (((VariableDeclarationFragment) fragment).getName().getIdentifier().equals(fieldName)) {
                    ITypeBinding binding = field.getType().resolveBinding();
                    // Erasure makes Map<K, V> give "java.util.Map"; the unresolved fallback keeps
                    // any type arguments as written.
                    return binding != null ? binding.getErasure().getQualifiedName() : field.getType().toString();
                }
            }
        }
        return null;
    }

    /**
     * Whether a type name written in the given unit (such as "Jpf.Forward" or "Forward") denotes the
     * qualified name, judging by the unit's package, its imports and moreImports (single-type
     * imports not yet in the unit).
     */
    static boolean isNameOf(CompilationUnit unit, String written, String qualifiedName, Collection<String> moreImports) {
        // A written name that is already fully qualified needs no context.
        if (written.equals(qualifiedName)) {
            return true;
        }
        // The written name must be a dotted suffix of the qualified one, so "Forward" can match
        // "a.Jpf.Forward" but "ward" cannot; with no unit, only exact names match.
        if (unit == null || !qualifiedName.endsWith("." + written)) {
            return false;
        }
        // The qualifier the written name omits, and the type the written name starts with.
        String prefix = qualifiedName.substring(0, qualifiedName.length() - written.length() - 1);
        int dot = written.indexOf('.');
        // For the written name "Jpf.Forward" and the qualified name "org.x.Jpf.Forward", prefix is
        // "org.x" and firstType is "org.x.Jpf", the type an import must name.
        String firstType = prefix + "." + (dot < 0 ? written : written.substring(0, dot));

        String pkg = unit.getPackage() == null ? "" : unit.getPackage().getName().getFullyQualifiedName();
        // Same-package and java.lang types need no import; a unit without a package declaration is
        // taken as package "".
        if (prefix.equals(pkg) || prefix.equals("java.lang")) {
            return true;
        }
        for (Object o : unit.imports()) {
            ImportDeclaration imp = (ImportDeclaration) o;
            // Static imports bring in members, not types, so they cannot make a type name visible.
            if (imp.isStatic()) {
                continue;
            }
            String name = imp.getName().getFullyQualifiedName();
            // An on-demand import must name prefix itself, and a single-type import must name
            // firstType, since importing org.x.Jpf also makes Jpf.Forward visible.
            if (imp.isOnDemand() ? name.equals(prefix) : name.equals(firstType)) {
                return true;
            }
        }
        // moreImports is checked only in single-type form, against firstType exactly.
        return moreImports != null && moreImports.contains(firstType);
    }
}
