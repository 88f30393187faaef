/*
 * Edits page-input elements of a DOM document. Each public method finds the element by name
 * through PageInputReader, using the web project that owns the file, and then changes one
 * attribute or removes the element. The lookups are checked only by assert, so with assertions
 * disabled a missing element ends in a NullPointerException.
 */
package com.bea.workshop.netui.core.page.document.writer;

import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.page.document.reader.PageInputReader;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import org.eclipse.core.resources.IFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class PageInputWriter {
    public static void setName(String oldName, String newName, Document domDoc, IFile file) {
        WebProject webProject = getWebProjectFromFile(file);
        Element elt = PageInputReader.findPageInputTag(file, domDoc, oldName, webProject);
        assert (elt != null) : "Couldn't find pageinput tag: " + oldName;
        // Only the element's name attribute changes; nothing else in the document that refers to
        // the old name is updated.
        elt.setAttribute("name", newName);
    }

    public static void setType(String name, String type, Document domDoc, IFile file) {
        WebProject webProject = getWebProjectFromFile(file);
        Element elt = PageInputReader.findPageInputTag(file, domDoc, name, webProject);
        assert (elt != null) : "Couldn't find pageinput tag: " + name;
        elt.setAttribute("type", type);
    }

    public static void setRequired(String name, Boolean required, Document domDoc, IFile file) {
        WebProject webProject = getWebProjectFromFile(file);
        Element elt = PageInputReader.findPageInputTag(file, domDoc, name, webProject);
        assert (elt != null) : "Couldn't find pageinput tag: " + name;
        // The value is written as "true" or "false"; a null required throws a
        // NullPointerException.
        elt.setAttribute("required", required.toString());
    }

    public static void delete(String name, Document domDoc, IFile file) {
        WebProject webProject = getWebProjectFromFile(file);
        Element elt = PageInputReader.findPageInputTag(file, domDoc, name, webProject);
        assert (elt != null) : "Couldn't find pageinput tag: " + name;
        Node parent = elt.getParentNode();
        assert (parent != null) : "Found a pageinput tag without a parent";
        Node prev = elt.getPreviousSibling();
        Node next = elt.getNextSibling();
        // Whitespace is trimmed only when the element sits between two text nodes. For example, in
        // "\n<a/>\n<b/>", deleting a removes the following "\n" and leaves a single line break
        // before b.
        if (prev instanceof Text && next instanceof Text) {
            /*
             * If there are two subsequent line breaks after, we only want to
             * delete one. That way, deleting one element out of several
             * consecutive elements won't result in a lack of line breaks.
             */
            String lineSeparator = System.getProperty("line.separator");
            String prevString = ((Text) prev).getData().toString();
            String nextString = ((Text) next).getData().toString();
            // The match must be exact against the platform separator, so text that carries
            // indentation, such as "\n    ", does not match and both neighbours are kept.
            if (ObjectUtil.areEqual(lineSeparator, prevString)
                    && ObjectUtil.areEqual(lineSeparator, nextString)) {
                parent.removeChild(next);
            }
        }
        parent.removeChild(elt);
    }

    /**
     * Every public method resolves its project here, so file must be non-null.
     */
    private static WebProject getWebProjectFromFile(IFile file) {
        assert (file != null);
        return WebProjectManager.getWebProject(file.getProject());
    }

}
