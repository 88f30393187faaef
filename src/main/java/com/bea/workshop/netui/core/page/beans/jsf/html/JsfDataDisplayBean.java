/*
 * Data display bean for JSF pages: it requires the JSF core and HTML taglibs and offers only the
 * table and labeled list formats.
 */
package com.bea.workshop.netui.core.page.beans.jsf.html;

import com.bea.workshop.netui.core.page.beans.DataDisplayBean;

import java.util.Vector;

public class JsfDataDisplayBean extends DataDisplayBean
{
   public JsfDataDisplayBean ()
   {
      _faces = true;
      _requiresJsfCoreTaglib = true;
      _requiresJsfHtmlTaglib = true;
   }
   
   protected static Vector getAllFormats ()
   {
      return _allJsfFormats;
   }
   
   private static String [] ALL_JSF_FORMATS =
   {
      TABLE,
      LABELED_LIST
   };
   
   private static Vector<String> _allJsfFormats = new Vector<String>();

   /**
    * Static initializers run in textual order, so this block sees both fields above already set.
    * Placed above ALL_JSF_FORMATS, it would loop over null.
    */
   static
   {
      for(String s : ALL_JSF_FORMATS)
         _allJsfFormats.add(s);
   }
}
