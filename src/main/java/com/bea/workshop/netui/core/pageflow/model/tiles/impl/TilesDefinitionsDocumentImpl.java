/*
 * Provides typed XMLBeans access to a document whose root is an unqualified "tiles-definitions"
 * element, plus a nested binding for that element that manages its repeated "definition" children.
 * Every accessor follows the same pattern. It takes the object's monitor lock, calls
 * check_orphaned() to confirm the object is still attached to its XML store, and then reads or
 * edits that store by element QName and zero-based position. The outer class works only on the
 * first tiles-definitions child. The inner class offers array-style get, set, insert, append and
 * remove over the definition children. Objects returned by these methods are bound to the same
 * store, so edits made through them change the document.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one tiles-definitions(@"").

    This is a complex type.
 */
public class TilesDefinitionsDocumentImpl extends XmlComplexContentImpl implements com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument {
    
    /**
     * The schema type is passed unchanged to the XMLBeans base class, which uses it to type-check
     * and bind the content of this instance.
     */
    public TilesDefinitionsDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * The namespace URI is empty, so this matches only an unqualified tiles-definitions element.
     * Every store lookup and insert in the outer class is keyed on this name.
     */
    private static final QName TILESDEFINITIONS$0 = 
        new QName("", "tiles-definitions");
    
    
    /**
     * Gets the "tiles-definitions" element
     */
    public com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument.TilesDefinitions getTilesDefinitions() {
        // Holding the store's monitor keeps this read from running alongside other edits to the
        // same document. check_orphaned() throws if this object has been removed from its store.
        synchronized (monitor()) {
            check_orphaned();
            com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument.TilesDefinitions target = null;
            // Index 0 selects the first matching child. When the document has no tiles-definitions
            // element, the store returns null and the caller receives null.
            target = (com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument.TilesDefinitions)get_store().find_element_user(TILESDEFINITIONS$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "tiles-definitions" element
     */
    public void setTilesDefinitions(com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument.TilesDefinitions tilesDefinitions) {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument.TilesDefinitions target = null;
            // This is a find-or-create step. The first existing element is reused and a new one is
            // appended only when none exists, so repeated calls never produce a second root
            // element.
            target = (com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument.TilesDefinitions)get_store().find_element_user(TILESDEFINITIONS$0, 0);
            if (target == null) {
                target = (com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument.TilesDefinitions)get_store().add_element_user(TILESDEFINITIONS$0);
            }
            // set() replaces the content of the stored element with that of the argument, so the
            // argument itself does not become part of this document.
            target.set(tilesDefinitions);
        }
    }
    
    /**
     * Appends and returns a new empty "tiles-definitions" element
     */
    public com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument.TilesDefinitions addNewTilesDefinitions() {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument.TilesDefinitions target = null;
            // This always appends, even when a tiles-definitions element already exists, unlike
            // setTilesDefinitions. The returned element starts empty and the caller fills it in.
            target = (com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument.TilesDefinitions)get_store().add_element_user(TILESDEFINITIONS$0);
            return target;
        }
    }
    /**
     * An XML tiles-definitions(@"").

        This is a complex type.
     */
    public static class TilesDefinitionsImpl extends XmlComplexContentImpl implements com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument.TilesDefinitions {
        
        /**
         * The schema type is handed to the base class, which binds this element's content model.
         */
        public TilesDefinitionsImpl(SchemaType sType) {
            super(sType);
        }
        
        /**
         * This is the unqualified name of each repeated child. All indexes used by the methods
         * below count only children with this name.
         */
        private static final QName DEFINITION$0 = 
            new QName("", "definition");
        
        
        /**
         * Gets array of all "definition" elements
         */
        public com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition[] getDefinitionArray() {
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // The store adds every matching child to the list in document order. With no
                // definitions the result is an array of length 0, not null.
                get_store().find_all_element_users(DEFINITION$0, targetList);
                com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition[] result = new com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "definition" element
         */
        public com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition getDefinitionArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition target = null;
                // i is zero-based. When i is at or beyond the number of definitions the store
                // returns null, which is reported as IndexOutOfBoundsException instead of being
                // returned.
                target = (com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition)get_store().find_element_user(DEFINITION$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "definition" element
         */
        public int sizeOfDefinitionArray() {
            synchronized (monitor()) {
                check_orphaned();
                // The store counts only children named "definition". Valid indexes for the indexed
                // methods run from 0 to this value minus one.
                return get_store().count_elements(DEFINITION$0);
            }
        }
        
        /**
         * Sets array of all "definition" element
         */
        public void setDefinitionArray(com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition[] definitionArray) {
            synchronized (monitor()) {
                check_orphaned();
                // arraySetterHelper makes the definition children match the given array. Existing
                // elements are overwritten in order, and elements are added or removed so the
                // count equals the array length.
                arraySetterHelper(definitionArray, DEFINITION$0);
            }
        }
        
        /**
         * Sets ith "definition" element
         */
        public void setDefinitionArray(int i, com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition definition) {
            synchronized (monitor()) {
                check_orphaned();
                com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition target = null;
                // This overwrites only an existing element and never extends the list. For
                // example, with 2 definitions, i = 2 throws rather than appending.
                target = (com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition)get_store().find_element_user(DEFINITION$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(definition);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "definition" element
         */
        public com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition insertNewDefinition(int i) {
            synchronized (monitor()) {
                check_orphaned();
                com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition target = null;
                // The new empty element is placed at position i and later elements shift up by
                // one. With three definitions, insertNewDefinition(1) moves the former index 1 to
                // index 2.
                target = (com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition)get_store().insert_element_user(DEFINITION$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "definition" element
         */
        public com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition addNewDefinition() {
            synchronized (monitor()) {
                check_orphaned();
                com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition target = null;
                // The element is appended after all existing definitions, so it ends up at index
                // sizeOfDefinitionArray() - 1.
                target = (com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition)get_store().add_element_user(DEFINITION$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "definition" element
         */
        public void removeDefinition(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Removing index i shifts every later definition down by one, so a loop that
                // removes several elements should walk from the highest index down.
                get_store().remove_element(DEFINITION$0, i);
            }
        }
    }
}
