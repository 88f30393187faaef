/*
 * Holds the display format and title expression for a data display pattern bean, and limits the
 * format to a fixed set of six names. The static array lists the names, a static block copies them
 * into a Vector, and setFormatOption checks each new value against that Vector.
 */
package com.bea.workshop.netui.core.page.beans;

import java.util.Vector;

public abstract class DataDisplayBean
        extends PatternBean {

    public static String TABLE            = "Table";
    public static String LABELED_LIST     = "LabeledList";
    public static String ORDERED_LIST     = "OrderedList";
    public static String UNORDERED_LIST   = "UnorderedList";
    public static String SIMPLE_LIST      = "SimpleList";
    public static String TEXT             = "Text";

    //
    // supported JSP formats for DataDisplayBean
    //
    private static String[] ALL_JSP_FORMATS =
    {
        TABLE,
        LABELED_LIST,
        ORDERED_LIST,
        UNORDERED_LIST,
        SIMPLE_LIST,
        TEXT
    };

    /**
     * Filled once by the static block below, in array order; getAllFormats returns this same
     * Vector, so every caller shares it.
     */
    private static Vector<String> _allJspFormats = new Vector<String>();

    static
    {
        for (String s : ALL_JSP_FORMATS) {
            _allJspFormats.add(s);
        }
    }

    private String _formatOption;
    private String _titleExpression;

    public String getFormatOption()
    {
        return _formatOption;
    }

    public void setFormatOption(String formatOption)
    {
        // The check runs only when assertions are enabled; otherwise any string, including null,
        // is stored. For example, "Table" passes and "Grid" fails the assert.
        assert getAllFormats().contains(formatOption) :
                "bad format set on data display bean: " + formatOption;
        this._formatOption = formatOption;
    }

    public String getTitleExpression() { return _titleExpression; }

    public void setTitleExpression(String titleExpression)
    {
        this._titleExpression = titleExpression;
    }

    protected static Vector getAllFormats() { return _allJspFormats; }
}
