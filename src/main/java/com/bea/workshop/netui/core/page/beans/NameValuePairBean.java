/*
 * A tag bean holding a name and a value. The constructor marks it as non-Faces and as needing the
 * NetUI HTML tag library, and getPrefix answers with whatever NetUI HTML prefix the bean holds.
 */
package com.bea.workshop.netui.core.page.beans;

/**
 * A name and value passed with a tag, such as a parameter of an anchor; it renders as a NetUI
 * HTML tag, with the NetUI HTML prefix its owner passes on.
 */
public class NameValuePairBean extends GenericNetuiTagBean {

    private String _name;
    private String _value;

    public NameValuePairBean() {
        _faces = false;
        _requiresNetuiHtmlTaglib = true;
    }

    public String getPrefix() { return getNetuiHtmlPrefix(); }

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }

    public String getValue() { return _value; }
    public void setValue(String value) { _value = value; }
}
