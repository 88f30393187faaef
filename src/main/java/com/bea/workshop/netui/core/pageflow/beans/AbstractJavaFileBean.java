/*
 * Adds a package name to file-template beans; it starts empty, meaning the default package, and
 * JPFBaseBean builds its return action name from it.
 */
package com.bea.workshop.netui.core.pageflow.beans;

import com.bea.workshop.common.filetemplate.core.FileTemplateBeanAdapter;

public abstract class AbstractJavaFileBean extends FileTemplateBeanAdapter
{
    private String _packageName = ""; // default package

    public String getPackageName()
    {
        return _packageName;
    }

    public void setPackageName(String packageName)
    {
        _packageName = packageName;
    }
}
