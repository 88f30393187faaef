package com.bea.workshop.netui.core.page.beans.netui;

/**
 * The button of a NetUI form (NetuiFormTagBean); it shows a label.
 */
public class ButtonBean extends NetuiHtmlTagBean
{
   public String getLabel()
   {
      return _label;
   }

   public void setLabel(String label)
   {
      _label = label;
   }

   private String _label;
}
