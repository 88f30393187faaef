/*
 * Gives typed read and write access to XML putList elements through the XMLBeans store, either as
 * a document holding one root putList or as putList elements nested inside other elements.
 * PutListDocumentImpl reaches its root element with the same store calls that PutListImpl uses for
 * its children, so a putList returned from either class is a PutListImpl. Every accessor takes the
 * object's monitor and calls check_orphaned before touching get_store(). Each element or attribute
 * is addressed by one of the QName constants. Returned child objects are the stored elements
 * themselves, so writes through them change the document, and removing an element detaches the
 * objects that were handed out for it.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.ItemDocument;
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
 * Document wrapper around a single root "putList" element; the schema type system binds the
 * putList document type to this class.
 */
public class PutListDocumentImpl extends XmlComplexContentImpl implements PutListDocument {
    /**
     * Unqualified name: only a putList element in no namespace matches.
     */
    private static final QName PUTLIST$0 = new QName("", "putList");

    /**
     * Invoked with the schema type of the putList document; the superclass keeps it and links the
     * instance to its backing store.
     */
    public PutListDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public PutListDocument.PutList getPutList() {
        // The monitor stays held from the lookup through the return, so another thread on the same
        // store cannot change the children mid-lookup; check_orphaned runs first so a detached
        // wrapper fails before any store access.
        synchronized (monitor()) {
            check_orphaned();
            PutListDocument.PutList target = null;
            // The first putList child, or null while the document has none.
            target = (PutListDocument.PutList)get_store().find_element_user(PUTLIST$0, 0);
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
    public void setPutList(PutListDocument.PutList putList) {
        synchronized (monitor()) {
            check_orphaned();
            PutListDocument.PutList target = null;
            target = (PutListDocument.PutList)get_store().find_element_user(PUTLIST$0, 0);
            // A new document has no root yet, so without this branch the set below would have
            // nothing to copy into.
            if (target == null) {
                target = (PutListDocument.PutList)get_store().add_element_user(PUTLIST$0);
            }
            // The target keeps its place in the document and takes on the argument's content; the
            // argument object is never inserted itself.
            target.set(putList);
        }
    }

    /**
     * Returns an empty element for the caller to fill through its own setters.
     */
    public PutListDocument.PutList addNewPutList() {
        synchronized (monitor()) {
            check_orphaned();
            PutListDocument.PutList target = null;
            // Appends even when a putList already exists; get and set keep using the first.
            target = (PutListDocument.PutList)get_store().add_element_user(PUTLIST$0);
            return target;
        }
    }

    /**
     * A putList element: any mix of "add", "item", "bean" and nested "putList" children, each kind
     * reached as its own indexed array, plus an optional "id" and the required "name" attribute.
     */
    public static class PutListImpl extends XmlComplexContentImpl implements PutListDocument.PutList {
        /**
         * All six names are unqualified, so only elements and attributes in no namespace match;
         * the four element names each key an independent child sequence.
         */
        private static final QName ADD$0 = new QName("", "add");
        private static final QName ITEM$2 = new QName("", "item");
        private static final QName BEAN$4 = new QName("", "bean");
        private static final QName PUTLIST$6 = new QName("", "putList");
        /**
         * id and name are attribute names and are passed only to the attribute calls of the store.
         */
        private static final QName ID$8 = new QName("", "id");
        private static final QName NAME$10 = new QName("", "name");

        public PutListImpl(SchemaType sType) {
            super(sType);
        }

        public AddDocument.Add[] getAddArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                // Snapshot of the current "add" children; never null, empty when there are none.
                get_store().find_all_element_users(ADD$0, targetList);
                AddDocument.Add[] result = new AddDocument.Add[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Index i counts only add children, so valid values run from 0 to sizeOfAddArray() minus
         * 1; with children add, item, add, index 1 gives the third child. A lookup past the end
         * finds null and becomes IndexOutOfBoundsException.
         */
        public AddDocument.Add getAddArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                AddDocument.Add target = null;
                target = (AddDocument.Add)get_store().find_element_user(ADD$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Counts add children only; use this as the bound for the indexed getters, setters and
         * removeAdd.
         */
        public int sizeOfAddArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(ADD$0);
            }
        }

        public void setAddArray(AddDocument.Add[] addArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces all "add" children with the array's content.
                arraySetterHelper(addArray, ADD$0);
            }
        }

        /**
         * This never grows the sequence: the index must already exist, and the element there keeps
         * its position while its content is replaced by the argument's.
         */
        public void setAddArray(int i, AddDocument.Add add) {
            synchronized (monitor()) {
                check_orphaned();
                AddDocument.Add target = null;
                target = (AddDocument.Add)get_store().find_element_user(ADD$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(add);
            }
        }

        /**
         * Creates an empty add at add-position i, so the add children that followed it move up by
         * one index; nothing else is renumbered.
         */
        public AddDocument.Add insertNewAdd(int i) {
            synchronized (monitor()) {
                check_orphaned();
                AddDocument.Add target = null;
                target = (AddDocument.Add)get_store().insert_element_user(ADD$0, i);
                return target;
            }
        }

        /**
         * Creates and returns an empty add child; unlike insertNewAdd it takes no position.
         */
        public AddDocument.Add addNewAdd() {
            synchronized (monitor()) {
                check_orphaned();
                AddDocument.Add target = null;
                target = (AddDocument.Add)get_store().add_element_user(ADD$0);
                return target;
            }
        }

        /**
         * The add children after index i shift down by one, so removing several by ascending index
         * skips elements; remove from the highest index down, for example 2 then 0 rather than 0
         * then 2.
         */
        public void removeAdd(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(ADD$0, i);
            }
        }

        /**
         * Works like getAddArray but collects item children only; the array is a snapshot, so
         * later inserts or removals do not change it.
         */
        public ItemDocument.Item[] getItemArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                // Snapshot of the current "item" children; never null, empty when there are none.
                get_store().find_all_element_users(ITEM$2, targetList);
                ItemDocument.Item[] result = new ItemDocument.Item[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Same indexing as getAddArray(int): item children alone are counted, and a missing index
         * throws rather than returning null.
         */
        public ItemDocument.Item getItemArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                ItemDocument.Item target = null;
                target = (ItemDocument.Item)get_store().find_element_user(ITEM$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        public int sizeOfItemArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(ITEM$2);
            }
        }

        /**
         * Array order becomes item order; items already in the document are replaced with the
         * array's content, not merged with it.
         */
        public void setItemArray(ItemDocument.Item[] itemArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces all "item" children with the array's content.
                arraySetterHelper(itemArray, ITEM$2);
            }
        }

        /**
         * The index must already exist; use insertNewItem or addNewItem to grow the item sequence.
         */
        public void setItemArray(int i, ItemDocument.Item item) {
            synchronized (monitor()) {
                check_orphaned();
                ItemDocument.Item target = null;
                target = (ItemDocument.Item)get_store().find_element_user(ITEM$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(item);
            }
        }

        /**
         * The new item takes item-position i, and the item that held that position moves to i plus
         * 1.
         */
        public ItemDocument.Item insertNewItem(int i) {
            synchronized (monitor()) {
                check_orphaned();
                ItemDocument.Item target = null;
                target = (ItemDocument.Item)get_store().insert_element_user(ITEM$2, i);
                return target;
            }
        }

        public ItemDocument.Item addNewItem() {
            synchronized (monitor()) {
                check_orphaned();
                ItemDocument.Item target = null;
                target = (ItemDocument.Item)get_store().add_element_user(ITEM$2);
                return target;
            }
        }

        /**
         * Later item indexes drop by one after the removal, so a count taken earlier from
         * sizeOfItemArray is stale.
         */
        public void removeItem(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(ITEM$2, i);
            }
        }

        public BeanDocument.Bean[] getBeanArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                // Snapshot of the current "bean" children; never null, empty when there are none.
                get_store().find_all_element_users(BEAN$4, targetList);
                BeanDocument.Bean[] result = new BeanDocument.Bean[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Bean children are indexed apart from add, item and putList children; an out of range
         * index throws IndexOutOfBoundsException.
         */
        public BeanDocument.Bean getBeanArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                BeanDocument.Bean target = null;
                target = (BeanDocument.Bean)get_store().find_element_user(BEAN$4, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        public int sizeOfBeanArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(BEAN$4);
            }
        }

        public void setBeanArray(BeanDocument.Bean[] beanArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces all "bean" children with the array's content.
                arraySetterHelper(beanArray, BEAN$4);
            }
        }

