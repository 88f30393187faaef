package com.bea.workshop.netui.core.pageflow.beans;

import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

public class FormBeanPropertyBean extends NetuiBean
{
    private IProject    _project;
    private String      _type;
    private String      _getterMethodName;
    private String      _setterMethodName;
    
    /**
     * @param project the java project that the property belongs to. used when creating an IType
     *          for introspecting the Java APIs
     */
    public void setProject(IProject project)
    {
        _project = project;
    }

    public String getType()
    {
        return _type;
    }

    public void setType(String type)
    {
        _type = type;
    }
    
    /**
     * Derived from the name and type on first call and then cached. Later name or type changes do
     * not refresh it unless it is reset to null.
     */
    public String getGetterMethodName()
    {
        if (_getterMethodName == null)
        {
            _getterMethodName = ClassUtil.getGetterName(getName(), _type);
        }
        return _getterMethodName;
    }

    public void setGetterMethodName(String methodName)
    {
        _getterMethodName = methodName;
    }

    /**
     * Cached like the getter name, but derived from the name alone.
     */
    public String getSetterMethodName()
    {
        if (_setterMethodName == null)
        {
            _setterMethodName = ClassUtil.getSetterName(getName());
        }

        return _setterMethodName;
    }

    public void setSetterMethodName(String methodName)
    {
        _setterMethodName = methodName;
    }
    
    /**
     * Whether the property type is a concrete class, so new instances can be created at runtime
     * 
     * @return whether the property type is found and is neither abstract nor an interface
     */
    public boolean isConstructable()
    {
        assert (_type != null) : "FormBeanProperty type is null";
        assert (_project != null) : "FormBeanProperty IProject is null";
        
        // Strip the array and parameter info before we try and look up the 
        // IType of a property.
        String typeToCheck = ClassUtil.stripArrayDimensions(_type);
        typeToCheck = ClassUtil.stripTypeParameters(typeToCheck);
        
        // A type that cannot be resolved in the project yields false.
        IType itype = ClassUtil.getType(typeToCheck, _project);
        if (itype != null)
        {
            try
            {
                int flags;
                flags = itype.getFlags();
                return !(Flags.isAbstract(flags) || Flags.isInterface(flags));
            }
            catch (JavaModelException jme)
            {
                // A failed flag lookup is logged as fatal. The method then reports not
                // constructable instead of throwing.
                LoggingService.logFatal(NetuiPlugin.getDefault(), jme);
            }
        }
        
        // Not found, so not constructable.
        return false;
    }
}
