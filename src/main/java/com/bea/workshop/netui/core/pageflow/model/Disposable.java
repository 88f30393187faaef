/*
 * Tracks whether an object has been disposed. A second dispose call fails its assertion when
 * assertions are enabled.
 */
package com.bea.workshop.netui.core.pageflow.model;

abstract class Disposable {

    private boolean _disposed = false;
    
    /* default */ void dispose() {
        assert !_disposed : "This model object has already been disposed: " + this;
        _disposed = true;
    }
    
    public final boolean isDisposed() {
        return _disposed;
    }
    
}
