package com.bea.workshop.web.project.core.taglib.model;

/**
 * A tag library that a JSP page of a web project can import, as found by
 * {@link com.bea.workshop.web.project.core.util.WebProject#findTagLib}.
 */
public interface ITaglib {

    /**
     * @return the URI the tag library names itself with (the &lt;uri&gt; of its descriptor), or
     *         the URI it was imported with when the descriptor names none
     */
    String getReliableURN();
}
