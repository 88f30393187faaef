package com.bea.workshop.common.util.logging;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * Writes messages and exceptions to a plug-in's log (the workspace .metadata/.log), with the
 * matching {@link IStatus} severity. Debug messages are written only while the plug-in's debug
 * option is on ({@link Plugin#isDebugging()}).
 */
public final class LoggingService {

    private LoggingService() {
    }

    public static void logDebug(Plugin plugin, String message) {
        if (plugin.isDebugging()) {
            log(plugin, IStatus.INFO, message, null);
        }
    }

    public static void logInfo(Plugin plugin, String message) {
        log(plugin, IStatus.INFO, message, null);
    }

    public static void logWarning(Plugin plugin, String message) {
        log(plugin, IStatus.WARNING, message, null);
    }

    public static void logException(Plugin plugin, Throwable exception) {
        log(plugin, IStatus.ERROR, exception.toString(), exception);
    }

    public static void logException(Plugin plugin, Throwable exception, String message) {
        log(plugin, IStatus.ERROR, message, exception);
    }

    /**
     * Logs an error the caller cannot recover from; the log has no severity above ERROR, so the
     * message says it is fatal.
     */
    public static void logFatal(Plugin plugin, Throwable exception) {
        log(plugin, IStatus.ERROR, "Fatal: " + exception, exception);
    }

    private static void log(Plugin plugin, int severity, String message, Throwable exception) {
        String pluginId = plugin.getBundle().getSymbolicName();
        plugin.getLog().log(new Status(severity, pluginId, IStatus.OK, message, exception));
    }
}
