/*
 * Describes one action output as a type string, a lazily built display form ending in ".class",
 * and a type hint that keeps the full type only when stripping its type parameters changes it.
 */
package com.bea.workshop.netui.core.pageflow.beans;

import com.bea.workshop.common.util.jdt.ClassUtil;

public class ActionOutputBean extends NetuiBean
{

    private String _type;

    private String _displayType;

    public String getType()
    {
        return _type;
    }

    public void setType(String type)
    {
        _type = type;
    }

    public String getDisplayType()
    {
        // Built once and cached, so a later setType does not refresh it; setDisplayType overrides
        // it, and setting null makes the next call rebuild it.
        if (_displayType == null)
        {
            if (ClassUtil.isPrimitiveType(_type))
            {
                // Primitives are shown as their wrapper class.
                _displayType = ClassUtil.getPrimitiveWrapper(_type) + ".class";
            }
            else
            {
                String strippedType = ClassUtil.stripTypeParameters(_type);
                _displayType = strippedType + ".class";
            }
        }
        return _displayType;
    }

    public void setDisplayType(String type)
    {
        _displayType = type;
    }

    public String getTypeHint()
    {
        String strippedType = ClassUtil.stripTypeParameters(_type);
        // An unchanged type yields null, so a hint exists only when ClassUtil.stripTypeParameters
        // altered the string.
        if (strippedType.equals(_type))
        {
            return null;
        }
        return _type;
    }
}
