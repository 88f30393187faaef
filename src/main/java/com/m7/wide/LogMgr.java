/*
 * Hands out a single shared Logger through getUnhandledExceptionLogger. Each error call asks the
 * platform for the log of the bundle holding LogMgr and writes an error status that carries the
 * exception.
 */
package com.m7.wide;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;

/**
 * Gives the logger for exceptions that callers catch but cannot handle. It writes to the Eclipse
 * log of the bundle holding this class.
 */
public final class LogMgr {

    private static final Logger _unhandledExceptionLogger = new Logger();

    private LogMgr() {
    }

    public static Logger getUnhandledExceptionLogger() {
        return _unhandledExceptionLogger;
    }

    /**
     * Logs errors with their exception.
     */
    public static final class Logger {

        private Logger() {
        }

        public void error(Throwable exception) {
            // The message is the exception's toString, which is its class name followed by its
            // message.
            error(exception.toString(), exception);
        }

        public void error(String message, Throwable exception) {
            ILog.of(LogMgr.class).log(Status.error(message, exception));
        }
    }
}
