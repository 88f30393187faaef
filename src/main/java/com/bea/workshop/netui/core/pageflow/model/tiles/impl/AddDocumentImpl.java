/*
 * Stores and reads an add element and its attributes through the XmlBeans store that backs each
 * typed object. The document class finds or appends the add child by its unqualified name. AddImpl
 * reads and writes that element's text plus its id, content, direct, type and value attributes.
 * Every accessor first locks the store's monitor, then checks that the object is still attached,
 * and only then looks up or creates the node, so accessors on the same store do not interleave.
 * The two nested enum holders give the direct and type attributes their restricted string values.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * All methods here act on the store inherited from XmlComplexContentImpl, which holds the
 * document's add child.
 */
public class AddDocumentImpl extends XmlComplexContentImpl implements AddDocument
{
    /**
     * Empty namespace URI, so only an unqualified add element is matched or created; an add
     * element in any namespace is not found.
     */
    private static final QName ADD_QNAME = new QName("", "add");

    public AddDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    public AddDocument.Add getAdd()
    {
        // Taking the store's monitor before check_orphaned stops another thread from detaching or
        // changing the node between the check and the lookup.
        synchronized (monitor())
        {
            // Fails with an exception if this object has been removed from its document, so no
            // method here reads or writes a detached node.
            check_orphaned();

            AddDocument.Add target = null;

            // Index 0 picks the first add child; when there is none, the method returns null
            // instead of creating one.
            target = (AddDocument.Add) get_store().find_element_user(ADD_QNAME, 0);

            if (target == null)
                return null;

            return target;
        }
    }

    public void setAdd(AddDocument.Add add)
    {
        synchronized (monitor())
        {
            check_orphaned();

            AddDocument.Add target = null;

            // Reuses the first add child and appends one only when none exists, so repeated setAdd
            // calls update the same element instead of adding more.
            target = (AddDocument.Add) get_store().find_element_user(ADD_QNAME, 0);

            if (target == null)
                target = (AddDocument.Add) get_store().add_element_user(ADD_QNAME);

            // set copies the argument's value and attributes into the stored element; the argument
            // itself is not attached to this document.
            target.set(add);
        }
    }

    public AddDocument.Add addNewAdd()
    {
        synchronized (monitor())
        {
            check_orphaned();

            AddDocument.Add target = null;

            // Always appends, even if an add child already exists; getAdd and setAdd keep acting
            // on the first one, at index 0.
            target = (AddDocument.Add) get_store().add_element_user(ADD_QNAME);

            return target;
        }
    }

    /**
     * A string-valued element that also carries attributes: JavaStringHolderEx holds the text, and
     * each attribute is looked up in the same store by its unqualified QName.
     */
    public static class AddImpl extends JavaStringHolderEx implements AddDocument.Add
    {
        /**
         * All five attribute names use the empty namespace, so only unqualified attributes match.
         */
        private static final QName ID_QNAME        = new QName("", "id");
        private static final QName CONTENT_QNAME   = new QName("", "content");
        private static final QName DIRECT_QNAME    = new QName("", "direct");
        private static final QName TYPE_QNAME      = new QName("", "type");
        private static final QName VALUE_QNAME     = new QName("", "value");

        public AddImpl(SchemaType sType)
        {
            // true marks this holder as complex content with a simple value, which lets it own
            // attributes; the enum holders below pass false because they are plain values.
            super(sType, true);
        }

        protected AddImpl(SchemaType sType, boolean b)
        {
            // Lets subclasses choose that flag themselves.
            super(sType, b);
        }

        public String getId()
        {
            synchronized (monitor())
            {
                check_orphaned();

                SimpleValue target = null;

                // An absent attribute yields null, so a missing id can be told apart from an empty
                // one, which returns an empty string.
                target = (SimpleValue) get_store().find_attribute_user(ID_QNAME);

                if (target == null)
                    return null;

                return target.getStringValue();
            }
        }

        public XmlID xgetId()
        {
            synchronized (monitor())
            {
                check_orphaned();

                XmlID target = null;

                // Returns the typed XmlID node itself, or null when the attribute is absent;
                // changes made through it go straight into this element.
                target = (XmlID) get_store().find_attribute_user(ID_QNAME);

                return target;
            }
        }

        public boolean isSetId()
        {
            synchronized (monitor())
            {
                check_orphaned();

                // Tests presence only: an attribute set to the empty string still counts as set.
                return get_store().find_attribute_user(ID_QNAME) != null;
            }
        }

