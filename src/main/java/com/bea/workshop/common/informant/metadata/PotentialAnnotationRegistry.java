/*
 * Builds three fixed lookup tables once, in a private constructor that runs when the class is
 * loaded, and hands the same unmodifiable maps to every caller through get(). Informants pass
 * these maps to BaseInformant.getPotentialAnnotations, which keeps the names whose location array
 * contains the place being annotated. Each map is a TreeMap, so names come back sorted by string
 * and that order carries into the offered list.
 */
package com.bea.workshop.common.informant.metadata;

import java.lang.annotation.ElementType;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * The annotations that may be offered in each kind of NetUI source file. Each map goes from an
 * annotation type's name (member types joined with '.') to the places it may be put, given as
 * {@link ElementType} names: "TYPE" (class level), "METHOD" or "FIELD". Annotations that only
 * appear nested inside others (forwards, catches, validation locale rules...) are not listed.
 */
public final class PotentialAnnotationRegistry {

    /**
     * Ends with a dot so a simple name can be appended directly: JPF + "Action" gives the
     * Jpf.Action member type name.
     */
    private static final String JPF = "org.apache.beehive.netui.pageflow.annotations.Jpf.";
    private static final String CONTROL = "org.apache.beehive.controls.api.bean.Control";
    private static final String VERSION_REQUIRED = "org.apache.beehive.controls.api.versioning.VersionRequired";

    /**
     * Single-element arrays shared by every entry for the same place; the maps hand out these same
     * array instances.
     */
    private static final String[] TYPE = { ElementType.TYPE.name() };
    private static final String[] METHOD = { ElementType.METHOD.name() };
    private static final String[] FIELD = { ElementType.FIELD.name() };

    /** Rules a form bean's property getters may carry. */
    private static final String[] VALIDATION_RULES = {
        "ValidateRequired", "ValidateRange", "ValidateMinLength", "ValidateMaxLength",
        "ValidateCreditCard", "ValidateEmail", "ValidateMask", "ValidateDate", "ValidateType",
        "ValidateURL", "ValidateValidWhen", "ValidateCustomRule" };

    private static final PotentialAnnotationRegistry _instance = new PotentialAnnotationRegistry();

    private final Map<String, String[]> _pageFlowControllerAnnotations;
    private final Map<String, String[]> _formBeanAnnotations;
    private final Map<String, String[]> _jspBackingAnnotations;

    private PotentialAnnotationRegistry() {
        Map<String, String[]> controller = new TreeMap<String, String[]>();
        controller.put(JPF + "Controller", TYPE);
        controller.put(JPF + "ViewProperties", TYPE);
        controller.put(JPF + "FormBean", TYPE); // form beans declared as member classes
        controller.put(JPF + "Action", METHOD);
        controller.put(JPF + "ExceptionHandler", METHOD);
        controller.put(JPF + "SharedFlowField", FIELD);
        controller.put(CONTROL, FIELD);
        controller.put(VERSION_REQUIRED, FIELD);
        // Wrapped unmodifiable so callers of the getters cannot add or remove entries.
        _pageFlowControllerAnnotations = Collections.unmodifiableMap(controller);

        Map<String, String[]> formBean = new TreeMap<String, String[]>();
        formBean.put(JPF + "FormBean", TYPE);
        formBean.put(JPF + "ValidatableProperty", METHOD);
        // Each rule gets the JPF prefix and METHOD, so "ValidateEmail" becomes Jpf.ValidateEmail,
        // offered only on methods.
        for (String rule : VALIDATION_RULES) {
            formBean.put(JPF + rule, METHOD);
        }
        _formBeanAnnotations = Collections.unmodifiableMap(formBean);

        Map<String, String[]> backing = new TreeMap<String, String[]>();
        backing.put(JPF + "FacesBacking", TYPE);
        backing.put(JPF + "CommandHandler", METHOD);
        backing.put(JPF + "PageFlowField", FIELD);
        // SharedFlowField and Control appear in both the controller map and this map, with the
        // same FIELD place.
        backing.put(JPF + "SharedFlowField", FIELD);
        backing.put(CONTROL, FIELD);
        _jspBackingAnnotations = Collections.unmodifiableMap(backing);
    }

    /**
     * Always returns the one instance created when the class loads, so no lazy creation or locking
     * is involved.
     */
    public static PotentialAnnotationRegistry get() {
        return _instance;
    }

    /** Annotations for page-flow and shared-flow controller classes. */
    public Map<String, String[]> getNetUIPageFlowControllerAnnotations() {
        return _pageFlowControllerAnnotations;
    }

    /** Annotations for form bean classes. */
    public Map<String, String[]> getNetUIFormBeanAnnotations() {
        return _formBeanAnnotations;
    }

    /** Annotations for the backing classes of JSF pages. */
    public Map<String, String[]> getNetUIJSPBackingAnnotations() {
        return _jspBackingAnnotations;
    }
}
