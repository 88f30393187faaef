/*
 * Binds the small-icon XML element: the outer document class reaches the single root element, and
 * the nested class holds the element's text as a string value plus an optional id attribute. Each
 * accessor locks the store's monitor, checks that the object is still part of a document, and then
 * finds or creates the node by name. Setters update an existing node in place and add one only
 * when none exists.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.SmallIconDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper around a single root "small-icon" element; the schema type system binds the
 * small-icon document type to this class.
 */
public class SmallIconDocumentImpl extends XmlComplexContentImpl implements SmallIconDocument {
    /**
     * Unqualified name: only a small-icon element in no namespace matches.
     */
    private static final QName SMALLICON$0 = new QName("", "small-icon");

    /**
     * All state lives in the XMLBeans store; the schema type decides which elements and attributes
     * are valid.
     */
    public SmallIconDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Reading never creates the element.
     */
    public SmallIconDocument.SmallIcon getSmallIcon() {
        synchronized (monitor()) {
            check_orphaned();
            SmallIconDocument.SmallIcon target = null;
            // The first small-icon child, or null while the document has none.
            target = (SmallIconDocument.SmallIcon)get_store().find_element_user(SMALLICON$0, 0);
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
    public void setSmallIcon(SmallIconDocument.SmallIcon smallIcon) {
        synchronized (monitor()) {
            check_orphaned();
            SmallIconDocument.SmallIcon target = null;
            // Index 0 is the first small-icon child, the same one getSmallIcon returns.
            target = (SmallIconDocument.SmallIcon)get_store().find_element_user(SMALLICON$0, 0);
            if (target == null) {
                target = (SmallIconDocument.SmallIcon)get_store().add_element_user(SMALLICON$0);
            }
            // Copies the argument's value into target; the argument itself stays detached from
            // this document.
            target.set(smallIcon);
        }
    }

    /**
     * The new element starts with no text and no id.
     */
    public SmallIconDocument.SmallIcon addNewSmallIcon() {
        synchronized (monitor()) {
            check_orphaned();
            SmallIconDocument.SmallIcon target = null;
            // Appends even when a small-icon already exists; get and set keep using the first.
            target = (SmallIconDocument.SmallIcon)get_store().add_element_user(SMALLICON$0);
            return target;
        }
    }

    /**
     * The small-icon element: the icon path as string content, plus an optional id attribute.
     */
    public static class SmallIconImpl extends JavaStringHolderEx implements SmallIconDocument.SmallIcon {
        /**
         * Unqualified, like the element name, so an id attribute in a namespace is not this one.
         */
        private static final QName ID$0 = new QName("", "id");

        public SmallIconImpl(SchemaType sType) {
            // true: complex type with simple content, so the element text is the string value.
            super(sType, true);
        }

        /**
         * Lets subclasses pass their own flag through to the string holder instead of the fixed
         * true.
         */
        protected SmallIconImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }

        /**
         * Goes through the SimpleValue view of the attribute node to get its text.
         */
        public String getId() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ID$0);
                // Null when the attribute is absent, so absent and empty stay distinguishable.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * The typed live node, or null when it is absent; reading never adds the attribute.
         */
        public XmlID xgetId() {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID)get_store().find_attribute_user(ID$0);
                return target;
            }
        }

        /**
         * Tests presence only; an empty id still counts as set.
         */
        public boolean isSetId() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ID$0) != null;
            }
        }

        public void setId(String id) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ID$0);
                // Created on the first set, reused afterwards.
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(ID$0);
                }
                target.setStringValue(id);
            }
        }

        /**
         * Finds or creates the node as setId does, then copies the XmlID's value into it.
         */
        public void xsetId(XmlID id) {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID)get_store().find_attribute_user(ID$0);
                if (target == null) {
                    target = (XmlID)get_store().add_attribute_user(ID$0);
                }
                target.set(id);
            }
        }

        /**
         * Afterwards getId and xgetId return null, and isSetId returns false.
         */
        public void unsetId() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ID$0);
            }
        }
    }
}
