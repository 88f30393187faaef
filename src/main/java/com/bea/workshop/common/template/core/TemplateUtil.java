/*
 * Shared plumbing for templates: loads class-path resources as UTF-8 text, caches registries by
 * path and holds one lazily created Velocity engine. getRegistry and engine are synchronized on
 * the class, so concurrent first calls build only one registry per path and one engine.
 */
package com.bea.workshop.common.template.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * What the code, file and page templates share: templates and their registries are class-path
 * resources (text in UTF-8), and one Apache Velocity engine evaluates the templates.
 */
public final class TemplateUtil {

    /**
     * Keyed by resource path; only touched inside the synchronized getRegistry.
     */
    private static final Map<String, Properties> _registries = new HashMap<String, Properties>();

    private static VelocityEngine _engine;

    private TemplateUtil() {
    }

    /**
     * @return the properties of a registry resource, read on first use
     */
    public static synchronized Properties getRegistry(String resource) throws IOException {
        // A failed load stores nothing, so the next call tries to read the resource again.
        Properties registry = _registries.get(resource);
        if (registry == null) {
            registry = new Properties();
            try (InputStream in = open(resource)) {
                registry.load(in);
            }
            _registries.put(resource, registry);
        }
        return registry;
    }

    /**
     * @return the text of a resource
     */
    public static String read(String resource) throws IOException {
        try (InputStream in = open(resource)) {
            // readAllBytes needs Java 9 or later; the whole resource is decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Evaluates a Velocity template.
     *
     * @param name the template's name in Velocity's error messages
     * @return the generated text
     * @throws org.apache.velocity.exception.VelocityException if the template fails
     */
    public static String evaluate(String name, String template, VelocityContext context) {
        StringWriter out = new StringWriter();
        // Velocity writes the output into out; template errors come back as VelocityException.
        engine().evaluate(context, out, name, template);
        return out.toString();
    }

    private static InputStream open(String resource) throws IOException {
        // Path is relative to the class-path root of TemplateUtil's class loader, with no leading
        // slash.
        InputStream in = TemplateUtil.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            // A missing resource becomes an IOException whose message is the path, so callers
            // treat missing and unreadable alike.
            throw new IOException(resource);
        }
        return in;
    }

    /**
     * Lazy creation under the class lock; the field is assigned only after init succeeds, so a
     * failing init leaves it null and the next call retries.
     */
    private static synchronized VelocityEngine engine() {
        if (_engine == null) {
            VelocityEngine engine = new VelocityEngine();
            engine.init();
            _engine = engine;
        }
        return _engine;
    }
}
