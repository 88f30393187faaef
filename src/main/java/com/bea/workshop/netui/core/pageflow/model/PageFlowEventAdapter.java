package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IModelListener;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ModelEvent;
import com.bea.workshop.netui.core.common.model.IMessageBundle;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
import com.bea.workshop.netui.core.common.model.IValidationLocaleRules;
import com.bea.workshop.netui.core.common.model.IValidationRule;

/**
 * An empty implementation of {@link IModelListener} that dispatches model events to per-type callbacks.
 *
 */
public abstract class PageFlowEventAdapter
    implements IModelListener
{
    /**
     * Final, so every listener routes events the same way. Subclasses override only the per-type
     * callbacks they need. Each callback does nothing by default, so an unhandled kind of event is
     * silently ignored. Routing happens in two steps: first by event type, then by the runtime
     * type of the event source.
     */
    public final void modelChanged (ModelEvent evt)
    {
        // A null source matches no instanceof test. In the Added, Updated and Removed branches it
        // falls through to the assert. The lifecycle branches below never look at the source.
        IModelObject source = evt.getSource();
    
        // Each branch calls equals on getType(), so an event whose type is null throws
        // NullPointerException before any callback runs.
        if (evt.getType().equals(ModelEvent.Type.Added))
        {
            // The tests run top to bottom and stop at the first match. A source that implements
            // several of these interfaces reaches only the earliest matching callback. Reordering
            // branches changes which method receives it. The Updated and Removed branches repeat
            // this order, so a new model type needs a branch in all three.
            if (source instanceof IAction)
            {
                actionAdded(evt);
            }
            else if (source instanceof IActionOutput)
            {
                actionOutputAdded(evt);
            }
            else if (source instanceof IActionCall)
            {
                actionCallAdded(evt);
            }
            else if (source instanceof ICatch)
            {
                catchAdded(evt);
            }
            else if (source instanceof IControlReference)
            {
                controlReferenceAdded(evt);
            }
            else if (source instanceof IController)
            {
                controllerAdded(evt);
            }
            else if (source instanceof IUnspecifiedPathDestination)
            {
                danglingForwardDestAdded(evt);
            }
            else if (source instanceof IExceptionHandler)
            {
                exceptionHandlerAdded(evt);
            }
            else if (source instanceof IReturnAction)
            {
                exitAdded(evt);
            }
            else if (source instanceof IExternalPageFlow)
            {
                externalPageFlowAdded(evt);
            }
            else if (source instanceof IFormBeanReference)
            {
                formBeanReferenceAdded(evt);
            }
            else if (source instanceof IForward)
            {
                forwardAdded(evt);
            }
            else if (source instanceof IPageReference)
            {
                pageReferenceAdded(evt);
            }
            else if (source instanceof INavigateTo)
            {
                returnToAdded(evt);
            }
            else if (source instanceof IValidatableProperty)
            {
                validatablePropertyAdded(evt);
            }
            else if (source instanceof IValidationLocaleRules)
            {
                validationLocaleRulesAdded(evt);
            }
            else if (source instanceof IValidationRule)
            {
                validationRuleAdded(evt);
            }
            else if (source instanceof IValidatableBean)
            {
                validatableBeanAdded(evt);
            }
            else if (source instanceof IMessageBundle)
            {
                messageBundleAdded(evt);
            }
            else if (source instanceof ISharedFlowReference)
            {
                sharedFlowReferenceAdded(evt);
            }
            else if (source instanceof ITilesDefinitionReference)
            {
                tilesDefinitionAdded(evt);
            }
            else
            {
                // With assertions enabled, an unmatched source throws AssertionError back to
                // whoever fires the event, and the message includes the source's toString. With
                // assertions disabled, the event produces no callback at all.
                assert (false) : "Unknown model object type added: " + source;
            }
        }
        else if (evt.getType().equals(ModelEvent.Type.Updated))
        {
            // Same first-match order as the Added branch, so a source is classified the same way
            // whether it is added, updated or removed.
            if (source instanceof IAction)
            {
                actionChanged(evt);
            }
            else if (source instanceof IActionOutput)
            {
                actionOutputChanged(evt);
            }
            else if (source instanceof IActionCall)
            {
                actionCallChanged(evt);
            }
            else if (source instanceof ICatch)
            {
                catchChanged(evt);
            }
            else if (source instanceof IControlReference)
            {
                controlReferenceChanged(evt);
            }
            else if (source instanceof IController)
            {
                controllerChanged(evt);
            }
            else if (source instanceof IUnspecifiedPathDestination)
            {
                danglingForwardDestChanged(evt);
            }
            else if (source instanceof IExceptionHandler)
            {
                exceptionHandlerChanged(evt);
            }
            else if (source instanceof IReturnAction)
            {
                exitChanged(evt);
            }
            else if (source instanceof IExternalPageFlow)
            {
                externalPageFlowChanged(evt);
            }
            else if (source instanceof IFormBeanReference)
            {
                formBeanReferenceChanged(evt);
            }
            else if (source instanceof IForward)
            {
                forwardChanged(evt);
            }
            else if (source instanceof IPageReference)
            {
                pageReferenceChanged(evt);
            }
            else if (source instanceof IController)
            {
                pageFlowChanged(evt);
            }
            else if (source instanceof INavigateTo)
            {
                returnToChanged(evt);
            }
            else if (source instanceof IValidatableProperty)
            {
                validatablePropertyChanged(evt);
            }
            else if (source instanceof IValidationLocaleRules)
            {
                validationLocaleRulesChanged(evt);
            }
            else if (source instanceof IValidationRule)
            {
                validationRuleChanged(evt);
            }
            else if (source instanceof IValidatableBean)
            {
                validatableBeanChanged(evt);
            }
            else if (source instanceof IMessageBundle)
            {
                messageBundleChanged(evt);
            }
            else if (source instanceof ISharedFlowReference)
            {
                sharedFlowReferenceChanged(evt);
            }
            else if (source instanceof ITilesDefinitionReference)
            {
                tilesDefinitionChanged(evt);
            }
            else
            {
                assert (false) : "Unknown model object type changed: " + source;
            }
        }
        else if (evt.getType().equals(ModelEvent.Type.Removed))
        {
            // Removed events get the same type routing as the Added branch. The source is the
            // object being removed, so a callback should not assume it is still reachable from the
            // model.
            if (source instanceof IAction)
            {
                actionRemoved(evt);
            }
            else if (source instanceof IActionOutput)
            {
                actionOutputRemoved(evt);
            }
            else if (source instanceof IActionCall)
            {
                actionCallRemoved(evt);
            }
            else if (source instanceof ICatch)
            {
                catchRemoved(evt);
            }
            else if (source instanceof IControlReference)
            {
                controlReferenceRemoved(evt);
            }
            else if (source instanceof IController)
            {
                controllerRemoved(evt);
            }
            else if (source instanceof IUnspecifiedPathDestination)
            {
                danglingForwardDestRemoved(evt);
            }
            else if (source instanceof IExceptionHandler)
            {
                exceptionHandlerRemoved(evt);
            }
            else if (source instanceof IReturnAction)
            {
                exitRemoved(evt);
            }
            else if (source instanceof IExternalPageFlow)
            {
                externalPageFlowRemoved(evt);
            }
            else if (source instanceof IFormBeanReference)
            {
                formBeanReferenceRemoved(evt);
            }
            else if (source instanceof IForward)
            {
                forwardRemoved(evt);
            }
            else if (source instanceof IPageReference)
            {
                pageReferenceRemoved(evt);
            }
            else if (source instanceof INavigateTo)
            {
                returnToRemoved(evt);
            }
            else if (source instanceof IValidatableProperty)
            {
                validatablePropertyRemoved(evt);
            }
            else if (source instanceof IValidationLocaleRules)
            {
                validationLocaleRulesRemoved(evt);
            }
            else if (source instanceof IValidationRule)
            {
                validationRuleRemoved(evt);
            }
            else if (source instanceof IValidatableBean)
            {
                validatableBeanRemoved(evt);
            }
            else if (source instanceof IMessageBundle)
            {
                messageBundleRemoved(evt);
            }
            else if (source instanceof ISharedFlowReference)
            {
                sharedFlowReferenceRemoved(evt);
            }
            else if (source instanceof ITilesDefinitionReference)
            {
                tilesDefinitionRemoved(evt);
            }
            else
            {
                assert (false) : "Unknown model object type removed: " + source;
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
            // The start and finish notifications are routed by event type only. Nothing here pairs
            // them, counts them or checks their order, so a listener that relies on them arriving
            // in pairs must track that itself.
            modelUpdateStarted(evt);
        }
        else if (evt.getType().equals(ModelEvent.Type.ModelUpdateFinished))
        {
            modelUpdateFinished(evt);
        }
        else
        {
            // Covers any event type added later without a branch here. It behaves like the
            // unknown-source asserts: an error only when assertions are enabled, otherwise the
            // event is dropped.
            assert(false) : "Unknown pageflow event type: " + evt.getType();
        }
    }    
    
    
    /**
     * <p>Indicates an action has been created.</p>
     */
    public void actionAdded(ModelEvent evt)
    {
        
    }

    /**
     * <p>Indicates an action has changed.</p>
     */
    public void actionChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates an action has been removed.</p>
     */
    public void actionRemoved(ModelEvent evt)
    {
        
    }
    
    
    /**
     * <p>Indicates an action output has been created.</p>
     */
    public void actionOutputAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates an action output has changed.</p>
     */
    public void actionOutputChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates an action output has been removed.</p>
     */
    public void actionOutputRemoved(ModelEvent evt)
    {
        
    }


    /**
     * <p>Indicates an action call has been created.</p>
     */
    public void actionCallAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates an action call has changed.</p>
     */
    public void actionCallChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates an action call has been removed.</p>
     */
    public void actionCallRemoved(ModelEvent evt)
    {
        
    }

    
    /**
     * <p>Indicates a catch has been added.</p>
     */
    public void catchAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a catch has changed.</p>
     */
    public void catchChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a catch has been removed.</p>
     */
    public void catchRemoved(ModelEvent evt)
    {
        
    }

    
    /**
     * <p>Indicates a control reference has been created.</p>
     */
    public void controlReferenceAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a control reference has changed.</p>
     */
    public void controlReferenceChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a control reference has been removed.</p>
     */
    public void controlReferenceRemoved(ModelEvent evt)
    {
        
    }

    
    /**
     * <p>Indicates a pageflow has been created.</p>
     */
    public void controllerAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a pageflow has changed.</p>
     */
    public void controllerChanged(ModelEvent evt)
    {
        
    }

    /**
     * <p>Indicates a pageflow has been removed.</p>
     */
    public void controllerRemoved(ModelEvent evt)
    {
        
    }
     
    
    /**
     * <p>Indicates a dangling destination has been created.</p>
     */
    public void danglingForwardDestAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a dangling destination has changed.</p>
     */
    public void danglingForwardDestChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a dangling destination has been removed.</p>
     */
    public void danglingForwardDestRemoved(ModelEvent evt)
    {
        
    }
    
    
    /**
     * <p>Indicates an exception handler has been created.</p>
     */
    public void exceptionHandlerAdded(ModelEvent evt)
    {
        
    }

    /**
     * <p>Indicates an exception handler has changed.</p>
     */
    public void exceptionHandlerChanged(ModelEvent evt)
    {
        
    }

    /**
     * <p>Indicates an exception handler has been removed.</p>
     */
    public void exceptionHandlerRemoved(ModelEvent evt)
    {
        
    }

    
    /**
     * <p>Indicates an exit has been created.</p>
     */
    public void exitAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates an exit has changed.</p>
     */
    public void exitChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates an exit has been removed.</p>
     */
    public void exitRemoved(ModelEvent evt)
    {
        
    }

    
    /**
     * <p>Indicates an external pageflow reference has been created.</p>
     */
    public void externalPageFlowAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates an external pageflow reference has changed.</p>
     */
    public void externalPageFlowChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates an external pageflow reference has been removed.</p>
     */
    public void externalPageFlowRemoved(ModelEvent evt)
    {
        
    }
    
    
    /**
     * <p>Indicates a FormBean reference has been created.</p>
     */
    public void formBeanReferenceAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a FormBean reference has changed.</p>
     */
    public void formBeanReferenceChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a FormBean reference has been removed.</p>
     */
    public void formBeanReferenceRemoved(ModelEvent evt)
    {
        
    }
    
    
    /**
     * <p>Indicates a forward has been created.</p>
     */
    public void forwardAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a forward has changed.</p>
     */
    public void forwardChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a forward has been removed.</p>
     */
    public void forwardRemoved(ModelEvent evt)
    {
        
    }

    
    /**
     * <p>Indicates a pagereference has been created.</p>
     */
    public void pageReferenceAdded(ModelEvent evt)
    {
        
    }

    /**
     * <p>Indicates a pagereference has changed.</p>
     */
    public void pageReferenceChanged(ModelEvent evt)
    {
        
    }

    /**
     * <p>Indicates a pagereference has been removed.</p>
     */
    public void pageReferenceRemoved(ModelEvent evt)
    {
        
    }
    
    
    /**
     * <p>Indicates a navigateTo has been created.</p>
     */
    public void returnToAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a navigateTo has changed.</p>
     */
    public void returnToChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a navigateTo has been removed.</p>
     */
    public void returnToRemoved(ModelEvent evt)
    {
        
    }
    
    
    /**
     * <p>Indicates a validatable property has been created.</p>
     */
    public void validatablePropertyAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a validatable property has changed.</p>
     */
    public void validatablePropertyChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a validatable property has been removed.</p>
     */
    public void validatablePropertyRemoved(ModelEvent evt)
    {
        
    }
    
    
    /**
     * <p>Indicates a validationLocaleRules has been created.</p>
     */
    public void validationLocaleRulesAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a validationLocaleRules has changed.</p>
     */
    public void validationLocaleRulesChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a validationLocaleRules has been removed.</p>
     */
    public void validationLocaleRulesRemoved(ModelEvent evt)
    {
        
    }
    
    
    /**
     * <p>Indicates a validationRule has been created.</p>
     */
    public void validationRuleAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a validationRule has changed.</p>
     */
    public void validationRuleChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a validationRule has been removed.</p>
     */
    public void validationRuleRemoved(ModelEvent evt)
    {
        
    }
    

    /**
     * <p>Indicates a validatableBean has been created.</p>
     */
    public void validatableBeanAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a validatableBean has changed.</p>
     */
    public void validatableBeanChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a validatableBean has been removed.</p>
     */
    public void validatableBeanRemoved(ModelEvent evt)
    {
        
    }
    
    
    /**
     * <p>Indicates a messageBundle has been created.</p>
     */
    public void messageBundleAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a messageBundle has changed.</p>
     */
    public void messageBundleChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a messageBundle has been removed.</p>
     */
    public void messageBundleRemoved(ModelEvent evt)
    {
        
    }
    

    /**
     * <p>Indicates a sharedflowReference has been created.</p>
     */
    public void sharedFlowReferenceAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a sharedflowReference has changed.</p>
     */
    public void sharedFlowReferenceChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a sharedflowReference has been removed.</p>
     */
    public void sharedFlowReferenceRemoved(ModelEvent evt)
    {
        
    }
    
    
    /**
     * <p>Indicates a tilesDefinition has been created.</p>
     */
    public void tilesDefinitionAdded(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a tilesDefinition has changed.</p>
     */
    public void tilesDefinitionChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a tilesDefinition has been removed.</p>
     */
    public void tilesDefinitionRemoved(ModelEvent evt)
    {
        
    }
    
    
    /**
     * <p>Indicates the controller of the pageflow itself has changed.</p>
     */
    public void pageFlowChanged(ModelEvent evt)
    {
        
    }
    
    /**
     * <p>Indicates a severe source code error has occurred.</p>
     */
    public void severeSourceError(ModelEvent evt)
    {
        
    }

    /**
     * <p>Indicates a severe source code error has been fixed.</p>
     */
    public void severeSourceErrorFixed(ModelEvent evt)
    {
        
    }
    
    
    // model update start/finish listeners
    
    public void modelUpdateStarted(ModelEvent evt)
    {
        
    }
    
    /**
     * Default does nothing, like every callback here. It is reached only through
     * ModelUpdateFinished events, and the model notifier decides when to fire one.
     */
    public void modelUpdateFinished(ModelEvent evt)
    {
        
    }
}
