package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.LargeIconDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document holding a single {@code large-icon} element.
 */
public class LargeIconDocumentImpl extends XmlComplexContentImpl implements LargeIconDocument {
    /**
     * The name is in the empty namespace, so only an unqualified large-icon element matches.
     */
    private static final QName LARGEICON = new QName("", "large-icon");

    /**
     * Constructor for the LargeIconDocumentImpl class.
     */
    public LargeIconDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Gets the first LargeIcon element, or {@code null} if there is none.
     * @see #setLargeIcon(com.bea.workshop.netui.core.pageflow.model.tiles.LargeIconDocument.LargeIcon)
     */
    public LargeIconDocument.LargeIcon getLargeIcon() {
        synchronized (monitor()) {
            check_orphaned();
            LargeIconDocument.LargeIcon target = null;
            // Index 0 selects the first large-icon element. Any later ones are ignored.
            target = (LargeIconDocument.LargeIcon) get_store().find_element_user(LARGEICON, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the first LargeIcon element to the given value, adding the element if none
     * exists.
     * @see #getLargeIcon()
     */
    public void setLargeIcon(LargeIconDocument.LargeIcon largeIcon) {
        synchronized (monitor()) {
            check_orphaned();
            LargeIconDocument.LargeIcon target = null;
            // Reuses the first large-icon if present, so repeated set calls overwrite it instead
            // of appending.
            target = (LargeIconDocument.LargeIcon) get_store().find_element_user(LARGEICON, 0);
            if (target == null) {
                target = (LargeIconDocument.LargeIcon) get_store().add_element_user(LARGEICON);
            }
            target.set(largeIcon);
        }
    }

    /**
     * Adds a new LargeIcon element to the document and returns it.
     * @see #getLargeIcon()
     */
    public LargeIconDocument.LargeIcon addNewLargeIcon() {
        synchronized (monitor()) {
            check_orphaned();
            LargeIconDocument.LargeIcon target = null;
            // This appends unconditionally. A second call leaves two large-icon elements, and only
            // the first is reachable through get and set.
            target = (LargeIconDocument.LargeIcon) get_store().add_element_user(LARGEICON);
            return target;
        }
    }

    /**
     * The large-icon element: string content with an optional id attribute.
     */
    public static class LargeIconImpl extends JavaStringHolderEx implements LargeIconDocument.LargeIcon {
        /**
         * id is an attribute. The icon reference itself is the element's string content held by
         * this object.
         */
        private static final QName ID = new QName("", "id");

        /**
         * Constructor for the LargeIconImpl class.
         */
        public LargeIconImpl(SchemaType sType) {
            // true marks the type as complex content, meaning string text plus the id attribute.
            super(sType, true);
        }

        /**
         * Constructor for the LargeIconImpl class.
         */
        protected LargeIconImpl(SchemaType sType, boolean b) {
            // Lets subclasses choose the complex-content flag themselves.
            super(sType, b);
        }

        /**
         * Gets the id attribute as a string, or {@code null} if it is absent.
         * @see #isSetId
         * @see #setId(java.lang.String)
         * @see #unsetId
         */
        public String getId() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ID);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the id attribute, or {@code null} if it is absent.
         * @see #isSetId
         * @see #xsetId(org.apache.xmlbeans.XmlID)
         * @see #setId(java.lang.String)
         * @see #unsetId
         */
        public XmlID xgetId() {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                // The cast assumes the store types the id attribute as XmlID, the typed view of
                // what getId reads as text.
                target = (XmlID) get_store().find_attribute_user(ID);
                return target;
            }
        }

        /**
         * Returns whether the id attribute is present.
         * @see #getId
         * @see #setId(java.lang.String)
         * @see #unsetId
         */
        public boolean isSetId() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ID) != null;
            }
        }

        /**
         * Sets the id attribute, adding it if absent.
         * @see #getId
         * @see #isSetId
         * @see #unsetId
         */
        public void setId(String id) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ID);
                if (target == null) {
                    // Attributes cannot repeat, so the attribute is created only when absent.
                    target = (SimpleValue) get_store().add_attribute_user(ID);
                }
                target.setStringValue(id);
            }
        }

        /**
         * Sets (as xml) the id attribute, adding it if absent.
         * @see #unsetId
         * @see #isSetId
         * @see #xgetId()
         * @see #setId(java.lang.String)
         */
        public void xsetId(XmlID id) {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID) get_store().find_attribute_user(ID);
                if (target == null) {
                    target = (XmlID) get_store().add_attribute_user(ID);
                }
                target.set(id);
            }
        }

        /**
         * Removes the id attribute.
         * @see #getId
         * @see #isSetId
         * @see #setId(java.lang.String)
         */
        public void unsetId() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the id attribute if present. Afterwards getId returns null and isSetId
                // returns false.
                get_store().remove_attribute(ID);
            }
        }
    }
}
