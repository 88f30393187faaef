package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Helper-class that understands the {@link NormalAnnotation}-based element structures of a Forward
 * declared from a PageFlow (for example, a Forward on an Action) and knows how to query them.
 */
public class ForwardReader {

    /**
     * Returns the {@link Forward} NormalAnnotation that has the given name from the given parent Annotation.
     *
     * @param parent The NormalAnnotation containing the desired Forward (see {@link ForwardReader#getForwards}
     * @param name   The name of the desired Forward
     * @return The Forward NormalAnnotation or null if the parent is not a NormalAnnotation or nothing matches
     */
    public static NormalAnnotation findForward( Annotation parent, String name ) {
        // A null parent, or a marker or single-member annotation, yields null.
        if ( !( parent instanceof NormalAnnotation ) ) {
            return null;
        }

        // match the name attribute to the param name
        final List<NormalAnnotation> annotations = getForwards( parent );
        // With duplicate names, the first forward in the array wins.
        for ( NormalAnnotation ann : annotations ) {
            // Every forward here passed isValidForwardSource, which required a non-empty name. A
            // null name argument matches nothing.
            if ( getName( ann.values() ).equals( name ) ) {
                return ann;
            }
        }

        // nothing matches
        return null;
    }

    /**
     * Returns the {@link ConditionalForward} NormalAnnotation from the given parent Annotation that has the specified
     * condition expression.
     *
     * @param parent         The NormalAnnotation whose forwards will be searched
     * @param expressionName The condition Attribute value of the desired {@code ConditionalForward} NormalAnnotation
     * @return The {@code ConditionalForward} NormalAnnotation
     */
    public static NormalAnnotation findConditionalForward( Annotation parent, String expressionName ) {
        // A null parent, or a marker or single-member annotation, yields null.
        if ( !( parent instanceof NormalAnnotation ) ) {
            return null;
        }

        final List<NormalAnnotation> annotations = getConditionalForwards( ( NormalAnnotation ) parent );
        // match the condition attribute to the param name
        for ( NormalAnnotation ann : annotations ) {
            // Every entry passed isValidConditionalForwardSource, which required a non-empty
            // condition. The first matching entry wins.
            if ( getCondition( ann.values() ).equals( expressionName ) ) {
                return ann;
            }
        }
        return null;
    }

    /**
     * Returns the List of Forward NormalAnnotations used as forwards in the given parent NormalAnnotation
     *
     * @param parent The NormalAnnotation (such as an Action or similar)
     * @return The List of valid Forward NormalAnnotations.  Will never contain 'null' elements as invalid Forwards are
     *         not allowed.
     */
    public static List<NormalAnnotation> getForwards( Annotation parent ) {
        // A null parent, or a marker or single-member annotation, has no forwards.
        if ( !( parent instanceof NormalAnnotation ) ) {
            return Collections.emptyList();
        }

        // the annotation should have the Forward children in the forwards array
        List<Expression> fwdExpr = ReaderUtil.getExpressionArray( ( NormalAnnotation ) parent, "forwards" );

        // The empty result is immutable, while a non-empty result is a mutable ArrayList.
        if ( fwdExpr.isEmpty() ) {
            return Collections.emptyList();
        }

        ArrayList<NormalAnnotation> forwardList = new ArrayList<NormalAnnotation>( fwdExpr.size() );

        // keep only the well formed Forward annotations
        for ( Expression tag : fwdExpr ) {
            // Array elements that are not normal annotations are skipped silently, for example
            // constant references or marker annotations.
            if ( tag.getNodeType() == ( ASTNode.NORMAL_ANNOTATION ) ) {
                NormalAnnotation ann = ( NormalAnnotation ) tag;
                // Entries of the wrong annotation type, or with a missing or empty name, are
                // dropped.
                if ( isValidForwardSource( ann ) ) {
                    forwardList.add( ann );
                }
            }
        }
        return forwardList;
    }

