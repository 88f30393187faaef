package com.bea.workshop.web.project.core.util;

import com.bea.workshop.web.project.core.util.webxml.IContextParam;
import com.bea.workshop.web.project.core.util.webxml.IFilter;
import com.bea.workshop.web.project.core.util.webxml.IFilterMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
        for (Element filter : XmlReader.children(root, "filter")) {
            String name = XmlReader.childText(filter, "filter-name");
            _filtersByClass.putIfAbsent(XmlReader.childText(filter, "filter-class"), () -> name);
        }
        for (Element mapping : XmlReader.children(root, "filter-mapping")) {
            List<IFilterMapping> patterns = _filterMappingsByName.computeIfAbsent(
                    XmlReader.childText(mapping, "filter-name"), name -> new ArrayList<IFilterMapping>());
            for (Element pattern : XmlReader.children(mapping, "url-pattern")) {
                String urlPattern = pattern.getTextContent().trim();
                patterns.add(() -> urlPattern);
            }
        }
        for (Element param : XmlReader.children(root, "context-param")) {
            String value = XmlReader.childText(param, "param-value");
            String paramValue = value == null ? "" : value;
            _contextParamsByName.putIfAbsent(XmlReader.childText(param, "param-name"), () -> paramValue);
        }
    }

    public IFilter getFilterByClass(String className) {
        return _filtersByClass.get(className);
    }

    public Collection<IFilterMapping> getFilterMappingsByName(String filterName) {
        return new ArrayList<IFilterMapping>(
                _filterMappingsByName.getOrDefault(filterName, Collections.<IFilterMapping>emptyList()));
    }

    public IContextParam getContextParamByName(String name) {
        return _contextParamsByName.get(name);
    }
}
