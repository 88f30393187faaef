/*
 * Describes one catch entry of an action: an exception type, a handling method name and a path,
 * each a plain string with no checks, while ActionBean.getCatch finds entries by their inherited
 * name.
 */
package com.bea.workshop.netui.core.pageflow.beans;

public class CatchBean extends NetuiBean
{
    
    private String _exceptionType;
    
    private String _method;
        
    private String _path;
    
    public String getPath()
    {
        return _path;
    }
    
    public void setPath(String path)
    {
        _path = path;
    }

    public String getExceptionType()
    {
        return _exceptionType;
    }

    public void setExceptionType(String s)
    {
        _exceptionType = s;
    }
    
    public String getMethod()
    {
        return _method;
    }

    public void setMethod(String s)
    {
        _method = s;
    }
}
