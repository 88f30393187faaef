/*
 * Turns a template id into page text and writes finished text to a project file. getTemplateString
 * resolves the id through the registry and loads the mapped resource. The caller edits that text
 * and passes it to generate, which derives the target from the bean and refuses to replace an
 * existing file unless told to. preview computes the same path without writing anything.
 */
package com.bea.workshop.web.jsp.core.util;

import com.bea.workshop.common.filetemplate.core.FileTemplateDescriptor;
import com.bea.workshop.common.filetemplate.core.FileTemplateGenerationFailedException;
import com.bea.workshop.common.filetemplate.core.IFileTemplateBean;
import com.bea.workshop.common.template.core.TemplateUtil;
import com.bea.workshop.common.util.ResourceLoader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * A page (JSP or JSF) template: the text of a new page, found by id in the registry
 * {@value #REGISTRY} (a class-path resource mapping ids to template resources). Callers read the
 * text, adjust it (page inputs, body, links) and then write it to the file the page's bean names,
 * so the text is written as given, without template evaluation.
 */
public class JFaceTemplateDescriptor {

    static final String REGISTRY = "templates/page/templates.properties";

    /**
     * Shared by all instances; supplies the localized messages for the failures below.
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader(JFaceTemplateDescriptor.class);

    private final String _id;

    public JFaceTemplateDescriptor(String id) {
        _id = id;
    }

    /**
     * @throws FileTemplateGenerationFailedException if no page template has this descriptor's id
     */
    public String getTemplateString() throws FileTemplateGenerationFailedException {
        // Every failure (an unreadable registry, an unknown id or an unreadable template resource)
        // becomes a FileTemplateGenerationFailedException, which carries the cause where there is
        // one.
        Properties registry;
        try {
            registry = TemplateUtil.getRegistry(REGISTRY);
        } catch (IOException e) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("unreadable", REGISTRY), e);
        }
        // An id that the registry does not list gives null here.
        String resource = registry.getProperty(_id);
        if (resource == null) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("unknown-template", _id));
        }
        try {
            // The resource's text is returned as it was read, with no substitution.
            return TemplateUtil.read(resource);
        } catch (IOException e) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("unreadable", resource), e);
        }
    }

    /**
     * Writes the text to the bean's file, creating missing folders.
     *
     * @param overwrite whether an existing file is replaced; if not, an existing file fails
     * @param charset the encoding of the text, or null for UTF-8 (the encoding the shipped page
     *            templates declare)
     * @return the project-relative path of the page
     */
    public String generate(IProject project, IFileTemplateBean bean, String templateString, boolean overwrite,
            String charset) throws CoreException, FileTemplateGenerationFailedException {
        IFile file = project.getFile(getPath(bean));
        // The check runs before any write, so with overwrite false an existing page is left
        // untouched.
        if (file.exists() && !overwrite) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("file-exists",
                    file.getFullPath().toString()));
        }
        FileTemplateDescriptor.write(project, file, templateString,
                charset == null ? StandardCharsets.UTF_8.name() : charset);
        // Reports the path relative to the project, in the same form that preview returns.
        return file.getProjectRelativePath().toString();
    }

    /**
     * @return the project-relative path {@link #generate} would write
     */
    public String preview(IProject project, IFileTemplateBean bean, String charset) {
        // The path comes from the bean alone, so it matches what generate would use for the same
        // bean.
        return getPath(bean).toString();
    }

    private static IPath getPath(IFileTemplateBean bean) {
        // Output folder plus file name: a folder "WebContent/pages" and the name "index.jsp" give
        // "WebContent/pages/index.jsp".
        return bean.getProjectRelativeOutputPath().append(bean.getOutputFileName());
    }
}
