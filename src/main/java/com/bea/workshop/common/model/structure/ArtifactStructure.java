/*
 * Adds a missing-artifact diagnostic on top of the stored ones. The flag can change after
 * construction, and getDiagnostics works the extra diagnostic out on every call from the current
 * flag, the subclass's message and the subclass's level. addNonSourceDiagnostics helps subclasses
 * gather children's diagnostics without duplicating compiler errors.
 */
package com.bea.workshop.common.model.structure;

import com.bea.workshop.common.model.BaseDiagnostic;
import com.bea.workshop.common.model.IDiagnostic;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;

/**
 * A structure for an element that may stand for an artifact that does not exist (a type or file
 * that is referred to but missing). A subclass that gives a message for that case gets a diagnostic
 * while the artifact is missing.
 */
public abstract class ArtifactStructure extends AbstractStructure {

    /**
     * Not final: setArtifactExists may change it, and the next getDiagnostics call reflects the
     * new value.
     */
    private boolean _artifactExists;

    protected ArtifactStructure(IType declaringType, ASTNode sourceElement, boolean artifactExists) {
        super(declaringType, sourceElement);
        _artifactExists = artifactExists;
    }

    protected ArtifactStructure(boolean artifactExists) {
        // Uses the implicit no-argument super constructor, so the declaring type and source node
        // are null.
        _artifactExists = artifactExists;
    }

    public boolean artifactExists() {
        return _artifactExists;
    }

    public void setArtifactExists(boolean artifactExists) {
        _artifactExists = artifactExists;
    }

    /**
     * @return the structure's diagnostics, plus one for the missing artifact when there is a
     *         message for it
     */
    @Override
    public List<IDiagnostic> getDiagnostics() {
        // Works on a copy so the added diagnostic never enters the stored list. Example: two
        // stored diagnostics, artifact missing, message given: three are returned while two stay
        // stored, and each call builds a new BaseDiagnostic.
        List<IDiagnostic> result = new ArrayList<IDiagnostic>(super.getDiagnostics());
        if (!_artifactExists) {
            String message = getArtifactNotFoundMessage();
            if (message != null) {
                result.add(new BaseDiagnostic(getArtifactNotFoundLevel(), message));
            }
        }
        return result;
    }

    /**
     * @return the message for a missing artifact, or null for no diagnostic
     */
    protected String getArtifactNotFoundMessage() {
        return null;
    }

    protected IDiagnostic.Level getArtifactNotFoundLevel() {
        // Subclasses override this to raise or lower how serious a missing artifact is.
        return IDiagnostic.Level.Warning;
    }

    /**
     * Copies the diagnostics that did not come from the compiler; a child's compile errors are
     * already among those of the source range that contains it.
     */
    protected void addNonSourceDiagnostics(List<IDiagnostic> from, List<IDiagnostic> to) {
        for (IDiagnostic diagnostic : from) {
            // Only diagnostics with isSourceDiagnostic false are copied; the others are skipped.
            if (!diagnostic.isSourceDiagnostic()) {
                to.add(diagnostic);
            }
        }
    }
}
