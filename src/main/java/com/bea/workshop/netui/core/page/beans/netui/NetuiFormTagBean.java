/*
 * Form pattern bean for NetUI pages. It is valid only with an action name and a button, and it
 * passes its NetUI HTML prefix on to that button.
 */
package com.bea.workshop.netui.core.page.beans.netui;

import com.bea.workshop.netui.core.page.beans.PatternBean;

public class NetuiFormTagBean extends PatternBean
{

   public NetuiFormTagBean()
   {
      _faces = false;
      _requiresNetuiHtmlTaglib = true;
      _requiresNetuiDataTaglib = true;
   }

   /**
    * Returns true if all the requirements for the FormTagBean have been filled in,
    * false otherwise
    */
   public boolean isValid()
   {
      boolean valid = super.isValid();
      if (valid)
      {
         String actionName = getActionName();
         // Unlike the JSF form, the action name checked here is the form's own; the button only
         // has to exist.
         valid = (actionName != null && actionName.length() > 0 && getButtonBean() != null);
      }

      return valid;
   }

   public ButtonBean getButtonBean ()
   {
      return _buttonBean;
   }

   public void setButtonBean (ButtonBean buttonBean)
   {
      _buttonBean = buttonBean;
   }

   public String getPrefix ()
   {
      return getNetuiHtmlPrefix ();
   }

   public void setNetuiHtmlPrefix (String netuiHtmlPrefix)
   {
      super.setNetuiHtmlPrefix (netuiHtmlPrefix);
      // The button must already be set, as the prefix is forwarded to it directly.
      _buttonBean.setNetuiHtmlPrefix (netuiHtmlPrefix);   
   }

   private ButtonBean _buttonBean;

}
