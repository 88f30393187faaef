package com.bea.workshop.netui.core.pageflow.beans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An action bean. It may call one control operation, use a form bean and take the page inputs as
 * arguments, and it holds catches and one forward.
 */
public class ActionBean extends ForwardOriginBean
{

    private ControlOperationBean _controlOp;

    private boolean _simple;

    private FormBeanObject _formObject;

    private boolean _requiresValidationForward;

    public ControlOperationBean getControlOperation()
    {
        return _controlOp;
    }

    public void setControlOperation(ControlOperationBean controlOp)
    {
        _controlOp = controlOp;
    }

    public void removeControlOperation()
    {
        // With assertions off, removing when no operation is set just leaves the field null.
        assert _controlOp != null : "null ControlOperationBean added";
        _controlOp = null;
    }

    public Boolean hasControlOperation()
    {
        return (_controlOp != null);
    }

    /**
     * Gets whether the ControlOperation object is simple or not.
     * 
     * @return isSimple whether the ControlOperation object is simple or not.
     */
    public boolean isSimple()
    {
        return _simple;
    }

    /**
     * Sets whether the ControlOperation object is simple or not.
     * 
     * @param simple whether the ControlOperation object is simple or not.
     */
    public void setSimple(boolean simple)
    {
        _simple = simple;
    }

    public FormBeanObject getForm()
    {
        return _formObject;
    }

    /**
     * Sets the form bean used by this action.
     * 
     * @param object
     */
    public void setForm(FormBeanObject object)
    {
        _formObject = object;
    }

    /**
     * Whether a validation forward is required.
     * 
     * @return whether a validation forward is required.
     */
    public boolean requiresValidationForward()
    {
        return _requiresValidationForward;
    }

    /**
     * Set whether a validation forward is required.
     * 
     * @param requiresValidationForward if a validation forward is required
     */
    public void setRequiresValidationForward(boolean requiresValidationForward)
    {
        _requiresValidationForward = requiresValidationForward;
    }

    private boolean _addPageInputs = false;
    private String _pageForPageInputs;
    private ArrayList<CatchBean> _catchObjects;
    private static final String FORWARD = "forward";
    private String _forwardName;

    /**
     * Get whether the user selected the checkbox indicating the action should take in the inputs of the page as arguments to the
     * action.
     * 
     * @return add page inputs
     */
    public boolean shouldAddPageInputs()
    {
        return _addPageInputs;
    }

    /**
     * Sets whether the user selected the checkbox indicating the action should take in the inputs of the page as arguments to the
     * action.
     * 
     * @param addPageInputs
     */
    public void setAddPageInputs(boolean addPageInputs)
    {
        _addPageInputs = addPageInputs;
    }

    /**
     * Gets the name of the page used to auto-create the action's arguments.
     * 
     * @return the name of the page used to auto-create the action's arguments.
     */
    public String getPageForPageInputs()
    {
        return _pageForPageInputs;
    }

    /**
     * Sets the name of the page used to auto-create the action's arguments.
     * 
     */
    public void setPageForPageInputs(String pageForPageInputs)
    {
        _pageForPageInputs = pageForPageInputs;
    }

    public void addCatch(CatchBean object)
    {
        assert object != null : "null catch added";
        // The catch list is created lazily. Null and empty both mean no catches, so test with
        // hasCatches rather than getAllCatches.
        if (_catchObjects == null)
        {
            _catchObjects = new ArrayList<CatchBean>();
        }
        _catchObjects.add(object);
    }

    public List<CatchBean> getAllCatches()
    {
        // Returns the live list, or null when no catch was added or the last one was removed.
        return _catchObjects;
    }

    public boolean hasCatches()
    {
        return _catchObjects != null && _catchObjects.size() > 0;
    }

    /**
     * Returns the first catch in insertion order whose name equals the given one. Catches with a
     * null name never match. Returns null when none match.
     */
    public CatchBean getCatch(String name)
    {
        assert name != null : "null catch name request";
        CatchBean found = null;
        if (_catchObjects != null)
        {
            Iterator iterator = _catchObjects.iterator();
            while (iterator.hasNext())
            {
                CatchBean nextcatch = (CatchBean) iterator.next();
                String nextName = nextcatch.getName();
                if (nextName != null && nextName.equals(name))
                {
                    found = nextcatch;
                    break;
                }
            }
        }
        return found;
    }

    public void removeAllCatches()
    {
        // Resets to null, the same no-catches state that removeCatch leaves after its last
        // removal.
        if (_catchObjects != null)
        {
            _catchObjects.clear();
        }
        _catchObjects = null;
    }

    public CatchBean removeCatch(CatchBean object)
    {
        assert object != null : "null catch to be removed";
        CatchBean wasRemoved = null;
        if (_catchObjects != null)
        {
            // Removal uses equals. An emptied list goes back to null so that hasCatches and
            // getAllCatches stay consistent.
            if (_catchObjects.remove(object))
            {
                wasRemoved = object;
                if (_catchObjects.isEmpty())
                {
                    _catchObjects = null;
                }
            }
        }
        return wasRemoved;
    }

    public String getForwardVariableName()
    {
        // Falls back to "forward" until a name has been set.
        return _forwardName == null ? FORWARD : _forwardName;
    }

    public void setForwardVariableName(String fn)
    {
        assert fn != null : "null foward name";
        _forwardName = fn;
    }

    /**
     * A simple action must not also carry a control operation. Every other combination is valid.
     */
    public boolean isValid()
    {
        if (isSimple() && getControlOperation() != null)
        {
            return false;
        }
        return true;
    }

    public String getExceptionsThrown()
    {
        String exceptionsThrown = null;
        // Null when there is no control operation, or when the operation declares no exceptions.
        if (hasControlOperation())
        {
            exceptionsThrown = getControlOperation().getExceptionsThrown();
        }

        return exceptionsThrown;
    }

    /**
     * True only if the single forward has a non-empty path or action. Without forwards it is
     * false.
     */
    public boolean hasSpecifiedForward()
    {
        if (hasForwards())
        {
            List<ForwardBean> fwds = getAllForwards();
            assert fwds.size() == 1 : "Action can have only one forward";
            ForwardBean fwd = fwds.get(0);

            if ((fwd.getPath() != null && fwd.getPath().length() > 0) || (fwd.getAction() != null && fwd.getAction().length() > 0))
            {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Expects exactly one forward, as checked by hasSpecifiedForward.
     */
    public String getSpecifiedForwardPath()
    {
        List<ForwardBean> fwds = getAllForwards();
        assert fwds.size() == 1 : "Action can have only one forward";
        ForwardBean fwd = fwds.get(0);
        assert fwd.getPath() != null || fwd.getAction() != null : "Invalid specified forward path";
        // A non-empty path wins. The action is used when the path is null or empty.
        return fwd.getPath() != null && fwd.getPath().length() > 0 ? fwd.getPath() : fwd.getAction();
    }

    /**
     * The utilities import is needed only when arguments are loaded from the request and at least
     * one parameter type is a primitive or a primitive wrapper.
     */
    public boolean needsTypeUtilsImport()
    {
        boolean needsImport = false;
        if (_controlOp != null)
        {
            if (_controlOp.getLoadArgsFromRequest())
            {
                // See if we have any primitive types. If we do, we'll need the UTILS import.
                List<String> paramTypes = _controlOp.getParameterTypes();
                for (String paramType : paramTypes)
                {
                    if (ControlOperationBean.isPrimitiveType(paramType) || ControlOperationBean.isPrimitiveWrapper(paramType))
                    {
                        needsImport = true;
                        break;
                    }
                }
            }
        }

        return needsImport;
    }
}
