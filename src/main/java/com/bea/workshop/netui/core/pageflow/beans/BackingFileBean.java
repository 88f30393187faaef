/*
 * Holds the class name for a generated backing file, plus a fixed serial version UID string, on
 * top of the package name from AbstractJavaFileBean.
 */
package com.bea.workshop.netui.core.pageflow.beans;

public class BackingFileBean extends AbstractJavaFileBean
{
    private String _className = "";

    public String getClassName()
    {
        return _className;
    }

    public void setClassName(String className)
    {
        _className = className;
    }

    /**
     * Returned verbatim, trailing semicolon included.
     */
    private String _serialVersionUID = "1L;";

    public String getSerialVerisonUID()
    {
        return _serialVersionUID;
    }

    public void setSerialVersionUID(String projectName)
    {
      // The serial version UID is fixed; the argument is ignored.
    }
}
