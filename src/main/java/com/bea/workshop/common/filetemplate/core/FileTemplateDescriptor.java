/*
 * Resolves where a registered Velocity template writes, and produces that file.
 * getProjectRelativePath turns the template's bean and the registry extension into a path,
 * evaluate fills a Velocity context from project variables and beans and runs the template text
 * through TemplateUtil, and write puts the result into the workspace. generate performs these
 * steps in order, while preview stops after the path, so callers can list target files without
 * evaluating anything. Every failure surfaces as FileTemplateGenerationFailedException, with a
 * message looked up by key.
 */
package com.bea.workshop.common.filetemplate.core;

import com.bea.workshop.common.template.core.TemplateUtil;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.fileio.FolderUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.exception.VelocityException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * One file template (see {@link FileTemplateService}): an Apache Velocity template that writes one
 * file into a project. The file is {@code <folder>/<name>.<extension>}, where the folder and name
 * come from the template's bean in the context and the extension from the registry; a bean without
 * a folder writes into the {@code sourceRoot} project variable, or the project itself.
 * <p>
 * The template sees every context bean under its key, every project variable under its name, and
 * the template's own bean also as {@code $bean}. A template may name a context adapter
 * ({@link #getContextAdapter()}).
 */
public class FileTemplateDescriptor {

    /**
     * Looks up error messages by key, filled in with the arguments given.
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader(FileTemplateDescriptor.class);

    private final String _id;

    /**
     * Class-path name of the template text, passed to TemplateUtil.read on every evaluation.
     */
    private final String _templateResource;

    /**
     * Context key of the bean that names the output file and is also bound as $bean.
     */
    private final String _beanKey;

    /**
     * May be null or empty, in which case the file name gets no extension.
     */
    private final String _extension;

    /**
     * Fully qualified class name from the optional registry entry, or null.
     */
    private final String _contextAdapter;

    /**
     * Package-private: descriptors are built from the registry by FileTemplateService.
     */
    FileTemplateDescriptor(String id, String templateResource, String beanKey, String extension,
            String contextAdapter) {
        _id = id;
        _templateResource = templateResource;
        _beanKey = beanKey;
        _extension = extension;
        _contextAdapter = contextAdapter;
    }

    /**
     * @return a new instance of the context adapter the registry names for this template, which
     *         turns the bean a caller has into this template's bean; null when it names none
     * @throws FileTemplateGenerationFailedException if the named class is no context adapter that
     *             can be created
     */
    public IContextAdapter getContextAdapter() throws FileTemplateGenerationFailedException {
        if (_contextAdapter == null) {
            return null;
        }
        try {
            // Creates a new instance on each call through the no-argument constructor; a class
            // that does not implement IContextAdapter fails the cast and is reported like a class
            // that cannot be created.
            return (IContextAdapter) Class.forName(_contextAdapter).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("no-adapter", _id,
                    _contextAdapter), e);
        }
    }

    /**
     * Writes the file, creating missing folders.
     *
     * @param overwrite whether an existing file is replaced; if not, an existing file fails
     * @return the workspace paths of the files written
     * @throws InterruptedException if the thread was interrupted before writing
     */
    public List<IPath> generate(IProject project, Map<String, IFileTemplateBean> context,
            Map<String, String> projectVariables, boolean overwrite)
            throws CoreException, InterruptedException, FileTemplateGenerationFailedException {
        // Resolving the path first makes a missing bean or file name fail before the existence
        // check and before any template work.
        IPath path = getProjectRelativePath(context, projectVariables);
        IFile file = project.getFile(path);
        // The existence check comes before evaluation, so a refused overwrite costs no template
        // run.
        if (file.exists() && !overwrite) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("file-exists",
                    file.getFullPath().toString()));
        }
        String text = evaluate(context, projectVariables);
        // Checked after the possibly slow evaluation and before touching the workspace;
        // Thread.interrupted also clears the flag, and the thrown exception carries the
        // interruption on.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        // The text is encoded in the default charset of the file's parent container.
        write(project, file, text, file.getParent().getDefaultCharset());
        List<IPath> paths = new ArrayList<IPath>();
        paths.add(file.getFullPath());
        return paths;
    }

    /**
     * Writes text into a file of the project, creating missing folders; an existing file is
     * replaced. File and page templates write their files with it.
     *
     * @param charset the name of the encoding to write the text in
     */
    public static void write(IProject project, IFile file, String text, String charset)
            throws CoreException, FileTemplateGenerationFailedException {
        // A file placed directly in the project has the project as its parent, which already
        // exists, so only folders are created.
        if (file.getParent() instanceof IFolder) {
            FolderUtil.createFolder(project, (IFolder) file.getParent());
        }
        InputStream contents;
        try {
            // An unknown charset name raises UnsupportedEncodingException, which is rewrapped with
            // its message.
            contents = new ByteArrayInputStream(text.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            throw new FileTemplateGenerationFailedException(e.getMessage(), e);
        }
        if (file.exists()) {
            // Replacing the contents is forced and keeps local history; creating the file is
            // forced as well.
            file.setContents(contents, true, true, null);
        } else {
            file.create(contents, true, null);
        }
    }

    /**
     * @return the workspace paths of the files {@link #generate} would write
     */
    public List<IPath> preview(IProject project, Map<String, IFileTemplateBean> context,
            Map<String, String> projectVariables) throws FileTemplateGenerationFailedException {
        List<IPath> paths = new ArrayList<IPath>();
        // Uses the same path as generate, but neither evaluates the template nor checks whether
        // the file exists.
        paths.add(project.getFullPath().append(getProjectRelativePath(context, projectVariables)));
        return paths;
    }

    private IPath getProjectRelativePath(Map<String, IFileTemplateBean> context, Map<String, String> projectVariables)
            throws FileTemplateGenerationFailedException {
        IFileTemplateBean bean = context.get(_beanKey);
        // A missing bean and a null or empty output file name fail alike, with a message naming
        // the template id and the bean key.
        if (bean == null || bean.getOutputFileName() == null || bean.getOutputFileName().length() == 0) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("no-bean", _id, _beanKey));
        }
        IPath folder = bean.getProjectRelativeOutputPath();
        if (folder == null) {
            // E.g. a bean named "Controller" without a folder, sourceRoot "src" and extension
            // "java" give "src/Controller.java"; without sourceRoot the result is
            // "Controller.java" at the project root.
            String sourceRoot = projectVariables == null ? null : projectVariables.get("sourceRoot");
            folder = sourceRoot == null ? Path.EMPTY : new Path(sourceRoot);
        }
        String name = bean.getOutputFileName();
        if (_extension != null && _extension.length() > 0) {
            name = name + "." + _extension;
        }
        return folder.append(name);
    }

    private String evaluate(Map<String, IFileTemplateBean> context, Map<String, String> projectVariables)
            throws FileTemplateGenerationFailedException {
        VelocityContext velocityContext = new VelocityContext();
        // Project variables go in first, so a bean whose key equals a variable name replaces that
        // variable in the template.
        if (projectVariables != null) {
            for (Map.Entry<String, String> variable : projectVariables.entrySet()) {
                velocityContext.put(variable.getKey(), variable.getValue());
            }
        }
        for (Map.Entry<String, IFileTemplateBean> bean : context.entrySet()) {
            velocityContext.put(bean.getKey(), bean.getValue());
        }
        // Put last, so "bean" always names this template's bean, even if a variable or context key
        // is also called "bean".
        velocityContext.put("bean", context.get(_beanKey));
        try {
            return TemplateUtil.evaluate(_id, readTemplate(), velocityContext);
        } catch (VelocityException e) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("generation-failed", _id,
                    e.getMessage()), e);
        }
    }

    private String readTemplate() throws FileTemplateGenerationFailedException {
        try {
            // Called on every evaluation; an I/O failure is reported with the resource name.
            return TemplateUtil.read(_templateResource);
        } catch (IOException e) {
            throw new FileTemplateGenerationFailedException(_resourceLoader.resource("unreadable", _templateResource), e);
        }
    }
}
