/*
 * Binds a bean XML element and its children to typed Java accessors over the XMLBeans backing
 * store. The outer type reads, overwrites or appends the bean child of a document. The nested type
 * exposes the bean's repeated set-property children by position, and its id and classtype
 * attributes as plain strings or typed values. Each accessor takes the store's monitor lock and
 * calls check_orphaned before using get_store(), so a node detached from its document fails before
 * the store is read or changed.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.SetPropertyDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class BeanDocumentImpl extends XmlComplexContentImpl implements BeanDocument {
    /**
     * Element names use the empty namespace, so only an unqualified bean element matches.
     */
    private static final QName BEAN$0 = new QName("", "bean");

    public BeanDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first bean child, at index 0, or null when the document has none; the null check
     * only passes on the store's own null result.
     */
    public Bean getBean() {
        synchronized (monitor()) {
            check_orphaned();
            Bean target = null;
            target = (Bean)get_store().find_element_user(BEAN$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Reuses the existing first bean child, or creates one when there is none, so repeated calls
     * overwrite one element rather than adding more.
     */
    public void setBean(Bean bean) {
        synchronized (monitor()) {
            check_orphaned();
            Bean target = null;
            target = (Bean)get_store().find_element_user(BEAN$0, 0);
            if (target == null) {
                target = (Bean)get_store().add_element_user(BEAN$0);
            }
            // set copies the given bean's content into the stored node.
            target.set(bean);
        }
    }

    /**
     * Always appends a fresh, empty bean element, even if one exists; getBean still returns the
     * first one.
     */
    public Bean addNewBean() {
        synchronized (monitor()) {
            check_orphaned();
            Bean target = null;
            target = (Bean)get_store().add_element_user(BEAN$0);
            return target;
        }
    }

    /**
     * Backs one bean element: its ordered set-property children plus the optional id and classtype
     * attributes, all read from the same store.
     */
    public static class BeanImpl extends XmlComplexContentImpl implements Bean {
        private static final QName SETPROPERTY$0 = new QName("", "set-property");
        private static final QName ID$2 = new QName("", "id");
        private static final QName CLASSTYPE$4 = new QName("", "classtype");

        public BeanImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Gathers every set-property child, in document order, into a new array; a bean with none
         * gives a zero-length array, and replacing entries in the returned array does not alter
         * the document.
         */
        public SetPropertyDocument.SetProperty[] getSetPropertyArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                get_store().find_all_element_users(SETPROPERTY$0, targetList);
                SetPropertyDocument.SetProperty[] result = new SetPropertyDocument.SetProperty[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Looks up the child at position i; with three children, i = 3 finds nothing, so the call
         * throws IndexOutOfBoundsException instead of returning null.
         */
        public SetPropertyDocument.SetProperty getSetPropertyArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                SetPropertyDocument.SetProperty target = null;
                target = (SetPropertyDocument.SetProperty)get_store().find_element_user(SETPROPERTY$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Counts set-property children without building them into an array.
         */
        public int sizeOfSetPropertyArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(SETPROPERTY$0);
            }
        }

        /**
         * arraySetterHelper makes the set-property children match the given array, one element per
         * entry, in array order.
         */
        public void setSetPropertyArray(SetPropertyDocument.SetProperty[] setPropertyArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(setPropertyArray, SETPROPERTY$0);
            }
        }

        /**
         * Replaces the content of an existing child only and never grows the list, so i must be
         * below sizeOfSetPropertyArray().
         */
        public void setSetPropertyArray(int i, SetPropertyDocument.SetProperty setProperty) {
            synchronized (monitor()) {
                check_orphaned();
                SetPropertyDocument.SetProperty target = null;
                target = (SetPropertyDocument.SetProperty)get_store().find_element_user(SETPROPERTY$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(setProperty);
            }
        }

        /**
         * Inserts a new empty child so that it takes position i; with children a and b, i = 1
         * places it between them and b moves to index 2.
         */
        public SetPropertyDocument.SetProperty insertNewSetProperty(int i) {
            synchronized (monitor()) {
                check_orphaned();
                SetPropertyDocument.SetProperty target = null;
                target = (SetPropertyDocument.SetProperty)get_store().insert_element_user(SETPROPERTY$0, i);
                return target;
            }
        }

        /**
         * Appends a new empty child after the last existing set-property.
         */
        public SetPropertyDocument.SetProperty addNewSetProperty() {
            synchronized (monitor()) {
                check_orphaned();
                SetPropertyDocument.SetProperty target = null;
                target = (SetPropertyDocument.SetProperty)get_store().add_element_user(SETPROPERTY$0);
                return target;
            }
        }

        /**
         * Removes the child at position i; the children after it move down one index.
         */
        public void removeSetProperty(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(SETPROPERTY$0, i);
            }
        }

        /**
         * Returns the id attribute's text, or null when the attribute is absent, which keeps a
         * missing attribute apart from an empty one.
         */
        public String getId() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ID$2);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gives the attribute as a typed XmlID node, or null if it is absent, for callers that
         * need schema-aware access.
         */
        public XmlID xgetId() {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID)get_store().find_attribute_user(ID$2);
                return target;
            }
        }

        /**
         * Tests for presence without reading the value.
         */
        public boolean isSetId() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ID$2) != null;
            }
        }

        /**
         * Creates the id attribute on first use, then writes the string into it.
         */
        public void setId(String id) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ID$2);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(ID$2);
                }
                target.setStringValue(id);
            }
        }

        /**
         * Uses the same find-or-create step as setId, but copies a typed XmlID value.
         */
        public void xsetId(XmlID id) {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID)get_store().find_attribute_user(ID$2);
                if (target == null) {
                    target = (XmlID)get_store().add_attribute_user(ID$2);
                }
                target.set(id);
            }
        }

        /**
         * Deletes the id attribute, after which isSetId is false and getId returns null.
         */
        public void unsetId() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ID$2);
            }
        }

        /**
         * Reads classtype the same way getId reads id: its text, or null when it is missing.
         */
        public String getClasstype() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CLASSTYPE$4);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Typed XmlString view of classtype, or null when missing; this attribute has no isSet or
         * unset pair here.
         */
        public XmlString xgetClasstype() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(CLASSTYPE$4);
                return target;
            }
        }

        /**
         * Finds or creates the attribute, then stores the string.
         */
        public void setClasstype(String classtype) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CLASSTYPE$4);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(CLASSTYPE$4);
                }
                target.setStringValue(classtype);
            }
        }

        /**
         * Finds or creates the attribute, then copies the typed string value.
         */
        public void xsetClasstype(XmlString classtype) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(CLASSTYPE$4);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(CLASSTYPE$4);
                }
                target.set(classtype);
            }
        }
    }
}
