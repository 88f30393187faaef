/*
 * A model listener that logs each event, prefixed with its model, but only when the debug option
 * is on. The option is read once, in the constructor, so turning it on or off later affects only
 * models created after that.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IModelListener;
import com.bea.workshop.common.model.ModelEvent;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import org.eclipse.core.runtime.Platform;

/**
 * Writes every event of a page flow model to the debug log, when the debug option
 * "com.bea.workshop.netui.core/pfm.eventDebug" is "true" (read once, when the model is made).
 * Otherwise it does nothing.
 */
final class ModelEventDebugger implements IModelListener
{
    private final PageFlowModel _model;
    private final boolean _enabled;

    ModelEventDebugger(PageFlowModel model)
    {
        _model = model;
        // Comparing on the "true" constant means a missing option, which comes back null, simply
        // leaves logging off.
        _enabled = "true".equalsIgnoreCase(
            Platform.getDebugOption(NetuiPlugin.NETUI_PLUGIN_ID + "/" + PageFlowModel.PFM_EVENT_DEBUG));
    }

    public void modelChanged(ModelEvent event)
    {
        if (_enabled)
        {
            LoggingService.logDebug(NetuiPlugin.getDefault(), _model + ": " + event);
        }
    }
}
