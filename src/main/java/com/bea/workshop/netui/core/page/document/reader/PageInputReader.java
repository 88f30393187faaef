package com.bea.workshop.netui.core.page.document.reader;

import com.bea.workshop.web.jsp.core.util.JspDocumentUtil;
import com.bea.workshop.web.project.core.util.WebProject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads declarePageInput tags from the databinding taglib in a JSP DOM.
 */
public class PageInputReader {
    
    /**
     * Find a Page Input declaration on the given Document
     * 
     * @param jspFile
     * @param document
     * @param name
     * @param webProject
     * @return the matching page input element, or null if none.
     */
    public static final Element findPageInputTag(IFile jspFile, Document document, String name, WebProject webProject) {
        List<Element> elts = getPageInputTags(jspFile, document, webProject);
        for (Element elt : elts) {
            // The name must not be null. Only the first declaration of each name can match,
            // because getPageInputTags drops later duplicates.
            if (name.equals(getName(elt))) {
                return elt;
            }
        }
        return null;
    }
    
    /**
     * 
     * @param jspFile
     * @param domDoc
     * @param webProject
     * @return the page input tags that have a name and a type, the first one for each name.
     */
    public static final List<Element> getPageInputTags(IFile jspFile, Document domDoc, WebProject webProject) {
        // Checked only when assertions are enabled.
        assert domDoc != null;
        String taglibPrefix = JspDocumentUtil.getTaglibImport(jspFile, 
            domDoc, 
            "http://beehive.apache.org/netui/tags-databinding-1.0", 
            webProject);
        // A page that does not import the databinding taglib has no page inputs. The returned
        // empty list is immutable.
        if (taglibPrefix == null) {
            return Collections.emptyList();
        }
        
        List<Element> tags = new ArrayList<Element>();
        List<String> found = new ArrayList<String>();
        // The prefix is the one the page declared. For example, "netui-data" gives
        // "netui-data:declarePageInput".
        String tagName = ReaderUtil.createTagName(taglibPrefix, 
                "declarePageInput");

        NodeList pageInputTags = domDoc.getElementsByTagName(tagName);
        for (int i = 0; i < pageInputTags.getLength(); i++) {
            Element pageInputTag = (Element) pageInputTags.item(i);

            String name = PageInputReader.getName(pageInputTag);
            String type = PageInputReader.getType(pageInputTag);

            // Tags without a name or type are skipped. For each name, the first tag in document
            // order is kept.
            if ((name != null) && (type != null)) {
                // check for duplicates
                if (!found.contains(name)) {
                    tags.add(pageInputTag);
                    found.add(name);
                }
            }
        }
        return tags;
    }
    
    /**
     * Get the name of the page input elt
     * @param elt
     * @return the name of the page input or null!
     */
    public static final String getName(Element elt) {
        return elt.getAttribute("name");
    }
    
    /**
     * Get the type of the page input elt.
     * @param elt
     * @return the type of the page input
     */
    public static final String getType(Element elt) {
        return elt.getAttribute("type");
    }
    
    /**
     * If there is no required attribute then it's required.
     * @param elt
     * @return true if the page input is required.
     */
    public static final boolean isRequired(Element elt) {
        String requiredString = elt.getAttribute("required");
        // A missing or empty attribute means required. Otherwise only "true", in any case, gives
        // true; "yes" gives false.
        return requiredString == null || requiredString.length() == 0 ? true : Boolean.parseBoolean(requiredString);
    }
}
