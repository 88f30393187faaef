package com.bea.workshop.web.project.core.util;

import com.bea.workshop.web.project.core.util.webxml.IContextParam;
import com.bea.workshop.web.project.core.util.webxml.IFilter;
import com.bea.workshop.web.project.core.util.webxml.IFilterMapping;

import java.util.Collection;

/**
 * The filters, filter mappings and context parameters of a web project's WEB-INF/web.xml, as read
 * by {@link WebProject#getWEBXMLProperties()}.
 */
public interface IWebXMLProperties {

    /**
     * @return the first &lt;filter&gt; whose &lt;filter-class&gt; is <code>className</code>, or
     *         null
     */
    IFilter getFilterByClass(String className);

    /**
     * @return one entry per &lt;url-pattern&gt; of the &lt;filter-mapping&gt;s naming
     *         <code>filterName</code>, in document order; empty when there is none
     */
    Collection<IFilterMapping> getFilterMappingsByName(String filterName);

    /**
     * @return the first &lt;context-param&gt; whose &lt;param-name&gt; is <code>name</code>, or
     *         null
     */
    IContextParam getContextParamByName(String name);
}
