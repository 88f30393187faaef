package com.bea.workshop.netui.core;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class NetuiPlugin extends AbstractUIPlugin {
    public static final String NETUI_PLUGIN_ID = "com.bea.workshop.netui.core";
    public static final String JSF_BACKING_FILE_CONTENT_ID = "com.bea.workshop.netui.core.jsfBackingBean";

	public static final String ALTERNATE_FACES_EXTENSION = "faces";
    
    // The shared instance.
    private static NetuiPlugin _plugin;

    /**
     * The constructor.
     */
    public NetuiPlugin() {
        super();
        // Assigned in the constructor, not in start, so getDefault already returns this instance
        // before the bundle is started.
        _plugin = this;
    }

    /**
     * This method is called upon plug-in activation.
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
    }

    /**
     * This method is called when the plug-in is stopped.
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
        // After stop, getDefault returns null, and callers such as the preference initializer
        // would then fail with a NullPointerException.
        _plugin = null;
    }

    /**
     * Returns the shared instance.
     */
    public static NetuiPlugin getDefault() {
        return _plugin;
    }
}
