/*
 * Gives typed Java access to a definition document held in an XMLBeans store: the outer class
 * manages the root definition element, and the nested DefinitionImpl manages that element's child
 * elements and attributes. Every accessor takes the shared monitor, calls check_orphaned, and only
 * then reads or changes the store through get_store(). Child elements are found by name and by
 * zero-based position among the children of that name, attributes by name alone. Setters find the
 * node and create it only when it is missing, while the addNew and insertNew methods always create
 * a fresh node that the caller fills through the returned live object.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.DescriptionDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.DisplayNameDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.IconDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper around a single root "definition" element; the schema type system binds the
 * definition document type to this class.
 */
public class DefinitionDocumentImpl extends XmlComplexContentImpl implements DefinitionDocument {
    /**
     * Unqualified name: only a definition element in no namespace matches.
     */
    private static final QName DEFINITION$0 = new QName("", "definition");

    /**
     * Hands the schema type to the superclass, which ties this object to the definition document
     * type.
     */
    public DefinitionDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public DefinitionDocument.Definition getDefinition() {
        // Holding the store's monitor serializes this access with every other accessor on the same
        // document, and check_orphaned stops the call when this object is no longer attached to a
        // document; every method below starts the same way.
        synchronized (monitor()) {
            check_orphaned();
            DefinitionDocument.Definition target = null;
            // The first definition child, or null while the document has none.
            target = (DefinitionDocument.Definition)get_store().find_element_user(DEFINITION$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Copies the argument's content into the existing root element, adding the element only when
     * it is missing.
     */
    public void setDefinition(DefinitionDocument.Definition definition) {
        synchronized (monitor()) {
            check_orphaned();
            DefinitionDocument.Definition target = null;
            target = (DefinitionDocument.Definition)get_store().find_element_user(DEFINITION$0, 0);
            if (target == null) {
                // Because the found element is reused, a document that holds several definition
                // elements only ever has its first one overwritten, and the others stay as they
                // are.
                target = (DefinitionDocument.Definition)get_store().add_element_user(DEFINITION$0);
            }
            target.set(definition);
        }
    }

    /**
     * The new element comes back empty and live, so values set on it go straight into this
     * document; setDefinition is the way to copy a finished definition instead.
     */
    public DefinitionDocument.Definition addNewDefinition() {
        synchronized (monitor()) {
            check_orphaned();
            DefinitionDocument.Definition target = null;
            // Appends even when a definition already exists; get and set keep using the first.
            target = (DefinitionDocument.Definition)get_store().add_element_user(DEFINITION$0);
            return target;
        }
    }

    /**
     * A definition element: optional "icon", "display-name" and "description" children, then the
     * repeated "put" and "putList" children, and its attributes. Every attribute but the required
     * "name" can be tested and removed.
     */
    public static class DefinitionImpl extends XmlComplexContentImpl implements DefinitionDocument.Definition {
        /**
         * Child element names, in the content order the class comment gives; all are unqualified,
         * like DEFINITION$0.
         */
        private static final QName ICON$0 = new QName("", "icon");
        private static final QName DISPLAYNAME$2 = new QName("", "display-name");
        private static final QName DESCRIPTION$4 = new QName("", "description");
        private static final QName PUT$6 = new QName("", "put");
        private static final QName PUTLIST$8 = new QName("", "putList");
        /**
         * Attribute names from here on; they go through the store's attribute calls, which look up
         * by name only, because an element carries at most one attribute of a given name.
         */
        private static final QName ID$10 = new QName("", "id");
        private static final QName CONTROLLERCLASS$12 = new QName("", "controllerClass");
        private static final QName CONTROLLERURL$14 = new QName("", "controllerUrl");
        private static final QName EXTENDS$16 = new QName("", "extends");
        private static final QName NAME$18 = new QName("", "name");
        private static final QName PAGE$20 = new QName("", "page");
        private static final QName PATH$22 = new QName("", "path");
        private static final QName ROLE$24 = new QName("", "role");
        private static final QName TEMPLATE$26 = new QName("", "template");

        /**
         * Receives the schema type of the definition element, just as the outer constructor
         * receives the document type.
         */
        public DefinitionImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * The first icon child or null; the object returned is the node in the store, so changes
         * made through it change this definition.
         */
        public IconDocument.Icon getIcon() {
            synchronized (monitor()) {
                check_orphaned();
                IconDocument.Icon target = null;
                target = (IconDocument.Icon)get_store().find_element_user(ICON$0, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Counts the icon children, so it stays true while any icon is left, even after one
         * unsetIcon when several existed.
         */
        public boolean isSetIcon() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(ICON$0) != 0;
            }
        }

        public void setIcon(IconDocument.Icon icon) {
            synchronized (monitor()) {
                check_orphaned();
                IconDocument.Icon target = null;
                // Reuses the first "icon" child; the store puts a new one at its schema position.
                target = (IconDocument.Icon)get_store().find_element_user(ICON$0, 0);
                if (target == null) {
                    target = (IconDocument.Icon)get_store().add_element_user(ICON$0);
                }
                target.set(icon);
            }
        }

        /**
         * Always adds an icon child, even when one exists; getIcon, setIcon and unsetIcon only
         * ever reach the one at index 0.
         */
        public IconDocument.Icon addNewIcon() {
            synchronized (monitor()) {
                check_orphaned();
                IconDocument.Icon target = null;
                target = (IconDocument.Icon)get_store().add_element_user(ICON$0);
                return target;
            }
        }

        /**
         * Removes the icon at index 0; if a second icon is present, it moves to index 0 and
         * becomes what getIcon returns.
         */
        public void unsetIcon() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(ICON$0, 0);
            }
        }

        /**
         * The same lookup as getIcon, here for the first display-name child.
         */
        public DisplayNameDocument.DisplayName getDisplayName() {
            synchronized (monitor()) {
                check_orphaned();
                DisplayNameDocument.DisplayName target = null;
                target = (DisplayNameDocument.DisplayName)get_store().find_element_user(DISPLAYNAME$2, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * A presence test by count; getDisplayName returns non-null exactly when this is true.
         */
        public boolean isSetDisplayName() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(DISPLAYNAME$2) != 0;
            }
        }

        public void setDisplayName(DisplayNameDocument.DisplayName displayName) {
            synchronized (monitor()) {
                check_orphaned();
                DisplayNameDocument.DisplayName target = null;
                // Reuses the first "display-name" child; the store puts a new one at its schema position.
                target = (DisplayNameDocument.DisplayName)get_store().find_element_user(DISPLAYNAME$2, 0);
                if (target == null) {
                    target = (DisplayNameDocument.DisplayName)get_store().add_element_user(DISPLAYNAME$2);
                }
                target.set(displayName);
            }
        }

        /**
         * Creates an empty display-name child for the caller to fill; setDisplayName copies a
         * ready value into the existing child without adding one.
         */
        public DisplayNameDocument.DisplayName addNewDisplayName() {
            synchronized (monitor()) {
                check_orphaned();
                DisplayNameDocument.DisplayName target = null;
                target = (DisplayNameDocument.DisplayName)get_store().add_element_user(DISPLAYNAME$2);
                return target;
            }
        }

        /**
         * Removes only the first display-name child, at index 0.
         */
        public void unsetDisplayName() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(DISPLAYNAME$2, 0);
            }
        }

        /**
         * The first description child or null; like the other single children it is optional, so
         * null is a normal result.
         */
        public DescriptionDocument.Description getDescription() {
            synchronized (monitor()) {
                check_orphaned();
                DescriptionDocument.Description target = null;
                target = (DescriptionDocument.Description)get_store().find_element_user(DESCRIPTION$4, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True while at least one description child exists.
         */
        public boolean isSetDescription() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(DESCRIPTION$4) != 0;
            }
        }

        public void setDescription(DescriptionDocument.Description description) {
            synchronized (monitor()) {
                check_orphaned();
                DescriptionDocument.Description target = null;
                // Reuses the first "description" child; the store puts a new one at its schema position.
                target = (DescriptionDocument.Description)get_store().find_element_user(DESCRIPTION$4, 0);
                if (target == null) {
                    target = (DescriptionDocument.Description)get_store().add_element_user(DESCRIPTION$4);
                }
                target.set(description);
            }
        }

        /**
         * Adds another description child, whether or not one exists, and returns it empty and
         * live.
         */
        public DescriptionDocument.Description addNewDescription() {
            synchronized (monitor()) {
                check_orphaned();
                DescriptionDocument.Description target = null;
                target = (DescriptionDocument.Description)get_store().add_element_user(DESCRIPTION$4);
                return target;
            }
        }

        /**
         * Removes the description at index 0; isSetDescription turns false only when that was the
         * last one.
         */
        public void unsetDescription() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(DESCRIPTION$4, 0);
            }
        }

        /**
         * Each array entry is the live put node, so editing an entry edits the definition, while
         * later adds or removes do not change an array already returned.
         */
        public PutDocument.Put[] getPutArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                // Snapshot of the current "put" children; never null, empty when there are none.
                get_store().find_all_element_users(PUT$6, targetList);
                PutDocument.Put[] result = new PutDocument.Put[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Index i counts put children only, so other kinds of child never shift it; with puts a
         * and b, i = 1 gives b and i = 2 throws IndexOutOfBoundsException.
         */
        public PutDocument.Put getPutArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                PutDocument.Put target = null;
                target = (PutDocument.Put)get_store().find_element_user(PUT$6, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Valid indexes for getPutArray(i), setPutArray(i, ..) and removePut run from 0 to this
         * count minus one.
         */
        public int sizeOfPutArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PUT$6);
            }
        }

