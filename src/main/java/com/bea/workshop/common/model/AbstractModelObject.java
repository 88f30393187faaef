/*
 * Gives every model object its model, its parent and a list of its live children, and turns
 * attribute changes into Updated events on the model. The updater drives isMatch, update,
 * getChildUpdateSets and vetoRemoval. The model calls attach and detach as it adds and removes
 * objects, which keeps the parent's child list and the live flag in step. Events fire only while
 * the object is live. Edits go the other way: requestSetValue builds a RequestRunner through the
 * AttributeBase hooks and hands it to the owner's runRequest.
 */
package com.bea.workshop.common.model;

import com.bea.workshop.common.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * Base of the objects of a component model. An object is made from one structure read by the
 * model's builder and is matched with the next structures when the model is updated (see
 * {@link BaseModelUpdater}): {@link #isMatch} tells whether a new structure stands for this object,
 * {@link #update} copies a structure into its {@link Attribute}s, and {@link #getChildUpdateSets}
 * names its children. Attributes fire Updated events when their values change; edits are
 * requests run through a {@link RequestRunner}.
 *
 * @param <M> the model interface
 * @param <S> the structure the object is read from
 */
public abstract class AbstractModelObject<M extends IComponentModel, S> implements IModelObject<M> {

    private final M _model;
    private final IModelObject _parent;
    /**
     * Filled only by the children's attach and emptied by their detach. Every access holds the
     * list's own lock.
     */
    private final List<AbstractModelObject> _children = new ArrayList<AbstractModelObject>();

    /** True while the object belongs to the model (between Added and Removed). */
    private volatile boolean _live = false;

    protected AbstractModelObject(M model, IModelObject parent) {
        _model = model;
        _parent = parent;
    }

    /**
     * For a top-level object of the model.
     */
    protected AbstractModelObject(M model) {
        this(model, null);
    }

    public M getModel() {
        return _model;
    }

    /**
     * @return the model as its implementation class
     */
    protected AbstractComponentModel<?> getModelInternal() {
        // The cast requires every model handed to an object to be an AbstractComponentModel; any
        // other IComponentModel makes it throw ClassCastException.
        return (AbstractComponentModel<?>) _model;
    }

    public IModelObject getParent() {
        return _parent;
    }

    /**
     * @return true if the structure stands for this object, so the object is updated from it
     *         rather than replaced
     */
    protected abstract boolean isMatch(S struct);

    /**
     * Copies the structure into this object; called when the object is made and at each update
     * that matches it.
     */
    protected abstract void update(S struct);

    /**
     * @return one update set per kind of child, for the structure just given to {@link #update};
     *         children of this object that no set keeps are removed
     */
    protected List<ChildUpdateSet> getChildUpdateSets(S struct) {
        return Collections.emptyList();
    }

    /**
     * @return true to keep this object although no structure matched it in an update
     */
    protected boolean vetoRemoval() {
        return false;
    }

    /**
     * Releases what the object holds; called when it is removed from the model.
     */
    protected void dispose() {
    }

    /**
     * @return the objects whose parent this object is, in the order they were added; the updater
     *         visits and removes children in this order
     */
    protected List<IModelObject> getChildren() {
        synchronized (_children) {
            // Returns a copy made under the lock, so a caller can walk the children while attach
            // and detach change the live list.
            return new ArrayList<IModelObject>(_children);
        }
    }

    /**
     * Runs a model edit.
     *
     * @return OK, the status of a refused edit validation, or an error status when the edit failed
     */
    protected IStatus runRequest(RequestRunner runner) {
        return runner.run();
    }

    boolean isLive() {
        return _live;
    }

    /**
     * Called by the model when the object is added to it.
     */
    void attach() {
        // Set before the parent link, so Updated events fire from this point on.
        _live = true;
        // A null parent or one that is not an AbstractModelObject keeps no child list, so such
        // objects never appear in any getChildren result.
        if (_parent instanceof AbstractModelObject) {
            AbstractModelObject parent = (AbstractModelObject) _parent;
            synchronized (parent._children) {
                parent._children.add(this);
            }
        }
    }

    /**
     * Called by the model when the object is removed from it.
     */
    void detach() {
        // Cleared first, so a value set after removal fires no event; the updater also drops
        // leftovers that are no longer live.
        _live = false;
        if (_parent instanceof AbstractModelObject) {
            AbstractModelObject parent = (AbstractModelObject) _parent;
            synchronized (parent._children) {
                parent._children.remove(this);
            }
        }
    }

    /**
     * Fires an Updated event for the property, once the object belongs to the model.
     */
    void propertyChanged(String propertyName) {
        // Changes made while not live are dropped, not queued, e.g. values copied in when the
        // object is made, before the model adds it.
        if (_live) {
            getModelInternal().fireEvent(new ModelEvent(ModelEvent.Type.Updated, this, propertyName));
        }
    }

    /**
     * The hooks of {@link Attribute} for String and Boolean values, the kinds of value most model
     * objects store. They are declared here, outside the generic class, so that the subclasses of a
     * raw {@code Attribute} can override them: {@link Attribute#updateArtifact(Object)} hands a
     * String or Boolean value to the hook of its type (a null value to both; only the overridden
     * one acts), and a String or Boolean value is written by the runner the matching
     * {@code createUpdateArtifactRequestRunner} hook gives. A subclass of {@code Attribute<String>} or
     * {@code Attribute<Boolean>} must override {@code updateArtifact} for its type, since that
     * method then has the same signature as the hook.
     */
    public abstract static class AttributeBase {

        protected void updateArtifact(String value) throws ModelEditException {
        }

        protected void updateArtifact(Boolean value) throws ModelEditException {
        }

        /**
         * @return the runner that writes a value; by default the one the hook of a String or
         *         Boolean value gives, else a runner on the owner's model that calls
         *         {@code updateArtifact}
         */
        protected RequestRunner createUpdateArtifactRequestRunner(Object value) {
            // Dispatches on the runtime type: Boolean.TRUE goes to the Boolean hook and "x" to the
            // String hook, while null or any other type, e.g. an Integer, gets the default runner
            // directly.
            if (value instanceof String) {
                return createUpdateArtifactRequestRunner((String) value);
            }
            if (value instanceof Boolean) {
                return createUpdateArtifactRequestRunner((Boolean) value);
            }
            return createDefaultRequestRunner(value);
        }

        /**
         * @return the runner that writes a String value; by default a runner on the owner's model
         *         that calls {@code updateArtifact}
         */
        protected RequestRunner createUpdateArtifactRequestRunner(String value) {
            return createDefaultRequestRunner(value);
        }

        /**
         * @return the runner that writes a Boolean value; by default as for a String
         */
        protected RequestRunner createUpdateArtifactRequestRunner(Boolean value) {
            return createDefaultRequestRunner(value);
        }

        /**
         * Checks a value before it is requested.
         *
         * @return Ok unless a subclass finds a problem
         */
        public ValidationResult<String> validate(String value) {
            return new ValidationResult<String>(ValidationResult.Result.Ok, null, value);
        }

        /**
         * Package-private and abstract, so only classes of this package can implement it;
         * Attribute does so with a runner on its owner's model.
         */
        abstract RequestRunner createDefaultRequestRunner(Object value);
    }

    /**
     * One property of a model object. {@link #setValue} stores a value read from a structure and
     * fires an Updated event when it changes; {@link #requestSetValue} asks for the artifact to be
     * changed, by running {@link #updateArtifact} in a model edit. The model picks up the new value
     * at its next update.
     *
     * @param <V> the value type
     */
    public static class Attribute<V> extends AttributeBase {

        private final AbstractModelObject<?, ?> _owner;
        private final String _propertyName;
        /**
         * Volatile, so a value stored by an update is seen by readers without locking; setValue
         * and getValue take no lock.
         */
        private volatile V _value;

        public Attribute(AbstractModelObject owner, String propertyName) {
            this(owner, propertyName, null);
        }

        public Attribute(AbstractModelObject owner, String propertyName, V defaultValue) {
            _owner = owner;
            _propertyName = propertyName;
            // The default is stored without firing an event.
            _value = defaultValue;
        }

        /**
         * An attribute with no owner fires no events; a subclass must supply the request runner.
         */
        public Attribute(String propertyName) {
            this(null, propertyName, null);
        }

        public V getValue() {
            return _value;
        }

        public void setValue(V value) {
            V old = _value;
            _value = value;
            // The value is always stored, even when it is equal. An event fires only with an owner
            // and a change reported by ObjectUtil.areEqual, and only while that owner is live: "a"
            // then "a" fires nothing, while "a" then null fires once.
            if (_owner != null && !ObjectUtil.areEqual(old, value)) {
                _owner.propertyChanged(_propertyName);
            }
        }

        public void requestSetValue(V value) {
            // The cast to Object selects the dispatching overload, which sends a String or Boolean
            // value on to the hook for its type.
            RequestRunner runner = createUpdateArtifactRequestRunner((Object) value);
            // With an owner the edit goes through the owner's runRequest, which a model object can
            // override; without one the runner runs directly.
            if (_owner != null) {
                _owner.runRequest(runner);
            } else {
                runner.run();
            }
        }

        /**
         * Writes the value into the artifact; runs inside a model edit. A subclass overrides this
         * or the hook of its value type.
         */
        protected void updateArtifact(V value) throws ModelEditException {
            // These are two separate tests, not else-if, so a null value reaches both the String
            // and the Boolean hook. A value of any other type reaches neither, so a subclass for
            // such a type must override this method.
            if (value == null || value instanceof String) {
                updateArtifact((String) value);
            }
            if (value == null || value instanceof Boolean) {
                updateArtifact((Boolean) value);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        RequestRunner createDefaultRequestRunner(final Object value) {
            // The runner is built on the owner's model, so an attribute made without an owner
            // throws NullPointerException here unless a subclass replaces the runner hook.
            return new RequestRunner(_owner.getModelInternal()) {
                @Override
                protected void runRequest() throws ModelEditException {
                    // The unchecked cast holds when the value came from requestSetValue, which
                    // takes a V. It is not checked at run time, since V is erased.
                    updateArtifact((V) value);
                }
            };
        }
    }
}
