/*
 * Single check for whether code runs on the default display's UI thread.
 */
package com.bea.workshop.common.ui.util;

import org.eclipse.swt.widgets.Display;

/**
 * Helpers about the SWT user-interface thread.
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    /**
     * Tells whether the calling thread is the thread of the default display (the workbench's UI
     * thread). Never creates a display.
     */
    public static boolean isMainDisplayThread() {
        // getCurrent returns null on a thread without a display, so off the UI thread this returns
        // false before getDefault is reached.
        Display current = Display.getCurrent();
        // A display exists on this thread, so getDefault returns the existing default display.
        return current != null && current == Display.getDefault();
    }
}
