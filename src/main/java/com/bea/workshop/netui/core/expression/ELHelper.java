package com.bea.workshop.netui.core.expression;

import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;

class ELHelper {

    /**
     * There is one instance per EL type, and none of them holds state between calls.
     */
    private static ELHelper _netuiELHelper = new ELHelper();
    private static ELHelper _jsp20ELHelper = new ELHelper();
    private static ELHelper _jsfELHelper = new ELHelper();
    private static ELHelper _javaELHelper = new ELHelper();

    private ELHelper() {
    }

    static ELHelper getELHelper(ExpressionSvc.ELType elType) {
        if (ExpressionSvc.ELType.NETUI_EL_TYPE.equals(elType)) {
            return _netuiELHelper;
        } else if (ExpressionSvc.ELType.JSP_2_0_EL_TYPE.equals(elType)) {
            return _jsp20ELHelper;
        } else if (ExpressionSvc.ELType.JSF_1_0_EL_TYPE.equals(elType)) {
            return _jsfELHelper;
        } else if (ExpressionSvc.ELType.JAVA_EL_TYPE.equals(elType)) {
            return _javaELHelper;
        }

        // With assertions disabled, an unmatched type, which with four enum constants can only be
        // null, returns null.
        assert false : "Unsupported EL type: " + elType;
        return null;
    }

    /**
     * Collect the bean properties (getters and setters) of the passed type and its superclasses.
     */
    List<ELCompletion> getCompletions(IType type) {
        assert type != null : "Type was null.";
        assert type.exists() : "Type does not exist: " + type.getElementName();

        List<ELCompletion> completions = new ArrayList<ELCompletion>();

        // key is the property name;  value is an instance of a private inner class
        HashMap<String, MethodInfo> methodInfos = new HashMap<String, MethodInfo>();
        ITypeHierarchy typeHierarchy = null;

        try {
            // Set up the type hierarchy
            typeHierarchy = type.newSupertypeHierarchy(null);
            assert typeHierarchy != null : "Type hierarchy was null.";

            // Get a list of super types ordered with this type as the first item
            ArrayList<IType> superTypes = new ArrayList<IType>();
            // The type itself comes first, so the most derived declaration of a property is seen
            // before inherited ones.
            superTypes.add(type);
            for (IType t : typeHierarchy.getAllSuperclasses(type)) {
                superTypes.add(t);
            }

            for (IType superType : superTypes) {
                // Get the methods declared by the super type
                IMethod[] methods = superType.getMethods();
                for (IMethod method : methods) {
                    // Build up the data for our method
                    boolean isGetter = ClassUtil.isGetterMethod(method);
                    boolean isSetter = ClassUtil.isSetterMethod(method);

                    // If we are dealing with a valid property that we care about...
                    if (isGetter || isSetter) {
                        String propertyName = ClassUtil.getPropertyName(method);
                        assert propertyName != null : "Property name was null.";

                        // Get a reference to the methodInfo
                        MethodInfo mi = methodInfos.get(propertyName);
                        if (mi == null) {
                            mi = new MethodInfo();
                            methodInfos.put(propertyName, mi);
                        }

                        // Only the first, most derived method seen fixes the property type. Later
                        // methods with the same name only fill in missing read or write methods.
                        if (mi.propertyType == null) {
                            String propertyType = null;

                            // Save off the property type
                            if (isGetter) {
                                assert !Signature.toString(method.getReturnType()).contains("$");
                                // A getter's property type is its return type, and a setter's is
                                // its first parameter type.
                                propertyType = Signature.toString(method.getReturnType());
                            } else {
                                assert !Signature.toString(method.getReturnType()).contains("$");
                                String[] paramTypes = method.getParameterTypes();
                                propertyType = Signature.toString(paramTypes[0]);
                            }

                            // Resolve the type
                            if (propertyType != null) {
                                // If this is a primitive type then we don't need to resolve it
                                if (ClassUtil.isPrimitiveType(ClassUtil.stripArrayDimensions(propertyType))) {
                                    mi.propertyType = propertyType;
                                } else {
                                    mi.propertyType = ClassUtil.resolveType(propertyType, superType);
                                }
                            }

                            // If we could not find the property type then we can't do anything with this property
                            if (mi.propertyType == null) {
                                // The property is dropped when its type cannot be resolved. A
                                // method with the same name in a superclass seen later starts a
                                // fresh entry.
                                methodInfos.remove(propertyName);
                                continue;
                            }
                        }
                        if (mi.declaringType == null) {
                            // The declaring type is the most derived class in which the property
                            // was found. The display filter tests this name.
                            mi.declaringType = ClassUtil.$toDot(superType.getFullyQualifiedName());
                        }

                        // Compute the value for determining if a property is an array type
                        if (mi.propertyType != null && mi.arrayType == null) {
                            // This is set whenever the property type is set, so the booleanValue
                            // call below never sees null.
                            mi.arrayType = ClassUtil.isArrayType(mi.propertyType);
                        }

                        // Save the actual JDT read method
                        if (mi.readMethod == null && isGetter) {
                            mi.readMethod = method;
                        }

                        // Save the actual JDT write method
                        if (mi.writeMethod == null && isSetter) {
                            mi.writeMethod = method;
                        }
                    }
                }
            }
        } catch (JavaModelException jme) {
            // On failure the properties collected so far are still returned.
            LoggingService.logException(NetuiPlugin.getDefault(), jme);
        }

        // Iteration follows HashMap order, so completions come back in no defined order.
        for (String key : methodInfos.keySet()) {
            MethodInfo mi = methodInfos.get(key);

            assert mi != null : "Method info was null for key: " + key;
            if (mi.arrayType == null) {
                // An entry left incomplete when reading its method failed is not returned.
                continue;
            }
            // validate only runs when assertions are enabled, and it signals problems through its
            // own asserts.
            assert mi.validate() : "Method info was in an invalid state.";

            completions.add(new ELCompletion(mi.declaringType, key, mi.propertyType, mi.arrayType.booleanValue(),
                                             mi.readMethod, mi.writeMethod));
        }

        return completions;
    }

    /**
     * Data container for the information collected about a single property.
     */
    private static class MethodInfo {
        private String propertyType = null;
        private String declaringType = null;
        private Boolean arrayType = null;
        private IMethod readMethod = null;
        private IMethod writeMethod = null;

        private boolean validate() {
            assert propertyType != null : "Property type was null.";
            assert declaringType != null : "Declaring type was null.";
            assert arrayType != null : "Array type was null.";
            assert readMethod != null || writeMethod != null : "Read and write methods were both null.";

            return true;
        }
    }
}
