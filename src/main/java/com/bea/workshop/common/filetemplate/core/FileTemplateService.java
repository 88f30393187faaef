/*
 * Reads the registry through TemplateUtil on every lookup and turns one id's entries into a
 * FileTemplateDescriptor; apart from its message loader, it holds no state.
 */
package com.bea.workshop.common.filetemplate.core;

import com.bea.workshop.common.template.core.TemplateUtil;
import com.bea.workshop.common.util.ResourceLoader;

import java.io.IOException;
import java.util.Properties;

/**
 * Finds file templates by id. The registry {@value #REGISTRY} (a class-path resource) describes
 * each template with these keys:
 * <ul>
 * <li>{@code <id>.template}: the Apache Velocity template resource;</li>
 * <li>{@code <id>.bean}: the context key of the bean that names the file;</li>
 * <li>{@code <id>.extension}: the extension added to that bean's output file name;</li>
 * <li>{@code <id>.contextAdapter} (optional): the {@link IContextAdapter} class that makes this
 * template's bean from the bean a caller has.</li>
 * </ul>
 */
public final class FileTemplateService {

    /**
     * Package-visible, so other classes of the package can name the same registry.
     */
    static final String REGISTRY = "templates/file/templates.properties";

    private static ResourceLoader _resourceLoader = new ResourceLoader(FileTemplateService.class);

    /**
     * Only static lookups are offered, so no instances are made.
     */
    private FileTemplateService() {
    }

    /**
     * @throws FileTemplateGenerationFailedException if no template has this id
     */
    public static FileTemplateDescriptor getFileTemplateDescriptorByID(String id)
            throws FileTemplateGenerationFailedException {
        Properties registry;
        try {
            // An unreadable registry is reported with the registry's resource name.
            registry = TemplateUtil.getRegistry(REGISTRY);
        } catch (IOException e) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("unreadable", REGISTRY), e);
        }
        String template = registry.getProperty(id + ".template");
        // Only the template entry is required; missing bean, extension and adapter entries are
        // passed on as null.
        if (template == null) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("unknown-template", id));
        }
        return new FileTemplateDescriptor(id, template, registry.getProperty(id + ".bean"),
                registry.getProperty(id + ".extension"), registry.getProperty(id + ".contextAdapter"));
    }
}
