/*
 * Keeps three values that a possibly inherited model object copies from its structure at every
 * update: whether it is inherited, the type that declares it, and its diagnostics. A subclass
 * passes its structure through this update. Only a change in the diagnostics list fires an Updated
 * event, under PROP_Diagnostics. The nested Attribute adds a structure type parameter to the base
 * attribute and passes its constructors straight through.
 */
package com.bea.workshop.common.model;

import com.bea.workshop.common.model.structure.AbstractStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.IType;

/**
 * A model object read from Java source that may be declared by a supertype of the model's type and
 * merged in (its structure is then marked inherited). Each update takes from the structure whether
 * the object is inherited, the type that declares it and its diagnostics.
 *
 * @param <M> the model interface
 * @param <S> the structure the object is read from
 */
public abstract class AbstractInheritableModelObject<M extends IComponentModel, S extends AbstractStructure>
    extends AbstractModelObject<M, S> {

    /** Property name of the Updated event fired when the object's diagnostics change. */
    public static final String PROP_Diagnostics = AbstractInheritableModelObject.class.getName() + ".Diagnostics.PROP";

    private volatile boolean _inherited = false;
    private volatile IType _declaringType = null;
    /**
     * Starts as an immutable empty list, so getDiagnostics never returns null before the first
     * update.
     */
    private volatile List<IDiagnostic> _diagnostics = Collections.emptyList();

    protected AbstractInheritableModelObject(M model, IModelObject parent) {
        super(model, parent);
    }

    protected AbstractInheritableModelObject(M model) {
        super(model);
    }

    @Override
    protected void update(S struct) {
        // The inherited flag and the declaring type are overwritten at every update without any
        // event.
        _inherited = struct.isInherited();
        _declaringType = struct.getDeclaringType();
        // The list is copied so the stored value does not follow later changes to the structure's
        // list. List.equals compares element by element with each diagnostic's equals, so the same
        // diagnostics in the same order fire nothing, while a reordering or a changed message
        // fires one event.
        List<IDiagnostic> diagnostics = new ArrayList<IDiagnostic>(struct.getDiagnostics());
        if (!diagnostics.equals(_diagnostics)) {
            _diagnostics = Collections.unmodifiableList(diagnostics);
            propertyChanged(PROP_Diagnostics);
        }
    }

    public boolean isInherited() {
        return _inherited;
    }

    public IType getDeclaringType() {
        return _declaringType;
    }

    public List<IDiagnostic> getDiagnostics() {
        return _diagnostics;
    }

    /**
     * The attribute of an inheritable object; it behaves as {@link AbstractModelObject.Attribute}.
     *
     * @param <V> the value type
     * @param <T> the structure type of the owner
     */
    public static class Attribute<V, T> extends AbstractModelObject.Attribute<V> {

        public Attribute(AbstractModelObject owner, String propertyName) {
            super(owner, propertyName);
        }

        public Attribute(AbstractModelObject owner, String propertyName, V defaultValue) {
            super(owner, propertyName, defaultValue);
        }
    }
}
