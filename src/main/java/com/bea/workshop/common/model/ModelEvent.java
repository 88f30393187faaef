/*
 * Immutable value handed to model listeners for one change. The type is always given, while source
 * and property name may be null depending on the kind of event, and toString prints only the parts
 * that are present.
 */
package com.bea.workshop.common.model;

/**
 * A change of a component model, given to its {@link IModelListener}s. Added, Updated and Removed
 * name the model object concerned; Updated also names the changed property. The state and update
 * events (InvalidState, ValidState, ModelUpdateStarted, ModelUpdateFinished) concern the whole
 * model and have no source.
 */
public class ModelEvent {

    /** Kind of change. */
    public enum Type {
        Added, Updated, Removed, InvalidState, ValidState, ModelUpdateStarted, ModelUpdateFinished
    }

    private final Type _type;
    private final IModelObject _source;
    private final String _propertyName;

    public ModelEvent(Type type, IModelObject source, String propertyName) {
        _type = type;
        _source = source;
        _propertyName = propertyName;
    }

    public Type getType() {
        return _type;
    }

    /**
     * @return the object added, updated or removed; null for events about the whole model
     */
    public IModelObject getSource() {
        return _source;
    }

    /**
     * @return the property whose value changed, for Updated events; null otherwise
     */
    public String getPropertyName() {
        return _propertyName;
    }

    @Override
    public String toString() {
        // Gives e.g. "Updated obj [name]" for a property change and just "ValidState" for a
        // whole-model event, where source and property name are both null.
        return _type + (_source != null ? " " + _source : "") + (_propertyName != null ? " [" + _propertyName + "]" : "");
    }
}