    /**
     * Returns the "validationErrorForward" NormalAnnotation if found in the parent NormalAnnotation.
     *
     * @param parent The Action NormalAnnotation (which could have a ValidationErrorForward NormalAnnotation
     * @return The ValidationErrorForward NormalAnnotation, or <code>null</code> if parent is invalid or a valid
     *         ValidationErrorForward does not exist.
     */
    public static NormalAnnotation getValidationErrorForward( Annotation parent ) {
        if ( !( parent instanceof NormalAnnotation ) ) {
            return null;
        }

        // see if there is a validationErrorForward attribute.
        Expression valFwdExpr = ReaderUtil.getExpression( ( NormalAnnotation ) parent, "validationErrorForward" );

        // if it is well formed and valid, return this annotation
        if ( isValidValidationForwardSource( valFwdExpr ) ) {
            // isValidValidationForwardSource returned false for a null or non-NormalAnnotation
            // expression, so this cast cannot fail.
            return ( NormalAnnotation ) valFwdExpr;
        }

        // since there is no valid validation error forward, return null.
        return null;
    }

    /**
     * Return the List of ConditionalForwards defined on the given NormalAnnotation
     *
     * @param parent The NormalAnnotation which could have ConditionalForwards
     * @return The List of ConditionalForwards or an empty List if none.
     */
    public static List<NormalAnnotation> getConditionalForwards( NormalAnnotation parent ) {
        // the annotation should have the ConditionalForward children in the conditionalForwards array
        List<Expression> fwdExpr = ReaderUtil.getExpressionArray( parent, "conditionalForwards" );

        // The empty result is immutable, while a non-empty result is a mutable ArrayList.
        if ( fwdExpr.isEmpty() ) {
            return Collections.emptyList();
        }

        ArrayList<NormalAnnotation> forwardList = new ArrayList<NormalAnnotation>( fwdExpr.size() );

        // keep only the well formed ConditionalForward annotations
        for ( Expression tag : fwdExpr ) {
            // Only normal annotations can carry the named condition attribute. Anything else is
            // skipped.
            if ( tag.getNodeType() == ( ASTNode.NORMAL_ANNOTATION ) ) {
                NormalAnnotation ann = ( NormalAnnotation ) tag;
                if ( isValidConditionalForwardSource( ann ) ) {
                    forwardList.add( ann );
                }
            }
        }
        return forwardList;
    }

    /**
     * A forward is valid when it is a Jpf.Forward annotation with a non-empty name.
     */
    static boolean isValidForwardSource( NormalAnnotation fwdAnnotation ) {
        if ( !ReaderUtil.isAnnotationOfType( fwdAnnotation,
                "org.apache.beehive.netui.pageflow.annotations.Jpf.Forward" ) ) {
            return false;
        }
        // the name has to exist for it to be a "real" forward
        String name = ReaderUtil.getExpressionValue( fwdAnnotation, "name" );
        if ( name == null || name.length() == 0 ) {
            return false;
        }
        return true;
    }

    /**
     * The same rule as isValidForwardSource, but the input is any Expression, so null and
     * non-annotation values are rejected first.
     */
    static boolean isValidValidationForwardSource( Expression valFwdExpr ) {
        if ( !( valFwdExpr instanceof NormalAnnotation ) ) {
            return false;
        }
        NormalAnnotation annotation = ( NormalAnnotation ) valFwdExpr;
        if ( !ReaderUtil.isAnnotationOfType( annotation,
                "org.apache.beehive.netui.pageflow.annotations.Jpf.Forward" ) ) {
            return false;
        }
        // the name has to exist for it to be a "real" forward
        String name = ReaderUtil.getExpressionValue( annotation, "name" );
        if ( name == null || name.length() == 0 ) {
            return false;
        }
        return true;
    }

    /**
     * A conditional forward is valid when it is a Jpf.ConditionalForward annotation with a
     * non-empty condition.
     */
    static boolean isValidConditionalForwardSource( NormalAnnotation fwdAnnotation ) {
        if ( !ReaderUtil.isAnnotationOfType( fwdAnnotation,
                "org.apache.beehive.netui.pageflow.annotations.Jpf.ConditionalForward" ) ) {
            return false;
        }
        // the condition has to exist for it to be a "real" conditional forward
        String condition = ReaderUtil.getExpressionValue( fwdAnnotation, "condition" );
        if ( condition == null || condition.length() == 0 ) {
            return false;
        }
        return true;
    }

