/*
 * Binds the set-property XML element to Java objects: the outer document class reaches the one
 * root element, and the nested class reads and writes its three attributes. Every accessor takes
 * the store's monitor, checks that the object still belongs to a document, and then looks the
 * child up in the XMLBeans store by qualified name. Setters find the existing node and create it
 * only when it is absent, so repeated sets update one element or attribute in place. The plain
 * accessors go through string values, while the x-prefixed ones hand out the typed XMLBeans nodes
 * themselves.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.SetPropertyDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper around a single root "set-property" element; the schema type system binds the
 * set-property document type to this class.
 */
public class SetPropertyDocumentImpl extends XmlComplexContentImpl implements SetPropertyDocument {
    /**
     * Unqualified name: only a set-property element in no namespace matches.
     */
    private static final QName SETPROPERTY$0 = new QName("", "set-property");

    /**
     * Called with the schema type this instance is bound to; all state lives in the XMLBeans
     * store, none in fields.
     */
    public SetPropertyDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public SetPropertyDocument.SetProperty getSetProperty() {
        // The shared monitor makes this lookup and any concurrent change to the same document
        // happen one at a time.
        synchronized (monitor()) {
            // Fails fast when this object has been detached from its document, before the store is
            // touched.
            check_orphaned();
            SetPropertyDocument.SetProperty target = null;
            // The first set-property child, or null while the document has none.
            target = (SetPropertyDocument.SetProperty)get_store().find_element_user(SETPROPERTY$0, 0);
            // Both branches return target; null here means the document has no set-property child
            // yet.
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
    public void setSetProperty(SetPropertyDocument.SetProperty setProperty) {
        synchronized (monitor()) {
            check_orphaned();
            SetPropertyDocument.SetProperty target = null;
            // Same lookup as getSetProperty: index 0, the first set-property child.
            target = (SetPropertyDocument.SetProperty)get_store().find_element_user(SETPROPERTY$0, 0);
            if (target == null) {
                // Only reached for a document without a root element, so at most one element is
                // created here.
                target = (SetPropertyDocument.SetProperty)get_store().add_element_user(SETPROPERTY$0);
            }
            // set copies the argument's content into target; the argument itself is not attached
            // to this document.
            target.set(setProperty);
        }
    }

    /**
     * Returns the new, empty element, which the caller fills through its setters.
     */
    public SetPropertyDocument.SetProperty addNewSetProperty() {
        synchronized (monitor()) {
            check_orphaned();
            SetPropertyDocument.SetProperty target = null;
            // Appends even when a set-property already exists; get and set keep using the first.
            target = (SetPropertyDocument.SetProperty)get_store().add_element_user(SETPROPERTY$0);
            return target;
        }
    }

    /**
     * A set-property element: no content, an optional "id" attribute and the required "property"
     * and "value" attributes, which can be read and replaced but not removed.
     */
    public static class SetPropertyImpl extends XmlComplexContentImpl implements SetPropertyDocument.SetProperty {
        /**
         * All three attribute names are unqualified, so namespaced attributes with the same local
         * name are not matched.
         */
        private static final QName ID$0 = new QName("", "id");
        private static final QName PROPERTY$2 = new QName("", "property");
        private static final QName VALUE$4 = new QName("", "value");

        public SetPropertyImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Reads the id attribute's text through the generic SimpleValue view of the attribute
         * node.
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
         * Returns the live typed attribute node, or null when it is absent; changes made through
         * the node change the document.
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
         * Tests presence only; an id attribute with empty text still counts as set.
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
                // The first set creates the attribute, and later sets overwrite its text.
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(ID$0);
                }
                target.setStringValue(id);
            }
        }

        /**
         * Typed counterpart of setId: copies the given XmlID's value rather than attaching that
         * object.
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

        /**
         * The schema requires property, but a document that lacks it still yields null here rather
         * than an error.
         */
        public String getProperty() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(PROPERTY$2);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Null when the property attribute is missing; reading never creates the node.
         */
        public XmlString xgetProperty() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(PROPERTY$2);
                return target;
            }
        }

        /**
         * Creates the attribute when it is missing, so setProperty also repairs an element that
         * was read without it.
         */
        public void setProperty(String property) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(PROPERTY$2);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(PROPERTY$2);
                }
                target.setStringValue(property);
            }
        }

        /**
         * Copies the value of the given XmlString into the attribute node.
         */
        public void xsetProperty(XmlString property) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(PROPERTY$2);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(PROPERTY$2);
                }
                target.set(property);
            }
        }

        /**
         * Same lookup as getProperty, on the value attribute; an absent attribute gives null.
         */
        public String getValue() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(VALUE$4);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * The typed value node, or null; reading never adds the attribute.
         */
        public XmlString xgetValue() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(VALUE$4);
                return target;
            }
        }

        /**
         * Finds or creates the attribute and then overwrites it, as for property; neither value
         * nor property has an unset.
         */
        public void setValue(String value) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(VALUE$4);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(VALUE$4);
                }
                target.setStringValue(value);
            }
        }

        /**
         * Typed setter: the attribute gets a copy of the XmlString's value.
         */
        public void xsetValue(XmlString value) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(VALUE$4);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(VALUE$4);
                }
                target.set(value);
            }
        }
    }
}
