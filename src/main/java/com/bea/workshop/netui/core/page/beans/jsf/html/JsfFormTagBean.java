/*
 * Form pattern bean for JSF pages that pairs the form with a CommandButtonBean. Validity requires
 * the button to name an action. Prefix changes are forwarded to the button so it renders with the
 * same JSF prefixes as the form.
 */
package com.bea.workshop.netui.core.page.beans.jsf.html;

import com.bea.workshop.netui.core.page.beans.PatternBean;

public class JsfFormTagBean extends PatternBean
{
   public JsfFormTagBean()
   {
      _faces = true;
      _requiresJsfCoreTaglib = true;
      _requiresJsfHtmlTaglib = true;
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
         // The action name is read from the button, not the form. A null button, a null action
         // name or an empty one each make the form invalid.
         valid =  (    _commandButtonBean != null
                    && _commandButtonBean.getActionName() != null
                    && _commandButtonBean.getActionName().length() > 0
                  );
      }

      return valid;
   }

   public CommandButtonBean getCommandButtonBean ()
   {
      return _commandButtonBean;
   }

   public void setCommandButtonBean (CommandButtonBean commandButtonBean)
   {
      _commandButtonBean = commandButtonBean;
   }

   public String getPrefix ()
   {
      return getJsfHtmlPrefix ();
   }

   public void setJsfHtmlPrefix (String jsfHtmlPrefix)
   {
      super.setJsfHtmlPrefix (jsfHtmlPrefix);
      // The button must already be set when either prefix is set, as both setters forward to it.
      _commandButtonBean.setJsfHtmlPrefix (jsfHtmlPrefix);

   }

   public void setJsfCorePrefix (String jsfCorePrefix)
   {
      super.setJsfCorePrefix (jsfCorePrefix);
      _commandButtonBean.setJsfCorePrefix (jsfCorePrefix);

   }

   private CommandButtonBean _commandButtonBean;
}
