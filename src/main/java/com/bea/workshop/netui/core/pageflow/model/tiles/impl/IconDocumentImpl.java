package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.IconDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.LargeIconDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.SmallIconDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document holding a single {@code icon} element.
 */
public class IconDocumentImpl extends XmlComplexContentImpl implements IconDocument {
    /**
     * The name uses the empty namespace URI, so only an unqualified icon element matches. An icon
     * element in any other namespace is never found by getIcon.
     */
    private static final QName ICON = new QName("", "icon");

    /**
     * Constructor for the IconDocumentImpl class.
     */
    public IconDocumentImpl(SchemaType sType) {
        // sType is the schema type this document was created for. The casts below assume the store
        // creates children of the matching types for this schema.
        super(sType);
    }

    /**
     * Gets the first Icon element, or {@code null} if there is none.
     * @see #setIcon(com.bea.workshop.netui.core.pageflow.model.tiles.IconDocument.Icon)
     */
    public IconDocument.Icon getIcon() {
        // Every accessor locks the store monitor shared by the whole document, so reads and writes
        // on any node of the same document are serialized.
        synchronized (monitor()) {
            // check_orphaned fails if this object has been cut off from its document, so a stale
            // reference throws instead of returning old data.
            check_orphaned();
            IconDocument.Icon target = null;
            // Index 0 selects the first icon element. If the document holds more than one, the
            // others are never seen here.
            target = (IconDocument.Icon) get_store().find_element_user(ICON, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the first Icon element to the given value, adding the element if none exists.
     * @see #getIcon()
     */
    public void setIcon(IconDocument.Icon icon) {
        synchronized (monitor()) {
            check_orphaned();
            IconDocument.Icon target = null;
            // Looking the element up before adding it keeps repeated calls on the same first
            // element, instead of appending another one each time.
            target = (IconDocument.Icon) get_store().find_element_user(ICON, 0);
            if (target == null) {
                target = (IconDocument.Icon) get_store().add_element_user(ICON);
            }
            // set overwrites the content of the stored element with the content of icon. Later
            // reads return the stored element, not the argument object.
            target.set(icon);
        }
    }

    /**
     * Adds a new Icon element to the document and returns it.
     * @see #getIcon()
     */
    public IconDocument.Icon addNewIcon() {
        synchronized (monitor()) {
            check_orphaned();
            IconDocument.Icon target = null;
            // This always appends, even when an icon already exists. A second call leaves two icon
            // elements, and get and set still act only on the first.
            target = (IconDocument.Icon) get_store().add_element_user(ICON);
            return target;
        }
    }

    /**
     * The icon element, with optional small-icon and large-icon children and an
     * optional id attribute.
     */
    public static class IconImpl extends XmlComplexContentImpl implements IconDocument.Icon {
        /**
         * small-icon and large-icon are child elements, while id is an attribute. All three use
         * the empty namespace.
         */
        private static final QName SMALLICON = new QName("", "small-icon");
        private static final QName LARGEICON = new QName("", "large-icon");
        private static final QName ID = new QName("", "id");

        /**
         * Constructor for the IconImpl class.
         */
        public IconImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Gets the first small-icon element, or {@code null} if there is none.
         * @see #isSetSmallIcon
         * @see #setSmallIcon(com.bea.workshop.netui.core.pageflow.model.tiles.SmallIconDocument.SmallIcon)
         * @see #unsetSmallIcon
         */
        public SmallIconDocument.SmallIcon getSmallIcon() {
            synchronized (monitor()) {
                check_orphaned();
                SmallIconDocument.SmallIcon target = null;
                target = (SmallIconDocument.SmallIcon) get_store().find_element_user(SMALLICON, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Returns whether at least one small-icon element exists.
         * @see #getSmallIcon
         * @see #setSmallIcon(com.bea.workshop.netui.core.pageflow.model.tiles.SmallIconDocument.SmallIcon)
         * @see #unsetSmallIcon
         */
        public boolean isSetSmallIcon() {
            synchronized (monitor()) {
                check_orphaned();
                // This is true whenever one or more small-icon children exist, so getSmallIcon
                // returns null exactly when it is false.
                return get_store().count_elements(SMALLICON) != 0;
            }
        }

        /**
         * Sets the first small-icon element to the given value, adding the element if
         * none exists.
         * @see #getSmallIcon
         * @see #isSetSmallIcon
         * @see #unsetSmallIcon
         */
        public void setSmallIcon(SmallIconDocument.SmallIcon smallIcon) {
            synchronized (monitor()) {
                check_orphaned();
                SmallIconDocument.SmallIcon target = null;
                // Only the first small-icon is reused. An element is added only when none exists,
                // so repeated set calls never create duplicates.
                target = (SmallIconDocument.SmallIcon) get_store().find_element_user(SMALLICON, 0);
                if (target == null) {
                    target = (SmallIconDocument.SmallIcon) get_store().add_element_user(SMALLICON);
                }
                target.set(smallIcon);
            }
        }

        /**
         * Adds a new small-icon element and returns it.
         * @see #getSmallIcon
         * @see #isSetSmallIcon
         * @see #setSmallIcon(com.bea.workshop.netui.core.pageflow.model.tiles.SmallIconDocument.SmallIcon)
         * @see #unsetSmallIcon
         */
        public SmallIconDocument.SmallIcon addNewSmallIcon() {
            synchronized (monitor()) {
                check_orphaned();
                SmallIconDocument.SmallIcon target = null;
                // This appends unconditionally, so duplicates are possible. Get, set and unset
                // only ever address the first one.
                target = (SmallIconDocument.SmallIcon) get_store().add_element_user(SMALLICON);
                return target;
            }
        }

        /**
         * Removes the first small-icon element.
         * @see #getSmallIcon
         * @see #isSetSmallIcon
         * @see #setSmallIcon(com.bea.workshop.netui.core.pageflow.model.tiles.SmallIconDocument.SmallIcon)
         */
        public void unsetSmallIcon() {
            synchronized (monitor()) {
                check_orphaned();
                // Only the first small-icon is removed. Duplicates made by addNewSmallIcon remain,
                // so isSetSmallIcon can still return true afterwards.
                get_store().remove_element(SMALLICON, 0);
            }
        }

        /**
         * Gets the first large-icon element, or {@code null} if there is none.
         * @see #isSetLargeIcon
         * @see #setLargeIcon(com.bea.workshop.netui.core.pageflow.model.tiles.LargeIconDocument.LargeIcon)
         * @see #unsetLargeIcon
         */
        public LargeIconDocument.LargeIcon getLargeIcon() {
            synchronized (monitor()) {
                check_orphaned();
                LargeIconDocument.LargeIcon target = null;
                target = (LargeIconDocument.LargeIcon) get_store().find_element_user(LARGEICON, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Returns whether at least one large-icon element exists.
         * @see #getLargeIcon
         * @see #setLargeIcon(com.bea.workshop.netui.core.pageflow.model.tiles.LargeIconDocument.LargeIcon)
         * @see #unsetLargeIcon
         */
        public boolean isSetLargeIcon() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(LARGEICON) != 0;
            }
        }

        /**
         * Sets the first large-icon element to the given value, adding the element if
         * none exists.
         * @see #getLargeIcon
         * @see #isSetLargeIcon
         * @see #unsetLargeIcon
         */
        public void setLargeIcon(LargeIconDocument.LargeIcon largeIcon) {
            synchronized (monitor()) {
                check_orphaned();
                LargeIconDocument.LargeIcon target = null;
                target = (LargeIconDocument.LargeIcon) get_store().find_element_user(LARGEICON, 0);
                if (target == null) {
                    target = (LargeIconDocument.LargeIcon) get_store().add_element_user(LARGEICON);
                }
                target.set(largeIcon);
            }
        }

        /**
         * Adds a new large-icon element and returns it.
         * @see #getLargeIcon
         * @see #isSetLargeIcon
         * @see #setLargeIcon(com.bea.workshop.netui.core.pageflow.model.tiles.LargeIconDocument.LargeIcon)
         * @see #unsetLargeIcon
         */
        public LargeIconDocument.LargeIcon addNewLargeIcon() {
            synchronized (monitor()) {
                check_orphaned();
                LargeIconDocument.LargeIcon target = null;
                // As with small-icon, this appends even if a large-icon already exists.
                target = (LargeIconDocument.LargeIcon) get_store().add_element_user(LARGEICON);
                return target;
            }
        }

        /**
         * Removes the first large-icon element.
         * @see #getLargeIcon
         * @see #isSetLargeIcon
         * @see #setLargeIcon(com.bea.workshop.netui.core.pageflow.model.tiles.LargeIconDocument.LargeIcon)
         */
        public void unsetLargeIcon() {
            synchronized (monitor()) {
                check_orphaned();
                // Only the first large-icon is removed. Later duplicates stay in place.
                get_store().remove_element(LARGEICON, 0);
            }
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
                // The lookup is by attribute name only. An absent attribute yields null, which
                // callers must handle separately from a present value.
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
                // The cast assumes the store types the id attribute as XmlID. This is the typed
                // view of the same value that getId reads as text.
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
                // This is a presence test only. An attribute that is present with any value,
                // however short, counts as set.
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
                    // Attributes cannot repeat, so the attribute is created only when absent, and
                    // no addNew method exists for id.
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
                // Writing through the XmlID view sets the same attribute that setId writes as a
                // string.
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
                get_store().remove_attribute(ID);
            }
        }
    }
}
