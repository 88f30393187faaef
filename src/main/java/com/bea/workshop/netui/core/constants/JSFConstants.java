/*
 * Collects string constants for JSF pages: the HTML and core tag library URIs with their customary
 * prefixes, the names of common view, input, selection, command and form tags, one attribute name
 * and one data binding name. All are compile-time constants, so classes compiled against them hold
 * copies of the values, and a change here takes effect only once those classes are recompiled.
 */
package com.bea.workshop.netui.core.constants;

/**
 * This class contains constants for working with JSF flavored JSP pages.
 */
public final class JSFConstants 
{
    // JSF tag library URIs
    
    public static final String JSF_HTML_TAGLIB_URI = "http://java.sun.com/jsf/html";
    /**
     * A short name is the customary prefix for its library, but a page may bind any prefix, and
     * only the URI identifies the library.
     */
    public static final String JSF_HTML_SHORT_NAME = "h";
    public static final String JSF_CORE_TAGLIB_URI = "http://java.sun.com/jsf/core";
    public static final String JSF_CORE_SHORT_NAME = "f";
    
    // Common JSF tag names
    
    public static final String FACES_VIEW_TAG = "view";
    /**
     * Tag names are local names without a prefix, e.g. inputText appears as h:inputText when the
     * HTML library is bound to h.
     */
    public static final String FACES_SUBVIEW_TAG = "subview";
    public static final String FACES_INPUT_HIDDEN_TAG = "inputHidden";
    public static final String FACES_INPUT_TEXT_TAG = "inputText";
    public static final String FACES_OUTPUT_TEXT_TAG = "outputText";
    public static final String FACES_SELECT_BOOLEAN_CHECKBOX_TAG = "selectBooleanCheckbox";
    public static final String FACES_SELECT_MANY_CHECKBOX_TAG = "selectManyCheckbox";
    public static final String FACES_SELECT_MANY_MENU_TAG = "selectManyMenu";
    public static final String FACES_SELECT_ONE_MENU_TAG = "selectOneMenu";
    public static final String FACES_SELECT_MANY_LISTBOX_TAG = "selectManyListbox";
    public static final String FACES_SELECT_ONE_RADIO_TAG = "selectOneRadio";
    public static final String FACES_COMMAND_LINK_TAG = "commandLink";
    public static final String FACES_COMMAND_BUTTON_TAG = "commandButton";
    /**
     * Holds the same string as JSPConstants.HTML_FORM_TAG but names the form tag of the JSF HTML
     * library.
     */
    public static final String FACES_FORM_TAG = "form";
    
    // Common JSF tag attributes
    
    public static final String FACES_VALUE_ATTR = "value";
    
    // Common JSF data binding expressions
    
    public static final String SUBMIT_FORM_BEAN = "submitFormBean";

}
