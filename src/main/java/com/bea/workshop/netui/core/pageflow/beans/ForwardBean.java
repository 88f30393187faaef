/*
 * Describes a forward target as a path or an action name plus the action outputs it carries;
 * ActionBean prefers a non-empty path over the action.
 */
package com.bea.workshop.netui.core.pageflow.beans;

import java.util.Collection;
import java.util.Vector;

public class ForwardBean extends NetuiBean
{

    private String _path;

    private String _action;

    public String getPath()
    {
        return _path;
    }

    public void setPath(String path)
    {
        _path = path;
    }

    public String getAction()
    {
        return _action;
    }

    public void setAction(String action)
    {
        _action = action;
    }

    /**
     * Never null, so hasActionOutputs needs no null check; the getter returns this live
     * collection, not a copy.
     */
    Collection<ActionOutputBean> _actionOutputs = new Vector<ActionOutputBean>();

    public Collection<ActionOutputBean> getAllActionOutputs()
    {
        return _actionOutputs;
    }

    public boolean hasActionOutputs()
    {
        return !_actionOutputs.isEmpty();
    }

    public void setActionOutputs(Collection<ActionOutputBean> actionOutputs)
    {
        // Cleared before copying, so passing this bean's own collection leaves it empty, and a
        // null argument clears it and then throws NullPointerException.
        _actionOutputs.clear();
        _actionOutputs.addAll(actionOutputs);
    }

    public void removeActionOutputs()
    {
        _actionOutputs.clear();
    }

}
