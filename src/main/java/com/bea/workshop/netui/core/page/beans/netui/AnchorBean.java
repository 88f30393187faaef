/*
 * Bean for an anchor tag in the NetUI HTML taglib, holding its href, link name and a list of
 * name-value parameters. Each parameter receives the anchor's NetUI HTML prefix.
 */
package com.bea.workshop.netui.core.page.beans.netui;

import com.bea.workshop.netui.core.page.beans.NameValuePairBean;

import java.util.List;

/**
 * A bean wrapping an <netui-html:anchor/> tag
 */
public class AnchorBean extends NetuiHtmlTagBean
{
   public String getHref()
   {
      return _href;
   }

   public void setHref(String href)
   {
      _href = href;
   }

   public String getLinkName()
   {
      return _linkName;
   }

   public void setLinkName(String name)
   {
      _linkName = name;
   }

   public List<NameValuePairBean> getParameters()
   {
      return _parameters;
   }

   public void setParameters(List<NameValuePairBean> parameters)
   {
      _parameters = parameters;
   }

   public void setNetuiHtmlPrefix (String netuiHtmlPrefix)
   {
      super.setNetuiHtmlPrefix (netuiHtmlPrefix);
      // Parameters are optional; with none set, only the anchor's own prefix changes. Parameters
      // set after this call keep whatever prefix they had.
      if(_parameters!=null){
          for(NameValuePairBean b:_parameters){
            b.setNetuiHtmlPrefix (netuiHtmlPrefix);
          }
      }
   }

   private String _href;
   private String _linkName;
   private List<NameValuePairBean> _parameters;
}
