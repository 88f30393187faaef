package com.bea.workshop.web.project.core.util;

import com.bea.workshop.web.project.core.util.webxml.IContextParam;
import com.bea.workshop.web.project.core.util.webxml.IFilter;
import com.bea.workshop.web.project.core.util.webxml.IFilterMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The part of a parsed web.xml that {@link IWebXMLProperties} offers: filters, filter mappings and
 * context parameters, read once from the document given to the constructor.
 */
final class WebXMLProperties implements IWebXMLProperties {

    private final List<Filter> _filters = new ArrayList<Filter>();
    private final List<FilterMapping> _filterMappings = new ArrayList<FilterMapping>();
    private final List<ContextParam> _contextParams = new ArrayList<ContextParam>();

    WebXMLProperties(Document webXml) {
        Element root = webXml.getDocumentElement();
        for (Element filter : XmlReader.children(root, "filter")) {
            _filters.add(new Filter(XmlReader.childText(filter, "filter-name"),
                                    XmlReader.childText(filter, "filter-class")));
        }
        for (Element mapping : XmlReader.children(root, "filter-mapping")) {
            String filterName = XmlReader.childText(mapping, "filter-name");
            for (Element pattern : XmlReader.children(mapping, "url-pattern")) {
                _filterMappings.add(new FilterMapping(filterName, pattern.getTextContent().trim()));
            }
        }
        for (Element param : XmlReader.children(root, "context-param")) {
            String value = XmlReader.childText(param, "param-value");
            _contextParams.add(new ContextParam(XmlReader.childText(param, "param-name"),
                                                value == null ? "" : value));
        }
    }

    public IFilter getFilterByClass(String className) {
        for (Filter filter : _filters) {
            if (className.equals(filter._className)) {
                return filter;
            }
        }
        return null;
    }

    public Collection<IFilterMapping> getFilterMappingsByName(String filterName) {
        List<IFilterMapping> result = new ArrayList<IFilterMapping>();
        for (FilterMapping mapping : _filterMappings) {
            if (filterName.equals(mapping._filterName)) {
                result.add(mapping);
            }
        }
        return result;
    }

    public IContextParam getContextParamByName(String name) {
        for (ContextParam param : _contextParams) {
            if (name.equals(param._name)) {
                return param;
            }
        }
        return null;
    }

    private static final class Filter implements IFilter {
        private final String _name;
        private final String _className;

        Filter(String name, String className) {
            _name = name;
            _className = className;
        }

        public String getFilterName() {
            return _name;
        }
    }

    private static final class FilterMapping implements IFilterMapping {
        private final String _filterName;
        private final String _urlPattern;

        FilterMapping(String filterName, String urlPattern) {
            _filterName = filterName;
            _urlPattern = urlPattern;
        }

        public String getURLPattern() {
            return _urlPattern;
        }
    }

    private static final class ContextParam implements IContextParam {
        private final String _name;
        private final String _value;

        ContextParam(String name, String value) {
            _name = name;
            _value = value;
        }

        public String getParamValue() {
            return _value;
        }
    }
}
