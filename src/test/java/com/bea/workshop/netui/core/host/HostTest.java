// Part of the TEST HOST (not of the plug-in): the foundation check - the plug-in runs in a real workbench.
package com.bea.workshop.netui.core.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.NetuiPreferenceInitializer;

/**
 * Does not start the platform itself; it takes the running host from EclipseHost.get() and checks
 * bundle state, activator identity, the UI and a preference default in one test.
 */
class HostTest {
    @Test
    void pluginIsActiveInTheWorkbench() throws Exception {
        EclipseHost host = EclipseHost.get();

        Bundle bundle = host.bundle(EclipseHost.PLUGIN_ID);
        assertNotNull(bundle, "bundle " + EclipseHost.PLUGIN_ID + " installed");
        assertEquals(Bundle.ACTIVE, bundle.getState(), "state of " + EclipseHost.PLUGIN_ID);

        NetuiPlugin plugin = NetuiPlugin.getDefault();
        assertNotNull(plugin, "NetuiPlugin.getDefault()");
        // Identity, not equality: the instance getDefault returns must belong to the very Bundle
        // object the framework reports for the plug-in id.
        assertSame(bundle, plugin.getBundle(), "the activator the framework created is getDefault()");
        assertSame(bundle, FrameworkUtil.getBundle(NetuiPlugin.class), "FrameworkUtil maps the class to its bundle");

        IWorkbenchWindow window = host.syncCall(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow());
        assertNotNull(window, "active workbench window, asked on the UI thread");

        // "SHOW" is read through the plug-in's own preference store with nothing set by the test,
        // so it shows the preference initializer's default took effect.
        assertEquals("SHOW", plugin.getPreferenceStore().getString(NetuiPreferenceInitializer.PREF_SUPPRESS_APPXRAY_ENABLEMENT));
    }
}
