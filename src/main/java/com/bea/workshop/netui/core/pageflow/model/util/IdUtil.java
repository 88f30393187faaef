/*
 * Builds string ids for page-flow model objects so they can be compared and looked up against each
 * other. getObjectId checks the object's runtime interface in a fixed order and hands it to one
 * per-type builder. Each id is a type prefix followed by fields joined with "#". When an object
 * depends on another object, the other object's id is embedded between "@" marks, produced by
 * calling getObjectId recursively, so ids nest. For example, an action call id contains the full
 * ids of its origin and its action. Public overloads that take ActionStructure,
 * ExceptionHandlerStructure and ForwardStructure lay their ids out the same way as the
 * model-object builders, so structure data can be matched to model objects.
 */
package com.bea.workshop.netui.core.pageflow.model.util;

import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.netui.core.common.model.IMessageBundle;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
import com.bea.workshop.netui.core.common.model.IValidationLocaleRules;
import com.bea.workshop.netui.core.common.model.IValidationRule;
import com.bea.workshop.netui.core.pageflow.model.IAction;
import com.bea.workshop.netui.core.pageflow.model.IActionCall;
import com.bea.workshop.netui.core.pageflow.model.IActionOutput;
import com.bea.workshop.netui.core.pageflow.model.ICatch;
import com.bea.workshop.netui.core.pageflow.model.IControlReference;
import com.bea.workshop.netui.core.pageflow.model.IController;
import com.bea.workshop.netui.core.pageflow.model.IExceptionHandler;
import com.bea.workshop.netui.core.pageflow.model.IExternalPageFlow;
import com.bea.workshop.netui.core.pageflow.model.IFileDestination;
import com.bea.workshop.netui.core.pageflow.model.IFormBeanReference;
import com.bea.workshop.netui.core.pageflow.model.IForward;
import com.bea.workshop.netui.core.pageflow.model.INavigateTo;
import com.bea.workshop.netui.core.pageflow.model.IPageReference;
import com.bea.workshop.netui.core.pageflow.model.IReturnAction;
import com.bea.workshop.netui.core.pageflow.model.ISharedFlowReference;
import com.bea.workshop.netui.core.pageflow.model.ITilesDefinitionReference;
import com.bea.workshop.netui.core.pageflow.model.IUnspecifiedPathDestination;
import com.bea.workshop.netui.core.pageflow.model.IValidatableBean;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure.DestinationType;
import com.bea.workshop.netui.core.pageflow.structure.internal.ActionStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ExceptionHandlerStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ForwardStructure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Utility class for generating ids for the pageflow model objects.
 */
public final class IdUtil {

    /**
     * Each prefix ends in a colon and marks the kind of object, so the object type can be read
     * from the start of an id.
     */
    public static final String            ACTION_ID_PREFIX               = "action:";                     //$NON-NLS-1$
    public static final String            ACTION_CALL_ID_PREFIX          = "action-call:";                //$NON-NLS-1$
    public static final String            CONTROL_REFERENCE_ID_PREFIX    = "control-reference:";          //$NON-NLS-1$
    public static final String            EXCEPTION_HANDLER_ID_PREFIX    = "exception-handler:";          //$NON-NLS-1$
    public static final String            EXIT_ID_PREFIX                 = "exit:";                       //$NON-NLS-1$
    public static final String            FORM_BEAN_REFERENCE_ID_PREFIX  = "form-bean-reference:";        //$NON-NLS-1$
    public static final String            FORWARD_ID_PREFIX              = "forward:";                    //$NON-NLS-1$
    public static final String            PAGE_FLOW_ID_PREFIX            = "page-flow:";                  //$NON-NLS-1$
    public static final String            PAGE_REFERENCE_ID_PREFIX       = "page-reference:";             //$NON-NLS-1$
    public static final String            RETURN_TO_ID_PREFIX            = "return-to:";                  //$NON-NLS-1$
    public static final String            CATCH_ID_PREFIX                = "catch:";                      //$NON-NLS-1$
    public static final String            EXTERNAL_PAGEFLOW_ID_PREFIX    = "external-jpf:";               //$NON-NLS-1$
    public static final String            UNSPECIFIED_PATH_DESTINATION   = "unspecified-path-destination:"; //$NON-NLS-1$
    public static final String            ACTION_OUTPUT_PREFIX           = "action-output:";              //$NON-NLS-1$

