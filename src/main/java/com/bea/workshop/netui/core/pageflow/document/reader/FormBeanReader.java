package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Helper-class that understands the form bean elements of a pageflow and knows how to query them.
 */
public class FormBeanReader {

    /**
     * Among the getter methods of the given form bean, return the one that corresponds to the specified property name
     * (if it exists).
     *
     * @param fbClass      the pageflow form bean, from which the getter methods are pulled.
     * @param propertyName the name of the property whose getter is desired.
     * @return a MethodDeclaration representing the getter, or null if it doesn't exist.
     */
    public static MethodDeclaration findPropertyGetter( TypeDeclaration fbClass, String propertyName ) {
        // getMethods lists only methods declared in fbClass itself, so getters inherited from a
        // superclass are never found.
        final MethodDeclaration[] methods = fbClass.getMethods();
        for ( MethodDeclaration method : methods ) {
            if ( ClassUtil.isGetterMethod( method ) ) {
                // propertyName must not be null, or this call throws. With duplicate getters for
                // one property, the first declared one wins.
                if ( propertyName.equals( ClassUtil.getPropertyName( method ) ) ) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Finds the valid form bean nested in the given PageFlow class whose simple name is the given name.
     */
    public static TypeDeclaration findFormBean( TypeDeclaration mainClass, String name ) {
        // Only direct member types are searched. Form beans nested more deeply are not found.
        TypeDeclaration[] candidates = mainClass.getTypes();

        for ( TypeDeclaration candidate : candidates ) {
            // Matches on the simple name only, so a qualified name such as "a.b.Foo" never
            // matches.
            if ( isValidFormBeanSource( candidate ) && name.equals( getType( candidate ) ) ) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Returns the List of form beans used by the JPF file.  If there are no form beans in the PageFlow then an empty
     * List is returned.
     *
     * @param mainClass the main PageFlow controller class
     * @return the List of any form beans in this PageFlow
     */
    public static List<TypeDeclaration> getAllFormBeans( TypeDeclaration mainClass ) {

        TypeDeclaration[] candidates = mainClass.getTypes();
        // The empty result is immutable, while a non-empty result is a mutable ArrayList.
        if ( candidates.length == 0 ) {
            return Collections.emptyList();
        }

        ArrayList<TypeDeclaration> fbList = new ArrayList<TypeDeclaration>( candidates.length );

        // collect the results
        for ( TypeDeclaration candidate : candidates ) {
            if ( isValidFormBeanSource( candidate ) ) {
                fbList.add( candidate );
            }
        }
        return fbList;
    }

    /**
     * Determines whether or not the given class meets the criteria for a valid {@code FormBean}.
     * A valid FormBean must be a public, non-interface type nested in another type, with the @FormBean annotation.
     *
     * @param fbClass the candidate FormBean class
     * @return true if the class meets the valid criteria
     */
    static boolean isValidFormBeanSource( TypeDeclaration fbClass ) {
        // A form bean must be a member type. Top-level types, whose parent is the CompilationUnit,
        // are rejected, as are local types and types nested in enums.
        if ( !( fbClass.getParent() instanceof TypeDeclaration ) ) {
            return false;
        }
        // These cheap modifier checks run before the annotation lookup.
        if ( fbClass.isInterface() || !Modifier.isPublic( fbClass.getModifiers() ) ) {
            return false;
        }

        // the type must have the @FormBean annotation
        final Annotation ann = ReaderUtil.findAnnotationMatch( fbClass,
                "org.apache.beehive.netui.pageflow.annotations.Jpf.FormBean" );
        if ( ann == null ) {
            return false;
        }

        return true;
    }

    /**
     * Get the type of the FormBean. The type is the simple class name.
     *
     * @param fbClass the FormBean TypeDeclaration
     * @return the FormBean type. The simple class name
     */
    public static String getType( TypeDeclaration fbClass ) {
        return fbClass.getName().getIdentifier();
    }

    /**
     * Get the fully qualified type of the FormBean.
     *
     * @param fbClass the FormBean TypeDeclaration
     * @param icu     the ICompilationUnit where the FormBeanClass lives. It is used to resolve the type when the
     *                FormBean's binding cannot be resolved
     * @return the fully qualified type name, like 'foo.bar.SomeFormBean'. Return <code>null</code> if the type cannot
     *         be resolved
     */
    public static String getFullyQualifiedType( TypeDeclaration fbClass, ICompilationUnit icu ) {
        String fqType = null;
        // The binding is null when the AST was built without bindings. In that case the name is
        // resolved through the compilation unit instead.
        ITypeBinding typeBinding = fbClass.resolveBinding();
        if ( typeBinding != null ) {
            fqType = typeBinding.getQualifiedName();
        } else {
            // The name node of a TypeDeclaration is a SimpleName, so this is the bare identifier.
            // Qualifying it depends entirely on icu.
            String typeName = fbClass.getName().getFullyQualifiedName();
            try {
                fqType = ClassUtil.resolveType( typeName, icu );
            } catch ( JavaModelException e ) {
                LoggingService.logException( NetuiPlugin.getDefault(), e );
                // The assertion fires only with assertions enabled. Otherwise the exception is
                // just logged and null is returned.
                assert false : "Error getting fq type for form bean: " + typeName;
            }
        }

        return fqType;
    }

    /**
     * Get the FormBean Annotation for this FormBean TypeDeclaration.
     *
     * @param fbClass
     *            the TypeDeclaration for the FormBean
     * @return the Annotation for the FormBean type.  If no FormBean annotation exists, then {@code null} is returned
     */
    public static Annotation getFormBeanAnnotation( TypeDeclaration fbClass ) {
        return ReaderUtil.findAnnotationMatch( fbClass, "org.apache.beehive.netui.pageflow.annotations.Jpf.FormBean" );
    }

    public static IAnnotationBinding getFormBeanAnnotation( ITypeBinding fbClass ) {
        return ReaderUtil.findAnnotationMatch( fbClass, "org.apache.beehive.netui.pageflow.annotations.Jpf.FormBean" );
    }

    /**
     * Get the NormalAnnotation which contains the MessageBundle information for the given FormBean or
     * <code>null</code> if none or invalid
     *
     * @param parent the FormBean TypeDeclaration.
     * @return The NormalAnnotation for the MessageBundle for the given FormBean
     */
    public static NormalAnnotation getMessageBundle( TypeDeclaration parent ) {

        // see if there is a FormBean annotation.
        Annotation ann = getFormBeanAnnotation( parent );

        // if it is well formed and has a messageBundle, use it
        if ( ann != null && isValidFormBeanMessageBundle( ann ) ) {
            // isValidFormBeanMessageBundle accepted only a NormalAnnotation, so this cast cannot
            // fail.
            return ( NormalAnnotation ) ann;
        }

        // there is no valid FormBean with a MessageBundle annotation, so return null.
        return null;
    }

    /**
     * Binding-based twin of the AST version above. It applies the same FormBean and non-empty
     * messageBundle rule.
     */
    public static IAnnotationBinding getMessageBundle( ITypeBinding parent ) {
        IAnnotationBinding ann = getFormBeanAnnotation( parent );
        if ( ann != null && isValidFormBeanMessageBundle( ann ) )
            return ann;
        return null;
    }

    static boolean isValidFormBeanMessageBundle( Annotation annotation ) {
        // Marker and single-member annotations cannot hold a named messageBundle attribute.
        if ( !( annotation instanceof NormalAnnotation ) ) {
            return false;
        }

        // is this a FormBean annotation?
        if ( !ReaderUtil.isAnnotationOfType( annotation, "org.apache.beehive.netui.pageflow.annotations.Jpf.FormBean" ) ) {
            return false;
        }

        // you have to at least have a message bundle.  This must be a String
        String name = ReaderUtil.getExpressionValue( ( NormalAnnotation ) annotation, "messageBundle" );
        // An empty messageBundle is treated the same as a missing one.
        if ( name == null || name.length() == 0 ) {
            return false;
        }

        return true;
    }

    static boolean isValidFormBeanMessageBundle( IAnnotationBinding annotation ) {
        ITypeBinding type = annotation.getAnnotationType();
        // The annotation type is null when it cannot be resolved. Such an annotation is never
        // taken for a FormBean.
        if ( type == null )
            return false;

        // is this a FormBean annotation?
        if ( !"org.apache.beehive.netui.pageflow.annotations.Jpf.FormBean".equals( type.getQualifiedName() ) ) {
            return false;
        }

        // you have to at least have a message bundle.  This must be a String
        String name = ReaderUtil.getExpressionValue( annotation, "messageBundle" );
        if ( name == null || name.length() == 0 ) {
            return false;
        }

        return true;
    }

    /**
     * Return the String value (if it exists) associated with the "messageBundle" Attribute in
     * the FormBean NormalAnnotation.
     *
     * @param annotation The NormalAnnotation we know has a messageBundle Attribute of type String
     * @return The expression value found for this attribute
     */
    public static String getMessageBundlePath( NormalAnnotation annotation ) {
        // No validation is done here. Pass an annotation that getMessageBundle accepted.
        return ReaderUtil.getExpressionValue( annotation, "messageBundle" );
    }

    public static String getMessageBundlePath( IAnnotationBinding annotation ) {

        return ReaderUtil.getExpressionValue( annotation, "messageBundle" );
    }

}
