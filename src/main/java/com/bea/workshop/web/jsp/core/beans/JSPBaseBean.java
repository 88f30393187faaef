/*
 * Carries the extra inputs of a page wizard alongside the file location that the template bean
 * adapter already holds.
 */
package com.bea.workshop.web.jsp.core.beans;

import com.bea.workshop.common.filetemplate.core.FileTemplateBeanAdapter;

/**
 * Data for generating a new JSP (or JSF) page from a file template: besides the file's folder
 * and name (from {@link FileTemplateBeanAdapter}), the markup that becomes the page's body and
 * whether the page is a JSF page.
 */
public class JSPBaseBean extends FileTemplateBeanAdapter {

    /**
     * Both fields keep their defaults, false and null, until the wizard sets them.
     */
    private boolean _faces;
    private String _jspBody;

    /**
     * @return true for a JSF page, false (the default) for a plain JSP page
     */
    public boolean isFaces() { return _faces; }
    public void setFaces(boolean faces) { _faces = faces; }

    /**
     * @return the markup placed in the page's body; null until set
     */
    public String getJSPBody() { return _jspBody; }
    public void setJSPBody(String jspBody) { _jspBody = jspBody; }
}
