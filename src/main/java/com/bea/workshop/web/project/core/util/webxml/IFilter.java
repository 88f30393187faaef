package com.bea.workshop.web.project.core.util.webxml;

/**
 * A &lt;filter&gt; declared in web.xml.
 */
public interface IFilter {

    /**
     * @return the &lt;filter-name&gt;, trimmed
     */
    String getFilterName();
}
