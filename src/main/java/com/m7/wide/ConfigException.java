/*
 * Checked exception that keeps the message and the cause. ProjectManager.getProject throws it for
 * a web.xml that cannot be opened or parsed.
 */
package com.m7.wide;

/**
 * Thrown when the web configuration of a project folder (its WEB-INF/web.xml) cannot be read.
 */
public class ConfigException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
