/*
 * Wraps a description element whose body is text and which may carry an id attribute. The outer
 * type reads, overwrites or appends that element in its document. The nested type holds the text
 * through its JavaStringHolderEx base and reaches the id attribute through the same locked,
 * orphan-checked store calls.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.DescriptionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DescriptionDocumentImpl extends XmlComplexContentImpl
    implements DescriptionDocument {
    private static final QName DESCRIPTION$0 = new QName("", "description");

    public DescriptionDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first description child, or null when it is absent.
     */
    public Description getDescription() {
        synchronized (monitor()) {
            check_orphaned();
            Description target = null;
            target = (Description)get_store().find_element_user(DESCRIPTION$0, 0);

            if (target == null) {
                return null;
            }

            return target;
        }
    }

    /**
     * Finds the single description or creates it when missing, then copies the given value into
     * it.
     */
    public void setDescription(Description description) {
        synchronized (monitor()) {
            check_orphaned();

            Description target = null;
            target = (Description)get_store().find_element_user(DESCRIPTION$0, 0);

            if (target == null) {
                target = (Description)get_store().add_element_user(DESCRIPTION$0);
            }

            target.set(description);
        }
    }

    /**
     * Always appends a new description, even when one already exists.
     */
    public Description addNewDescription() {
        synchronized (monitor()) {
            check_orphaned();

            Description target = null;
            target = (Description)get_store().add_element_user(DESCRIPTION$0);

            return target;
        }
    }

    /**
     * The element's text is kept by the base class; only the id attribute needs store calls here.
     */
    public static class DescriptionImpl extends JavaStringHolderEx
        implements Description {
        private static final QName ID$0 = new QName("", "id");

        public DescriptionImpl(SchemaType sType) {
            // The public constructor passes true to the base, while the protected one lets a
            // subclass choose the flag.
            super(sType, true);
        }

        protected DescriptionImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }

        /**
         * Returns the text of the id attribute, or null if it is not present.
         */
        public String getId() {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ID$0);

                if (target == null) {
                    return null;
                }

                return target.getStringValue();
            }
        }

        /**
         * Returns the typed XmlID node for the attribute, or null when there is none.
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
         * True only while the id attribute exists.
         */
        public boolean isSetId() {
            synchronized (monitor()) {
                check_orphaned();

                return get_store().find_attribute_user(ID$0) != null;
            }
        }

        /**
         * Adds the attribute when it is missing, then sets its text.
         */
        public void setId(String id) {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ID$0);

                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(ID$0);
                }

                target.setStringValue(id);
            }
        }

        /**
         * Uses the same find-or-create step, but copies a typed XmlID.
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
         * Removes the attribute; getId then returns null and isSetId false.
         */
        public void unsetId() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ID$0);
            }
        }
    }
}
