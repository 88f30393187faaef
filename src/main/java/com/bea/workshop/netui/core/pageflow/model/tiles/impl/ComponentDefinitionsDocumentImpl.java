/*
 * Maps a component-definitions root element and its list of definition children onto typed
 * accessors over the XMLBeans store. The outer type reads, overwrites or appends the root element.
 * The nested type indexes, counts, inserts, replaces and removes definition children in document
 * order. Every method takes the store's monitor lock and calls check_orphaned first, so a node
 * detached from its document fails before the store is touched.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ComponentDefinitionsDocumentImpl extends XmlComplexContentImpl
    implements ComponentDefinitionsDocument {
    /**
     * Unqualified element name: a component-definitions element in some other namespace would not
     * be found.
     */
    private static final QName COMPONENTDEFINITIONS$0 = new QName(
        "", "component-definitions"
    );

    public ComponentDefinitionsDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first matching child, or null if the document holds none.
     */
    public ComponentDefinitions getComponentDefinitions() {
        synchronized (monitor()) {
            check_orphaned();
            ComponentDefinitions target = null;
            target = (ComponentDefinitions)get_store().find_element_user(COMPONENTDEFINITIONS$0,
                0);

            if (target == null) {
                return null;
            }

            return target;
        }
    }

    /**
     * Looks up index 0 and adds the element only when it is missing, so repeated calls keep a
     * single root element.
     */
    public void setComponentDefinitions(ComponentDefinitions componentDefinitions) {
        synchronized (monitor()) {
            check_orphaned();

            ComponentDefinitions target = null;
            target = (ComponentDefinitions)get_store().find_element_user(COMPONENTDEFINITIONS$0,
                0);

            if (target == null) {
                target = (ComponentDefinitions)get_store().add_element_user(COMPONENTDEFINITIONS$0);
            }

            // Copies the argument's content into the stored element.
            target.set(componentDefinitions);
        }
    }

    /**
     * Appends unconditionally; a second call leaves two root elements, and the getter still sees
     * the first.
     */
    public ComponentDefinitions addNewComponentDefinitions() {
        synchronized (monitor()) {
            check_orphaned();

            ComponentDefinitions target = null;
            target = (ComponentDefinitions)get_store().add_element_user(COMPONENTDEFINITIONS$0);

            return target;
        }
    }

    /**
     * Holds the definition list; every index below counts definition children only.
     */
    public static class ComponentDefinitionsImpl extends XmlComplexContentImpl
        implements ComponentDefinitions {
        private static final QName DEFINITION$0 = new QName("", "definition");

        public ComponentDefinitionsImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Builds a snapshot of every definition child in order; the array is empty when there are
         * none.
         */
        public DefinitionDocument.Definition[] getDefinitionArray() {
            synchronized (monitor()) {
                check_orphaned();

                List targetList = new ArrayList();
                get_store().find_all_element_users(DEFINITION$0, targetList);

                DefinitionDocument.Definition[] result = new DefinitionDocument.Definition[targetList.size()];
                targetList.toArray(result);

                return result;
            }
        }

        /**
         * An index past the end, such as 2 when two definitions exist, gets null from the store
         * and becomes IndexOutOfBoundsException.
         */
        public DefinitionDocument.Definition getDefinitionArray(int i) {
            synchronized (monitor()) {
                check_orphaned();

                DefinitionDocument.Definition target = null;
                target = (DefinitionDocument.Definition)get_store().find_element_user(DEFINITION$0, i);

                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }

                return target;
            }
        }

        /**
         * Live count from the store, equal to the length getDefinitionArray() would return at that
         * moment.
         */
        public int sizeOfDefinitionArray() {
            synchronized (monitor()) {
                check_orphaned();

                return get_store().count_elements(DEFINITION$0);
            }
        }

        /**
         * arraySetterHelper brings the definition children in line with the array, entry for
         * entry.
         */
        public void setDefinitionArray(DefinitionDocument.Definition[] definitionArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(definitionArray, DEFINITION$0);
            }
        }

        /**
         * Overwrites an existing definition only; to grow the list, use insertNewDefinition or
         * addNewDefinition.
         */
        public void setDefinitionArray(int i, DefinitionDocument.Definition definition) {
            synchronized (monitor()) {
                check_orphaned();

                DefinitionDocument.Definition target = null;
                target = (DefinitionDocument.Definition)get_store().find_element_user(DEFINITION$0, i);

                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }

                target.set(definition);
            }
        }

        /**
         * The new empty definition lands at index i and pushes the one previously there to i + 1.
         */
        public DefinitionDocument.Definition insertNewDefinition(int i) {
            synchronized (monitor()) {
                check_orphaned();

                DefinitionDocument.Definition target = null;
                target = (DefinitionDocument.Definition)get_store().insert_element_user(DEFINITION$0, i);

                return target;
            }
        }

        /**
         * Appends an empty definition at the end of the list.
         */
        public DefinitionDocument.Definition addNewDefinition() {
            synchronized (monitor()) {
                check_orphaned();

                DefinitionDocument.Definition target = null;
                target = (DefinitionDocument.Definition)get_store().add_element_user(DEFINITION$0);

                return target;
            }
        }

        /**
         * Removes the definition at i; the ones after it shift down by one.
         */
        public void removeDefinition(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(DEFINITION$0, i);
            }
        }
    }
}
