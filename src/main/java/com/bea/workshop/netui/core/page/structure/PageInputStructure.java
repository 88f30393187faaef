/*
 * A value holder for one page input. Its fields are set once in the constructor and only read
 * after that, through final getters, so an instance always answers the same.
 */
package com.bea.workshop.netui.core.page.structure;

/**
 * Records the results of reading one page input declaration (declarePageInput tag): its name,
 * its type and whether it is required.
 */
public class PageInputStructure
{
    private String _name;
    private String _type;
    private boolean _required;

    public PageInputStructure(String name, String type, boolean required)
    {
        _name = name;
        _type = type;
        _required = required;
    }

    public final String getName()
    {
        return _name;
    }

    public final String getType()
    {
        return _type;
    }

    public final boolean isRequired()
    {
        return _required;
    }
}
