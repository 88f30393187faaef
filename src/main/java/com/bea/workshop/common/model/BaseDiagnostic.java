/*
 * A value object for the model's own diagnostics. Level and message are fixed at construction and
 * alone drive equals and hashCode.
 */
package com.bea.workshop.common.model;

import com.bea.workshop.common.util.ObjectUtil;

/**
 * A diagnostic the model found itself (not a compiler problem), with a level and a message.
 */
public class BaseDiagnostic implements IDiagnostic {

    private final Level _level;
    private final String _message;

    public BaseDiagnostic(Level level, String message) {
        _level = level;
        _message = message;
    }

    public boolean isSourceDiagnostic() {
        return false;
    }

    /**
     * Equal diagnostics say the same thing, so an update can tell whether an object's diagnostics
     * changed.
     */
    @Override
    public boolean equals(Object o) {
        // This compares exact classes rather than using instanceof, so a subclass such as a source
        // diagnostic never equals a plain one with the same text, and equality stays symmetric.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        BaseDiagnostic other = (BaseDiagnostic) o;
        return _level == other._level && ObjectUtil.areEqual(_message, other._message);
    }

    @Override
    public int hashCode() {
        // The level must not be null, or this throws; a null message counts as 0.
        return _level.hashCode() * 31 + (_message == null ? 0 : _message.hashCode());
    }
}
