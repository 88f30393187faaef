/*
 * Indexes a parsed web.xml once, in the constructor, into three maps: filter by filter class,
 * URL-pattern mappings by filter name, and context parameter by name. The lookup methods only read
 * these maps, so later changes to the Document are not seen. Filter names link the two filter
 * maps. A caller finds the filter for a class, takes its getFilterName, and asks for that name's
 * mappings.
 */
package com.bea.workshop.web.project.core.util;

import com.bea.workshop.common.util.DomUtil;
import com.bea.workshop.web.project.core.util.webxml.IContextParam;
import com.bea.workshop.web.project.core.util.webxml.IFilter;
import com.bea.workshop.web.project.core.util.webxml.IFilterMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The part of a parsed web.xml that {@link IWebXMLProperties} offers: filters, filter mappings and
 * context parameters, read once from the document given to the constructor.
 */
final class WebXMLProperties implements IWebXMLProperties {

    /** The first filter of each filter class. */
    private final Map<String, IFilter> _filtersByClass = new HashMap<String, IFilter>();

    /** The URL patterns mapped to each filter name, in document order. */
    private final Map<String, List<IFilterMapping>> _filterMappingsByName = new HashMap<String, List<IFilterMapping>>();

    /** The first context parameter of each name. */
    private final Map<String, IContextParam> _contextParamsByName = new HashMap<String, IContextParam>();

    WebXMLProperties(Document webXml) {
        Element root = webXml.getDocumentElement();
        for (Element filter : DomUtil.elements(root, "filter")) {
            final String name = DomUtil.childText(filter, "filter-name");
            String filterClass = DomUtil.childText(filter, "filter-class");
            // When a class repeats, the earlier filter stays. Example: filters a and b, both of
            // class X, make getFilterByClass("X") answer name a.
            if (!_filtersByClass.containsKey(filterClass)) {
                _filtersByClass.put(filterClass, new IFilter() {
                    public String getFilterName() {
                        return name;
                    }
                });
            }
        }
        for (Element mapping : DomUtil.elements(root, "filter-mapping")) {
            String filterName = DomUtil.childText(mapping, "filter-name");
            // Mappings for one filter name from several filter-mapping elements go into one list,
            // in document order. A filter-mapping with no url-pattern still leaves an empty list
            // under its name.
            List<IFilterMapping> patterns = _filterMappingsByName.get(filterName);
            if (patterns == null) {
                patterns = new ArrayList<IFilterMapping>();
                _filterMappingsByName.put(filterName, patterns);
            }
            for (Element pattern : DomUtil.elements(mapping, "url-pattern")) {
                // Trimming here drops whitespace around the element text. Example: " *.faces " is
                // stored as "*.faces".
                final String urlPattern = pattern.getTextContent().trim();
                patterns.add(new IFilterMapping() {
                    public String getURLPattern() {
                        return urlPattern;
                    }
                });
            }
        }
        for (Element param : DomUtil.elements(root, "context-param")) {
            String value = DomUtil.childText(param, "param-value");
            // A missing param-value becomes the empty string, so getParamValue never returns null.
            final String paramValue = value == null ? "" : value;
            String paramName = DomUtil.childText(param, "param-name");
            // As with filters, a repeated param-name keeps the first value.
            if (!_contextParamsByName.containsKey(paramName)) {
                _contextParamsByName.put(paramName, new IContextParam() {
                    public String getParamValue() {
                        return paramValue;
                    }
                });
            }
        }
    }

    /**
     * Returns null when no filter of that class was declared.
     */
    public IFilter getFilterByClass(String className) {
        return _filtersByClass.get(className);
    }

    public Collection<IFilterMapping> getFilterMappingsByName(String filterName) {
        List<IFilterMapping> patterns = _filterMappingsByName.get(filterName);
        // Returns a new list on every call, and an empty one for an unknown name. Callers can
        // iterate without a null check, and changing the result leaves the stored mappings intact.
        return patterns == null ? new ArrayList<IFilterMapping>() : new ArrayList<IFilterMapping>(patterns);
    }

    /**
     * Returns null when no context-param has that name.
     */
    public IContextParam getContextParamByName(String name) {
        return _contextParamsByName.get(name);
    }
}
