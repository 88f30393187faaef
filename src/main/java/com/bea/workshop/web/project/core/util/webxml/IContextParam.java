package com.bea.workshop.web.project.core.util.webxml;

/**
 * A &lt;context-param&gt; declared in web.xml.
 */
public interface IContextParam {

    /**
     * @return the &lt;param-value&gt;, trimmed; empty when the element is missing
     */
    String getParamValue();
}