    /**
     * These prefixes are used for validation-related objects: properties, locale rule sets, rules
     * and beans.
     */
    public static final String            VALIDATION_FIELD_PREFIX        = "validation-field:";           //$NON-NLS-1$
    public static final String            VALIDATION_RULE_SET_PREFIX     = "validation-rule-set:";        //$NON-NLS-1$
    public static final String            VALIDATION_RULE_PREFIX         = "validation-rule:";            //$NON-NLS-1$
    public static final String            VALIDATION_BEAN_PREFIX         = "validation-bean:";            //$NON-NLS-1$

    public static final String            MESSAGE_RESOURCE_PREFIX        = "message-resource:";           // $NON-NLS-1$
    public static final String            SHARED_FLOW_REF_PREFIX         = "shared-flow-ref:";            //$NON-NLS-1$

    public static final String            TILES_DEFINITION_REF_PREFIX    = "tiles-definition-ref:";       //$NON-NLS-1$
    
    /**
     * This separator goes between the fields that follow the prefix. Field values are appended as
     * they are, with no escaping.
     */
    public static final String            FIELD_SEPARATOR                = "#";                           //$NON-NLS-1$
    public static final String            EMBEDDED_ID_SEPARATOR          = "@";                           //$NON-NLS-1$           

    /**
     * This joins the components with "#" after the prefix. For example, "action:" with {"p", "F"}
     * gives "action:p#F". A null or empty array yields the prefix alone.
     */
    private static final String createObjectId(String prefix, String[] components) {
        StringBuilder buff = new StringBuilder(prefix);
        for (int i = 0; components != null && i < components.length; i++) {
            if (i > 0) {
                buff.append(FIELD_SEPARATOR);
            }
            buff.append(components[i]);
        }
        return buff.toString();
    }

    /**
     * The nested object's id is resolved through getObjectId. A null object therefore embeds as
     * "@@".
     */
    private static String createEmbeddedObjectId(IModelObject mo) {
        return createEmbeddedObjectId(getObjectId(mo));
    }

    /**
     * @param objectId The String value of this ID
     * @return String embedded object id
     */
    private static String createEmbeddedObjectId(String objectId) {
        // This check only runs when assertions are enabled. Without assertions, a null id is
        // appended as the text "null", giving "@null@".
        assert (objectId != null);
        StringBuilder sb = new StringBuilder();
        sb.append(EMBEDDED_ID_SEPARATOR);
        sb.append(objectId);
        sb.append(EMBEDDED_ID_SEPARATOR);
        return sb.toString();
    }

    /**
     * Get the object id for the specified pageflow object.  This returns a unique string id
     * for the object.  This may be used for comparison, lookup, etc. against other id objects.
     *
     * @param object the pageflow object to get the id for
     * @return the string id
     */
    public static String getObjectId(IModelObject object) {
        // Returning an empty string instead of null keeps callers that embed this result working
        // when the referenced object is missing.
        if (object == null) {
            return ""; //$NON-NLS-1$
        }

        // When an object implements more than one of these interfaces, the first matching check in
        // this chain decides its id format, so reordering the checks changes ids.
        if (object instanceof IAction) {
            return createActionId((IAction) object);
        }
        else if (object instanceof IActionCall) {
            return createActionCallId((IActionCall) object);
        }
        else if (object instanceof IActionOutput) {
            return createActionOutputId((IActionOutput) object);
        }
        else if (object instanceof ICatch) {
            return createCatchId((ICatch) object);
        }
        else if (object instanceof IController) {
            return createControllerId((IController) object);
        }
        else if (object instanceof IUnspecifiedPathDestination) {
            return createUnspecifiedPathId((IUnspecifiedPathDestination) object);
        }
        else if (object instanceof IExceptionHandler) {
            return createExceptionHandlerId((IExceptionHandler) object);
        }
        else if (object instanceof IReturnAction) {
            return createReturnActionId((IReturnAction) object);
        }
        else if (object instanceof IExternalPageFlow) {
            return createExternalJpfId((IExternalPageFlow) object);
        }
        else if (object instanceof IFormBeanReference) {
            return createFormBeanReferenceId((IFormBeanReference) object);
        }
        else if (object instanceof IForward) {
            return createForwardId((IForward) object);
        }
        else if (object instanceof IMessageBundle) {
            return createMessageBundleId((IMessageBundle) object);
        }
        else if (object instanceof IPageReference) {
            return createPageReferenceId((IPageReference) object);
        }
        else if (object instanceof INavigateTo) {
            return createNavigateToId((INavigateTo) object);
        }
        else if (object instanceof IValidatableBean) {
            return createValidatableBeanId((IValidatableBean) object);
        }
        else if (object instanceof IValidatableProperty) {
            return createValidatablePropertyId((IValidatableProperty) object);
        }
        else if (object instanceof IValidationLocaleRules) {
            return createValidationLocaleRulesId((IValidationLocaleRules) object);
        }
        else if (object instanceof IValidationRule) {
            return createValidationRuleId((IValidationRule) object);
        }
        else if (object instanceof IControlReference) {
            return createControlReferenceId((IControlReference) object);
        }
        else if (object instanceof ISharedFlowReference) {
            return createSharedFlowRefId((ISharedFlowReference) object);
        }
        else if (object instanceof ITilesDefinitionReference) {
            return createTilesDefinitionId(( ITilesDefinitionReference) object);
        } else {
            // With assertions disabled, an unknown type falls through and the method returns null.
            assert (false) : "Unknown pageflow model object type: " + object.getClass(); //$NON-NLS-1$
        }

        return null;
    }

