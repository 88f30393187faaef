/*
 * A listener that counts ModelUpdateFinished events across all models with the same plug-in id.
 * The constructor fetches or creates the shared counter for that id in a static map. Each finished
 * update increments the counter and logs the new total. The map is locked only to find or create
 * counters; increments go through the AtomicInteger without a lock.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IModelListener;
import com.bea.workshop.common.model.ModelEvent;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts, per plug-in id, the page flow model updates that finish, and writes the count to the
 * debug log after each one. The count stays in memory: nothing is stored or sent anywhere.
 */
final class PageFlowUsageTracker implements IModelListener
{
    /**
     * Never emptied: one counter for each distinct plug-in id, kept as long as the class.
     */
    private static final HashMap<String, AtomicInteger> _updateCounts = new HashMap<String, AtomicInteger>();

    private final PageFlowModel _model;
    private final AtomicInteger _count;
    private final String _pluginId;

    PageFlowUsageTracker(PageFlowModel model, String pluginId)
    {
        _model = model;
        _pluginId = pluginId;
        synchronized (_updateCounts)
        {
            AtomicInteger count = _updateCounts.get(pluginId);
            if (count == null)
            {
                count = new AtomicInteger();
                _updateCounts.put(pluginId, count);
            }
            _count = count;
        }
    }

    public void modelChanged(ModelEvent event)
    {
        if (event.getType() == ModelEvent.Type.ModelUpdateFinished)
        {
            // For example, the third finished update by any model of the same plug-in logs '#3'.
            int n = _count.incrementAndGet();
            LoggingService.logDebug(NetuiPlugin.getDefault(),
                _pluginId + ": page flow model update #" + n + " (" + _model + ")");
        }
    }
}
