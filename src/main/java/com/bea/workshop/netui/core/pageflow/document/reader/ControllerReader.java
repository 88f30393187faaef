/*
 * Entry point for reading a controller class. It takes the primary type of a compilation unit,
 * finds its Jpf.Controller annotation, and passes that annotation to MessageBundleReader,
 * ForwardReader and CatchReader for lookups at controller level. The remaining methods read
 * controller attributes from lists of annotation expressions.
 */
package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.netui.core.pageflow.document.AnnotationConstants;

import java.util.List;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Reader that extracts information from a controller class
 * with Controller annotation and methods like @Action
 */
public class ControllerReader {

    //
    // Find methods
    //

    public static TypeDeclaration getControllerClass(CompilationUnit unit) {
        // The controller is taken to be the unit's primary type, as ReaderUtil determines it.
        return ReaderUtil.getPrimaryType(unit);
    }

    public static NormalAnnotation findMessageBundle(TypeDeclaration controllerClass, String bundleName) {
        return MessageBundleReader.findMessageBundle(getControllerAnnotation(controllerClass), bundleName);
    }

    //
    // Controller methods
    //

    public static Annotation getControllerAnnotation(TypeDeclaration controllerClass) {
        // Returns null when the class has no Controller annotation. CatchReader.findCatch then
        // returns null through its instanceof check.
        return ReaderUtil.findAnnotationMatch(controllerClass,
                AnnotationConstants.CONTROLLER_ANNOTATION);
    }  
    
    /**
     * get list of rolesAllowed string values for this controller
     */
    public static List<String> getRolesAllowed(Annotation controllerAnnotation) {
        return ReaderUtil.getStringValues(controllerAnnotation, "rolesAllowed");
    }

    /**
     * get list of tilesDefinitionsConfigs string values for this controller
     */
    public static List<String> getTilesDefinitionsConfigs(Annotation controllerAnnotation) {
        return ReaderUtil.getStringValues(controllerAnnotation, "tilesDefinitionsConfigs");
    }

    /**
     * Returns a Boolean so that a missing attribute (null) can be told apart from an explicit
     * false. Boolean.valueOf gives TRUE only for "true", ignoring case; any other text, such as
     * "yes", gives FALSE.
     */
    public static Boolean isLoginRequired(List expressions) {
        String s = ReaderUtil.getExpressionValue(expressions, "loginRequired");
        if (s == null)
            return null;
        return Boolean.valueOf(s);
    }    
    
    public static Boolean isReadOnly(List expressions) {
        String s = ReaderUtil.getExpressionValue(expressions, "readOnly");
        if (s == null)
            return null;
        return Boolean.valueOf(s);
    }

    /**
     * Follows the same three-way rule as isLoginRequired: null when absent, otherwise
     * Boolean.valueOf of the text.
     */
    public static Boolean isNested(List expressions) {
        String s = ReaderUtil.getExpressionValue(expressions, "nested");
        if (s == null)
            return null;
        return Boolean.valueOf(s);
    }
    
	public static Boolean isInheritLocalPaths(List expressions)
	{
		String s = ReaderUtil.getExpressionValue ( expressions, "inheritLocalPaths" ) ;
		if ( s == null )
            return null;
		return Boolean.valueOf ( s );
	}
	
	public static String getStrutsMerge(List expressions)
	{
		// The strutsMerge value is returned as raw text, without conversion.
		return ReaderUtil.getExpressionValue ( expressions, "strutsMerge" );		
	}

    //
    // Forward Methods
    //

    public static NormalAnnotation findForward(TypeDeclaration td, String name) {
        // Searches forwards declared on the controller annotation, not on any action.
        return ForwardReader.findForward(getControllerAnnotation(td), name);
    }

    //
    // ExceptionHandler Methods
    //

    public static NormalAnnotation findCatch(TypeDeclaration td, String exceptionType) {
        // Looks up catches declared on the controller annotation by exception type, using the same
        // string match as CatchReader.findCatch.
        return CatchReader.findCatch(getControllerAnnotation(td), exceptionType);
    }

}