        public void setId(String id)
        {
            synchronized (monitor())
            {
                check_orphaned();

                SimpleValue target = null;

                target = (SimpleValue) get_store().find_attribute_user(ID_QNAME);

                // Creates the attribute on the first set; later calls overwrite it in place.
                if (target == null)
                    target = (SimpleValue) get_store().add_attribute_user(ID_QNAME);

                target.setStringValue(id);
            }
        }

        public void xsetId(XmlID id)
        {
            synchronized (monitor())
            {
                check_orphaned();

                XmlID target = null;

                target = (XmlID) get_store().find_attribute_user(ID_QNAME);

                if (target == null)
                    target = (XmlID) get_store().add_attribute_user(ID_QNAME);

                // Copies the given XmlID's value into this attribute, creating the attribute first
                // when needed, so the argument stays independent of this element.
                target.set(id);
            }
        }

        public void unsetId()
        {
            synchronized (monitor())
            {
                check_orphaned();

                // Afterwards getId returns null and isSetId returns false.
                get_store().remove_attribute(ID_QNAME);
            }
        }

        public String getContent()
        {
            synchronized (monitor())
            {
                check_orphaned();

                SimpleValue target = null;

                target = (SimpleValue) get_store().find_attribute_user(CONTENT_QNAME);

                if (target == null)
                    return null;

                return target.getStringValue();
            }
        }

        public XmlString xgetContent()
        {
            synchronized (monitor())
            {
                check_orphaned();

                XmlString target = null;

                target = (XmlString) get_store().find_attribute_user(CONTENT_QNAME);

                return target;
            }
        }

        public boolean isSetContent()
        {
            synchronized (monitor())
            {
                check_orphaned();

                return get_store().find_attribute_user(CONTENT_QNAME) != null;
            }
        }

        public void setContent(String content)
        {
            synchronized (monitor())
            {
                check_orphaned();

                SimpleValue target = null;

                target = (SimpleValue) get_store().find_attribute_user(CONTENT_QNAME);

                if (target == null)
                    target = (SimpleValue) get_store().add_attribute_user(CONTENT_QNAME);

                target.setStringValue(content);
            }
        }

        public void xsetContent(XmlString content)
        {
            synchronized (monitor())
            {
                check_orphaned();

                XmlString target = null;

                target = (XmlString) get_store().find_attribute_user(CONTENT_QNAME);

                if (target == null)
                    target = (XmlString) get_store().add_attribute_user(CONTENT_QNAME);

                target.set(content);
            }
        }

        public void unsetContent()
        {
            synchronized (monitor())
            {
                check_orphaned();

                // Drops the content attribute entirely, which differs from setContent("") that
                // keeps it present with an empty value.
                get_store().remove_attribute(CONTENT_QNAME);
            }
        }

        public Direct.Enum getDirect()
        {
            synchronized (monitor())
            {
                check_orphaned();

                SimpleValue target = null;

                target = (SimpleValue) get_store().find_attribute_user(DIRECT_QNAME);

                if (target == null)
                    return null;

                // getEnumValue maps the stored string to its Direct.Enum constant; the cast relies
                // on the attribute's schema type being the Direct enumeration.
                return (Direct.Enum) target.getEnumValue();
            }
        }

        public Direct xgetDirect()
        {
            synchronized (monitor())
            {
                check_orphaned();

                Direct target = null;

                target = (Direct) get_store().find_attribute_user(DIRECT_QNAME);

                return target;
            }
        }

        public boolean isSetDirect()
        {
            synchronized (monitor())
            {
                check_orphaned();

                return get_store().find_attribute_user(DIRECT_QNAME) != null;
            }
        }

        public void setDirect(Direct.Enum direct)
        {
            synchronized (monitor())
            {
                check_orphaned();

                SimpleValue target = null;

                target = (SimpleValue) get_store().find_attribute_user(DIRECT_QNAME);

                if (target == null)
                    target = (SimpleValue) get_store().add_attribute_user(DIRECT_QNAME);

                // setEnumValue writes the constant's string form into the attribute, which is
                // created first if absent.
                target.setEnumValue(direct);
            }
        }