        /**
         * Use this to rewrite the whole list; the indexed overload below only overwrites one put
         * that already exists.
         */
        public void setPutArray(PutDocument.Put[] putArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces all "put" children with the array's content.
                arraySetterHelper(putArray, PUT$6);
            }
        }

        /**
         * Copies into the put already at i and never grows the list; to add a put, call
         * insertNewPut or addNewPut first and then fill the result.
         */
        public void setPutArray(int i, PutDocument.Put put) {
            synchronized (monitor()) {
                check_orphaned();
                PutDocument.Put target = null;
                target = (PutDocument.Put)get_store().find_element_user(PUT$6, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(put);
            }
        }

        /**
         * The new empty put takes index i, and the put that was there moves up by one together
         * with all after it; e.g. inserting at 0 into a, b gives new, a, b.
         */
        public PutDocument.Put insertNewPut(int i) {
            synchronized (monitor()) {
                check_orphaned();
                PutDocument.Put target = null;
                target = (PutDocument.Put)get_store().insert_element_user(PUT$6, i);
                return target;
            }
        }

        /**
         * Appends after the last put; the new put's index equals sizeOfPutArray before the call.
         */
        public PutDocument.Put addNewPut() {
            synchronized (monitor()) {
                check_orphaned();
                PutDocument.Put target = null;
                target = (PutDocument.Put)get_store().add_element_user(PUT$6);
                return target;
            }
        }

        /**
         * Puts after i move down by one, e.g. removing 0 from a, b, c leaves b at 0 and c at 1; to
         * remove several in a loop, go from the highest index down so the remaining indexes stay
         * valid.
         */
        public void removePut(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PUT$6, i);
            }
        }

        /**
         * The same snapshot contract as getPutArray, for the putList children.
         */
        public PutListDocument.PutList[] getPutListArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                // Snapshot of the current "putList" children; never null, empty when there are none.
                get_store().find_all_element_users(PUTLIST$8, targetList);
                PutListDocument.PutList[] result = new PutListDocument.PutList[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Throws IndexOutOfBoundsException when no putList is at i; put children are not counted
         * in i.
         */
        public PutListDocument.PutList getPutListArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                PutListDocument.PutList target = null;
                target = (PutListDocument.PutList)get_store().find_element_user(PUTLIST$8, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Counts putList children only; the put count is kept apart in sizeOfPutArray.
         */
        public int sizeOfPutListArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PUTLIST$8);
            }
        }

        /**
         * Rewrites the whole putList sequence and leaves the put children alone.
         */
        public void setPutListArray(PutListDocument.PutList[] putListArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces all "putList" children with the array's content.
                arraySetterHelper(putListArray, PUTLIST$8);
            }
        }

        /**
         * Overwrites the content of the existing putList at i and never adds one, so i must be
         * below sizeOfPutListArray.
         */
        public void setPutListArray(int i, PutListDocument.PutList putList) {
            synchronized (monitor()) {
                check_orphaned();
                PutListDocument.PutList target = null;
                target = (PutListDocument.PutList)get_store().find_element_user(PUTLIST$8, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(putList);
            }
        }

        /**
         * The inserted empty putList takes index i, and those from i on move up by one.
         */
        public PutListDocument.PutList insertNewPutList(int i) {
            synchronized (monitor()) {
                check_orphaned();
                PutListDocument.PutList target = null;
                target = (PutListDocument.PutList)get_store().insert_element_user(PUTLIST$8, i);
                return target;
            }
        }

        /**
         * Appends an empty putList after the existing ones and returns it live.
         */
        public PutListDocument.PutList addNewPutList() {
            synchronized (monitor()) {
                check_orphaned();
                PutListDocument.PutList target = null;
                target = (PutListDocument.PutList)get_store().add_element_user(PUTLIST$8);
                return target;
            }
        }

        /**
         * putLists after i move down by one, so an index read earlier may point at a different
         * putList afterwards.
         */
        public void removePutList(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PUTLIST$8, i);
            }
        }

        /**
         * The text of the id attribute, or null when the definition has none.
         */
        public String getId() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ID$10);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * The same node getId reads, typed as XmlID and returned live, so setting a value on it
         * changes the attribute; null when absent.
         */
        public XmlID xgetId() {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID)get_store().find_attribute_user(ID$10);
                return target;
            }
        }

        /**
         * A presence test only; the attribute's text is not examined.
         */
        public boolean isSetId() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ID$10) != null;
            }
        }

        /**
         * Creates the id attribute on first use and overwrites its text afterwards, so a
         * definition never carries two.
         */
        public void setId(String id) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ID$10);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(ID$10);
                }
                target.setStringValue(id);
            }
        }

        /**
         * The same find-or-create step as setId, then the typed value is set on the node found or
         * made.
         */
        public void xsetId(XmlID id) {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID)get_store().find_attribute_user(ID$10);
                if (target == null) {
                    target = (XmlID)get_store().add_attribute_user(ID$10);
                }
                target.set(id);
            }
        }

        /**
         * After removal getId and xgetId return null, and isSetId returns false until an id is set
         * again.
         */
        public void unsetId() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ID$10);
            }
        }

        /**
         * controllerClass has the same six accessors as id, with XmlString in place of XmlID for
         * the typed forms.
         */
        public String getControllerClass() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CONTROLLERCLASS$12);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Returns the live XmlString node or null; the plain getter converts this same node to a
         * String.
         */
        public XmlString xgetControllerClass() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(CONTROLLERCLASS$12);
                return target;
            }
        }

        public boolean isSetControllerClass() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(CONTROLLERCLASS$12) != null;
            }
        }

        /**
         * Find-or-create, then overwrite the text; the other attributes stay untouched.
         */
        public void setControllerClass(String controllerClass) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CONTROLLERCLASS$12);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(CONTROLLERCLASS$12);
                }
                target.setStringValue(controllerClass);
            }
        }

        public void xsetControllerClass(XmlString controllerClass) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(CONTROLLERCLASS$12);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(CONTROLLERCLASS$12);
                }
                target.set(controllerClass);
            }
        }

        /**
         * Removes controllerClass without affecting controllerUrl; each attribute is kept on its
         * own.
         */
        public void unsetControllerClass() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CONTROLLERCLASS$12);
            }
        }

        /**
         * Read on its own: no accessor here checks controllerClass and controllerUrl against each
         * other, so both, one or neither may be present.
         */
        public String getControllerUrl() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CONTROLLERURL$14);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        public XmlString xgetControllerUrl() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(CONTROLLERURL$14);
                return target;
            }
        }

        public boolean isSetControllerUrl() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(CONTROLLERURL$14) != null;
            }
        }

        /**
         * Creates controllerUrl when it is absent, otherwise overwrites its text.
         */
        public void setControllerUrl(String controllerUrl) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CONTROLLERURL$14);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(CONTROLLERURL$14);
                }
                target.setStringValue(controllerUrl);
            }
        }

        public void xsetControllerUrl(XmlString controllerUrl) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(CONTROLLERURL$14);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(CONTROLLERURL$14);
                }
                target.set(controllerUrl);
            }
        }

        public void unsetControllerUrl() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CONTROLLERURL$14);
            }
        }

        /**
         * Returns the extends attribute's text as stored; no other definition is looked up from it
         * here.
         */
        public String getExtends() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(EXTENDS$16);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        public XmlString xgetExtends() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(EXTENDS$16);
                return target;
            }
        }

        public boolean isSetExtends() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(EXTENDS$16) != null;
            }
        }

        /**
         * The parameter is named extendsValue because extends is a Java keyword; the attribute
         * written is still the one named extends.
         */
        public void setExtends(String extendsValue) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(EXTENDS$16);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(EXTENDS$16);
                }
                target.setStringValue(extendsValue);
            }
        }

        /**
         * The typed counterpart of setExtends, which creates the attribute first when it is
         * missing.
         */
        public void xsetExtends(XmlString extendsValue) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(EXTENDS$16);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(EXTENDS$16);
                }
                target.set(extendsValue);
            }
        }

        public void unsetExtends() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(EXTENDS$16);
            }
        }

        /**
         * Unlike the other attributes, name has no isSet or unset accessor; a null from this
         * getter or from xgetName is the only test for a missing name.
         */
        public String getName() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME$18);
                // The schema requires "name", but parsing does not validate, so it can be absent.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        public XmlString xgetName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$18);
                return target;
            }
        }

        /**
         * Creates or overwrites the name; once present, nothing in this class can remove it.
         */
        public void setName(String name) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME$18);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$18);
                }
                target.setStringValue(name);
            }
        }

        public void xsetName(XmlString name) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$18);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(NAME$18);
                }
                target.set(name);
            }
        }

        /**
         * The text of the page attribute, or null when it is absent.
         */
        public String getPage() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(PAGE$20);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        public XmlString xgetPage() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(PAGE$20);
                return target;
            }
        }

        public boolean isSetPage() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(PAGE$20) != null;
            }
        }

        /**
         * Creates the page attribute on first use, then overwrites its text.
         */
        public void setPage(String page) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(PAGE$20);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(PAGE$20);
                }
                target.setStringValue(page);
            }
        }

        public void xsetPage(XmlString page) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(PAGE$20);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(PAGE$20);
                }
                target.set(page);
            }
        }

        /**
         * Afterwards isSetPage is false and getPage returns null.
         */
        public void unsetPage() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(PAGE$20);
            }
        }

        /**
         * The text of the path attribute, or null when it is absent.
         */
        public String getPath() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(PATH$22);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        public XmlString xgetPath() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(PATH$22);
                return target;
            }
        }

        public boolean isSetPath() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(PATH$22) != null;
            }
        }

        /**
         * Creates the path attribute on first use, then overwrites its text.
         */
        public void setPath(String path) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(PATH$22);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(PATH$22);
                }
                target.setStringValue(path);
            }
        }

        public void xsetPath(XmlString path) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(PATH$22);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(PATH$22);
                }
                target.set(path);
            }
        }

        public void unsetPath() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(PATH$22);
            }
        }

        /**
         * The text of the role attribute or null; this class stores it and does not interpret it.
         */
        public String getRole() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ROLE$24);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        public XmlString xgetRole() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(ROLE$24);
                return target;
            }
        }

        public boolean isSetRole() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ROLE$24) != null;
            }
        }

        /**
         * Creates or overwrites the role attribute.
         */
        public void setRole(String role) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ROLE$24);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(ROLE$24);
                }
                target.setStringValue(role);
            }
        }

        public void xsetRole(XmlString role) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(ROLE$24);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(ROLE$24);
                }
                target.set(role);
            }
        }

        public void unsetRole() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ROLE$24);
            }
        }

        /**
         * The text of the template attribute, or null when it is absent.
         */
        public String getTemplate() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(TEMPLATE$26);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        public XmlString xgetTemplate() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(TEMPLATE$26);
                return target;
            }
        }

        public boolean isSetTemplate() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(TEMPLATE$26) != null;
            }
        }

        /**
         * Creates or overwrites the template attribute.
         */
        public void setTemplate(String template) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(TEMPLATE$26);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(TEMPLATE$26);
                }
                target.setStringValue(template);
            }
        }

        public void xsetTemplate(XmlString template) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(TEMPLATE$26);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(TEMPLATE$26);
                }
                target.set(template);
            }
        }

        /**
         * Attributes have no position, so unlike removePut this removes by name alone.
         */
        public void unsetTemplate() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(TEMPLATE$26);
            }
        }
    }
}
