/*
 * Base for JSF tag beans. It flags the bean as Faces and owns a list of AttributeBean children.
 * Each new JSF core prefix is passed down to those children, so nested attribute tags use the same
 * prefix as their parent.
 */
package com.bea.workshop.netui.core.page.beans.jsf;

import com.bea.workshop.netui.core.page.beans.GenericNetuiTagBean;
import com.bea.workshop.netui.core.page.beans.jsf.core.AttributeBean;

import java.util.ArrayList;
import java.util.List;

public abstract class JsfTagBean extends GenericNetuiTagBean
{
   public JsfTagBean()
   {
      _faces = true;
      // Starting with an empty list means getAttributes on a new bean returns a list, not null.
      _attributes = new ArrayList<AttributeBean>();
   }
   
   public void addAttribute (AttributeBean attribute)
   {
      _attributes.add (attribute);
   }
   
   public void removeAttribute (AttributeBean attribute)
   {
      _attributes.remove (attribute);
   }
   
   public List<AttributeBean> getAttributes ()
   {
      return _attributes;
   }
   
   public void setAttributes (List<AttributeBean> attributes)
   {
      assert(attributes != null);
      _attributes = attributes;
   }

   public void setJsfCorePrefix (String jsfCorePrefix)
   {
      super.setJsfCorePrefix (jsfCorePrefix);
      // Only attributes already in the list get the prefix. One added later keeps its own prefix
      // until this is called again, so set the prefix after adding attributes.
      for (AttributeBean ab:getAttributes())
      {
         ab.setJsfCorePrefix (jsfCorePrefix);
      }
   }

   private List<AttributeBean> _attributes;
}
