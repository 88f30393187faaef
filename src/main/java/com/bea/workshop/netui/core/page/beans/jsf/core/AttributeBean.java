package com.bea.workshop.netui.core.page.beans.jsf.core;

/**
 * A JSF core attribute (name and value) attached to a JSF tag bean; it renders with the JSF core
 * prefix, which the owning bean passes on.
 */
public class AttributeBean extends JsfCoreTagBean
{
   public String getName ()
   {
      return _name;
   }

   public void setName (String name)
   {
      _name = name;
   }

   public String getValue ()
   {
      return _value;
   }

   public void setValue (String value)
   {
      _value = value;
   }

   private String _name;
   private String _value;
}
