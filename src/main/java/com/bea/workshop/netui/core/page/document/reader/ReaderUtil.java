package com.bea.workshop.netui.core.page.document.reader;

public class ReaderUtil
{
    /**
     * Create an XML tag with a namespace prefix.
     *
     * @param prefix The namespace prefix or <code>null</code> if none.
     * @param name The element name.
     * @return The tag name with the correct prefix.
     */
    public static String createTagName(String prefix, String name)
    {
        // A null or empty prefix gives the bare name: ("", "a") gives "a", and ("netui", "anchor")
        // gives "netui:anchor".
        return prefix == null || prefix.length() <= 0? name : prefix + ":" + name;
    }
}