    // direct routines on the Attribute Expressions used for the Forward

    /**
     * Get the Forward name Attribute value
     *
     * @param expressions The list of expressions associated with the forward
     * @return The String value of the "name" attribute
     */
    public static String getName( List expressions ) {
        // The list is the annotation's member-value pairs, as passed in from ann.values().
        return ReaderUtil.getExpressionValue( expressions, "name" );
    }

    /**
     * Get the ConditionalForward condition value
     *
     * @param expressions The list of Attributes associated with the ConditionalForward
     * @return The String value of the "condition" attribute
     */
    public static String getCondition( List expressions ) {
        return ReaderUtil.getExpressionValue( expressions, "condition" );
    }

    /**
     * Get the Forward path Attribute value
     *
     * @param expressions The list of expressions associated with the forward
     * @return The String value of the "path" attribute if it exists
     */
    public static String getPath( List expressions ) {
        return ReaderUtil.getExpressionValue( expressions, "path" );
    }

    /**
     * Get the Forward action Attribute value
     *
     * @param expressions The list of expressions associated with the forward
     * @return The String value of the "action" attribute (if it exists)
     */
    public static String getAction( List expressions ) {
        return ReaderUtil.getExpressionValue( expressions, "action" );
    }

    /**
     * Get the Forward tilesDefinition Attribute value
     *
     * @param expressions The list of expressions associated with the forward
     * @return The String value of the "tilesDefinition" attribute (if it exists)
     */
    public static String getTilesDefinition( List expressions ) {
        return ReaderUtil.getExpressionValue( expressions, "tilesDefinition" );
    }

    /**
     * Get the outputFormBeanType Attribute value for a Forward
     *
     * @param annotation The forward Annotation
     * @return The String value if the "outputFormBeanType" Attribute exists
     */
    public static String getOutputFormBeanType( NormalAnnotation annotation ) {
        // Unlike its siblings, this takes the annotation itself rather than its values list.
        return ReaderUtil.getExpressionValue( annotation, "outputFormBeanType" );
    }

    /**
     * Get the outputFormBean Attribute value for a Forward
     *
     * @param expressions The list of expressions associated with the forward
     * @return The String value if the "outputFormBean" Attribute exists
     */
    public static String getOutputFormBean( List expressions ) {
        return ReaderUtil.getExpressionValue( expressions, "outputFormBean" );
    }

    /**
     * Get the navigateTo Attribute value of the input Annotation
     *
     * @param expressions The list of expressions associated with the input parent
     * @return The String value of the "navigateTo" Attribute if present.  Otherwise, a null is returned
     */
    public static String getNavigateTo( List expressions ) {
        // the value may be qualified and is stripped down to its last segment
        String val = ReaderUtil.getExpressionValue( expressions, "navigateTo" );
        // A null value skips stripping and is returned as null.
        return val == null ? null : StringUtil.stripPackage( val );
    }

    /**
     * Get the returnAction Attribute value on a NestedPageFlow input
     *
     * @param expressions The list of expressions associated with the NestedPageFlow input
     * @return The String value of returnAction
     */
    public static String getReturnAction( List expressions ) {
        return ReaderUtil.getExpressionValue( expressions, "returnAction" );
    }

    /**
     * Returns true if the given Forward or NestedPageFlow Annotation is a redirect. If the redirect Attribute does not
     * exist, then false is the return value.
     *
     * @param expressions The Attribute list
     * @return {@code true} if a redirect should be performed
     */
    public static boolean isRedirect( List expressions ) {
        // An absent redirect attribute reads as false.
        return ReaderUtil.getBooleanExpressionValue( expressions, "redirect", false );
    }

    /**
     * Returns true if the given Forward or NestedPageFlow Annotation is an externalRedirect. If the externalRedirect
     * Attribute does not exist, then false is the return value.
     *
     * @param expressions The Attribute list
     * @return {@code true} if an externalRedirect should be performed
     */
    public static boolean isExternalRedirect( List expressions ) {
        // An absent externalRedirect attribute reads as false.
        return ReaderUtil.getBooleanExpressionValue( expressions, "externalRedirect", false );
    }
}
