/*
 * Checked exception carrying only a message; waitForInitialUpdate throws it so the caller gives up
 * instead of blocking forever on an update that cannot start.
 */
package com.bea.workshop.common.model;

/**
 * Thrown by {@link AbstractComponentModel#waitForInitialUpdate()} when the calling thread holds a
 * scheduling rule that keeps the model's update from running, so waiting would never end.
 */
public class UpdateBlockedException extends Exception {

    private static final long serialVersionUID = 1L;

    public UpdateBlockedException(String message) {
        super(message);
    }
}
