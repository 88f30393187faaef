/*
 * JSF HTML tag bean for a command button, adding only a label to what its parent carries.
 */
package com.bea.workshop.netui.core.page.beans.jsf.html;

public class CommandButtonBean extends JsfHtmlTagBean
{
   public String getLabel ()
   {
      return _label;
   }
   
   public void setLabel (String label)
   {
      _label = label;   
   }
   
   private String _label;
}
