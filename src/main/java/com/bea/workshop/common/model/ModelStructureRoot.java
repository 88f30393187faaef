/*
 * Collects what a structure build hands back to the component model: the update sets, a
 * valid-state flag and the models the result depends on. A builder fills it through the public
 * setters, and the model reads it through the package-private getters. dispose empties it when the
 * result will not be used.
 */
package com.bea.workshop.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What one run of a structure builder produces for its model: the update sets of the top-level
 * model objects, whether the artifact could be read (valid state), and the other models the result
 * was built from. The model keeps those models referenced as long as the
 * result is current, so they are not collected while it depends on them.
 */
public class ModelStructureRoot {

    /**
     * Starts true, so a builder that never reports on the artifact yields a valid state.
     */
    private boolean _validState = true;
    /**
     * Stays null until the builder sets it; the null is how an unfinished or disposed build shows.
     */
    private List<ChildUpdateSet> _childUpdateSets = null;
    private List<IComponentModel<?>> _dependentModels = new ArrayList<IComponentModel<?>>();

    public void setValidState(boolean validState) {
        _validState = validState;
    }

    /**
     * A builder may report that the artifact is read-only; no model asks, so it is not kept.
     */
    public void setReadOnly(boolean readOnly) {
    }

    public void setChildUpdateSets(List<ChildUpdateSet> childUpdateSets) {
        _childUpdateSets = childUpdateSets;
    }

    public void addDependentModel(IComponentModel<?> model) {
        // Checked with equals, so adding the same model twice keeps one entry.
        if (!_dependentModels.contains(model)) {
            _dependentModels.add(model);
        }
    }

    /**
     * Drops what the root holds, e.g. when a build is cancelled.
     */
    public void dispose() {
        _childUpdateSets = null;
        // A fresh list replaces the old one, so a list already handed out by getDependentModels
        // keeps its entries.
        _dependentModels = new ArrayList<IComponentModel<?>>();
    }

    /**
     * Package-private: only the model classes in this package read the result.
     */
    boolean isValidState() {
        return _validState;
    }

    /**
     * @return the update sets, or null when the build did not finish
     */
    List<ChildUpdateSet> getChildUpdateSets() {
        return _childUpdateSets;
    }

    List<IComponentModel<?>> getDependentModels() {
        return _dependentModels;
    }
}
