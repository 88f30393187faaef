package com.bea.workshop.common.util.jdt;

import com.bea.workshop.common.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Helpers about Java types and bean properties: finding a type in a project, resolving a type name
 * written in source to its fully qualified name, the primitive and wrapper tables, stripping array
 * dimensions and type arguments from type names, and the JavaBeans getter/setter conventions on
 * Java model methods ({@link IMethod}), bindings ({@link IMethodBinding}) and AST nodes
 * ({@link MethodDeclaration}).
 * <p>
 * Type names are source-style: dots between package, type and member type
 * ("a.b.Outer.Inner"), optional type arguments ("java.util.List&lt;Foo&gt;") and array
 * dimensions ("Foo[][]").
 */
public final class ClassUtil {

    private static final String GET = "get";
    private static final String IS = "is";
    private static final String SET = "set";
    private static final String BOOLEAN = "boolean";
    private static final String VOID = "void";

    /** Primitive type name to the simple name of its wrapper class in java.lang. */
    private static final Map<String, String> _primitiveWrappers = new HashMap<String, String>();
    static {
        _primitiveWrappers.put(BOOLEAN, "Boolean");
        _primitiveWrappers.put("byte", "Byte");
        _primitiveWrappers.put("char", "Character");
        _primitiveWrappers.put("short", "Short");
        _primitiveWrappers.put("int", "Integer");
        _primitiveWrappers.put("long", "Long");
        _primitiveWrappers.put("float", "Float");
        _primitiveWrappers.put("double", "Double");
    }

    /** Wrapper classes, by simple and by qualified name. */
    private static final Set<String> _wrappers = new HashSet<String>();
    static {
        for (String wrapper : _primitiveWrappers.values()) {
            _wrappers.add(wrapper);
            _wrappers.add("java.lang." + wrapper);
        }
    }

    /**
     * Non-primitive types whose values are shown and entered as plain text, so they have no
     * properties of interest: the wrappers, strings, big numbers and dates.
     */
    private static final Set<String> _simpleTypes = new HashSet<String>(_wrappers);
    static {
        _simpleTypes.addAll(Arrays.asList("String", "java.lang.String", "java.math.BigDecimal",
            "java.math.BigInteger", "java.util.Date"));
    }

    /** Containers whose element type a raw declaration leaves open. */
    private static final List<String> _containerTypes =
        Arrays.asList("java.util.Collection", "java.util.Iterator", "java.util.Enumeration");

    private ClassUtil() {
    }

    //
    // Type lookup
    //

    /**
     * Finds the type with the given fully qualified name on the project's build path. Member types
     * may be written with '.' or '$'.
     *
     * @return the type, or null when the name is null, the project is not a Java project, or no
     *         such type is found
     */
    public static IType getType(String fullyQualifiedName, IProject project) {
        if (fullyQualifiedName == null) {
            return null;
        }
        try {
            return JavaCore.create(project).findType($toDot(fullyQualifiedName));
        } catch (JavaModelException e) {
            return null;
        }
    }

    /**
     * Like {@link #getType(String, IProject)}, but also accepts primitive names and "void",
     * for which there is no type and null is returned.
     */
    public static IType safeGetType(String fullyQualifiedName, IProject project) {
        if (fullyQualifiedName == null || isPrimitiveType(fullyQualifiedName)
            || VOID.equals(fullyQualifiedName)) {
            return null;
        }
        return getType(fullyQualifiedName, project);
    }

    /**
     * Resolves a type name as written in the source of the context type (for example "List&lt;Foo&gt;[]"
     * or "Map.Entry") to its fully qualified form ("java.util.List&lt;Foo&gt;[]"). Type arguments
     * and array dimensions are kept as written; primitive names come back unchanged. Names that
     * are already qualified, as in the signatures of binary types, are looked up on the context's
     * build path.
     *
     * @return the qualified name, or null if the name cannot be resolved (for example a type
     *         variable)
     */
    public static String resolveType(String typeName, IType context) {
        String name = typeName.trim();
        String elementType = stripArrayDimensions(name);
        String dimensions = name.substring(elementType.length());
        int typeArgStart = elementType.indexOf('<');
        String typeArguments = typeArgStart < 0 ? "" : elementType.substring(typeArgStart);
        String rawType = typeArgStart < 0 ? elementType : elementType.substring(0, typeArgStart).trim();

        if (isPrimitiveType(rawType)) {
            return name;
        }
        String resolved = resolveRawType(rawType, context);
        return resolved == null ? null : resolved + typeArguments + dimensions;
    }

