/*
 * Links each object to its model and its parent; together these links form the model's object
 * tree.
 */
package com.bea.workshop.common.model;

/**
 * An object of a component model.
 *
 * @param <M> the model the object belongs to
 */
public interface IModelObject<M extends IComponentModel> {

    M getModel();

    /**
     * @return the object this one belongs to, or null for a top-level object of the model
     */
    IModelObject getParent();
}
