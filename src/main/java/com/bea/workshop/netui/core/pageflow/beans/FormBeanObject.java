package com.bea.workshop.netui.core.pageflow.beans;

import com.bea.workshop.common.util.jdt.ClassUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Properties are keyed by name. Adding a second property with the same name replaces the first.
 */
public class FormBeanObject extends NetuiBean
{
    /**
     * Uses the recorded property's getter name when one matches both name and type. Otherwise it
     * derives a getter name from the name and type.
     */
    public String getterMethodName(String propName, String propType)
    {
        FormBeanPropertyBean propBean = getProperty(propName, propType);
        
        return (propBean != null) ? propBean.getGetterMethodName() : ClassUtil.getGetterName(propName, propType);
    }
    
    /**
     * Matches by name only, because the type is passed as null.
     */
    public String setterMethodName(String propName)
    {
        FormBeanPropertyBean propBean = getProperty(propName, null);
        
        return (propBean != null) ? propBean.getSetterMethodName() : ClassUtil.getSetterName(propName);
    }
    
    private Map<String, FormBeanPropertyBean> _propertyMap = new HashMap<String, FormBeanPropertyBean>();

    private String _fullyQualifiedType;
    
    /**
     * @param property The FormBeanPropertyBean to add to this FormBean.
     */
    public void addProperty(FormBeanPropertyBean property)
    {
        _propertyMap.put(property.getName(), property);
    }

    /**
     * @return A list of the FormBeanPropertyBean objects of this FormBean
     */
    public List<FormBeanPropertyBean> getProperties()
    {
        // Returns a new list, so changing it does not affect the bean. The order follows the
        // HashMap and is not defined.
        Collection<FormBeanPropertyBean> propertyBeans = _propertyMap.values();
        return new ArrayList<FormBeanPropertyBean>(propertyBeans);
    }

    /**
     *  Remove a property based on the name of the instance variable field in the form bean.
     * @param property - Property to remove.
     */
    public void removeProperty(FormBeanPropertyBean property)
    {
        assert(property != null);
        // Removes whichever property has the same name, even if it is a different object.
        _propertyMap.remove(property.getName());
    }

    /**
     * @return A list of the complex properties.  Returns an empty list if no complex properties are found.
     */
    public List<FormBeanPropertyBean> getComplexProperties()
    {
        List<FormBeanPropertyBean> complexProps = new ArrayList<FormBeanPropertyBean>();
        List<FormBeanPropertyBean> properties = getProperties();
        for (FormBeanPropertyBean nextProperty : properties)
        {
            String propertyType = nextProperty.getType();
            if (ClassUtil.isComplexType(propertyType))
            {
                complexProps.add(nextProperty);
            }
        }
        return complexProps;
    }
    
    /**
     * Search for a property with the specified property name and property type
     *
     * @param propName The name of the property to return
     * @param propType The type of the property to return, or null to match any type
     * @return The FormBeanPropertyBean that matches the requested name and type
     */
    public FormBeanPropertyBean getProperty (String propName, String propType)
    {
        FormBeanPropertyBean propBean = null;
        if (_propertyMap.containsKey(propName))
        {
            FormBeanPropertyBean propBean2 = _propertyMap.get(propName);
            // The name must match. When a type is given, it must also equal the stored type
            // exactly.
            if (propType == null || propBean2.getType().equals(propType))
            {
                propBean = propBean2;
            }
        }
        return propBean;
    }

    public boolean hasResetProperties()
    {
        
        return false;
    }

    public String getFullyQualifiedType()
    {
        return _fullyQualifiedType;
    }
    
    public void setFullyQualifiedType(String fullyQualifiedType)
    {
        _fullyQualifiedType = fullyQualifiedType;
    }
    
    private String _serialVersionUID = null;

    public String getSerialVerisonUID()
    {
        // The value is filled on first read. The setter stores the same fixed text whatever
        // argument it gets.
        if (_serialVersionUID == null)
        {
            setSerialVersionUID("default");
        }
        return _serialVersionUID;
    }

    public void setSerialVersionUID(String projectName)
    {
      // The serial version UID is fixed; the argument is ignored.
      _serialVersionUID = "1L;";
    }
}