    /**
     * Resolves the name of a type used in the compilation unit: a type declared in the unit
     * (including member types) by its simple name, otherwise any name visible in the unit's
     * top-level types (imports, same package, java.lang).
     *
     * @return the fully qualified name ("foo.bar.Controller.MyForm"), or null if not found
     */
    public static String resolveType(String typeName, ICompilationUnit cu) throws JavaModelException {
        for (IType type : cu.getAllTypes()) {
            if (type.getElementName().equals(typeName)) {
                return type.getFullyQualifiedName('.');
            }
        }
        for (IType type : cu.getTypes()) {
            String resolved = resolveType(typeName, type);
            if (resolved != null) {
                return resolved;
            }
        }
        return null;
    }

    /**
     * Tells whether a value of the first type may be assigned to a variable of the second type,
     * that is whether {@code type} is {@code superType} or one of its subtypes (classes and
     * interfaces). Both are fully qualified names without type arguments.
     *
     * @return false as well when the first type cannot be found in the project
     */
    public static boolean isAssignableFrom(String type, String superType, IProject project) {
        if ($toDot(type).equals($toDot(superType))) {
            return true;
        }
        IType itype = getType(type, project);
        if (itype == null) {
            return false;
        }
        try {
            ITypeHierarchy hierarchy = itype.newSupertypeHierarchy(null);
            for (IType supertype : hierarchy.getAllSupertypes(itype)) {
                if (supertype.getFullyQualifiedName('.').equals($toDot(superType))) {
                    return true;
                }
            }
        } catch (JavaModelException e) {
            // a type whose hierarchy cannot be built is not known to be assignable
        }
        return false;
    }

    /**
     * Tells whether a declared type leaves the actual type of its values open, so that a user has
     * to name it: java.lang.Object, and raw (non-parameterized) collections, iterators and
     * enumerations, whose element type is unknown. The name must not carry type arguments.
     */
    public static boolean isAmbiguousType(String type, IProject project) {
        if ("java.lang.Object".equals(type)) {
            return true;
        }
        for (String container : _containerTypes) {
            if (isAssignableFrom(type, container, project)) {
                return true;
            }
        }
        return false;
    }

    //
    // Type names
    //

    /**
     * Replaces the '$' of binary member type names by '.': "a.Outer$Inner" gives "a.Outer.Inner".
     */
    public static String $toDot(String typeName) {
        return typeName.replace('$', '.');
    }

    /**
     * @return true if the type name ends with an array dimension ("Foo[]").
     */
    public static boolean isArrayType(String typeName) {
        return typeName != null && typeName.trim().endsWith("]");
    }

    /**
     * Removes trailing array dimensions: "Foo[][]" gives "Foo", "List&lt;Foo&gt;[]" gives
     * "List&lt;Foo&gt;". Other names come back trimmed; null gives null.
     */
    public static String stripArrayDimensions(String typeName) {
        if (typeName == null) {
            return null;
        }
        String result = typeName.trim();
        while (result.endsWith("]") && result.lastIndexOf('[') >= 0) {
            result = result.substring(0, result.lastIndexOf('[')).trim();
        }
        return result;
    }

