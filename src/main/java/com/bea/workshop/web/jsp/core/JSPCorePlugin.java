/*
 * Answers, by file extension, whether a file is a JSP source or a JSP page, and gives the plug-in
 * instance to log against.
 */
package com.bea.workshop.web.jsp.core;

import com.bea.workshop.netui.core.NetuiPlugin;

/**
 * JSP facts for the page model: which file extensions are JSP sources and which are JSP pages.
 * The JSP support lives in this bundle, so {@link #getDefault()} answers this bundle's plug-in
 * (for logging).
 */
public final class JSPCorePlugin {

    private JSPCorePlugin() {
    }

    /**
     * @return the plug-in of this bundle
     */
    public static NetuiPlugin getDefault() {
        return NetuiPlugin.getDefault();
    }

    /**
     * @param extension a file extension without the dot, may be null
     * @return true for a JSP page: "jsp" or "jspx" (in any case). Fragments ("jspf") are no pages.
     */
    public static boolean isPageExtension(String extension) {
        // equalsIgnoreCase returns false for null, so a null extension is neither kind of file;
        // "JSPX" is a page, while "html" is not.
        return "jsp".equalsIgnoreCase(extension) || "jspx".equalsIgnoreCase(extension);
    }

    /**
     * @param extension a file extension without the dot, may be null
     * @return true for any JSP source: a page or a fragment ("jspf")
     */
    public static boolean isJSPExtension(String extension) {
        // For example, "jspf" passes here but fails isPageExtension.
        return isPageExtension(extension) || "jspf".equalsIgnoreCase(extension);
    }
}