    private static String createActionId(IAction action) {
        // The path is passed through PathUtil.makeDo in both action overloads so that model and
        // structure ids go through the same step.
        String newPath = PathUtil.makeDo(action.getPath());
        String formClass = action.getFormClass();
        // The form class is added as a second field only when it is non-empty. With a made path p
        // and form class F the id is "action:p#F", and without a form class it is "action:p".
        if(!StringUtil.isEmpty(formClass)) {
            return createObjectId(ACTION_ID_PREFIX, new String[]{newPath, formClass});
        } else {
            return createObjectId(ACTION_ID_PREFIX, new String[]{newPath});
        }
    }
    
    /**
     * This mirrors the model-object builder but reads the form bean type, so an ActionStructure
     * and its IAction produce equal ids when their path and form type match.
     */
    public static String createActionId(ActionStructure action) {
        String newPath = PathUtil.makeDo(action.getPath());
        String formClass = action.getFormBeanType();
        if(!StringUtil.isEmpty(formClass)) {
            return createObjectId(ACTION_ID_PREFIX, new String[]{newPath, formClass});
        } else {
            return createObjectId(ACTION_ID_PREFIX, new String[]{newPath});
        }
    }

    private static String createActionCallId(IActionCall actionCall) {
        IFileDestination origin = actionCall.getOrigin();
        IAction action = actionCall.getDestination();
        // The result has the form "action-call:@<origin id>@#@<action id>@". Two calls are
        // distinct only when their origin or destination differs.
        return createObjectId(ACTION_CALL_ID_PREFIX, new String[] { createEmbeddedObjectId(origin), createEmbeddedObjectId(action) });
    }

    private static String createActionOutputId(IActionOutput actionOutput) {
        StringBuffer buf = new StringBuffer(ACTION_OUTPUT_PREFIX);
        String name = actionOutput.getName();
        // The output name comes first, then the embedded id of its forward. A null name appears as
        // the text "null".
        buf.append(name).append(FIELD_SEPARATOR);
        buf.append(createEmbeddedObjectId(actionOutput.getForward()));
        return buf.toString();
    }

    private static String createCatchId(ICatch c) {
        List<String> args = new ArrayList<String>();
        // A missing exception type is written as the literal "null" so the first field is never
        // empty.
        args.add(!StringUtil.isEmpty(c.getExceptionType()) ? c.getExceptionType() : "null"); //$NON-NLS-1$
        // The origin is embedded only when it is an action, and at most one of method or path
        // follows, with method taking precedence. For example, type E, an action origin and method
        // m give "catch:E#@<action id>@#m".
        if (c.getOrigin() instanceof IAction) {
            args.add(createEmbeddedObjectId(c.getOrigin()));
        }
        if (c.getMethod() != null) {
            args.add(c.getMethod());
        }
        else if (c.getPath() != null) {
            args.add(c.getPath());
        }
        return createObjectId(CATCH_ID_PREFIX, args.toArray(new String[0]));
    }

    private static String createControllerId(IController controller) {
        StringBuffer buf = new StringBuffer(PAGE_FLOW_ID_PREFIX);
        String path = controller.getModel().getFile().getProjectRelativePath().toString();
        if (path != null && path.length() != 0) {
            buf.append("/").append(path); //$NON-NLS-1$
        }
        buf.append("/").append(controller.getModel().getFile().getName()); //$NON-NLS-1$
        return buf.toString();
    }

