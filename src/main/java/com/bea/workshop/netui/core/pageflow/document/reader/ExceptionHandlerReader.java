package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.jdt.ClassUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Static helpers for exception handler methods of a controller. A method counts as a handler only
 * if it carries the Jpf.ExceptionHandler annotation.
 */
public class ExceptionHandlerReader {

    /**
     * Finds the exception handler method in the given controller that has the given name and whose form bean type
     * (the fourth argument) matches the given form class.
     */
    public static MethodDeclaration findExceptionHandler( TypeDeclaration mainClass, String name, String formClass ) {
        MethodDeclaration[] methods = mainClass.getMethods();

        for ( MethodDeclaration method : methods ) {
            // Checks run in this order: annotation, then name, then form type. If several methods
            // match, the first in declaration order is returned.
            if ( isValidExceptionHandlerSource( mainClass, method )
                    && method.getName().getIdentifier().equals( name ) ) {
                // The form type has array dimensions stripped, so a fourth parameter of Foo[]
                // matches a formClass of "Foo".
                if ( ObjectUtil.areEqual( formClass, getFormBeanType( method ) ) ) {
                    return method;
                }
            }
        }
        // Null when no annotated method has both the name and the form type.
        return null;
    }

    /**
     * Returns the {@link Forward} NormalAnnotation that has the given name from the given {@code ExceptionHandler}.
     * If the Forward Annotation is not found, null is returned.
     * @param method The MethodDeclaration
     * @param name The name of the Forward NormalAnnotation to find
     * @return The {@code Forward} NormalAnnotation or {@code null}
     */
    public static NormalAnnotation findForward( MethodDeclaration method, String name ) {
        // If the method has no ExceptionHandler annotation, the parent here is null.
        // ForwardReader.findForward then returns null, because null is not a NormalAnnotation.
        return ForwardReader.findForward( getExceptionHandlerAnnotation( method ), name );
    }

    /**
     * Returns the List of MethodDeclarations used as Exception Handling methods in the given {@code Controller}. If
     * there are no Exception Handling methods in the Controller then an empty List is returned.
     * @param controllerClass The Controller TypeDeclaration
     * @return The List of @ExceptionHandler annotated methods
     */
    public static List<MethodDeclaration> getAllExceptionHandlers( TypeDeclaration controllerClass ) {

        MethodDeclaration[] methods = controllerClass.getMethods();
        // The empty result is the shared immutable list, while a non-empty result is a fresh
        // ArrayList. Callers must not add to it.
        if ( methods.length == 0 ) {
            return Collections.emptyList();
        }

        // The capacity is methods.length, an upper bound, since every method may qualify.
        ArrayList<MethodDeclaration> ehList = new ArrayList<MethodDeclaration>( methods.length );

        // collect the results
        for ( MethodDeclaration method : methods ) {
            if ( isValidExceptionHandlerSource( controllerClass, method ) ) {
                ehList.add( method );
            }
        }

        return ehList;
    }

    /**
     * Determines if the given method is a valid {@code ExceptionHandler}.  A valid {@code ExceptionHandler} is one that
     * has the {@link org.apache.beehive.netui.pageflow.annotations.Jpf.ExceptionHandler ExceptionHandler} annotation.
     * @param mainClass the ExceptionHandler's containing controller
     * @param method The ExceptionHandler MethodDeclaration
     * @return true if valid
     */
    static boolean isValidExceptionHandlerSource( TypeDeclaration mainClass, MethodDeclaration method ) {
        // Only the presence of the annotation matters. None of its attribute values are checked.
        final Annotation annot = ReaderUtil.findAnnotationMatch( method,
                "org.apache.beehive.netui.pageflow.annotations.Jpf.ExceptionHandler" );
        if ( annot == null ) {
            return false;
        }
        return true;
    }

    /**
     * Get the ExceptionHandler annotation from the ExceptionHandler (or annotated MethodDeclaration)
     * @param ehMethod The MethodDeclaration that is an Exception Handler
     * @return The ExceptionHandler Annotation or null if not found.
     */
    public static Annotation getExceptionHandlerAnnotation( MethodDeclaration ehMethod ) {
        return ReaderUtil.findAnnotationMatch( ehMethod,
                "org.apache.beehive.netui.pageflow.annotations.Jpf.ExceptionHandler" );
    }

    /**
     * Get the name (the method name) of the ExceptionHandler
     * @param method The MethodDeclaration that is an Exception Handler
     * @return the name of the Exception Handler
     */
    public static String getName( MethodDeclaration method ) {
        return method.getName().getIdentifier();
    }

    /**
     * Get the ExceptionHandler type from the ExceptionHandler MethodDeclaration. The type is the
     * first argument type to an @ExceptionHandler method
     *
     * @param method  the method that is an exception handler with a properly formed signature
     * @return the fully qualified type as a String
     */
    public static String getType( MethodDeclaration method ) {
        // the type of the first parameter
        final String type = ReaderUtil.getFullyQualifiedMethodArgumentType( method, 0 );
        // Null when the first parameter's type cannot be read. Otherwise the array dimensions are
        // removed.
        return type == null ? null : ClassUtil.stripArrayDimensions( type );
    }

    /**
     * Returns the type of the fourth parameter (index 3) with array dimensions removed, or null
     * when it cannot be read. findExceptionHandler matches handlers on this value.
     */
    public static String getFormBeanType( MethodDeclaration method ) {
        // the type of the fourth parameter
        final String type = ReaderUtil.getFullyQualifiedMethodArgumentType( method, 3 );
        return type == null ? null : ClassUtil.stripArrayDimensions( type );
    }

    /**
     * Get the {@code readOnly} attribute of the {@code @ExceptionHandler} primary Annotation.
     * @param ehAnnotation The Annotation to get the {@code readOnly} value from
     * @return {@code true} if the readOnly attribute is set to true
     */
    public static boolean isReadOnly( Annotation ehAnnotation ) {
        // An absent readOnly attribute reads as false.
        return ReaderUtil.getBooleanExpressionValue( ehAnnotation, "readOnly", false );
    }
}
