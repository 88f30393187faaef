package com.bea.workshop.common.model;

/**
 * A model object that may come from a supertype of the model's artifact rather than from the
 * artifact itself.
 */
public interface IInheritable {

    /**
     * @return true when the object is declared by a supertype and merged into this model
     */
    boolean isInherited();
}
