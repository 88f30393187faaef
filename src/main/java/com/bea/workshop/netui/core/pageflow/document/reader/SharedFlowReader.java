package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.TypeLiteral;

/**
 * Static helpers for the SharedFlowRef entries listed in a controller annotation's sharedFlowRefs
 * array.
 */
public class SharedFlowReader {

    public static NormalAnnotation findSharedFlowRef( TypeDeclaration controller, String name ) {
        // The controller annotation may be absent. getSharedFlowRefs turns a null parent into an
        // empty list, so the result is then null.
        final Annotation parent = ControllerReader.getControllerAnnotation( controller );

        // match the name attribute to the param name
        final List<NormalAnnotation> annotations = getSharedFlowRefs( parent );
        for ( NormalAnnotation ann : annotations ) {
            // name must not be null, or this call throws. With duplicate names, the first
            // reference wins.
            if ( name.equals( getName( ann ) ) ) {
                return ann;
            }
        }

        // nothing matches
        return null;
    }

    public static List<NormalAnnotation> getSharedFlowRefs( Annotation parent ) {
        // A null parent, or one that is not a normal annotation, has no shared flow references.
        if ( parent == null || parent.getNodeType() != ASTNode.NORMAL_ANNOTATION )
            return Collections.emptyList();

        // the annotation should have the SharedFlowRef children in this array
        List<Expression> annExpr = ReaderUtil.getExpressionArray( ( NormalAnnotation ) parent, "sharedFlowRefs" );
        // The empty result is immutable, while a non-empty result is a mutable ArrayList.
        if ( annExpr.isEmpty() ) {
            return Collections.emptyList();
        }

        ArrayList<NormalAnnotation> annList = new ArrayList<NormalAnnotation>( annExpr.size() );

        // keep only the well formed SharedFlowRef annotations
        for ( Expression tag : annExpr ) {
            if ( tag.getNodeType() == ( ASTNode.NORMAL_ANNOTATION ) ) {
                NormalAnnotation ann = ( NormalAnnotation ) tag;
                if ( isValidSharedFlowSource( ann ) ) {
                    annList.add( ann );
                }
            }
        }
        return annList;
    }

    /**
     * A reference is valid when it is a Jpf.SharedFlowRef annotation with a non-empty name.
     */
    static boolean isValidSharedFlowSource( NormalAnnotation annotation ) {
        if ( !ReaderUtil.isAnnotationOfType( annotation,
                "org.apache.beehive.netui.pageflow.annotations.Jpf.SharedFlowRef" ) ) {
            return false;
        }
        // the name has to exist for it to be a "real" shared flow reference
        String name = ReaderUtil.getExpressionValue( annotation, "name" );
        if ( name == null || name.length() == 0 ) {
            return false;
        }

        return true;
    }

    public static String getName( NormalAnnotation ann ) {
        return ReaderUtil.getExpressionValue( ann, "name" );
    }

    /**
     * Returns the String value of the "type" Attribute of the given annotation.
     *
     * @param annotation The NormalAnnotation that has the "type" Attribute
     * @return The String value, or null if not defined
     */
    public static String getType( NormalAnnotation annotation ) {
        return ReaderUtil.getExpressionValue( annotation, "type" );
    }

    /**
     * Returns the class name given by the "type" Attribute. For a class literal of a simple type, the name of that
     * type is returned; for any other expression, its source text without a trailing ".class" is returned.
     *
     * @param annotation The NormalAnnotation that has the "type" Attribute
     * @return The class name, or null if the Attribute is not defined or is a class literal of a non-simple type
     */
    public static String getTypeAttrValue( NormalAnnotation annotation ) {

        String value = null;
        Expression expr = ReaderUtil.getExpression( annotation, "type" );

        if ( expr != null ) {
            if ( expr instanceof TypeLiteral ) {
                // this is a java type, so grab the class name
                TypeLiteral literal = ( TypeLiteral ) expr;
                Type t = literal.getType();
                if ( t instanceof SimpleType ) {
                    // The name is taken as written in source, without resolving imports. For
                    // example, "foo.Bar.class" gives "foo.Bar" and "Bar.class" gives "Bar".
                    return ( ( SimpleType ) t ).getName().getFullyQualifiedName();
                }
            } else {
                // the toString of this may return "xxx.class"
                value = expr.toString();
                if ( value.endsWith( ".class" ) ) {
                    // ".class" is 6 characters, so "Foo.class" becomes "Foo".
                    value = value.substring( 0, value.length() - 6 ); // get rid of the ".class"
                }
            }
        }

        return value;
    }
}
