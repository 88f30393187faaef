/*
 * Button bean that also carries an image reference on top of what ButtonBean holds.
 */
package com.bea.workshop.netui.core.page.beans.netui;

public class ImageButtonBean extends ButtonBean
{
   public String getImageRef()
   {
      return _imageRef;
   }
   
   public void setImageRef(String imageRef)
   {
      _imageRef = imageRef;
   }
   
   private String _imageRef;
}