    /**
     * Removes all type arguments, nested ones included: "java.util.Map&lt;String, List&lt;Foo&gt;&gt;"
     * gives "java.util.Map", "List&lt;Foo&gt;[]" gives "List[]". Null gives null.
     */
    public static String stripTypeParameters(String typeName) {
        if (typeName == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(typeName.length());
        int depth = 0;
        for (int i = 0; i < typeName.length(); i++) {
            char c = typeName.charAt(i);
            if (c == '<') {
                depth++;
            } else if (c == '>') {
                depth--;
            } else if (depth == 0) {
                result.append(c);
            }
        }
        return result.toString().trim();
    }

    /**
     * @return true for the eight primitive type names ("int", "boolean", ...); "void" is not one.
     */
    public static boolean isPrimitiveType(String typeName) {
        return _primitiveWrappers.containsKey(typeName);
    }

    /**
     * @return the simple name of the wrapper class of a primitive ("int" gives "Integer"), or null
     *         for a name that is not primitive.
     */
    public static String getPrimitiveWrapper(String primitiveType) {
        return _primitiveWrappers.get(primitiveType);
    }

    /**
     * @return true for the wrapper classes of the primitives, by simple ("Integer") or qualified
     *         ("java.lang.Integer") name.
     */
    public static boolean isPrimitiveWrapper(String typeName) {
        return _wrappers.contains(typeName);
    }

    /**
     * Tells whether values of the type are plain values without bean properties of interest:
     * primitives, their wrappers, strings, BigDecimal, BigInteger and java.util.Date. The name
     * must not carry array dimensions.
     */
    public static boolean isSimpleType(String typeName) {
        return isPrimitiveType(typeName) || _simpleTypes.contains(typeName);
    }

    /**
     * Tells whether the type is a bean type with properties of its own, that is whether its
     * element type (without array dimensions and type arguments) is not simple.
     */
    public static boolean isComplexType(String typeName) {
        return typeName != null && !isSimpleType(stripTypeParameters(stripArrayDimensions(typeName)));
    }

    //
    // Bean properties
    //

    /**
     * @return the getter name of a property: "isFoo" for a primitive boolean, "getFoo" otherwise.
     */
    public static String getGetterName(String propertyName, String propertyType) {
        return (BOOLEAN.equals(propertyType) ? IS : GET) + StringUtil.capitalizeFirstLetter(propertyName);
    }

    /**
     * @return the setter name of a property: "setFoo" for "foo".
     */
    public static String getSetterName(String propertyName) {
        return SET + StringUtil.capitalizeFirstLetter(propertyName);
    }

    /**
     * A getter is a public, non-static method (not a constructor) without parameters named
     * "getXxx" with a non-void return type, or "isXxx" returning a primitive boolean.
     */
    public static boolean isGetterMethod(IMethod method) throws JavaModelException {
        return isPublicInstanceMethod(method)
            && isGetter(method.getElementName(), method.getNumberOfParameters(),
                Signature.toString(method.getReturnType()));
    }

    /**
     * A setter is a public, non-static method (not a constructor) named "setXxx" with one parameter
     * and a void return type.
     */
    public static boolean isSetterMethod(IMethod method) throws JavaModelException {
        return isPublicInstanceMethod(method)
            && isSetter(method.getElementName(), method.getNumberOfParameters(),
                Signature.toString(method.getReturnType()));
    }

    public static boolean isGetterMethod(IMethodBinding method) {
        return isPublicInstanceMethod(method)
            && isGetter(method.getName(), method.getParameterTypes().length, method.getReturnType().getName());
    }

    public static boolean isSetterMethod(IMethodBinding method) {
        return isPublicInstanceMethod(method)
            && isSetter(method.getName(), method.getParameterTypes().length, method.getReturnType().getName());
    }

    public static boolean isGetterMethod(MethodDeclaration method) {
        return isPublicInstanceMethod(method)
            && isGetter(method.getName().getIdentifier(), method.parameters().size(),
                returnTypeName(method));
    }

    /**
     * @return the property name of a getter or setter: "getFoo", "isFoo" and "setFoo" give
     *         "foo", "getURL" gives "URL" (the JavaBeans rule); null for other names.
     */
    public static String getPropertyName(IMethod method) {
        return propertyName(method.getElementName());
    }

    public static String getPropertyName(IMethodBinding method) {
        return propertyName(method.getName());
    }

    public static String getPropertyName(MethodDeclaration method) {
        return propertyName(method.getName().getIdentifier());
    }

    private static boolean isGetter(String name, int parameterCount, String returnType) {
        if (parameterCount != 0) {
            return false;
        }
        if (name.startsWith(GET) && name.length() > GET.length()) {
            return !VOID.equals(returnType);
        }
        return name.startsWith(IS) && name.length() > IS.length() && BOOLEAN.equals(returnType);
    }

    private static boolean isSetter(String name, int parameterCount, String returnType) {
        return name.startsWith(SET) && name.length() > SET.length() && parameterCount == 1
            && VOID.equals(returnType);
    }

    private static boolean isPublicInstanceMethod(IMethod method) throws JavaModelException {
        int flags = method.getFlags();
        return !method.isConstructor() && !Flags.isStatic(flags)
            && (Flags.isPublic(flags) || method.getDeclaringType().isInterface());
    }

    private static boolean isPublicInstanceMethod(IMethodBinding method) {
        int modifiers = method.getModifiers();
        return !method.isConstructor() && !Modifier.isStatic(modifiers)
            && (Modifier.isPublic(modifiers) || method.getDeclaringClass().isInterface());
    }

    private static boolean isPublicInstanceMethod(MethodDeclaration method) {
        int modifiers = method.getModifiers();
        boolean inInterface = method.getParent() instanceof TypeDeclaration
            && ((TypeDeclaration) method.getParent()).isInterface();
        return !method.isConstructor() && !Modifier.isStatic(modifiers)
            && (Modifier.isPublic(modifiers) || inInterface);
    }

    /**
     * @return "void", "boolean" or another primitive name for primitive return types, otherwise
     *         the source text of the type.
     */
    private static String returnTypeName(MethodDeclaration method) {
        Type type = method.getReturnType2();
        if (type == null) {
            return VOID;
        }
        if (type.isPrimitiveType() && method.getExtraDimensions() == 0) {
            return ((PrimitiveType) type).getPrimitiveTypeCode().toString();
        }
        return type.toString();
    }

    private static String propertyName(String methodName) {
        String rest;
        if (methodName.startsWith(GET) || methodName.startsWith(SET)) {
            rest = methodName.substring(3);
        } else if (methodName.startsWith(IS)) {
            rest = methodName.substring(2);
        } else {
            return null;
        }
        if (rest.length() == 0) {
            return null;
        }
        // JavaBeans: "URL" stays "URL", "Name" becomes "name"
        if (rest.length() > 1 && Character.isUpperCase(rest.charAt(0)) && Character.isUpperCase(rest.charAt(1))) {
            return rest;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    /**
     * Resolves a name without type arguments or dimensions in the context type. Source types
     * resolve it through their imports and hierarchy; names the context cannot resolve (binary
     * types resolve none) are tried as fully qualified names on the build path.
     */
    private static String resolveRawType(String rawType, IType context) {
        if (!isQualifiedName(rawType)) {
            return null;
        }
        try {
            String[][] candidates = context.resolveType(rawType);
            if (candidates != null && candidates.length > 0) {
                String packageName = candidates[0][0];
                String typeName = candidates[0][1];
                return packageName.length() == 0 ? typeName : packageName + "." + typeName;
            }
            IType found = context.getJavaProject().findType($toDot(rawType));
            if (found != null) {
                return found.getFullyQualifiedName('.');
            }
        } catch (JavaModelException e) {
            // an unreadable context resolves nothing
        }
        return null;
    }

    /**
     * @return true for a dotted sequence of Java identifiers ('$' included), so that wildcards and
     *         other fragments are not handed to the resolver.
     */
    private static boolean isQualifiedName(String name) {
        for (String segment : name.split("\\.", -1)) {
            if (segment.length() == 0 || !Character.isJavaIdentifierStart(segment.charAt(0))) {
                return false;
            }
            for (int i = 1; i < segment.length(); i++) {
                if (!Character.isJavaIdentifierPart(segment.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
