/*
 * Finds which taglibs a JSP page imports and under which prefixes, builds tag names from them, and
 * inserts new tags into the page's DOM. Read-only questions about a file go through readPage,
 * which borrows the shared structured model for one callback and then releases it. insertTag
 * instead works on a DOM that the caller already holds for editing. Prefix lookup always runs
 * through getTaglibImports, which scans every element, so directives and xmlns declarations
 * anywhere in the page count. Each inserted node is preceded by a line-separator text node, so it
 * lands on its own line.
 */
package com.bea.workshop.web.jsp.core.util;

import com.bea.workshop.common.util.Pair;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.web.jsp.core.JSPCorePlugin;
import com.bea.workshop.web.jsp.core.beans.GenericTagBean;
import com.bea.workshop.web.project.core.taglib.model.ITaglib;
import com.bea.workshop.web.project.core.util.WebProject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.StructuredModelManager;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Reads and edits the DOM of a JSP page as the structured model gives it: taglib directives are
 * elements named <code>jsp:directive.taglib</code> with <code>uri</code> and <code>prefix</code>
 * attributes, and a page in XML syntax imports taglibs as <code>xmlns:prefix</code> attributes.
 * Custom tags are elements named <code>prefix:localName</code>, with the prefix the page chose
 * for the taglib.
 */
public final class JspDocumentUtil {

    /**
     * Tag names are compared as whole strings, so a directive is recognized only with this exact
     * prefix and spelling.
     */
    private static final String TAGLIB_DIRECTIVE = "jsp:directive.taglib";
    private static final String PAGE_DIRECTIVE = "jsp:directive.page";
    private static final String JSP_ROOT = "jsp:root";
    private static final String XMLNS = "xmlns:";
    /**
     * A page in XML syntax may name a taglib as urn:jsptld: followed by its URI; that scheme is
     * stripped before comparing.
     */
    private static final String URN_JSPTLD = "urn:jsptld:";

    private JspDocumentUtil() {
    }

