package com.bea.workshop.netui.core.page.beans.netui;

/**
 * A bean that wraps an <netui-html:image/> tag.
 */
public class ImageBean extends NetuiHtmlTagBean
{
   public String getImageRef()
   {
      return _imageRef;
   }
   
   public void setImageRef(String imageRef)
   {
      _imageRef = imageRef;
   }
   
   /**
    * Stored as set; it stays null until a value is assigned.
    */
   private String _imageRef;
}
