/*
 * The updater calls this only for structures left unmatched, and then adds the returned object to
 * the model itself.
 */
package com.bea.workshop.common.model;

/**
 * Creates the model object for a structure that no existing object matches during a model update
 * (see {@link ChildUpdateSet}).
 *
 * @param <O> the model object class
 * @param <M> the model class
 * @param <S> the structure class
 */
public interface IModelObjectFactory<O, M, S> {

    O create(M model, S struct);
}