    /**
     * @param document the DOM of a page
     * @return true for the DOM of a JSP page (judged by the file extension of the document's
     *         URI; without a URI, by the JSP syntax it holds), false for a plain HTML page
     */
    public static boolean isJspDocument(Document document) {
        // With a URI, the answer comes from the extension alone: ".../a/index.jsp" gives "jsp" and
        // true, while a name without a dot gives false.
        String uri = document.getDocumentURI();
        if (uri != null) {
            String name = uri.substring(uri.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            return dot >= 0 && JSPCorePlugin.isJSPExtension(name.substring(dot + 1));
        }
        // Without a URI, any element whose name starts with "jsp:" (a directive, jsp:root or an
        // action) marks the page as JSP.
        NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            if (((Element) elements.item(i)).getTagName().startsWith("jsp:")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param document the DOM of a page
     * @return the URIs of the taglibs the page imports, each with its prefix, in the order of the
     *         page (for a URI imported twice, the first prefix)
     */
    public static Map<String, String> getTaglibImports(Document document) {
        // The map keeps insertion order, so the first import of a URI keeps its place and its
        // prefix.
        Map<String, String> imports = new LinkedHashMap<String, String>();
        NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            if (element.getTagName().equals(TAGLIB_DIRECTIVE)) {
                // getAttribute gives an empty string for a missing attribute, so the length checks
                // skip a directive that lacks uri or prefix.
                String uri = element.getAttribute("uri");
                String prefix = element.getAttribute("prefix");
                if (uri.length() > 0 && prefix.length() > 0 && !imports.containsKey(uri)) {
                    imports.put(uri, prefix);
                }
            }
            NamedNodeMap attributes = element.getAttributes();
            for (int a = 0; a < attributes.getLength(); a++) {
                Attr attribute = (Attr) attributes.item(a);
                // Every xmlns: attribute on every element counts, whatever its value; the key is
                // the value and the prefix is the part after "xmlns:".
                if (attribute.getName().startsWith(XMLNS)) {
                    String uri = attribute.getValue();
                    if (uri.startsWith(URN_JSPTLD)) {
                        // For example, xmlns:n="urn:jsptld:/WEB-INF/n.tld" maps "/WEB-INF/n.tld"
                        // to "n".
                        uri = uri.substring(URN_JSPTLD.length());
                    }
                    if (!imports.containsKey(uri)) {
                        imports.put(uri, attribute.getName().substring(XMLNS.length()));
                    }
                }
            }
        }
        return imports;
    }

    /**
     * Finds the prefix under which a page imports a taglib. The page may name the taglib by
     * another URI than <code>uri</code> (a .tld path, or a web.xml taglib URI): then the taglib
     * the web project resolves it to must name itself <code>uri</code>.
     *
     * @param file the page
     * @param document the page's DOM
     * @param uri the URI of the taglib
     * @param webProject the page's web project, or null
     * @return the page's prefix for the taglib, or null when the page does not import it
     */
    public static String getTaglibImport(IFile file, Document document, String uri, WebProject webProject) {
        Map<String, String> imports = getTaglibImports(document);
        String prefix = imports.get(uri);
        // An exact URI match wins; without a web project other names cannot be resolved, so the
        // direct result stands.
        if (prefix != null || webProject == null) {
            return prefix;
        }
        for (Map.Entry<String, String> entry : imports.entrySet()) {
            // Each imported name is resolved in page order, and the first taglib that names itself
            // uri supplies its prefix.
            ITaglib taglib = webProject.findTagLib(entry.getKey(), file);
            if (taglib != null && uri.equals(taglib.getReliableURN())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * @param file the page
     * @param uri the URI of the tag's taglib
     * @param defaultPrefix the prefix to use when the page does not import the taglib
     * @param localName the tag's name within its taglib
     * @param webProject the page's web project, or null
     * @return the tag's name in the page, <code>prefix:localName</code>
     */
    public static String createTagName(final IFile file, final String uri, String defaultPrefix, String localName,
            final WebProject webProject) {
        // An unreadable page also gives null, so the tag then gets defaultPrefix.
        String prefix = readPage(file, new DocumentReader<String>() {
            public String read(Document document) {
                return getTaglibImport(file, document, uri, webProject);
            }
        });
        // For example, the page prefix "n" and the local name "anchor" give "n:anchor"; an empty
        // prefix gives just "anchor".
        return tagName(prefix != null ? prefix : defaultPrefix, localName);
    }

    /**
     * @param file the page
     * @param uri the URI of the tag's taglib
     * @param localName the tag's name within its taglib
     * @param webProject the page's web project, or null
     * @return true when the page (as its shared model holds it now) imports the taglib and holds
     *         at least one such tag
     */
    public static boolean hasTag(final IFile file, final String uri, final String localName,
            final WebProject webProject) {
        Boolean found = readPage(file, new DocumentReader<Boolean>() {
            public Boolean read(Document document) {
                String prefix = getTaglibImport(file, document, uri, webProject);
                // Tags are matched by full name, so a tag written with a prefix other than the
                // import's is not found.
                return prefix != null && document.getElementsByTagName(tagName(prefix, localName)).getLength() > 0;
            }
        });
        // Null means the page could not be read, and it is reported as no tag.
        return found != null && found.booleanValue();
    }

    /**
     * Inserts a tag into a page's DOM, on a line of its own.
     * <p>
     * The tag goes by the first reference tag the page holds: with TRUE, at the end of the first
     * such element's content; with FALSE, right after the last such element. When the page holds
     * none of them, the tag goes at the end of the page.
     *
     * @param bean receives the name the tag got in the page
     * @param uri the URI of the tag's taglib, null for an HTML tag
     * @param defaultPrefix the prefix to import the taglib with when the page does not import it
     * @param localName the tag's name within its taglib (or the HTML tag's name)
     * @param attributes the tag's attributes
     * @param bodyText the tag's content, or null
     * @param refTags names of reference tags (as in the page, e.g. "netui:body"), each with TRUE
     *            to insert into it or FALSE to insert after it
     * @param hasEndTag true to write the tag with an end tag even when it has no content (for
     *            tags that will hold others, like a form); false for an empty tag
     * @param addTaglib true to import the taglib (with defaultPrefix) when the page does not
     * @param file the page
     * @param document the page's DOM, as the model being edited holds it
     * @param webProject the page's web project, or null
     */
    public static void insertTag(GenericTagBean bean, String uri, String defaultPrefix, String localName,
            Map<String, String> attributes, String bodyText, List<Pair<String, Boolean>> refTags, boolean hasEndTag,
            boolean addTaglib, IFile file, Document document, WebProject webProject) {
        String prefix = null;
        // A null uri marks an HTML tag: prefix stays null and the name is the bare localName.
        if (uri != null) {
            prefix = getTaglibImport(file, document, uri, webProject);
            if (prefix == null) {
                prefix = defaultPrefix;
                // With addTaglib false, the tag still gets defaultPrefix even though the page will
                // not import it.
                if (addTaglib) {
                    addTaglibImport(document, uri, prefix);
                }
            }
        }

        String tagName = tagName(prefix, localName);
        // The bean learns the final name before insertion and keeps it wherever the tag ends up.
        bean.setTagName(tagName);
        Element tag = document.createElement(tagName);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            tag.setAttribute(attribute.getKey(), attribute.getValue());
        }
        // A text child, empty when bodyText is null, is added when a body or an end tag is wanted;
        // otherwise the element stays childless.
        if (bodyText != null || hasEndTag) {
            tag.appendChild(document.createTextNode(bodyText != null ? bodyText : ""));
        }

        // The refTags are tried in list order, and only the first name with any match in the page
        // is used; later names are ignored.
        for (Pair<String, Boolean> refTag : refTags) {
            NodeList found = document.getElementsByTagName(refTag.getFirst());
            if (found.getLength() > 0) {
                if (refTag.getSecond().booleanValue()) {
                    appendInside(found.item(0), tag);
                } else {
                    // For example, with several netui:form tags in the page, the tag follows the
                    // last of them.
                    insertAfter(found.item(found.getLength() - 1), tag);
                }
                // Without this return, the tag would also be appended at the page end.
                return;
            }
        }
        appendInside(document, tag);
    }

    /**
     * Imports a taglib: as a taglib directive after the page's last taglib (or page) directive,
     * or first in the page; in a page in XML syntax, as an xmlns attribute of its root.
     */
    private static void addTaglibImport(Document document, String uri, String prefix) {
        // A page in XML syntax is recognized by a jsp:root element; the first such element takes
        // the declaration, and no directive is written.
        NodeList roots = document.getElementsByTagName(JSP_ROOT);
        if (roots.getLength() > 0) {
            ((Element) roots.item(0)).setAttribute(XMLNS + prefix, uri);
            return;
        }

        Element directive = document.createElement(TAGLIB_DIRECTIVE);
        directive.setAttribute("uri", uri);
        directive.setAttribute("prefix", prefix);

        NodeList taglibs = document.getElementsByTagName(TAGLIB_DIRECTIVE);
        NodeList pages = document.getElementsByTagName(PAGE_DIRECTIVE);
        // Taglib directives take precedence over page directives as the anchor, so imports stay
        // grouped.
        if (taglibs.getLength() > 0) {
            insertAfter(taglibs.item(taglibs.getLength() - 1), directive);
        } else if (pages.getLength() > 0) {
            insertAfter(pages.item(pages.getLength() - 1), directive);
        } else {
            Node first = document.getFirstChild();
            document.insertBefore(directive, first);
            // Both nodes are inserted before the old first child, so the order is directive, line
            // break, old content; an empty document gets them appended.
            document.insertBefore(lineBreak(directive), first);
        }
    }

    /**
     * Puts node on a new line right after ref.
     */
    private static void insertAfter(Node ref, Node node) {
        Node parent = ref.getParentNode();
        Node next = ref.getNextSibling();
        // next may be null when ref is the last child; insertBefore then appends, so the order
        // line break, node holds either way.
        parent.insertBefore(lineBreak(node), next);
        parent.insertBefore(node, next);
    }

    /**
     * Puts node on a new line at the end of parent's content, before the white space that ends it
     * (the indentation of parent's end tag).
     */
    private static void appendInside(Node parent, Node node) {
        Node last = parent.getLastChild();
        // Only a trailing text that is all white space counts; any other last child, or none,
        // makes before null, and the node is appended.
        Node before = last instanceof Text && ((Text) last).getData().trim().length() == 0 ? last : null;
        // For example, a body whose content ends in "\n  " before its end tag gets the line break
        // and the tag inserted in front of that text, which keeps the end tag's indentation.
        parent.insertBefore(lineBreak(node), before);
        parent.insertBefore(node, before);
    }

    /**
     * @return a new line separator text in node's document
     */
    private static Text lineBreak(Node node) {
        // Uses the platform separator, so inserted line breaks follow the system running the IDE,
        // not the page's own line endings.
        return node.getOwnerDocument().createTextNode(System.getProperty("line.separator"));
    }

    private static String tagName(String prefix, String localName) {
        // Null and empty prefixes are treated alike: no colon is written.
        return prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName;
    }

    /**
     * Applies <code>reader</code> to the DOM of the page's shared model.
     *
     * @return what the reader returns, or null when the page cannot be read (logged)
     */
    private static <T> T readPage(IFile file, DocumentReader<T> reader) {
        try {
            // Each getModelForRead must be paired with releaseFromRead; the inner finally does
            // that even when the reader throws.
            IStructuredModel model = StructuredModelManager.getModelManager().getModelForRead(file);
            try {
                return reader.read(model.getAdapter(Document.class));
            } finally {
                model.releaseFromRead();
            }
        } catch (IOException | CoreException e) {
            // Failures are logged against this bundle's plug-in and turned into null, which
            // callers treat as an unknown answer.
            LoggingService.logException(JSPCorePlugin.getDefault(), e);
            return null;
        }
    }

    /** Reads something from the DOM of a page, for {@link #readPage}. */
    private interface DocumentReader<T> {
        /**
         * Called at most once per readPage, with the DOM the model adapts to, and only while the
         * model is held.
         */
        T read(Document document);
    }
}
