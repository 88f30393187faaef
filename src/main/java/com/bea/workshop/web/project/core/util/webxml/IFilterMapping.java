package com.bea.workshop.web.project.core.util.webxml;

/**
 * One URL pattern of a &lt;filter-mapping&gt; in web.xml. A mapping that lists several
 * &lt;url-pattern&gt; elements gives one IFilterMapping per pattern.
 */
public interface IFilterMapping {

    /**
     * @return the &lt;url-pattern&gt;, trimmed, e.g. "*.faces"
     */
    String getURLPattern();
}
