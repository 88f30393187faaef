package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Helper-class that understands the {@link NormalAnnotation}-based element structures of a PageFlow or JavaFile and
 * knows how to query them.
 */
public class MessageBundleReader {


    /**
     * Returns the {@link MessageBundle} NormalAnnotation that has the given bundle name from the given parent
     * Annotation.
     *
     * @param parent     The NormalAnnotation containing the desired MessageBundle (see {@link
     *                   #getAllMessageBundles}
     * @param bundleName The name of the desired MessageBundle
     * @return The MessageBundle NormalAnnotation or null if nothing matches
     */
    public static NormalAnnotation findMessageBundle( Annotation parent, String bundleName ) {
        // match the bundle attribute to the param name
        final List<NormalAnnotation> annotations = getAllMessageBundles( parent );
        // Only valid bundles, those with a non-empty bundlePath, are compared. The first whose
        // bundleName equals bundleName is returned.
        for ( NormalAnnotation ann : annotations ) {
            if ( ObjectUtil.areEqual( bundleName, getBundleName( ann.values() ) ) ) {
                return ann;
            }
        }
        // nothing matches
        return null;
    }

    /**
     * Returns the List of valid MessageBundle NormalAnnotations in the "messageBundles" Attribute of the given
     * NormalAnnotation parent. If the parent is not a NormalAnnotation or there are no MessageBundles then an empty
     * List is returned.
     *
     * @param controllerAnnotation The NormalAnnotation for the Controller (as opposed to a SingleMemberAnnotation).
     * @return The List of Message Bundle Annotations for the given NormalAnnotation.
     */
    public static List<NormalAnnotation> getAllMessageBundles( Annotation controllerAnnotation ) {
        // Null and non-normal annotations cannot hold a messageBundles array, so they yield an
        // empty list.
        if ( controllerAnnotation == null || controllerAnnotation.getNodeType() != ASTNode.NORMAL_ANNOTATION ) {
            return Collections.emptyList();
        }

        // the annotation should have the MessageBundle children in the messageBundles array
        List<Expression> expr = ReaderUtil.getExpressionArray( ( NormalAnnotation ) controllerAnnotation,
                "messageBundles" );

        if ( expr.isEmpty() ) {
            // The empty result is immutable, while a non-empty result is a mutable ArrayList.
            return Collections.<NormalAnnotation>emptyList();
        }

        ArrayList<NormalAnnotation> mbList = new ArrayList<NormalAnnotation>( expr.size() );

        // keep only the well formed MessageBundle annotations
        for ( Expression tag : expr ) {
            // Non-annotation elements of the array are skipped silently.
            if ( tag.getNodeType() == ( ASTNode.NORMAL_ANNOTATION ) ) {
                NormalAnnotation ann = ( NormalAnnotation ) tag;
                if ( isValidMessageBundleSource( ann ) ) {
                    mbList.add( ann );
                }
            }
        }

        return mbList;
    }

    /**
     * A bundle is valid when it is a Jpf.MessageBundle annotation with a non-empty bundlePath. A
     * bundleName is not required.
     */
    static boolean isValidMessageBundleSource( NormalAnnotation annotation ) {
        // is this a MessageBundle annotation?
        if ( !ReaderUtil.isAnnotationOfType( annotation,
                "org.apache.beehive.netui.pageflow.annotations.Jpf.MessageBundle" ) ) {
            return false;
        }

        // you have to at least have a bundle path.  This is a String
        String bundlePath = ReaderUtil.getExpressionValue( annotation, "bundlePath" );
        if ( bundlePath == null || bundlePath.length() == 0 ) {
            return false;
        }
        return true;
    }

    public static String getBundlePath( List expressions ) {
        return ReaderUtil.getExpressionValue( expressions, "bundlePath" );
    }

    public static String getBundleName( List expressions ) {
        // bundleName is optional, so this may be null for a valid bundle.
        return ReaderUtil.getExpressionValue( expressions, "bundleName" );
    }

}
