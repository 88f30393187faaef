/*
 * Receives model events and routes each one to an empty callback, chosen first by the event type
 * and then by the concrete class of the event's source. Subclasses override only the callbacks
 * they need, and every other event is ignored. modelChanged is final, so subclasses cannot change
 * the routing. The Added, Updated and Removed events use the same six-way class test. Validity and
 * update-bracketing events are routed by type alone, without looking at the source.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.IModelListener;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ModelEvent;

public abstract class PageEventAdapter implements IModelListener
{

    /**
     * Final so every subclass keeps the same routing and reacts only through the callbacks.
     */
    @Override
    public final void modelChanged(ModelEvent evt)
    {
        IModelObject source = evt.getSource();

        // Each of the three change types tests the same six source classes in the same order. A
        // source outside those six reaches an assertion, and the event is silently dropped when
        // assertions are off.
        if (evt.getType().equals(ModelEvent.Type.Added))
        {
            if (source instanceof Page)
            {
                pageAdded(evt);
            }
            else if (source instanceof BackingFile)
            {
                backingFileAdded(evt);
            }
            else if (source instanceof CommandHandler)
            {
                commandHandlerAdded(evt);
            }
            else if (source instanceof PageInput)
            {
                pageInputAdded(evt);
            }
            else if (source instanceof RaisedAction)
            {
                raisedActionAdded(evt);
            }
            else if (source instanceof ControlReference)
            {
                controlReferenceAdded(evt);
            }
            else
            {
                // Only fails when assertions are enabled; otherwise an added object of another
                // kind produces no callback.
                assert false : "Unknown model object type added: " + source;
            }
        }
        else if (evt.getType().equals(ModelEvent.Type.Updated))
        {
            if (source instanceof Page)
            {
                pageChanged(evt);
            }
            else if (source instanceof BackingFile)
            {
                backingFileChanged(evt);
            }
            else if (source instanceof CommandHandler)
            {
                commandHandlerChanged(evt);
            }
            else if (source instanceof PageInput)
            {
                pageInputChanged(evt);
            }
            else if (source instanceof RaisedAction)
            {
                raisedActionChanged(evt);
            }
            else if (source instanceof ControlReference)
            {
                controlReferenceChanged(evt);
            }
            else
            {
                assert false : "Unknown model object type changed: " + source;
            }
        }
        else if (evt.getType().equals(ModelEvent.Type.Removed))
        {
            if (source instanceof Page)
            {
                pageRemoved(evt);
            }
            else if (source instanceof BackingFile)
            {
                backingFileRemoved(evt);
            }
            else if (source instanceof CommandHandler)
            {
                commandHandlerRemoved(evt);
            }
            else if (source instanceof PageInput)
            {
                pageInputRemoved(evt);
            }
            else if (source instanceof RaisedAction)
            {
                raisedActionRemoved(evt);
            }
            else if (source instanceof ControlReference)
            {
                controlReferenceRemoved(evt);
            }
            else
            {
                assert false : "Unknown model object type removed: " + source;
            }
        }
        else if (evt.getType().equals(ModelEvent.Type.InvalidState))
        {
            severeSourceError(evt);
        }
        else if (evt.getType().equals(ModelEvent.Type.ValidState))
        {
            severeSourceErrorFixed(evt);
        }
        else if (evt.getType().equals(ModelEvent.Type.ModelUpdateStarted))
        {
            modelUpdateStarted(evt);
        }
        else if (evt.getType().equals(ModelEvent.Type.ModelUpdateFinished))
        {
            modelUpdateFinished(evt);
        }
        else
        {
            // An event type outside these seven is dropped silently when assertions are disabled.
            assert false : "Unknown pageflow event type: " + evt.getType();
        }
    }

    /**
     * Each callback below does nothing by default; an override needs no super call.
     */
    public void pageAdded(ModelEvent evt)
    {
    }

    public void pageChanged(ModelEvent evt)
    {
    }

    public void pageRemoved(ModelEvent evt)
    {
    }

    public void backingFileAdded(ModelEvent evt)
    {
    }

    public void backingFileChanged(ModelEvent evt)
    {
    }

    public void backingFileRemoved(ModelEvent evt)
    {
    }

    public void commandHandlerAdded(ModelEvent evt)
    {
    }

    public void commandHandlerChanged(ModelEvent evt)
    {
    }

    public void commandHandlerRemoved(ModelEvent evt)
    {
    }

    public void pageInputAdded(ModelEvent evt)
    {
    }

    public void pageInputChanged(ModelEvent evt)
    {
    }

    public void pageInputRemoved(ModelEvent evt)
    {
    }

    public void controlReferenceAdded(ModelEvent evt)
    {
    }

    public void controlReferenceChanged(ModelEvent evt)
    {
    }

    public void controlReferenceRemoved(ModelEvent evt)
    {
    }

    public void raisedActionAdded(ModelEvent evt)
    {
    }

    public void raisedActionChanged(ModelEvent evt)
    {
    }

    public void raisedActionRemoved(ModelEvent evt)
    {
    }

    public void severeSourceError(ModelEvent evt)
    {
    }

    public void severeSourceErrorFixed(ModelEvent evt)
    {
    }

    public void modelUpdateStarted(ModelEvent evt)
    {
    }

    public void modelUpdateFinished(ModelEvent evt)
    {
    }
}
