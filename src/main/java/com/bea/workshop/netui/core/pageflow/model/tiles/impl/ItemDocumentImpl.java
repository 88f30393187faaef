package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.ItemDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document holding a single {@code item} element.
 */
public class ItemDocumentImpl extends XmlComplexContentImpl implements ItemDocument {
    /**
     * The name is in the empty namespace. An item element in another namespace does not match.
     */
    private static final QName ITEM = new QName("", "item");

    /**
     * Constructor for the ItemDocumentImpl class.
     */
    public ItemDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Gets the first Item element, or {@code null} if there is none.
     * @see #setItem(com.bea.workshop.netui.core.pageflow.model.tiles.ItemDocument.Item)
     */
    public ItemDocument.Item getItem() {
        synchronized (monitor()) {
            check_orphaned();
            ItemDocument.Item target = null;
            // Index 0 means the first item element. Further items in the same document are ignored
            // here.
            target = (ItemDocument.Item) get_store().find_element_user(ITEM, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the first Item element to the given value, adding the element if none exists.
     * @see #getItem()
     */
    public void setItem(ItemDocument.Item item) {
        synchronized (monitor()) {
            check_orphaned();
            ItemDocument.Item target = null;
            // Reuses the first item if one exists, so repeated set calls overwrite it instead of
            // appending.
            target = (ItemDocument.Item) get_store().find_element_user(ITEM, 0);
            if (target == null) {
                target = (ItemDocument.Item) get_store().add_element_user(ITEM);
            }
            // The content of item, both its text and its attributes, is written into the stored
            // element. Later reads return that stored element.
            target.set(item);
        }
    }

    /**
     * Adds a new Item element to the document and returns it.
     * @see #getItem()
     */
    public ItemDocument.Item addNewItem() {
        synchronized (monitor()) {
            check_orphaned();
            ItemDocument.Item target = null;
            // This appends every time. A second call leaves two items, of which only the first is
            // reachable through getItem and setItem.
            target = (ItemDocument.Item) get_store().add_element_user(ITEM);
            return target;
        }
    }

    /**
     * The item element: string content with id, classtype, icon, link, tooltip and
     * value attributes.
     */
    public static class ItemImpl extends JavaStringHolderEx implements ItemDocument.Item {
        /**
         * All six names are attributes in the empty namespace. The element's own text is the
         * string this class holds, separate from every attribute.
         */
        private static final QName ID = new QName("", "id");
        private static final QName CLASSTYPE = new QName("", "classtype");
        private static final QName ICON = new QName("", "icon");
        private static final QName LINK = new QName("", "link");
        private static final QName TOOLTIP = new QName("", "tooltip");
        private static final QName VALUE = new QName("", "value");

        /**
         * Constructor for the ItemImpl class.
         */
        public ItemImpl(SchemaType sType) {
            // true marks the type as complex content, meaning string text with attributes beside
            // it. A plain string holder would not carry the attributes below.
            super(sType, true);
        }

        /**
         * Constructor for the ItemImpl class.
         */
        protected ItemImpl(SchemaType sType, boolean b) {
            // Lets subclasses pass their own value for the complex-content flag.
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
                // Absence yields null. A present attribute returns its text as stored.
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
                // id is read as XmlID, while the other attributes are read as XmlString. The cast
                // depends on the attribute types the store assigns.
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
                // Unlike getId, this never reads the value, so it works the same whatever text the
                // attribute holds.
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
                    // The attribute is created only when missing. Attributes cannot repeat, so
                    // there is no addNew variant.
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
                // Writes the same attribute as setId, through the typed XmlID view.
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
                // Removes the id attribute if present. Afterwards getId and xgetId return null.
                get_store().remove_attribute(ID);
            }
        }

        /**
         * Gets the classtype attribute as a string, or {@code null} if it is absent.
         * @see #isSetClasstype
         * @see #setClasstype(java.lang.String)
         * @see #unsetClasstype
         */
        public String getClasstype() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(CLASSTYPE);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the classtype attribute, or {@code null} if it is absent.
         * @see #isSetClasstype
         * @see #xsetClasstype(org.apache.xmlbeans.XmlString)
         * @see #setClasstype(java.lang.String)
         * @see #unsetClasstype
         */
        public XmlString xgetClasstype() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // This is the typed view of the same attribute that getClasstype reads as text.
                target = (XmlString) get_store().find_attribute_user(CLASSTYPE);
                return target;
            }
        }

        /**
         * Returns whether the classtype attribute is present.
         * @see #getClasstype
         * @see #setClasstype(java.lang.String)
         * @see #unsetClasstype
         */
        public boolean isSetClasstype() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(CLASSTYPE) != null;
            }
        }

        /**
         * Sets the classtype attribute, adding it if absent.
         * @see #getClasstype
         * @see #isSetClasstype
         * @see #unsetClasstype
         */
        public void setClasstype(String classtype) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(CLASSTYPE);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(CLASSTYPE);
                }
                // The existing attribute is reused, so changing classtype never creates a second
                // copy.
                target.setStringValue(classtype);
            }
        }

        /**
         * Sets (as xml) the classtype attribute, adding it if absent.
         * @see #unsetClasstype
         * @see #isSetClasstype
         * @see #xgetClasstype()
         * @see #setClasstype(java.lang.String)
         */
        public void xsetClasstype(XmlString classtype) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(CLASSTYPE);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(CLASSTYPE);
                }
                target.set(classtype);
            }
        }

        /**
         * Removes the classtype attribute.
         * @see #getClasstype
         * @see #isSetClasstype
         * @see #setClasstype(java.lang.String)
         */
        public void unsetClasstype() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CLASSTYPE);
            }
        }

        /**
         * Gets the icon attribute as a string, or {@code null} if it is absent.
         * @see #isSetIcon
         * @see #setIcon(java.lang.String)
         * @see #unsetIcon
         */
        public String getIcon() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // icon here is a string attribute of item. It is not the icon element handled by
                // IconDocument.
                target = (SimpleValue) get_store().find_attribute_user(ICON);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the icon attribute, or {@code null} if it is absent.
         * @see #isSetIcon
         * @see #xsetIcon(org.apache.xmlbeans.XmlString)
         * @see #setIcon(java.lang.String)
         * @see #unsetIcon
         */
        public XmlString xgetIcon() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ICON);
                return target;
            }
        }

        /**
         * Returns whether the icon attribute is present.
         * @see #getIcon
         * @see #setIcon(java.lang.String)
         * @see #unsetIcon
         */
        public boolean isSetIcon() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ICON) != null;
            }
        }

        /**
         * Sets the icon attribute, adding it if absent.
         * @see #getIcon
         * @see #isSetIcon
         * @see #unsetIcon
         */
        public void setIcon(String icon) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ICON);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ICON);
                }
                target.setStringValue(icon);
            }
        }

        /**
         * Sets (as xml) the icon attribute, adding it if absent.
         * @see #unsetIcon
         * @see #isSetIcon
         * @see #xgetIcon()
         * @see #setIcon(java.lang.String)
         */
        public void xsetIcon(XmlString icon) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ICON);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(ICON);
                }
                target.set(icon);
            }
        }

        /**
         * Removes the icon attribute.
         * @see #getIcon
         * @see #isSetIcon
         * @see #setIcon(java.lang.String)
         */
        public void unsetIcon() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ICON);
            }
        }

        /**
         * Gets the link attribute as a string, or {@code null} if it is absent.
         * @see #setLink(java.lang.String)
         */
        public String getLink() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // link has no isSet or unset accessors. A null result is the only sign that the
                // attribute is absent.
                target = (SimpleValue) get_store().find_attribute_user(LINK);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the link attribute, or {@code null} if it is absent.
         * @see #xsetLink(org.apache.xmlbeans.XmlString)
         * @see #setLink(java.lang.String)
         */
        public XmlString xgetLink() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(LINK);
                return target;
            }
        }

        /**
         * Sets the link attribute, adding it if absent.
         * @see #getLink
         */
        public void setLink(String link) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(LINK);
                if (target == null) {
                    // Once added, link stays present. This class offers no way to remove it, only
                    // to overwrite it.
                    target = (SimpleValue) get_store().add_attribute_user(LINK);
                }
                target.setStringValue(link);
            }
        }

        /**
         * Sets (as xml) the link attribute, adding it if absent.
         * @see #xgetLink()
         * @see #setLink(java.lang.String)
         */
        public void xsetLink(XmlString link) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(LINK);
                if (target == null) {
                    // Writes the same attribute as setLink, through the XmlString view.
                    target = (XmlString) get_store().add_attribute_user(LINK);
                }
                target.set(link);
            }
        }

        /**
         * Gets the tooltip attribute as a string, or {@code null} if it is absent.
         * @see #isSetTooltip
         * @see #setTooltip(java.lang.String)
         * @see #unsetTooltip
         */
        public String getTooltip() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TOOLTIP);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the tooltip attribute, or {@code null} if it is absent.
         * @see #isSetTooltip
         * @see #xsetTooltip(org.apache.xmlbeans.XmlString)
         * @see #setTooltip(java.lang.String)
         * @see #unsetTooltip
         */
        public XmlString xgetTooltip() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(TOOLTIP);
                return target;
            }
        }

        /**
         * Returns whether the tooltip attribute is present.
         * @see #getTooltip
         * @see #setTooltip(java.lang.String)
         * @see #unsetTooltip
         */
        public boolean isSetTooltip() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test only, with the same meaning as getTooltip returning non-null.
                return get_store().find_attribute_user(TOOLTIP) != null;
            }
        }

        /**
         * Sets the tooltip attribute, adding it if absent.
         * @see #getTooltip
         * @see #isSetTooltip
         * @see #unsetTooltip
         */
        public void setTooltip(String tooltip) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TOOLTIP);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(TOOLTIP);
                }
                target.setStringValue(tooltip);
            }
        }

        /**
         * Sets (as xml) the tooltip attribute, adding it if absent.
         * @see #unsetTooltip
         * @see #isSetTooltip
         * @see #xgetTooltip()
         * @see #setTooltip(java.lang.String)
         */
        public void xsetTooltip(XmlString tooltip) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(TOOLTIP);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(TOOLTIP);
                }
                target.set(tooltip);
            }
        }

        /**
         * Removes the tooltip attribute.
         * @see #getTooltip
         * @see #isSetTooltip
         * @see #setTooltip(java.lang.String)
         */
        public void unsetTooltip() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the tooltip attribute. Afterwards getTooltip and xgetTooltip return
                // null.
                get_store().remove_attribute(TOOLTIP);
            }
        }

        /**
         * Gets the value attribute as a string, or {@code null} if it is absent.
         * @see #setValue(java.lang.String)
         */
        public String getValue() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // This reads the value attribute, not the element's text content. The text is the
                // string held by this object itself.
                target = (SimpleValue) get_store().find_attribute_user(VALUE);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the value attribute, or {@code null} if it is absent.
         * @see #xsetValue(org.apache.xmlbeans.XmlString)
         * @see #setValue(java.lang.String)
         */
        public XmlString xgetValue() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(VALUE);
                return target;
            }
        }

        /**
         * Sets the value attribute, adding it if absent.
         * @see #getValue
         * @see #xgetValue
         */
        public void setValue(String value) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(VALUE);
                if (target == null) {
                    // Like link, value has no unset, so once added the attribute can only be
                    // overwritten.
                    target = (SimpleValue) get_store().add_attribute_user(VALUE);
                }
                target.setStringValue(value);
            }
        }

        /**
         * Sets (as xml) the value attribute, adding it if absent.
         * @see #setValue(java.lang.String)
         * @see #xgetValue()
         */
        public void xsetValue(XmlString value) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(VALUE);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(VALUE);
                }
                // Writes the value attribute through the XmlString view. The element's text
                // content is left unchanged.
                target.set(value);
            }
        }
    }
}
