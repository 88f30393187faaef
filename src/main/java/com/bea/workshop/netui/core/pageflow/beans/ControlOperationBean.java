/*
 * Describes one control method call made by an action: control and method names, argument values,
 * names and types, return type, the variable receiving the result, an optional action output and
 * output form, and a joined list of thrown exceptions. ActionBean reads it in isValid,
 * getExceptionsThrown and needsTypeUtilsImport. The only link between fields is
 * setResultsVariableName, which renames an action output that is already attached.
 */
package com.bea.workshop.netui.core.pageflow.beans;

import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.jdt.ClassUtil;

import java.util.ArrayList;
import java.util.List;

public class ControlOperationBean extends NetuiBean
{

    private String _controlName;

    private String _methodName;

    private String _resultsVariableName;
    
    /**
     * Argument values, names and types live in three independent lists; nothing here keeps them
     * the same length, and each stays null until its first add or addAll.
     */
    private List<String> _parameters;

    private boolean _isParameterFormProperty; 

    private List<String> _parameterNames;

    private List<String> _parameterTypes;

    private String _returnType;

    private ActionOutputBean    _actionOutput;

    private FormBeanObject      _actionOutputForm;
    /**
     * Stored apart from _actionOutputForm; setting the form does not set this flag, so callers
     * keep the two in step.
     */
    private boolean             _hasOutputForm;

    private boolean             _loadArgsFromRequest;

    private String              _exceptionsThrown;

    public String getControlName()
    {
        return _controlName;
    }

    public void setControlName(String controlName)
    {
        _controlName = controlName;
    }

    public String getMethodName()
    {
        return _methodName;
    }

    public void setMethodName(String methodName)
    {
        _methodName = methodName;
    }

    public String getResultsVariableName()
    {
        return _resultsVariableName;
    }

    public void setResultsVariableName(String resultsVarName)
    {
        _resultsVariableName = resultsVarName;
        // Only an action output attached before this call is renamed; one attached later through
        // setActionOutput keeps its own name, so attach the output first.
        if (_actionOutput != null)
        {
            _actionOutput.setName(resultsVarName);
        }
    }

    /**
     * Returns null if no type was ever added, yet ActionBean.needsTypeUtilsImport iterates this
     * list whenever loadArgsFromRequest is true, so supply types, even an empty list through
     * addAllParameterTypes, before that.
     */
    public List<String> getParameterTypes()
    {
        return _parameterTypes;
    }

    public void addParameterType(String type)
    {
        if (_parameterTypes == null)
        {
            _parameterTypes = new ArrayList<String>();
        }
        _parameterTypes.add(type);
    }

    public void addAllParameterTypes(List<String> types)
    {
        if (_parameterTypes == null)
        {
            _parameterTypes = new ArrayList<String>(0);
        }
        else
        {
            // Replaces rather than appends; since the list is cleared first, passing the list from
            // getParameterTypes empties it, and a null argument throws NullPointerException, the
            // same as for names and parameters.
            _parameterTypes.clear();
        }
        _parameterTypes.addAll(types);
    }

    public void removeAllParameterTypes()
    {
        // Empties but keeps the list, so afterwards the getter returns an empty list instead of
        // null.
        if (_parameterTypes != null)
        {
            _parameterTypes.clear();
        }
    }

    public List<String> getParameterNames()
    {
        return _parameterNames;
    }

    public void addParameterName(String name)
    {
        if (_parameterNames == null)
        {
            _parameterNames = new ArrayList<String>();
        }
        _parameterNames.add(name);
    }

    public void addAllParameterNames(List<String> names)
    {
        if (_parameterNames == null)
        {
            _parameterNames = new ArrayList<String>(0);
        }
        else
        {
            _parameterNames.clear();
        }
        _parameterNames.addAll(names);
    }

    public void removeAllParameterNames()
    {
        if (_parameterNames != null)
        {
            _parameterNames.clear();
        }
    }

    public List<String> getParameters()
    {
        return _parameters;
    }

    public void addParameter(String param)
    {
        if (_parameters == null)
        {
            _parameters = new ArrayList<String>();
        }
        _parameters.add(param);
    }

    public void addAllParameters(List<String> params)
    {
        if (_parameters == null)
        {
            _parameters = new ArrayList<String>(0);
        }
        else
        {
            _parameters.clear();
        }
        _parameters.addAll(params);
    }

    public void removeAllParameters()
    {
        if (_parameters != null)
        {
            _parameters.clear();
        }
    }

    public boolean isParameterFormProperty()
    {
      return _isParameterFormProperty;
    }
    
    public void setIsParameterFormProperty(boolean val)
    {
      _isParameterFormProperty = val;
    }
    
    public ActionOutputBean getActionOutput()
    {
        return _actionOutput;
    }

    public void setActionOutput(ActionOutputBean actionOutput)
    {
        _actionOutput = actionOutput;
    }

    public boolean hasOutputForm()
    {
        return _hasOutputForm;
    }

    public void setHasOutputForm(boolean hasOutputForm)
    {
        _hasOutputForm = hasOutputForm;
    }

    public FormBeanObject getOutputForm()
    {
        return _actionOutputForm;
    }

    public void setOutputForm(FormBeanObject object)
    {
        _actionOutputForm = object;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean getLoadArgsFromRequest()
    {
        return _loadArgsFromRequest;
    }

    public void setLoadArgsFromRequest(boolean loadFromRequest)
    {
        _loadArgsFromRequest = loadFromRequest;
    }

    public String getExceptionsThrown()
    {
        return _exceptionsThrown;
    }

    public void setExceptionsThrown(List<String> exceptions)
    {
        boolean first = true;
        StringBuffer temp = new StringBuffer();

        for (String exception : exceptions)
        {
            if (first == true)
            {
                first = false;
            } else
            {
                temp.append(", ");
            }
            temp.append(exception);
        }
        // Entries are joined with a comma and space: ["IOException", "SQLException"] becomes
        // "IOException, SQLException"; an empty list, or one holding only empty strings, stores
        // null, and a null list throws NullPointerException in the loop.
        _exceptionsThrown = (temp.toString().length() > 0) ? temp.toString() : null;
    }
    
    public String getReturnType()
    {
        return _returnType;
    }

    public void setReturnType(String returnType)
    {
        _returnType = returnType;
    }

    /**
     * ActionBean.needsTypeUtilsImport calls this and isPrimitiveWrapper on each parameter type and
     * needs the extra import as soon as either is true.
     */
    public static boolean isPrimitiveType(String type)
    {
        return ClassUtil.isPrimitiveType(type);
    }

    public static boolean isPrimitiveWrapper(String type)
    {
        return ClassUtil.isPrimitiveWrapper(type);
    }

    public static String capitalizeFirstLetter (String name)
    {
        return StringUtil.capitalizeFirstLetter(name);
    }

    public static String stripPackage(String qualifiedName)
    {
        return StringUtil.stripPackage(qualifiedName);
    }
}
