/*
 * Loads one class's properties bundle at construction and hands out messages by key, formatting
 * them with MessageFormat only when arguments are given. Each user class keeps its own instance,
 * e.g. TemplateService and DialogService hold theirs in a static field.
 */
package com.bea.workshop.common.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Reads the localized messages of one class. The messages of class {@code a.b.X} live in the
 * properties file {@code a/b/X.properties} (with the usual locale variants such as
 * {@code X_de.properties}), loaded through X's own class loader, so the file travels with the
 * class in its bundle or jar.
 */
public class ResourceLoader {

    private final ResourceBundle _bundle;

    public ResourceLoader(Class<?> owner) {
        // The class name is the bundle base name; FORMAT_PROPERTIES stops ResourceBundle from
        // looking for class-based bundles. A missing file makes the constructor throw
        // MissingResourceException.
        _bundle = ResourceBundle.getBundle(owner.getName(), Locale.getDefault(),
            owner.getClassLoader(),
            ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
    }

    /**
     * Returns the message stored under the key. With arguments, the message is a
     * {@link MessageFormat} pattern and {0}, {1}... are replaced by them; without arguments the
     * text is returned as it stands.
     *
     * @throws java.util.MissingResourceException if the key is not in the file
     */
    public String resource(String key, Object... args) {
        String text = _bundle.getString(key);
        // Without arguments the text skips MessageFormat, so quotes and braces come back as
        // written; with arguments "it''s {0}" and "x" gives "it's x".
        if (args == null || args.length == 0) {
            return text;
        }
        return MessageFormat.format(text, args);
    }
}