    private static String createUnspecifiedPathId(IUnspecifiedPathDestination dest) {
        IForward fwd = dest.getForward();       
        // An unspecified-path destination has no data of its own, so it is identified only by the
        // embedded id of the forward that owns it.
        return createObjectId(UNSPECIFIED_PATH_DESTINATION, new String[] {createEmbeddedObjectId(fwd) });
    }

    private static String createExceptionHandlerId(IExceptionHandler eh) {
        // The id holds only the handler name and exception type, joined by "#". It embeds no
        // origin.
        return EXCEPTION_HANDLER_ID_PREFIX + eh.getName() + FIELD_SEPARATOR + eh.getExceptionType();
    }
    
    /**
     * This is the structure counterpart and reads getType() for the exception type, so it produces
     * the same string as the model version for a matching handler.
     */
    public static String createExceptionHandlerId(ExceptionHandlerStructure eh) {
        return EXCEPTION_HANDLER_ID_PREFIX + eh.getName() + FIELD_SEPARATOR + eh.getType();
    }

    private static String createReturnActionId(IReturnAction returnAction) {
        // A return action is identified by its name alone.
        return EXIT_ID_PREFIX + returnAction.getName();
    }

    private static String createExternalJpfId(IExternalPageFlow epf) {
        // An external page flow is identified by its path alone.
        return EXTERNAL_PAGEFLOW_ID_PREFIX + epf.getPath();
    }

    private static String createFormBeanReferenceId(IFormBeanReference fbr) {
        // The two type strings are joined with ':' rather than FIELD_SEPARATOR. For example, type
        // T with qualified type a.T gives "form-bean-reference:T:a.T".
        return FORM_BEAN_REFERENCE_ID_PREFIX + fbr.getType() + ':' + fbr.getFullyQualifiedType();
    }

    private static String createForwardId(IForward fwd) {
        String value = null;
        DestinationType type = fwd.getType();
        // The value field depends on the destination type. Any type not handled here leaves value
        // null, and it is then appended as the text "null".
        if (type == DestinationType.Path)  {
            value = fwd.getPath();
        }
        else if (type == DestinationType.ReturnAction) {
            value = fwd.getReturnAction();
        }
        else if (type == DestinationType.NavigateTo) {
            value = fwd.getReturnTo();
        }
        else if (type == DestinationType.TilesDefinition) {
            value = fwd.getTilesDefinition();
        }

        StringBuffer buf = new StringBuffer(FORWARD_ID_PREFIX);
        String typeString = fwd.getType().toString();
        buf.append(typeString).append(FIELD_SEPARATOR);
        buf.append(fwd.getName()).append(FIELD_SEPARATOR);
        buf.append(value);
        // only forwards with an origin other than the controller embed the origin id
        if(fwd.getOrigin() != null) {
	        // Forwards whose origin is the controller omit the origin and are identified by type,
	        // name and value. Forwards with any other origin append "#@<origin id>@".
	        if (!(fwd.getOrigin() instanceof IController)) {
	            buf.append(FIELD_SEPARATOR).append(createEmbeddedObjectId(fwd.getOrigin()));
	        }
        }
        return buf.toString();
    }
    
    /**
     * Create a forward Id.
     * 
     * @param fwd Forward
     * @param originId Origin of the forward
     * @return The String value of this ID
     */
    public static String createForwardId(ForwardStructure fwd, String originId) {
        // Any type without a branch leaves value null, which is appended as "null".
        String value = null;
        DestinationType type = fwd.getType();
        if (type == DestinationType.Path)  {
            value = fwd.getPath();
        }
        else if (type == DestinationType.ReturnAction) {
            value = fwd.getReturnAction();
        }
        else if (type == DestinationType.NavigateTo) {
            value = fwd.getReturnTo();
        }
        else if (type == DestinationType.TilesDefinition) {
            value = fwd.getTilesDefinition();
        }

        StringBuffer buf = new StringBuffer(FORWARD_ID_PREFIX);
        String typeString = fwd.getType().toString();
        buf.append(typeString).append(FIELD_SEPARATOR);
        buf.append(fwd.getName()).append(FIELD_SEPARATOR);
        buf.append(value);
        // The origin is appended whenever the caller passes a non-null id, with no controller
        // check. To match the id of a controller-level model forward, originId must be null.
        if (originId != null) {
            buf.append(FIELD_SEPARATOR).append(createEmbeddedObjectId(originId));
        }
        return buf.toString();
    }

