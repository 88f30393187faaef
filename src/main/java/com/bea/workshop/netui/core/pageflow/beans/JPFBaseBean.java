/*
 * Page flow controller bean for a file template, holding the controller name, faces and nested
 * flags, a fixed serial version UID string, and a return action name built from the inherited
 * package name.
 */
package com.bea.workshop.netui.core.pageflow.beans;

public class JPFBaseBean extends AbstractJavaFileBean
{

    public static final String CONTEXT_KEY = "JPFBaseBean";

    private String _jpfControllerName;

    private boolean _isFaces;

    private boolean _isNested;
    
    public String getJPFControllerName()
    {
        return _jpfControllerName;
    }
    public void setJPFControllerName (String jpfControllerName)
    {
        _jpfControllerName = jpfControllerName;
    }

    public boolean isFaces()
    {
        return _isFaces;
    }

    public void setFaces(boolean faces)
    {
        _isFaces = faces;
    }

    public boolean isNested()
    {
        return _isNested;
    }

    public void setNested(boolean nested)
    {
        _isNested = nested;
    }

    private String _serialVersionUID = "1L;";

    public String getSerialVerisonUID()
    {
        return _serialVersionUID;
    }

    public void setSerialVersionUID(String projectName)
    {
      // The serial version UID is fixed; the argument is ignored.
    }
    private static final String DONE = "Done";
    
    public String getReturnActionName()
    {
        // Package "a.b.c" becomes "a_b_cDone", and the default empty package gives just "Done"; a
        // package name set to null throws NullPointerException here.
        String s = new String(getPackageName());
        s = s.replace('.', '_');
        return s + DONE;
    }
}
