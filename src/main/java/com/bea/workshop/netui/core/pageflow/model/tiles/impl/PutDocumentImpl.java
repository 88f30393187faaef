/*
 * Binds a document whose root is an unqualified put element to Java objects backed by an XMLBeans
 * store. The outer class reads, replaces or appends that element. The nested PutImpl holds the
 * element's string body and exposes six attributes through plain getters and setters, XML-typed
 * xget and xset variants, and presence tests and removal for every attribute except name. TypeImpl
 * and DirectImpl hold the two enumerated attribute values. Each accessor takes the store's monitor
 * and checks that the object is still attached, then finds its node by QName, creating it only on
 * write, so no getter ever adds anything to the document.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles.impl;

import com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document-level wrapper. Its only child of interest is the first put element, found through
 * PUT_QNAME at index 0.
 */
public class PutDocumentImpl
	extends XmlComplexContentImpl
	implements PutDocument
{
	
    /**
     * The namespace URI is empty, so only an unqualified put element matches this name; a put in
     * some namespace is not found by getPut.
     */
    private static final QName PUT_QNAME = new QName("", "put");
	
	/**
	 * The schema type is supplied by the XMLBeans type system and passed unchanged to the base
	 * class, which keeps it for this instance.
	 */
	public PutDocumentImpl(SchemaType sType)
	{
		super(sType);
	}
	
	/**
	 * Gets the "put" element
	 */
	public PutDocument.Put getPut()
	{
		// Locking on the shared store monitor keeps this lookup from interleaving with a write
		// made through another object bound to the same document.
		synchronized (monitor())
		{
			// Fails when this object has been detached from its document, before any store access
			// is attempted.
			check_orphaned();
			org.apache.xmlbeans.SimpleValue target = null;
			// Index 0 picks the first put child. A document holding several put children, which
			// addNewPut can produce, only ever exposes the first one here.
			PutDocument.Put xtarget = (PutDocument.Put)get_store().find_element_user(
				PUT_QNAME, 0);
			// An absent element yields null rather than an empty placeholder, so reading never
			// changes the document.
			if (xtarget == null)
			{
				return null;
			}
			return xtarget;
		}
	}
	
	/**
	 * Sets the "put" element
	 */
	public void setPut(PutDocument.Put put)
	{
		// Find-or-create: the first existing put is reused, so repeated calls replace its contents
		// instead of adding more elements.
		synchronized (monitor())
		{
			check_orphaned();
			org.apache.xmlbeans.SimpleValue target = null;
			PutDocument.Put xtarget = (PutDocument.Put)get_store().find_element_user(
				PUT_QNAME, 0);
			if (xtarget == null)
			{
				// Reached only when the document has no put yet; the new element is appended and
				// then filled below.
				xtarget = (PutDocument.Put)get_store().add_element_user(
					PUT_QNAME);
			}
			// The contents of the given put are written into the element found or created above.
			xtarget.set(put);
		}
	}
	
	/**
	 * Appends and returns a new empty "put" element
	 */
	public PutDocument.Put addNewPut()
	{
		synchronized (monitor())
		{
			check_orphaned();
			org.apache.xmlbeans.SimpleValue target = null;
			// Unlike setPut, this never looks for an existing element. Each call appends one more
			// put, so two calls leave two put children, while getPut and setPut still address only
			// the first.
			PutDocument.Put xtarget = (PutDocument.Put)get_store().add_element_user(
				PUT_QNAME);
			return xtarget;
		}
	}
	/**
	 * The "put" element: a string value with optional attributes.
	 */
	public static class PutImpl
		extends org.apache.xmlbeans.impl.values.JavaStringHolderEx
		implements PutDocument.Put
	{
		
        /**
         * Attribute names, all unqualified. Every accessor below addresses its attribute by one of
         * these six names.
         */
        private static final QName ID_QNAME = new QName("", "id");
        private static final QName CONTENT_QNAME = new QName("", "content");
        private static final QName DIRECT_QNAME = new QName("", "direct");
        private static final QName NAME_QNAME = new QName("", "name");
        private static final QName TYPE_QNAME = new QName("", "type");
        private static final QName VALUE_QNAME = new QName("", "value");
		
		public PutImpl(SchemaType sType)
		{
			// The true flag marks the type as complex: a string body that can also carry
			// attributes. The enumeration holders below pass false.
			super(sType, true);
		}
		
		/**
		 * Lets the caller choose the complex flag explicitly instead of the fixed true used by the
		 * public constructor.
		 */
		protected PutImpl(SchemaType sType, boolean b)
		{
			super(sType, b);
		}
		
		/**
		 * Gets the "id" attribute
		 */
		public String getId()
		{
			// A missing attribute gives null, while a present but empty id gives an empty string,
			// so callers can tell the two apart.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					ID_QNAME);
				if (xtarget == null)
				{
					return null;
				}
				return xtarget.getStringValue();
			}
		}
		
		/**
		 * Gets (as xml) the "id" attribute
		 */
		public org.apache.xmlbeans.XmlID xgetId()
		{
			// Returns the XmlID node held by the store, or null when the attribute is absent; no
			// attribute is created here.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.XmlID target = null;
				target = (org.apache.xmlbeans.XmlID)get_store().find_attribute_user(
					ID_QNAME);
				return target;
			}
		}
		
		/**
		 * True if has "id" attribute
		 */
		public boolean isSetId()
		{
			synchronized (monitor())
			{
				check_orphaned();
				// Tests presence only: an attribute whose text is empty still counts as set.
				return get_store().find_attribute_user(ID_QNAME) != null;
			}
		}
		
		/**
		 * Sets the "id" attribute
		 */
		public void setId(String id)
		{
			// Creates the attribute on first use and then overwrites its text, so calling twice
			// leaves a single id attribute holding the later value.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					ID_QNAME);
				if (xtarget == null)
				{
					xtarget = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(
						ID_QNAME);
				}
				xtarget.setStringValue(id);
			}
		}
		
		/**
		 * Sets (as xml) the "id" attribute
		 */
		public void xsetId(org.apache.xmlbeans.XmlID id)
		{
			// Typed counterpart of setId. It does the same find-or-create step, but the new
			// content comes from an XmlID object instead of a String.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.XmlID xtarget = (org.apache.xmlbeans.XmlID)get_store().find_attribute_user(
					ID_QNAME);
				if (xtarget == null)
				{
					xtarget = (org.apache.xmlbeans.XmlID)get_store().add_attribute_user(
						ID_QNAME);
				}
				xtarget.set(id);
			}
		}
		
		/**
		 * Unsets the "id" attribute
		 */
		public void unsetId()
		{
			synchronized (monitor())
			{
				check_orphaned();
				// Afterwards getId returns null and isSetId returns false until the attribute is
				// set again.
				get_store().remove_attribute(ID_QNAME);
			}
		}
		
		/**
		 * Gets the "content" attribute
		 */
		public String getContent()
		{
			// Same lookup pattern as getId: null means the content attribute is absent.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					CONTENT_QNAME);
				if (xtarget == null)
				{
					return null;
				}
				return xtarget.getStringValue();
			}
		}
		
		/**
		 * Gets (as xml) the "content" attribute
		 */
		public org.apache.xmlbeans.XmlString xgetContent()
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.XmlString target = null;
				target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(
					CONTENT_QNAME);
				return target;
			}
		}
		
		/**
		 * True if has "content" attribute
		 */
		public boolean isSetContent()
		{
			synchronized (monitor())
			{
				check_orphaned();
				return get_store().find_attribute_user(CONTENT_QNAME) != null;
			}
		}
		
		/**
		 * Sets the "content" attribute
		 */
		public void setContent(String content)
		{
			// Find-or-create followed by a write, so at most one content attribute exists no
			// matter how often this is called.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					CONTENT_QNAME);
				if (xtarget == null)
				{
					xtarget = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(
						CONTENT_QNAME);
				}
				xtarget.setStringValue(content);
			}
		}
		
		/**
		 * Sets (as xml) the "content" attribute
		 */
		public void xsetContent(org.apache.xmlbeans.XmlString content)
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.XmlString xtarget = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(
					CONTENT_QNAME);
				if (xtarget == null)
				{
					xtarget = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(
						CONTENT_QNAME);
				}
				xtarget.set(content);
			}
		}
		
		/**
		 * Unsets the "content" attribute
		 */
		public void unsetContent()
		{
			synchronized (monitor())
			{
				check_orphaned();
				get_store().remove_attribute(CONTENT_QNAME);
			}
		}
		
		/**
		 * Gets the "direct" attribute
		 */
		public PutDocument.Put.Direct.Enum getDirect()
		{
			// Reads the attribute as a Direct.Enum constant. An absent attribute returns null
			// rather than any default, so callers must handle null.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					DIRECT_QNAME);
				if (xtarget == null)
				{
					return null;
				}
				return (PutDocument.Put.Direct.Enum)xtarget.getEnumValue();
			}
		}
		
		/**
		 * Gets (as xml) the "direct" attribute
		 */
		public PutDocument.Put.Direct xgetDirect()
		{
			// Returns the DirectImpl holder for the attribute, or null when absent, letting
			// callers work with the enumeration as an XML value.
			synchronized (monitor())
			{
				check_orphaned();
				PutDocument.Put.Direct target = null;
				target = (PutDocument.Put.Direct)get_store().find_attribute_user(
					DIRECT_QNAME);
				return target;
			}
		}
		
		/**
		 * True if has "direct" attribute
		 */
		public boolean isSetDirect()
		{
			synchronized (monitor())
			{
				check_orphaned();
				return get_store().find_attribute_user(DIRECT_QNAME) != null;
			}
		}
		
		/**
		 * Sets the "direct" attribute
		 */
		public void setDirect(PutDocument.Put.Direct.Enum direct)
		{
			// Find-or-create, then stores the enumeration constant. getDirect afterwards returns a
			// constant of the same Direct.Enum type.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					DIRECT_QNAME);
				if (xtarget == null)
				{
					xtarget = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(
						DIRECT_QNAME);
				}
				xtarget.setEnumValue(direct);
			}
		}
		
		/**
		 * Sets (as xml) the "direct" attribute
		 */
		public void xsetDirect(PutDocument.Put.Direct direct)
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				PutDocument.Put.Direct xtarget = (PutDocument.Put.Direct)get_store().find_attribute_user(
					DIRECT_QNAME);
				if (xtarget == null)
				{
					xtarget = (PutDocument.Put.Direct)get_store().add_attribute_user(
						DIRECT_QNAME);
				}
				xtarget.set(direct);
			}
		}
		
		/**
		 * Unsets the "direct" attribute
		 */
		public void unsetDirect()
		{
			synchronized (monitor())
			{
				check_orphaned();
				get_store().remove_attribute(DIRECT_QNAME);
			}
		}
		
		/**
		 * Gets the "name" attribute
		 */
		public String getName()
		{
			// Unlike the other five attributes, name has no isSet or unset method in this class.
			// Once written, it can be overwritten but not removed through PutImpl, and a null
			// result here is the only presence test available.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					NAME_QNAME);
				if (xtarget == null)
				{
					return null;
				}
				return xtarget.getStringValue();
			}
		}
		
		/**
		 * Gets (as xml) the "name" attribute
		 */
		public org.apache.xmlbeans.XmlString xgetName()
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.XmlString target = null;
				target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(
					NAME_QNAME);
				return target;
			}
		}
		
		/**
		 * Sets the "name" attribute
		 */
		public void setName(String name)
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					NAME_QNAME);
				if (xtarget == null)
				{
					xtarget = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(
						NAME_QNAME);
				}
				xtarget.setStringValue(name);
			}
		}
		
		/**
		 * Sets (as xml) the "name" attribute
		 */
		public void xsetName(org.apache.xmlbeans.XmlString name)
		{
			// Typed counterpart of setName, taking the new content from an XmlString object.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.XmlString xtarget = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(
					NAME_QNAME);
				if (xtarget == null)
				{
					xtarget = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(
						NAME_QNAME);
				}
				xtarget.set(name);
			}
		}
		
		/**
		 * Gets the "type" attribute
		 */
		public PutDocument.Put.Type.Enum getType()
		{
			// Same enumeration pattern as getDirect, but the constants are Type.Enum values held
			// by TypeImpl; an absent attribute returns null.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					TYPE_QNAME);
				if (xtarget == null)
				{
					return null;
				}
				return (PutDocument.Put.Type.Enum)xtarget.getEnumValue();
			}
		}
		
		/**
		 * Gets (as xml) the "type" attribute
		 */
		public PutDocument.Put.Type xgetType()
		{
			synchronized (monitor())
			{
				check_orphaned();
				PutDocument.Put.Type target = null;
				target = (PutDocument.Put.Type)get_store().find_attribute_user(
					TYPE_QNAME);
				return target;
			}
		}
		
		/**
		 * True if has "type" attribute
		 */
		public boolean isSetType()
		{
			synchronized (monitor())
			{
				check_orphaned();
				return get_store().find_attribute_user(TYPE_QNAME) != null;
			}
		}
		
		/**
		 * Sets the "type" attribute
		 */
		public void setType(PutDocument.Put.Type.Enum type)
		{
			// Find-or-create, then stores the Type.Enum constant, so at most one type attribute is
			// ever present.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					TYPE_QNAME);
				if (xtarget == null)
				{
					xtarget = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(
						TYPE_QNAME);
				}
				xtarget.setEnumValue(type);
			}
		}
		
		/**
		 * Sets (as xml) the "type" attribute
		 */
		public void xsetType(PutDocument.Put.Type type)
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				PutDocument.Put.Type xtarget = (PutDocument.Put.Type)get_store().find_attribute_user(
					TYPE_QNAME);
				if (xtarget == null)
				{
					xtarget = (PutDocument.Put.Type)get_store().add_attribute_user(
						TYPE_QNAME);
				}
				xtarget.set(type);
			}
		}
		
		/**
		 * Unsets the "type" attribute
		 */
		public void unsetType()
		{
			synchronized (monitor())
			{
				check_orphaned();
				get_store().remove_attribute(TYPE_QNAME);
			}
		}
		
		/**
		 * Gets the "value" attribute
		 */
		public String getValue()
		{
			// The value attribute is separate from the put element's own string body, which is
			// held by the JavaStringHolderEx base class and is not touched by these accessors.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					VALUE_QNAME);
				if (xtarget == null)
				{
					return null;
				}
				return xtarget.getStringValue();
			}
		}
		
		/**
		 * Gets (as xml) the "value" attribute
		 */
		public org.apache.xmlbeans.XmlString xgetValue()
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.XmlString target = null;
				target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(
					VALUE_QNAME);
				return target;
			}
		}
		
		/**
		 * True if has "value" attribute
		 */
		public boolean isSetValue()
		{
			synchronized (monitor())
			{
				check_orphaned();
				return get_store().find_attribute_user(VALUE_QNAME) != null;
			}
		}
		
		/**
		 * Sets the "value" attribute
		 */
		public void setValue(String value)
		{
			// Find-or-create, then writes the text. A null argument is passed on to the store as
			// it stands, without any check here.
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.SimpleValue xtarget = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(
					VALUE_QNAME);
				if (xtarget == null)
				{
					xtarget = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(
						VALUE_QNAME);
				}
				xtarget.setStringValue(value);
			}
		}
		
		/**
		 * Sets (as xml) the "value" attribute
		 */
		public void xsetValue(org.apache.xmlbeans.XmlString value)
		{
			synchronized (monitor())
			{
				check_orphaned();
				org.apache.xmlbeans.SimpleValue target = null;
				org.apache.xmlbeans.XmlString xtarget = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(
					VALUE_QNAME);
				if (xtarget == null)
				{
					xtarget = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(
						VALUE_QNAME);
				}
				xtarget.set(value);
			}
		}
		
		/**
		 * Unsets the "value" attribute
		 */
		public void unsetValue()
		{
			synchronized (monitor())
			{
				check_orphaned();
				get_store().remove_attribute(VALUE_QNAME);
			}
		}
		/**
		 * The enumerated "type" attribute value.
		 */
		public static class TypeImpl
			extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx
			implements PutDocument.Put.Type
		{
			
			/**
			 * The false flag makes this a plain enumerated string with no attributes of its own.
			 * It is the holder for the type attribute of put.
			 */
			public TypeImpl(SchemaType sType)
			{
				super(sType, false);
			}
			
			protected TypeImpl(SchemaType sType, boolean b)
			{
				super(sType, b);
			}
		}
		/**
		 * The enumerated "direct" attribute value.
		 */
		public static class DirectImpl
			extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx
			implements PutDocument.Put.Direct
		{
			
			/**
			 * The false flag makes this a plain enumerated string with no attributes of its own.
			 * It is the holder for the direct attribute of put.
			 */
			public DirectImpl(SchemaType sType)
			{
				super(sType, false);
			}
			
			protected DirectImpl(SchemaType sType, boolean b)
			{
				super(sType, b);
			}
		}
	}
}
