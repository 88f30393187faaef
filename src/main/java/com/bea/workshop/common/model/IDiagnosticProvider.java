package com.bea.workshop.common.model;

import java.util.List;

/**
 * A model object that carries the diagnostics found for it.
 */
public interface IDiagnosticProvider {

    /**
     * @return the diagnostics, possibly empty, never null
     */
    List<IDiagnostic> getDiagnostics();
}