    private static String createMessageBundleId(IMessageBundle bundle) {
        StringBuffer buf = new StringBuffer(MESSAGE_RESOURCE_PREFIX);
        // The bundle name and path come first, followed by the embedded id of the object that
        // contains the bundle.
        buf.append(bundle.getBundleName()).append(FIELD_SEPARATOR);
        buf.append(bundle.getBundlePath()).append(FIELD_SEPARATOR);
        buf.append(createEmbeddedObjectId(bundle.getContainer()));
        return buf.toString();
    }

    private static String createPageReferenceId(IPageReference page) {
        IFile file = page.getFile();
        // The file's portable project-relative path is added as a second field only when the page
        // resolves to a file, so the same page path gives different ids depending on whether a
        // file is found.
        if (file != null) {
            return createObjectId(PAGE_REFERENCE_ID_PREFIX, new String[] { page.getPath(), file.getProjectRelativePath().toPortableString() });
        }
        else {
            return createObjectId(PAGE_REFERENCE_ID_PREFIX, new String[] { page.getPath() });
        }
    }

    private static String createNavigateToId(INavigateTo navigateTo) {
        IForward fwd = navigateTo.getForward();               
        // A navigate-to object uses the return-to prefix and is identified only by the embedded id
        // of its forward.
        return createObjectId(RETURN_TO_ID_PREFIX, new String[] { createEmbeddedObjectId(fwd) });
    }
    

    private static String createValidatableBeanId(IValidatableBean bean) {
        // A validatable bean is identified only by its type.
        return VALIDATION_BEAN_PREFIX + bean.getType();
    }

    private static String createValidatablePropertyId(IValidatableProperty prop) {
        StringBuffer buf = new StringBuffer(VALIDATION_FIELD_PREFIX);
        String name = prop.getPropertyName();
        buf.append(name).append(FIELD_SEPARATOR);
        // The property name is combined with its container's embedded id, so properties of the
        // same name under different containers get distinct ids.
        buf.append(createEmbeddedObjectId(prop.getContainer()));
        return buf.toString();
    }

    private static String createValidationLocaleRulesId(IValidationLocaleRules rules) {
        StringBuffer buf = new StringBuffer(VALIDATION_RULE_SET_PREFIX);
        // The locale parts are written in the order country, language, variant, followed by the
        // embedded id of the property. A null part appears as the text "null".
        buf.append(rules.getCountry()).append(FIELD_SEPARATOR);
        buf.append(rules.getLanguage()).append(FIELD_SEPARATOR);
        buf.append(rules.getVariant()).append(FIELD_SEPARATOR);
        buf.append(createEmbeddedObjectId(rules.getValidatableProperty()));
        return buf.toString();
    }

    private static String createValidationRuleId(IValidationRule rule) {
        StringBuffer buf = new StringBuffer(VALIDATION_RULE_PREFIX);
        buf.append(rule.getType()).append(FIELD_SEPARATOR);
        // The rule type and the string form of its parameters come first, followed by the
        // container's embedded id.
        buf.append(rule.getParameters()).append(FIELD_SEPARATOR);
        buf.append(createEmbeddedObjectId(rule.getContainer()));
        return buf.toString();
    }

    private static String createSharedFlowRefId(ISharedFlowReference ref) {
        StringBuffer buf = new StringBuffer(SHARED_FLOW_REF_PREFIX);
        // A shared flow reference is identified by name and type, with no container.
        buf.append(ref.getName()).append(FIELD_SEPARATOR);
        buf.append(ref.getType());
        return buf.toString();
    }

    private static String createTilesDefinitionId(ITilesDefinitionReference tilesDef) {
        StringBuffer buf = new StringBuffer(TILES_DEFINITION_REF_PREFIX);
        // A tiles definition reference is identified by its name only.
        buf.append(tilesDef.getName());
        return buf.toString();
    }

    private static String createControlReferenceId(IControlReference controlRef) {
        StringBuffer buf = new StringBuffer(CONTROL_REFERENCE_ID_PREFIX);
        // A control reference is identified by its field name and fully qualified type.
        buf.append(controlRef.getFieldName()).append(FIELD_SEPARATOR);
        buf.append(controlRef.getFullyQualifiedType());
        return buf.toString();
    }
}
