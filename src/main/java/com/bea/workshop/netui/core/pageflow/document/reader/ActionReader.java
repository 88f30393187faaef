/*
 * Locates page flow actions in a controller class. Regular actions are methods carrying
 * Jpf.Action, and simple actions are Jpf.SimpleAction entries in the controller annotation's
 * simpleActions array. findAction returns either a MethodDeclaration or a NormalAnnotation, and
 * getActionAnnotation turns either back into its action annotation. That lets findForward,
 * findValidatableProperty and findCatch hand it to ForwardReader, ValidatablePropertyReader and
 * CatchReader. The remaining methods read single action attributes through ReaderUtil.
 */
package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.netui.core.pageflow.document.AnnotationConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class ActionReader {
    //
    // Find methods
    //

    /**
     * Find an action with the given name.
     * For a regular action the form bean type of the method must match formClass;
     * if simple is set, the SimpleAction annotations of the controller are searched.
     * <p/>
     * If the ASTNode returned is a MethodDeclaration this is an Action otherwise
     * it is a Simple Action annotation
     *
     * @param mainClass
     * @param name
     * @param formClass
     * @param simple
     */
    public static ASTNode findAction(TypeDeclaration mainClass, String name, String formClass,
                                             boolean simple) {

        // For regular actions, both the method name and the form bean type must match. For
        // example, with submit(FormA) and submit(FormB), a formClass of FormA's type selects the
        // first one.
        if (!simple) {
            MethodDeclaration[] methods = mainClass.getMethods();
            for (MethodDeclaration method : methods) {
                if (isValidActionSource(mainClass, method)) {
                    if (method.getName().getIdentifier().equals(name) &&
                            ObjectUtil.areEqual(formClass, getFormBeanType(method))) {
                        return method;
                    }
                }
            }
        } else {
            // With no controller annotation, or one that is not a NormalAnnotation, no simple
            // action can exist, so null is returned.
            Annotation parent = ControllerReader.getControllerAnnotation(mainClass);
            if (!(parent instanceof NormalAnnotation))
                return null;

            List<NormalAnnotation> annList = getSimpleActions(parent);
            for (NormalAnnotation ann : annList) {
                // The first simple action whose name attribute equals the requested name wins.
                if (name.equals(getSimpleActionName(ann))) {
                    return ann;
                }
            }
        }
        return null;
    }

    public static NormalAnnotation findForward(ASTNode node, String name) {
        Annotation actionAnn = getActionAnnotation(node);
        // When no forward has the requested name, the action's validation-error forward is
        // returned instead, if there is one.
        NormalAnnotation fwdAnn = ForwardReader.findForward(actionAnn, name);
        if (fwdAnn == null)
            fwdAnn = ForwardReader.getValidationErrorForward(actionAnn);
        return fwdAnn;
    }

    public static NormalAnnotation findValidatableProperty(ASTNode node, String propertyName) {
        return ValidatablePropertyReader.findValidatableProperty(getActionAnnotation(node), propertyName);
    }

    public static NormalAnnotation findCatch(ASTNode node, String exceptionType) {
        return CatchReader.findCatch(getActionAnnotation(node), exceptionType);
    }

    /**
     * Get a list of all methods in this Class that are Actions
     * (have a @Action annotation on them).
     *
     * @param mainClass
     */
    public static List<MethodDeclaration> getActionMethods(TypeDeclaration mainClass) {
        MethodDeclaration[] methods = mainClass.getMethods();
        // A class with no methods gets the shared immutable empty list.
        if (methods.length == 0)
            return Collections.emptyList();

        // The method count is an upper bound on the number of actions, so the list never needs to
        // grow.
        ArrayList<MethodDeclaration> actionList = new ArrayList<MethodDeclaration>(methods.length);
        for (MethodDeclaration method : methods) {
            if (isValidActionSource(mainClass, method)) {
                actionList.add(method);
            }
        }
        return actionList;
    }

    public static List<NormalAnnotation> getSimpleActions(Annotation parent) {
        // A null or non-normal controller annotation yields an empty list rather than an error.
        if (parent == null || parent.getNodeType() != ASTNode.NORMAL_ANNOTATION)
            return Collections.emptyList();

        List<Expression> annTags = ReaderUtil.getExpressionArray((NormalAnnotation) parent,
                "simpleActions");
        if (annTags.isEmpty())
            return Collections.emptyList();

        ArrayList<NormalAnnotation> annList = new ArrayList<NormalAnnotation>(annTags.size());
        for (Expression expr : annTags) {
            // Skips entries that are not SimpleAction annotations or lack a non-empty name.
            if (expr.getNodeType() == ASTNode.NORMAL_ANNOTATION && isValidSimpleActionSource((NormalAnnotation) expr))
                annList.add((NormalAnnotation) expr);
        }
        return annList;
    }

    //
    // Internal methods
    //

    /**
     * Determine if this method is a valid Action method.
     *
     * @param mainClass
     * @param method
     */
    static boolean isValidActionSource(TypeDeclaration mainClass, MethodDeclaration method) {
        // Any method carrying an Action annotation qualifies, whatever attributes the annotation
        // has.
        Annotation annot = ReaderUtil.findAnnotationMatch(method,
                AnnotationConstants.ACTION_ANNOTATION);
        if (annot == null)
            return false;

        return true;
    }

    static boolean isValidSimpleActionSource(NormalAnnotation annotation) {
        if (!ReaderUtil.isAnnotationOfType(annotation, AnnotationConstants.SIMPLE_ACTION_ANNOTATION))
            return false;

        // A SimpleAction needs a non-empty name, because findAction looks simple actions up by it.
        String name = ReaderUtil.getExpressionValue(annotation, "name");
        if (name == null || name.length() == 0)
            return false;

        return true;
    }

    public static String getFormBeanType(MethodDeclaration method) {
        // First tries the resolved, fully qualified type of the first parameter. If that is null,
        // it falls back to the name as written in source, but only for a SimpleType: an unresolved
        // "MyForm f" yields "MyForm". A method with no parameters, or a first parameter of another
        // type kind, yields null.
        String type = ReaderUtil.getFullyQualifiedMethodArgumentType(method, 0);

        if (type == null) {
            List params = method.parameters();
            if (params.size() > 0) {
                SingleVariableDeclaration param = (SingleVariableDeclaration) params.get(0);
                Type t = param.getType();
                if (t instanceof SimpleType) {
                    type = ((SimpleType) t).getName().getFullyQualifiedName();
                }
            }
        }

        // ClassUtil strips array dimensions from whichever name was found.
        return type == null ? null : ClassUtil.stripArrayDimensions(type);
    }

    //
    // Annotation value methods
    //

    public static Annotation getActionAnnotation(ASTNode node) {
        // A simple action node is itself the action annotation, so it is returned unchanged.
        if (node instanceof Annotation)
            return (Annotation) node;

        // For a method, the result is its Action annotation, which is null if none is present.
        if (node instanceof MethodDeclaration)
            return ReaderUtil.findAnnotationMatch((MethodDeclaration) node,
                    AnnotationConstants.ACTION_ANNOTATION);

        // Any other node type trips the assertion; with assertions disabled, null is returned.
        assert false : "Bad ASTNode type for action: " + node;
        return null;
    }

    public static String getUseFormBean(List expressions) {
        return ReaderUtil.getExpressionValue(expressions, "useFormBean");
    }

    public static String getUseFormBeanType(NormalAnnotation actionAnnotation) {
        return ReaderUtil.getExpressionValue(actionAnnotation, "useFormBeanType");
    }

    public static boolean isLoginRequired(List expressions) {
        // Passes false as the default argument, whereas isRequired in ActionOutputReader passes
        // true.
        return ReaderUtil.getBooleanExpressionValue(expressions, "loginRequired", false);
    }
    
    public static boolean isReadOnly(List expressions) {
        return ReaderUtil.getBooleanExpressionValue(expressions, "readOnly", false);
    }	

    public static List<String> getRolesAllowed(Annotation actionAnnotation) {
        // Returns the rolesAllowed strings as ReaderUtil collects them from the annotation.
        return ReaderUtil.getStringValues(actionAnnotation, "rolesAllowed");
    }
	
	public static String getSimpleActionName(NormalAnnotation actionAnnotation) {
		return ReaderUtil.getExpressionValue(actionAnnotation, "name");
	}

}
