/*
 * Edits a page flow controller class through the ASTRewrite held in WriterContext. Every public
 * method first obtains the Jpf.Controller annotation on the given type declaration through
 * ensureControllerAnnotation. It then either sets one attribute of that annotation through
 * WriterUtil or hands the annotation to a sibling writer (ValidatableBeanWriter,
 * MessageBundleWriter, ForwardWriter, CatchWriter), which appends a nested annotation to the
 * matching array. addSimpleAction builds a whole Jpf.SimpleAction with its conditional forwards
 * and catches. addSharedFlowReference can also insert a matching annotated field into the class
 * body.
 */
package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.OrderedAttributeMap;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.pageflow.beans.ActionBean;
import com.bea.workshop.netui.core.pageflow.beans.CatchBean;
import com.bea.workshop.netui.core.pageflow.beans.FormBeanObject;
import com.bea.workshop.netui.core.pageflow.beans.ForwardBean;
import com.bea.workshop.netui.core.pageflow.document.AnnotationConstants;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;

public class ControllerWriter extends AbstractWriter {
    public static void setNested(TypeDeclaration controller, Boolean nested, WriterContext ctx) {
        NormalAnnotation na = ensureControllerAnnotation(controller, ctx);
        // Only a TRUE value is passed on, so false and null both reach WriterUtil as null; for
        // example nested = Boolean.FALSE is handled exactly like passing null.
        WriterUtil.setAnnotationAttribute(na, "nested", Boolean.TRUE.equals(nested) ? nested : null, ctx);
    }

    public static void setReadOnly(TypeDeclaration controller, Boolean readOnly, WriterContext ctx) {
        NormalAnnotation na = ensureControllerAnnotation(controller, ctx);
        // Unlike nested and loginRequired, the value is passed through as given, so an explicit
        // false reaches WriterUtil as false rather than null.
        WriterUtil.setAnnotationAttribute(na, "readOnly", readOnly, ctx);
    }

    public static void setLoginRequired(TypeDeclaration controller, Boolean loginRequired, WriterContext ctx) {
        NormalAnnotation na = ensureControllerAnnotation(controller, ctx);
        // Same collapsing as setNested: anything but Boolean.TRUE is passed as null.
        WriterUtil.setAnnotationAttribute(na, "loginRequired", Boolean.TRUE.equals(loginRequired) ? loginRequired : null, ctx);
    }

    public static void setInheritLocalPaths(TypeDeclaration controller, Boolean inheritLocalPaths, WriterContext ctx) {
        NormalAnnotation na = ensureControllerAnnotation(controller, ctx);
        // Passed through unchanged, like readOnly, so false and null stay distinct.
        WriterUtil.setAnnotationAttribute(na, "inheritLocalPaths", inheritLocalPaths, ctx);
    }

    public static void setRolesAllowed(TypeDeclaration controller, List<String> rolesAllowed, WriterContext ctx) {
        NormalAnnotation na = ensureControllerAnnotation(controller, ctx);
        WriterUtil.setAttributeArray(na, "rolesAllowed", rolesAllowed, ctx);
    }

    public static void setTilesDefinitionsConfigs(TypeDeclaration controller, List<String> configs, WriterContext ctx) {
        NormalAnnotation na = ensureControllerAnnotation(controller, ctx);
        WriterUtil.setAttributeArray(na, "tilesDefinitionsConfigs", configs, ctx);
    }

    public static void addValidatableBean(TypeDeclaration controller, String type,
                                          List<ValidatablePropertyStructure> properties,
                                          WriterContext ctx) throws EditFailedException {
        NormalAnnotation na = ensureControllerAnnotation(controller, ctx);
        ValidatableBeanWriter.addValidatableBean(na, type, properties, ctx);
    }

    public static void addMessageBundle(TypeDeclaration controller, String bundlePath, String bundleName,
                                        WriterContext ctx) throws EditFailedException {
        NormalAnnotation na = ensureControllerAnnotation(controller, ctx);
        MessageBundleWriter.addMessageBundle(na, bundlePath, bundleName, ctx);
    }

    public static void addForward(TypeDeclaration controller, IForwardStructure.DestinationType type, String name, String dest,
                                  boolean externalRedirect, WriterContext ctx) throws EditFailedException {
        NormalAnnotation na = ensureControllerAnnotation(controller, ctx);
        ForwardWriter.addForward(na, type, name, dest, externalRedirect, ctx);
    }

    public static void addCatch(TypeDeclaration controller, String exceptType, String path, String method,
                                String message, String messageKey,
                                WriterContext ctx) throws EditFailedException {
        NormalAnnotation na = ensureControllerAnnotation(controller, ctx);
        CatchWriter.addCatch(na, exceptType, path, method, message, messageKey, ctx);
    }

