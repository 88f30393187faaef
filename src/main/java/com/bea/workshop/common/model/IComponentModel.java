/*
 * Describes what clients see of a model: its artifact, lookup of its objects by class, listener
 * registration and queries on its update state. A synchronous model is brought up to date by
 * calling updateIfNecessary; any other model is built by a background job.
 */
package com.bea.workshop.common.model;

import java.util.List;

/**
 * A model of one artifact (a Java type, a page file...) made of model objects that are kept in
 * step with the artifact. Listeners hear about every change.
 *
 * @param <T> the kind of artifact, e.g. IType or IFile
 */
public interface IComponentModel<T> {

    T getArtifact();

    /**
     * @return the model objects that are instances of the class or interface, in model order
     */
    <X> List<X> getModelObjectsByClass(Class<X> clazz);

    void addListener(IModelListener listener);

    void removeListener(IModelListener listener);

    /**
     * @return true once the model has been built from its artifact at least once
     */
    boolean hasBeenUpdated();

    /**
     * @return true for a model that is built in the calling thread (by {@link #updateIfNecessary()}),
     *         false for one built by a background job
     */
    boolean isSynchronous();

    /**
     * @return true when the last update could read the artifact
     */
    boolean isValidState();

    /**
     * Rebuilds the model now, in the calling thread, if its artifact changed since the last update
     * (or it was never built).
     */
    void updateIfNecessary();
}
