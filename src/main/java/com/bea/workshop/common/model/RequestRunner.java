/*
 * Runs one edit of a model under the model's edit lock. The first request on the model checks
 * validateEdit, opens the edit with startEdit, runs runRequest and always ends with endEdit. A
 * request made while an edit is already in progress skips validation and runs inside that edit.
 * Any ModelEditException is logged and turned into an ERROR status, so callers of run only ever
 * see a status.
 */
package com.bea.workshop.common.model;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * One edit of a model's artifact. Running it checks that the artifact may be changed
 * ({@link #validateEdit}), opens an edit on the model ({@link AbstractComponentModel#startEdit}),
 * runs {@link #runRequest} and closes the edit, which writes the changes. A request run while
 * another request of the same model is running in the same thread is part of that edit and runs
 * directly. The model reads the changed artifact at its next update.
 */
public abstract class RequestRunner {

    protected final AbstractComponentModel<?> _model;

    public RequestRunner(AbstractComponentModel<?> model) {
        _model = model;
    }

    /**
     * Makes the changes; runs inside the model's edit.
     */
    protected abstract void runRequest() throws ModelEditException;

    /**
     * @return whether the artifact may be changed; by default the model's answer
     */
    protected IStatus validateEdit() {
        return _model.validateEdit();
    }

    /**
     * @return OK, the status of a refused validation, or an error status when the edit failed
     */
    final IStatus run() {
        // The lock is taken before isEditInProgress is checked, so the check and the start of the
        // edit happen under the lock; the outer finally releases it on every path.
        _model.lockForEdit();
        try {
            // Nested request: no validation and no new edit, so its changes are written when the
            // outer edit ends. A ModelEditException here still reaches the catch below.
            if (_model.isEditInProgress()) {
                runRequest();
                return Status.OK_STATUS;
            }
            IStatus status = validateEdit();
            // A null status counts as permission to edit.
            if (status != null && !status.isOK()) {
                return status;
            }
            try {
                _model.startEdit();
            } catch (ModelEditException e) {
                // A failed start is rolled back with abortEdit before the exception goes on to the
                // outer catch; endEdit is not called in that case.
                _model.abortEdit();
                throw e;
            }
            try {
                runRequest();
            } finally {
                // endEdit runs even when runRequest throws. A ModelEditException then becomes an
                // error status, while unchecked exceptions propagate after endEdit and the unlock.
                _model.endEdit();
            }
            return Status.OK_STATUS;
        } catch (ModelEditException e) {
            LoggingService.logException(NetuiPlugin.getDefault(), e);
            // The status message is the cause's string form, or "null" when the exception has no
            // cause.
            return new Status(IStatus.ERROR, NetuiPlugin.NETUI_PLUGIN_ID, String.valueOf(e.getCause()), e);
        } finally {
            _model.unlockForEdit();
        }
    }
}
