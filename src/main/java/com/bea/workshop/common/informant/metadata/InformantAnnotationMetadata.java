/*
 * A mutable holder for one offered annotation. The name is fixed at construction, while either
 * flag can be cleared later, as BaseInformant.doPreRequisites does with allowed.
 */
package com.bea.workshop.common.informant.metadata;

/**
 * One annotation an informant offers for a place in the source. "Allowed" says whether the
 * annotation may be put there; "enabled" says whether it can be chosen at all. Both start true.
 */
public class InformantAnnotationMetadata {

    private final String _fullyQualifiedAnnoName;
    private boolean _allowed = true;
    private boolean _enabled = true;

    /**
     * @param fullyQualifiedAnnoName the annotation type's name, member types joined with '.'
     */
    public InformantAnnotationMetadata(String fullyQualifiedAnnoName) {
        _fullyQualifiedAnnoName = fullyQualifiedAnnoName;
    }

    public String getFullyQualifiedAnnoName() {
        return _fullyQualifiedAnnoName;
    }

    public boolean isAllowed() {
        return _allowed;
    }

    public void setAllowed(boolean allowed) {
        _allowed = allowed;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    @Override
    public String toString() {
        // Appends one marker for each flag that is false. For example, an entry that is not
        // allowed but is enabled prints as its name followed by " (not allowed)", and one with
        // both flags true prints as the bare name.
        return _fullyQualifiedAnnoName + (_allowed ? "" : " (not allowed)") + (_enabled ? "" : " (disabled)");
    }
}
