/*
 * Anchor bean that also carries an image reference, keeping the href, link name and parameters of
 * its parent.
 */
package com.bea.workshop.netui.core.page.beans.netui;

public class ImageAnchorBean extends AnchorBean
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
