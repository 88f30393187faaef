/*
 * Base for beans that own forwards, kept in a list created on the first addForward and reset to
 * null once emptied, so getAllForwards can return null and callers should test hasForwards first.
 * getAllForwards hands out the live list, not a copy. ActionBean reads this list and asserts it
 * holds exactly one forward. The overriding flag is only stored and read here.
 */
package com.bea.workshop.netui.core.pageflow.beans;

import com.bea.workshop.common.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ForwardOriginBean extends NetuiBean
{
    
    private ArrayList<ForwardBean> _forwardObjects;

    private boolean _overriding = false;
    
    public void addForward(ForwardBean object)
    {
        assert object != null : "null forward added";
        if (_forwardObjects == null)
        {
            _forwardObjects = new ArrayList<ForwardBean>();
        }
        _forwardObjects.add(object);
    }
    
    public List<ForwardBean> getAllForwards()
    {
        return _forwardObjects;
    }
    
    public boolean hasForwards()
    {
        return _forwardObjects != null && _forwardObjects.size() > 0;
    }
    
    public ForwardBean getForward(String name)
    {
        ForwardBean found = null;
        if (_forwardObjects != null)
        {
            Iterator iterator = _forwardObjects.iterator();
            while(iterator.hasNext())
            {
                ForwardBean nextForward = (ForwardBean) iterator.next();
                String nextName = nextForward.getName();
                // The first match wins, so among duplicate names only the earliest forward is
                // found; with no list or no match the result is null.
                if (ObjectUtil.areEqual(nextName, name))
                {
                    found = nextForward;
                    break;
                }
            }
        }
        return found;
    }
    
    public void removeAllForwards()
    {
        if (_forwardObjects != null)
        {
            _forwardObjects.clear();
        }
        _forwardObjects = null;
    }
    
    public ForwardBean removeForward(ForwardBean object)
    {
        assert object != null : "null forward to be removed";
        ForwardBean wasRemoved = null;
        if (_forwardObjects != null)
        {
            // List.remove drops only the first element equal by equals(); the result is the
            // argument itself, or null when nothing matched.
            if (_forwardObjects.remove(object))
            {
                wasRemoved = object;
                if (_forwardObjects.isEmpty())
                {
                    _forwardObjects = null;
                }
            }
        }
        return wasRemoved;
    }

    public void setOverriding(boolean overriding)
    {
        _overriding = overriding;
    }

    public boolean isOverriding()
    {
        return _overriding;
    }
}
