/*
 * Mutable holder of the tag data that a wizard fills in and the page-editing code then turns into
 * a tag; it carries no behaviour beyond getters, setters and a validity check.
 */
package com.bea.workshop.web.jsp.core.beans;

/**
 * Data for one tag that a wizard or a page edit writes into a JSP page: the tag's name and
 * namespace prefix, the action it raises and the text of its body. Subclasses add the
 * properties of their own tags and their own rules for {@link #isValid()}.
 */
public class GenericTagBean {

    /**
     * Protected so that subclasses can read and check the fields directly in their own isValid.
     */
    protected String _tagName;
    protected String _prefix;
    protected String _actionName;
    protected String _bodyText;

    /**
     * @return the tag name, e.g. "anchor" or "netui:anchor" once a page edit has chosen it; null
     *         until set
     */
    public String getTagName() { return _tagName; }
    /**
     * The value is not checked; JspDocumentUtil.insertTag also calls this setter with the name it
     * chose.
     */
    public void setTagName(String tagName) { _tagName = tagName; }

    /**
     * @return the namespace prefix of the tag's taglib; null until set
     */
    public String getPrefix() { return _prefix; }
    public void setPrefix(String prefix) { _prefix = prefix; }

    /**
     * @return the name of the action the tag raises; null until set
     */
    public String getActionName() { return _actionName; }
    /**
     * Stored as given; nothing here checks that the action exists.
     */
    public void setActionName(String actionName) { _actionName = actionName; }

    /**
     * @return the text between the start and end tag; null for a tag without a body
     */
    public String getBodyText() { return _bodyText; }
    public void setBodyText(String bodyText) { _bodyText = bodyText; }

    /**
     * A plain tag needs none of its properties, so it is always valid. Subclasses that need
     * some call this first and add their own checks.
     *
     * @return true when the bean holds everything needed to generate its tag
     */
    public boolean isValid() {
        return true;
    }
}
