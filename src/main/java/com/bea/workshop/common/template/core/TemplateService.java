/*
 * Turns a template id and a bean into generated text. It looks the id up in the registry through
 * TemplateUtil, reads the template resource, puts the bean under "bean" in a new Velocity context
 * and evaluates it. Every failure along the way, whether registry unreadable, id unknown, template
 * unreadable or Velocity error, becomes a GenerationFailedException with a localized message.
 */
package com.bea.workshop.common.template.core;

import com.bea.wlw.template.TemplateBeanAdapter;
import com.bea.wlw.template.exceptions.GenerationFailedException;
import com.bea.workshop.common.util.ResourceLoader;

import java.io.IOException;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.exception.VelocityException;

/**
 * Generates source text from code templates. A code template is an Apache Velocity template
 * shipped as a class-path resource; the registry {@value #REGISTRY} maps each template id to its
 * resource. The template sees the bean as {@code $bean}.
 */
public final class TemplateService {

    /**
     * Class-path path of the registry, read through TemplateUtil's class loader.
     */
    static final String REGISTRY = "templates/code/templates.properties";

    private static ResourceLoader _resourceLoader = new ResourceLoader(TemplateService.class);

    private TemplateService() {
    }

    /**
     * Evaluates the template with the given id on the bean.
     *
     * @return the generated text
     * @throws GenerationFailedException if the id is unknown or the template fails on the bean
     */
    public static String generate(String templateId, TemplateBeanAdapter bean) throws GenerationFailedException {
        Properties registry;
        try {
            // TemplateUtil caches the registry after the first successful load, so later calls do
            // not read it again.
            registry = TemplateUtil.getRegistry(REGISTRY);
        } catch (IOException e) {
            throw new GenerationFailedException(_resourceLoader.resource("unreadable", REGISTRY), e);
        }
        String resource = registry.getProperty(templateId);
        // An id missing from the registry gives a null property, which is reported as an unknown
        // template.
        if (resource == null) {
            throw new GenerationFailedException(_resourceLoader.resource("unknown-template", templateId));
        }
        String template;
        try {
            // The template text is read from the class path again on every call; only the registry
            // is cached.
            template = TemplateUtil.read(resource);
        } catch (IOException e) {
            throw new GenerationFailedException(_resourceLoader.resource("unreadable", resource), e);
        }
        VelocityContext context = new VelocityContext();
        // The key "bean" is what $bean resolves to inside the template.
        context.put("bean", bean);
        try {
            // The id is passed as the template's name, so Velocity error messages name it.
            return TemplateUtil.evaluate(templateId, template, context);
        } catch (VelocityException e) {
            // The message takes both the id and Velocity's own message as arguments.
            throw new GenerationFailedException(_resourceLoader.resource("generation-failed", templateId,
                    e.getMessage()), e);
        }
    }
}
