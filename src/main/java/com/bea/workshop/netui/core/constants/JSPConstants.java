/*
 * Gathers string constants for NetUI JSP pages: tag library URIs with customary prefixes for the
 * HTML, data binding and template libraries, a parallel compatibility set under different URIs,
 * and then tag, attribute and data binding context names. READ_ONLY_DATA_BINDING_CONTEXTS groups
 * four of the context names into one array. As compile-time constants, the values are copied into
 * the classes that use them.
 */
package com.bea.workshop.netui.core.constants;

/**
 * This class contains constants for JSP documents.
 */
public final class JSPConstants 
{
    
    // NetUI tag library URIs
    
    public static final String NETUI_HTML_TAGLIB_URI = "http://beehive.apache.org/netui/tags-html-1.0";
    /**
     * URIs and short names follow the same order: HTML, data binding, template.
     */
    public static final String NETUI_DATA_TAGLIB_URI = "http://beehive.apache.org/netui/tags-databinding-1.0";
    public static final String NETUI_TEMPLATE_TAGLIB_URI = "http://beehive.apache.org/netui/tags-template-1.0";
    public static final String NETUI_HTML_SHORT_NAME = "netui";
    public static final String NETUI_DATA_SHORT_NAME = "netui-data";
    public static final String NETUI_TEMPLATE_SHORT_NAME = "netui-template";
    
    // NetUI compatibility tag library URIs
    
    public static final String NETUI_COMPAT_HTML_TAGLIB_URI = "http://www.bea.com/workshop/netui-tags-html-1.0";
    /**
     * The compatibility libraries differ from the ones above by URI, and each of their short names
     * adds compat so both sets can be bound in one page.
     */
    public static final String NETUI_COMPAT_DATA_TAGLIB_URI = "http://www.bea.com/workshop/netui-tags-databinding-1.0";
    public static final String NETUI_COMPAT_TEMPLATE_TAGLIB_URI = "http://www.bea.com/workshop/netui-tags-template-1.0";
    public static final String NETUI_COMPAT_HTML_SHORT_NAME = "netui-compat";
    public static final String NETUI_COMPAT_DATA_SHORT_NAME = "netui-compat-data";
    public static final String NETUI_COMPAT_TEMPLATE_SHORT_NAME = "netui-compat-template";
    
    // Miscellaneous constants
    
    public static final String ACTION_PATH_EXT = ".do";
    
    // NetUI & common tag names
    
    public static final String DECLARE_PAGE_INPUT_TAG = "declarePageInput";
    /**
     * Attribute names of the declarePageInput tag.
     */
    public static final String DECLARE_PAGE_INPUT_NAME_ATTR = "name";
    public static final String DECLARE_PAGE_INPUT_TYPE_ATTR = "type";
    public static final String DECLARE_PAGE_INPUT_REQUIRED_ATTR = "required";
    public static final String SUBMIT = "submit";
    
    // NetUI & common data binding contexts

    public static final String DATA_BINDING_CONTEXT_PAGE_INPUT = "pageInput";
    /**
     * Names of the contexts that can begin a data binding expression.
     */
    public static final String DATA_BINDING_CONTEXT_PAGE_FLOW = "pageFlow";
    public static final String DATA_BINDING_CONTEXT_SHARED_FLOW = "sharedFlow";
    public static final String DATA_BINDING_CONTEXT_ACTION_FORM = "actionForm";
    public static final String DATA_BINDING_CONTEXT_BACKING = "backing";
    public static final String DATA_BINDING_CONTEXT_REQUEST_SCOPE = "requestScope";
    public static final String DATA_BINDING_CONTEXT_SESSION_SCOPE = "sessionScope";
    public static final String DATA_BINDING_CONTEXT_PAGE_SCOPE = "pageScope";
    public static final String DATA_BINDING_CONTEXT_BUNDLE = "bundle";
    
    /**
     * Holds four of the nine context names; pageFlow, sharedFlow, actionForm, backing and
     * sessionScope are not in it, so they count as writable. Membership has to be found by
     * comparing each element, since the array is not a set.
     */
    public static final String[] READ_ONLY_DATA_BINDING_CONTEXTS = new String[] {
        DATA_BINDING_CONTEXT_REQUEST_SCOPE,
        DATA_BINDING_CONTEXT_PAGE_SCOPE,
        DATA_BINDING_CONTEXT_BUNDLE,
        DATA_BINDING_CONTEXT_PAGE_INPUT
    };
    
    // Common HTML tags
    
    public static final String HTML_ANCHOR_TAG = "a";
    public static final String HTML_BUTTON_TAG = "button";
    public static final String HTML_BODY_TAG = "body";
    
    // Common HTML attributes
    
    public static final String HTML_ANCHOR_HREF_ATTR = "href";
    
    // Common HTML attribute values
    
    public static final String HTML_CHECKBOX = "checkBox";
    /**
     * Mixed-case values such as checkBox, radioButtonGroup and textBox are NetUI tag names, not
     * standard HTML elements.
     */
    public static final String HTML_CHECKBOX_GROUP = "checkBoxGroup";
    public static final String HTML_FORM_TAG = "form";
    /**
     * Attribute name paired with HTML_FORM_TAG, holding the same string as NETUI_ACTION_PARAM.
     */
    public static final String HTML_FORM_ACTION_ATTR = "action";
    public static final String HTML_HIDDEN = "hidden";
    public static final String HTML_RADIO_BUTTON_GROUP = "radioButtonGroup";
    public static final String HTML_SELECT = "select";
    public static final String HTML_SPAN = "span";
    public static final String HTML_TEXTAREA = "textArea";
    public static final String HTML_TEXTBOX = "textBox";
    
    // NetUI HTML tags
    
    public static final String NETUI_ACTION_PARAM = "action";
    public static final String NETUI_ANCHOR_TAG = "anchor";
    public static final String NETUI_IMAGE_ANCHOR_TAG  = "imageAnchor";
    public static final String NETUI_PARAMETER  = "parameter";
    
    // Common NetUI template tags
    
    public static final String NETUI_TEMPLATE_SECTION_TAG = "section";
    
    // Common NetUI attributes
    
    public static final String VALUE_ATTR = "value";
    /**
     * VALUE_ATTR holds the same string as JSFConstants.FACES_VALUE_ATTR.
     */
    public static final String ALT_ATTR = "alt";
		
}
