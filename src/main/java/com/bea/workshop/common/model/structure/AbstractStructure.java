/*
 * Base of every intermediate structure a builder produces: it records the declaring type, the
 * source node, an inherited flag and a diagnostics list. Builders create the structures, attach
 * diagnostics, and the merge logic marks supertype entries inherited and asks overrides whether
 * one structure hides another. Subclasses refine overrides, setInherited and getDiagnostics.
 */
package com.bea.workshop.common.model.structure;

import com.bea.workshop.common.model.IDiagnostic;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;

/**
 * What a structure builder reads about one element of an artifact, before it becomes a model
 * object: the type and source node it comes from, whether it is inherited from a supertype, and the
 * diagnostics found for it.
 */
public abstract class AbstractStructure {

    /**
     * Not final, unlike the source node, so setDeclaringType can change it after construction.
     */
    private IType _declaringType;
    private final ASTNode _sourceElement;
    /**
     * One-way flag: setInherited sets it, and nothing here clears it.
     */
    private boolean _inherited = false;
    /**
     * Created once and returned live by getDiagnostics, so callers that add to the returned list
     * change this structure.
     */
    private final List<IDiagnostic> _diagnostics = new ArrayList<IDiagnostic>();

    /**
     * @param declaringType the type whose source declares the element
     * @param sourceElement the node the structure was read from, or null
     */
    protected AbstractStructure(IType declaringType, ASTNode sourceElement) {
        _declaringType = declaringType;
        _sourceElement = sourceElement;
    }

    /**
     * For a structure not read from source.
     */
    protected AbstractStructure() {
        // Both the declaring type and the source node are null for such a structure.
        this(null, null);
    }

    public IType getDeclaringType() {
        return _declaringType;
    }

    public void setDeclaringType(IType declaringType) {
        _declaringType = declaringType;
    }

    public ASTNode getSourceElement() {
        return _sourceElement;
    }

    public boolean isInherited() {
        return _inherited;
    }

    /**
     * Marks the structure as coming from a supertype; subclasses mark their parts too.
     */
    public void setInherited() {
        _inherited = true;
    }

    /**
     * A structure may be marked as replacing one of the same name in a supertype; nothing asks
     * whether it does, so the mark is not kept.
     */
    public void setOverriding(boolean overriding) {
    }

    /**
     * @return true if this structure stands for the same element as the other one, so that it
     *         hides it when a supertype's structures are merged in; false by default
     */
    public boolean overrides(AbstractStructure other) {
        // With this default, merging adds every supertype structure, since none counts as hidden.
        return false;
    }

    public void addDiagnostic(IDiagnostic diagnostic) {
        _diagnostics.add(diagnostic);
    }

    public void addDiagnostics(List<IDiagnostic> diagnostics) {
        // Appends in the order of the given list; a null list makes addAll throw a
        // NullPointerException.
        _diagnostics.addAll(diagnostics);
    }

    /**
     * @return the diagnostics found for this structure, never null
     */
    public List<IDiagnostic> getDiagnostics() {
        return _diagnostics;
    }
}
