/*
 * Exception handler that can own forwards, keyed by an exception type string whose short form
 * drops any package prefix.
 */
package com.bea.workshop.netui.core.pageflow.beans;

public class ExceptionHandlerBean extends ForwardOriginBean
{

    private String _type;

    public void setType(String type)
    {
        _type = type;
    }

    public String getType()
    {
        return _type;
    }

    public String getShortType()
    {

        if (_type == null)
        {
            return null;
        }

        // This code is designed to remove any package name.
        int i = _type.lastIndexOf('.');
        // A missing, leading or trailing dot keeps the whole string: "java.io.IOException" gives
        // "IOException", while "Foo." stays "Foo.".
        if (i > 0 && i != _type.length() - 1)
        {
            return _type.substring(i + 1);
        }
        else
        {
            return _type;
        }
    }

}
