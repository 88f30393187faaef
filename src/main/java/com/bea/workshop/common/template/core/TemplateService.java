package com.bea.workshop.common.template.core;

import com.bea.wlw.template.TemplateBeanAdapter;
import com.bea.wlw.template.exceptions.GenerationFailedException;
import com.bea.workshop.common.util.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;

/**
 * Generates source text from code templates. A code template is an Apache Velocity template
 * shipped as a class-path resource; the registry {@value #REGISTRY} maps each template id to its
 * resource. The template sees the bean as {@code $bean}.
 */
public final class TemplateService {

    static final String REGISTRY = "templates/code/templates.properties";

    private static ResourceLoader _resourceLoader = new ResourceLoader(TemplateService.class);

    private static Properties _registry;

    private static VelocityEngine _engine;

    private TemplateService() {
    }

    /**
     * Evaluates the template with the given id on the bean.
     *
     * @return the generated text
     * @throws GenerationFailedException if the id is unknown or the template fails on the bean
     */
    public static String generate(String templateId, TemplateBeanAdapter bean) throws GenerationFailedException {
        String resource = registry().getProperty(templateId);
        if (resource == null) {
            throw new GenerationFailedException(_resourceLoader.resource("unknown-template", templateId));
        }
        String template = readResource(resource);
        VelocityContext context = new VelocityContext();
        context.put("bean", bean);
        StringWriter out = new StringWriter();
        try {
            engine().evaluate(context, out, templateId, template);
        } catch (VelocityException e) {
            throw new GenerationFailedException(_resourceLoader.resource("generation-failed", templateId,
                    e.getMessage()), e);
        }
        return out.toString();
    }

    private static synchronized Properties registry() throws GenerationFailedException {
        if (_registry == null) {
            Properties registry = new Properties();
            try (InputStream in = open(REGISTRY)) {
                registry.load(in);
            } catch (IOException e) {
                throw new GenerationFailedException(_resourceLoader.resource("unreadable", REGISTRY), e);
            }
            _registry = registry;
        }
        return _registry;
    }

    private static String readResource(String resource) throws GenerationFailedException {
        try (InputStream in = open(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new GenerationFailedException(_resourceLoader.resource("unreadable", resource), e);
        }
    }

    private static InputStream open(String resource) throws IOException {
        InputStream in = TemplateService.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException(resource);
        }
        return in;
    }

    private static synchronized VelocityEngine engine() {
        if (_engine == null) {
            VelocityEngine engine = new VelocityEngine();
            engine.init();
            _engine = engine;
        }
        return _engine;
    }
}