    /**
     * Appends one Jpf.SimpleAction to the controller's simpleActions array, built from an
     * ActionBean: its name, the destination of the forward looked up with a null name, and the
     * form type become attributes of the action itself, while named forwards and catches become
     * nested annotations inside it.
     */
    public static void addSimpleAction(TypeDeclaration controller, ActionBean bean, WriterContext ctx) throws EditFailedException {
        NormalAnnotation na = ensureControllerAnnotation(controller, ctx);

        Map<String, String> attrs = new OrderedAttributeMap(AnnotationConstants.FORWARD_ATTR_ORDER);
        attrs.put("name", bean.getName());

        // If no forward is returned for a null name, the simple action gets only its name and,
        // when present, a form type.
        ForwardBean fwd = bean.getForward(null);
        if (fwd != null) {
            attrs.put("path", fwd.getPath());
            attrs.put("action", fwd.getAction());
        }

        FormBeanObject fbo = bean.getForm();
        if (fbo != null) {
            String fqFormName = fbo.getFullyQualifiedType();
            // The assertion only fires when assertions are enabled; otherwise the null type is put
            // into the map as the useFormBeanType value.
            assert fqFormName != null : "Null form bean type";
            attrs.put("useFormBeanType", fqFormName);
        }

        // The returned annotation is the newly added SimpleAction, which the two loops below use
        // as the parent for conditional forwards and catches.
        NormalAnnotation simpleAction = WriterUtil.addAnnotationArrayMember(na, "simpleActions",
                "org.apache.beehive.netui.pageflow.annotations.Jpf.SimpleAction", attrs, ctx);

        List<ForwardBean> forwards = bean.getAllForwards();
        if (forwards != null) {
            for (ForwardBean forward : forwards) {
                // Only forwards with a name become conditional forwards, and the forward's name is
                // written as the condition value.
                if (forward.getName() != null) {
                    // A TreeMap orders the keys alphabetically, so the attributes are handed over
                    // as action, condition, path.
                    TreeMap<String, String> fwdAttrs = new TreeMap<String, String>();
                    fwdAttrs.put("condition", forward.getName());
                    fwdAttrs.put("path", forward.getPath());
                    fwdAttrs.put("action", forward.getAction());
                    WriterUtil.addAnnotationArrayMember(simpleAction, "conditionalForwards",
                            "org.apache.beehive.netui.pageflow.annotations.Jpf.ConditionalForward", fwdAttrs, ctx);
                }
            }
        }

        List<CatchBean> catches = bean.getAllCatches();
        if (catches != null) {
            for (CatchBean c : catches) {
                // Catches nested in a simple action are written with null message and messageKey,
                // so only exception type, path and method carry over from each CatchBean.
                CatchWriter.addCatch(simpleAction, c.getExceptionType(), c.getPath(), c.getMethod(),
                        null, null, ctx);
            }
        }
    }

    /**
     * Adds a Jpf.SharedFlowRef with the given name and type to the sharedFlowRefs array. When
     * createField is true, it also inserts a field of that type annotated with Jpf.SharedFlowField
     * carrying the same name, so the field and the reference share that name.
     */
    public static void addSharedFlowReference(TypeDeclaration controller, String name, String type,
                                              boolean createField, WriterContext ctx) throws EditFailedException {
        TreeMap<String, String> attrs = new TreeMap<String, String>();
        attrs.put("name", name);
        attrs.put("type", type);
        NormalAnnotation controllerAnnotation = ensureControllerAnnotation(controller, ctx);
        WriterUtil.addAnnotationArrayMember(controllerAnnotation, "sharedFlowRefs",
                "org.apache.beehive.netui.pageflow.annotations.Jpf.SharedFlowRef", attrs, ctx);

        if (createField) {
            // The new nodes are created by the controller's own AST, because the rewrite can only
            // insert nodes that belong to the AST it edits.
            AST ast = controller.getAST();

            VariableDeclarationFragment fragment = ast.newVariableDeclarationFragment();
            // The field name is the first free sharedFlowN, not derived from the reference name.
            fragment.setName(ast.newSimpleName(getNextSharedFlowFieldName(controller)));
            FieldDeclaration field = ast.newFieldDeclaration(fragment);
            // ast.newName accepts a dotted name, so type may be fully qualified.
            field.setType(ast.newSimpleType(ast.newName(type)));

            HashMap<String, String> fieldAttrs = new HashMap<String, String>();
            fieldAttrs.put("name", name);
            WriterUtil.addAnnotation(field, "org.apache.beehive.netui.pageflow.annotations.Jpf.SharedFlowField", fieldAttrs, ctx);

            ASTRewrite rewrite = ctx.getASTRewrite();
            // The insertion is recorded on the rewrite rather than made on the controller node,
            // and insertFirst places the field ahead of all other body declarations.
            ListRewrite fieldListRewrite = rewrite.getListRewrite(controller, TypeDeclaration.BODY_DECLARATIONS_PROPERTY);
            fieldListRewrite.insertFirst(field, null);
        }
    }

    private static final String SHARED_FLOW_FIELD_BASE_NAME = "sharedFlow";

    /**
     * Counts up from 1 until hasField finds no field of that name; with sharedFlow1 and
     * sharedFlow2 already declared, it returns sharedFlow3.
     */
    private static String getNextSharedFlowFieldName(TypeDeclaration controller) {
        int i = 1;
        String name = SHARED_FLOW_FIELD_BASE_NAME + i;
        while (hasField(controller, name)) {
            name = SHARED_FLOW_FIELD_BASE_NAME + (++i);
        }
        return name;
    }

    /**
     * Checks every fragment of every field declaration, because one declaration such as A
     * sharedFlow1, sharedFlow2; declares several names.
     */
    private static boolean hasField(TypeDeclaration controller, String name) {
        FieldDeclaration[] fields = controller.getFields();
        for (FieldDeclaration field : fields) {
            List<VariableDeclarationFragment> fragments = field.fragments();
            for (VariableDeclarationFragment fragment : fragments) {
                if (fragment.getName().getIdentifier().equals(name)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static NormalAnnotation ensureControllerAnnotation(TypeDeclaration controller, WriterContext ctx) {
        return WriterUtil.ensureNormalAnnotation(controller, "org.apache.beehive.netui.pageflow.annotations.Jpf.Controller", ctx);

    }
}
