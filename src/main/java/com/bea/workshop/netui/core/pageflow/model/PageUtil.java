/*
 * Builds the JSP or JSF markup text for a page: genPageInputs turns a forward's action outputs
 * into page-input declaration lines, and prepareJspBeanForGeneration appends a link to the bean's
 * body text. genAnchor builds that link for JSP pages and genCommandLink for Faces pages, and both
 * take their visible text from getLinkText. Every method is static and keeps no state; the only
 * shared value is the platform line separator written between lines.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.netui.core.page.beans.NameValuePairBean;
import com.bea.workshop.netui.core.page.beans.NetUIJSPBaseBean;
import com.bea.workshop.netui.core.page.beans.netui.AnchorBean;
import com.bea.workshop.netui.core.page.beans.netui.ImageAnchorBean;

import java.util.List;

/**
 * Prepares the markup of a page that a page flow creates: the page-input declarations for the
 * action outputs of the forward that leads to it, and the link the page's wizard asked for.
 */
final class PageUtil
{
    /**
     * Read once from the system properties, so the text uses the platform's line ending, e.g. CR
     * LF on Windows and LF on Unix-like systems.
     */
    private static final String NL = System.getProperty("line.separator");

    /**
     * Not instantiable; every entry point is static.
     */
    private PageUtil()
    {
    }

    /**
     * One {@code <netui-data:declarePageInput name=".." type=".."/>} line per action output that
     * has a name and a type, in order; an output that is not required also gets
     * {@code required="false"} (a declaration without it is required). The lines are separated by
     * line breaks, with none after the last.
     */
    static String genPageInputs(List<IActionOutput> actionOutputs)
    {
        StringBuilder sb = new StringBuilder();
        // An empty list gives an empty string; a null list throws NullPointerException from the
        // loop.
        for (IActionOutput ao : actionOutputs)
        {
            if (ao.getName() == null || ao.getType() == null)
            {
                continue;
            }
            // The separator goes before every written line but the first, so skipped outputs leave
            // no blank line and no leading break; e.g. outputs (user, com.x.User, required), (id,
            // no type), (n, int, optional) give two lines, and the second ends in
            // required="false".
            if (sb.length() > 0)
            {
                sb.append(NL);
            }
            sb.append("<netui-data:declarePageInput name=\"").append(ao.getName())
              .append("\" type=\"").append(ao.getType()).append('"');
            if (!ao.isRequired())
            {
                sb.append(" required=\"false\"");
            }
            sb.append("/>");
        }
        return sb.toString();
    }

    /**
     * Makes the bean ready for the page generator, which inserts only the page inputs and the body
     * text: the anchor the bean carries (a link raising an action) is written into the body text,
     * after what the body already holds. A JSF page gets a command link in a form, a JSP page a
     * NetUI anchor (an image anchor for an ImageAnchorBean) with its parameters.
     */
    static void prepareJspBeanForGeneration(NetUIJSPBaseBean bean)
    {
        AnchorBean anchor = bean.getAnchorBean();
        if (anchor == null)
        {
            return;
        }

        // isFaces alone picks the markup family; both builders return a single string with no line
        // breaks inside.
        String link = bean.isFaces() ? genCommandLink(anchor) : genAnchor(anchor);
        String body = bean.getJSPBody();
        // A null or empty body becomes just the link; otherwise the link goes on a new line, e.g.
        // "<p>Hi</p>", a line break, then the link. Each call appends again, so a second call on
        // the same bean adds a second link.
        bean.setJSPBody(body == null || body.length() == 0 ? link : body + NL + link);
    }

    /**
     * Example with prefix "netui", action "save", no link name and one parameter a=1:
     * <netui:anchor action="save">save<netui:parameter name="a" value="1"/></netui:anchor>.
     */
    private static String genAnchor(AnchorBean anchor)
    {
        String prefix = anchor.getNetuiHtmlPrefix();
        boolean image = anchor instanceof ImageAnchorBean;
        String tag = prefix + (image ? ":imageAnchor" : ":anchor");

        StringBuilder sb = new StringBuilder();
        sb.append('<').append(tag);
        // An action wins over an href; with neither, the tag gets no target attribute.
        if (anchor.getActionName() != null)
        {
            sb.append(" action=\"").append(anchor.getActionName()).append('"');
        }
        else if (anchor.getHref() != null)
        {
            sb.append(" href=\"").append(anchor.getHref()).append('"');
        }
        if (image && ((ImageAnchorBean) anchor).getImageRef() != null)
        {
            sb.append(" src=\"").append(((ImageAnchorBean) anchor).getImageRef()).append('"');
        }
        sb.append('>');
        // An image anchor shows its image instead of text, so it gets no link text, only the src
        // attribute.
        if (!image)
        {
            sb.append(getLinkText(anchor));
        }
        if (anchor.getParameters() != null)
        {
            for (NameValuePairBean param : anchor.getParameters())
            {
                sb.append('<').append(prefix).append(":parameter name=\"").append(param.getName())
                  .append("\" value=\"").append(param.getValue()).append("\"/>");
            }
        }
        sb.append("</").append(tag).append('>');
        return sb.toString();
    }

    /**
     * Example with HTML prefix "h", core prefix "f" and action "next": <h:form><h:commandLink
     * action="next" value="next"></h:commandLink></h:form>; parameters go inside the command link.
     */
    private static String genCommandLink(AnchorBean anchor)
    {
        String htmlPrefix = anchor.getJsfHtmlPrefix();
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(htmlPrefix).append(":form><").append(htmlPrefix).append(":commandLink");
        // Unlike genAnchor there is no href attribute here; an href shows up only as the value
        // text through getLinkText.
        if (anchor.getActionName() != null)
        {
            sb.append(" action=\"").append(anchor.getActionName()).append('"');
        }
        sb.append(" value=\"").append(getLinkText(anchor)).append("\">");
        if (anchor.getParameters() != null)
        {
            for (NameValuePairBean param : anchor.getParameters())
            {
                sb.append('<').append(anchor.getJsfCorePrefix()).append(":param name=\"").append(param.getName())
                  .append("\" value=\"").append(param.getValue()).append("\"/>");
            }
        }
        sb.append("</").append(htmlPrefix).append(":commandLink></").append(htmlPrefix).append(":form>");
        return sb.toString();
    }

    /**
     * The link name, else the action name, else the href.
     */
    private static String getLinkText(AnchorBean anchor)
    {
        if (anchor.getLinkName() != null)
        {
            return anchor.getLinkName();
        }
        if (anchor.getActionName() != null)
        {
            return anchor.getActionName();
        }
        // Returns an empty string rather than null, so callers append it without a check.
        return anchor.getHref() != null ? anchor.getHref() : "";
    }
}
