/*
 * A single callback takes every event kind; a listener tells them apart by the event's type.
 */
package com.bea.workshop.common.model;

/**
 * Receives the {@link ModelEvent}s a component model fires while it is updated: objects added,
 * updated and removed, changes of the model's valid state, and the start and end of each update.
 */
public interface IModelListener {

    void modelChanged(ModelEvent event);
}