        /**
         * Replaces the content of the bean at index i in place; the argument is never attached
         * itself.
         */
        public void setBeanArray(int i, BeanDocument.Bean bean) {
            synchronized (monitor()) {
                check_orphaned();
                BeanDocument.Bean target = null;
                target = (BeanDocument.Bean)get_store().find_element_user(BEAN$4, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(bean);
            }
        }

        public BeanDocument.Bean insertNewBean(int i) {
            synchronized (monitor()) {
                check_orphaned();
                BeanDocument.Bean target = null;
                target = (BeanDocument.Bean)get_store().insert_element_user(BEAN$4, i);
                return target;
            }
        }

        public BeanDocument.Bean addNewBean() {
            synchronized (monitor()) {
                check_orphaned();
                BeanDocument.Bean target = null;
                target = (BeanDocument.Bean)get_store().add_element_user(BEAN$4);
                return target;
            }
        }

        /**
         * Shifts the remaining bean indexes down by one, as removeAdd does for add children.
         */
        public void removeBean(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(BEAN$4, i);
            }
        }

        /**
         * These are children of this element, not the document root that PutListDocumentImpl
         * handles; each entry offers these same accessors, so nested lists are walked by
         * recursion.
         */
        public PutListDocument.PutList[] getPutListArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                // Snapshot of the current "putList" children; never null, empty when there are none.
                get_store().find_all_element_users(PUTLIST$6, targetList);
                PutListDocument.PutList[] result = new PutListDocument.PutList[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Index i counts nested putList children of this element only, never putLists deeper in
         * the tree.
         */
        public PutListDocument.PutList getPutListArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                PutListDocument.PutList target = null;
                target = (PutListDocument.PutList)get_store().find_element_user(PUTLIST$6, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        public int sizeOfPutListArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PUTLIST$6);
            }
        }

        public void setPutListArray(PutListDocument.PutList[] putListArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces all "putList" children with the array's content.
                arraySetterHelper(putListArray, PUTLIST$6);
            }
        }

        /**
         * Copies the argument's content into the existing nested putList at i, including its own
         * children and attributes.
         */
        public void setPutListArray(int i, PutListDocument.PutList putList) {
            synchronized (monitor()) {
                check_orphaned();
                PutListDocument.PutList target = null;
                target = (PutListDocument.PutList)get_store().find_element_user(PUTLIST$6, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(putList);
            }
        }

        /**
         * A new nested putList at position i starts empty, with no children and no attributes
         * until the caller sets them.
         */
        public PutListDocument.PutList insertNewPutList(int i) {
            synchronized (monitor()) {
                check_orphaned();
                PutListDocument.PutList target = null;
                target = (PutListDocument.PutList)get_store().insert_element_user(PUTLIST$6, i);
                return target;
            }
        }

        public PutListDocument.PutList addNewPutList() {
            synchronized (monitor()) {
                check_orphaned();
                PutListDocument.PutList target = null;
                target = (PutListDocument.PutList)get_store().add_element_user(PUTLIST$6);
                return target;
            }
        }

        /**
         * Removing a nested putList drops its whole subtree and detaches any wrappers already
         * handed out for it or its descendants.
         */
        public void removePutList(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PUTLIST$6, i);
            }
        }

        /**
         * Returns the attribute's text, or null when the attribute is absent; isSetId answers
         * presence without reading the value.
         */
        public String getId() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ID$8);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Typed view of the id attribute, null when absent; changes made through the returned
         * XmlID write straight to this attribute.
         */
        public XmlID xgetId() {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID)get_store().find_attribute_user(ID$8);
                return target;
            }
        }

        public boolean isSetId() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ID$8) != null;
            }
        }

        /**
         * Creates the attribute on first use and then overwrites its text, so calling it twice
         * leaves a single id attribute.
         */
        public void setId(String id) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ID$8);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(ID$8);
                }
                target.setStringValue(id);
            }
        }

        /**
         * Same find-or-create order as setId, but the value is taken from the typed argument
         * rather than from a string.
         */
        public void xsetId(XmlID id) {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID)get_store().find_attribute_user(ID$8);
                if (target == null) {
                    target = (XmlID)get_store().add_attribute_user(ID$8);
                }
                target.set(id);
            }
        }

        /**
         * Afterwards getId and xgetId return null and isSetId returns false until the next setId
         * or xsetId.
         */
        public void unsetId() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ID$8);
            }
        }

        /**
         * Returns null when the element carries no name attribute; nothing here checks that the
         * attribute is present.
         */
        public String getName() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME$10);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * There is no isSetName or unsetName here, so a null result from this or getName is the
         * only sign that name is absent.
         */
        public XmlString xgetName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$10);
                return target;
            }
        }

        /**
         * Finds or creates the name attribute, then overwrites its text; the attribute is added
         * only here or in xsetName.
         */
        public void setName(String name) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME$10);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$10);
                }
                target.setStringValue(name);
            }
        }

        /**
         * Like xsetId but for name: the typed argument's value is written into the found or newly
         * added attribute.
         */
        public void xsetName(XmlString name) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$10);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(NAME$10);
                }
                target.set(name);
            }
        }
    }
}