        public void xsetDirect(Direct direct)
        {
            synchronized (monitor())
            {
                check_orphaned();

                Direct target = null;

                target = (Direct) get_store().find_attribute_user(DIRECT_QNAME);

                if (target == null)
                    target = (Direct) get_store().add_attribute_user(DIRECT_QNAME);

                // Copies another Direct holder's value, so the argument can come from a different
                // document.
                target.set(direct);
            }
        }

        public void unsetDirect()
        {
            synchronized (monitor())
            {
                check_orphaned();

                get_store().remove_attribute(DIRECT_QNAME);
            }
        }

        public Type.Enum getType()
        {
            synchronized (monitor())
            {
                check_orphaned();

                SimpleValue target = null;

                target = (SimpleValue) get_store().find_attribute_user(TYPE_QNAME);

                if (target == null)
                    return null;

                // Same enum decoding as getDirect, but against the Type enumeration.
                return (Type.Enum) target.getEnumValue();
            }
        }

        public Type xgetType()
        {
            synchronized (monitor())
            {
                check_orphaned();

                Type target = null;

                target = (Type) get_store().find_attribute_user(TYPE_QNAME);

                return target;
            }
        }

        public boolean isSetType()
        {
            synchronized (monitor())
            {
                check_orphaned();

                return get_store().find_attribute_user(TYPE_QNAME) != null;
            }
        }

        public void setType(Type.Enum type)
        {
            synchronized (monitor())
            {
                check_orphaned();

                SimpleValue target = null;

                target = (SimpleValue) get_store().find_attribute_user(TYPE_QNAME);

                if (target == null)
                    target = (SimpleValue) get_store().add_attribute_user(TYPE_QNAME);

                target.setEnumValue(type);
            }
        }

        public void xsetType(Type type)
        {
            synchronized (monitor())
            {
                check_orphaned();

                Type target = null;

                target = (Type) get_store().find_attribute_user(TYPE_QNAME);

                if (target == null)
                    target = (Type) get_store().add_attribute_user(TYPE_QNAME);

                target.set(type);
            }
        }

        public void unsetType()
        {
            synchronized (monitor())
            {
                check_orphaned();

                // Removes the type attribute; getType then returns null.
                get_store().remove_attribute(TYPE_QNAME);
            }
        }

        public String getValue()
        {
            synchronized (monitor())
            {
                check_orphaned();

                SimpleValue target = null;

                target = (SimpleValue) get_store().find_attribute_user(VALUE_QNAME);

                if (target == null)
                    return null;

                // Read as raw text with no enumeration, unlike direct and type.
                return target.getStringValue();
            }
        }

        public XmlString xgetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();

                XmlString target = null;

                target = (XmlString) get_store().find_attribute_user(VALUE_QNAME);

                return target;
            }
        }

        public boolean isSetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();

                return get_store().find_attribute_user(VALUE_QNAME) != null;
            }
        }

        public void setValue(String value)
        {
            synchronized (monitor())
            {
                check_orphaned();

                SimpleValue target = null;

                target = (SimpleValue) get_store().find_attribute_user(VALUE_QNAME);

                if (target == null)
                    target = (SimpleValue) get_store().add_attribute_user(VALUE_QNAME);

                target.setStringValue(value);
            }
        }

        public void xsetValue(XmlString value)
        {
            synchronized (monitor())
            {
                check_orphaned();

                XmlString target = null;

                target = (XmlString) get_store().find_attribute_user(VALUE_QNAME);

                if (target == null)
                    target = (XmlString) get_store().add_attribute_user(VALUE_QNAME);

                target.set(value);
            }
        }

        public void unsetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();

                get_store().remove_attribute(VALUE_QNAME);
            }
        }

        /**
         * Holder for the direct attribute's enumerated string; false marks it as a plain value
         * without attributes, and the base class maps between strings and Enum constants.
         */
        public static class DirectImpl extends JavaStringEnumerationHolderEx implements Direct
        {
            public DirectImpl(SchemaType sType)
            {
                super(sType, false);
            }

            /**
             * Subclass hook that lets the caller set the flag.
             */
            protected DirectImpl(SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }

        /**
         * Same holder pattern as DirectImpl, for the type attribute's own enumeration.
         */
        public static class TypeImpl extends JavaStringEnumerationHolderEx implements Type
        {
            public TypeImpl(SchemaType sType)
            {
                super(sType, false);
            }

            /**
             * Subclass hook, as in DirectImpl.
             */
            protected TypeImpl(SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
