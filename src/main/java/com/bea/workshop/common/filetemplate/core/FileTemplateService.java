package com.bea.workshop.common.filetemplate.core;

import com.bea.workshop.common.util.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Finds file templates by id. The registry {@value #REGISTRY} (a class-path resource) describes
 * each template with three keys:
 * <ul>
 * <li>{@code <id>.template}: the Apache Velocity template resource;</li>
 * <li>{@code <id>.bean}: the context key of the bean that names the file;</li>
 * <li>{@code <id>.extension}: the extension added to that bean's output file name;</li>
 * <li>{@code <id>.contextAdapter} (optional): the {@link IContextAdapter} class that makes this
 * template's bean from the bean a caller has.</li>
 * </ul>
 */
public final class FileTemplateService {

    static final String REGISTRY = "templates/file/templates.properties";

    private static ResourceLoader _resourceLoader = new ResourceLoader(FileTemplateService.class);

    private static Properties _registry;

    private FileTemplateService() {
    }

    /**
     * @throws FileTemplateGenerationFailedException if no template has this id
     */
    public static FileTemplateDescriptor getFileTemplateDescriptorByID(String id)
            throws FileTemplateGenerationFailedException {
        Properties registry = registry();
        String template = registry.getProperty(id + ".template");
        if (template == null) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("unknown-template", id));
        }
        return new FileTemplateDescriptor(id, template, registry.getProperty(id + ".bean"),
                registry.getProperty(id + ".extension"), registry.getProperty(id + ".contextAdapter"));
    }

    private static synchronized Properties registry() throws FileTemplateGenerationFailedException {
        if (_registry == null) {
            Properties registry = new Properties();
            try (InputStream in = FileTemplateService.class.getClassLoader().getResourceAsStream(REGISTRY)) {
                if (in == null) {
                    throw new IOException(REGISTRY);
                }
                registry.load(in);
            } catch (IOException e) {
                throw new FileTemplateGenerationFailedException(_resourceLoader.resource("unreadable", REGISTRY), e);
            }
            _registry = registry;
        }
        return _registry;
    }
}
