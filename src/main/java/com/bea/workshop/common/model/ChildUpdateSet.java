/*
 * Bundles what the updater needs for one kind of child: the existing objects, the fresh structures
 * and a factory. Both constructors turn null into an empty list, so the updater iterates without
 * null checks.
 */
package com.bea.workshop.common.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One kind of child of a model object (or of the model itself) for one update: the objects that
 * exist now, the structures just read, and the factory for structures that no existing object
 * matches. {@link BaseModelUpdater} matches each structure with an existing object
 * ({@link AbstractModelObject#isMatch}), updates the matches, creates the rest and removes the
 * objects left over.
 *
 * @param <O> the model object class
 * @param <M> the model class
 * @param <S> the structure class
 */
public class ChildUpdateSet<O, M, S> {

    private final List<O> _existing;
    private final List<S> _structures;
    private final IModelObjectFactory<O, M, S> _factory;

    public ChildUpdateSet(List<O> existing, List<S> structures, IModelObjectFactory<O, M, S> factory) {
        // The existing objects are copied into a new list; the structure list is kept as given.
        _existing = existing != null ? new ArrayList<O>(existing) : new ArrayList<O>();
        _structures = structures != null ? structures : Collections.<S> emptyList();
        _factory = factory;
    }

    /**
     * For a single child: either argument may be null (no object yet, or no structure any more).
     */
    public ChildUpdateSet(O existing, S structure, IModelObjectFactory<O, M, S> factory) {
        // The single-child form holds at most one object and one structure. One matched pair is
        // updated, a lone structure creates an object, and a lone object becomes a leftover.
        _existing = new ArrayList<O>(1);
        if (existing != null) {
            _existing.add(existing);
        }
        _structures = structure != null ? Collections.singletonList(structure) : Collections.<S> emptyList();
        _factory = factory;
    }

    List<O> getExisting() {
        return _existing;
    }

    List<S> getStructures() {
        return _structures;
    }

    IModelObjectFactory<O, M, S> getFactory() {
        return _factory;
    }
}
