// Test support: Java projects in the host's workspace, with the page-flow annotation sources in them.
package com.bea.workshop.netui.core;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;

import com.bea.workshop.netui.core.host.EclipseHost;

public final class TestProjects {
    /** Minimal stand-in for the page-flow annotations: only the nested types the tests use. */
    public static final String JPF = "package org.apache.beehive.netui.pageflow.annotations;\n"
        + "public interface Jpf {\n"
        + "  @interface Controller {}\n  @interface ViewProperties {}\n  @interface FormBean {}\n"
        + "  @interface Action {}\n  @interface FacesBacking {}\n  @interface ValidateRequired {}\n}\n";

    /** The page-flow annotations with the members controllers use (replaces {@link #JPF} in a web project). */
    public static final String JPF_FLOW = "package org.apache.beehive.netui.pageflow.annotations;\n"
        + "public interface Jpf {\n"
        + "  @interface Controller { Forward[] forwards() default {}; Catch[] catches() default {};\n"
        + "    SimpleAction[] simpleActions() default {}; SharedFlowRef[] sharedFlowRefs() default {}; boolean nested() default false; }\n"
        + "  @interface Action { Forward[] forwards() default {}; Catch[] catches() default {}; }\n"
        + "  @interface SimpleAction { String name(); String path() default \"\"; String action() default \"\"; }\n"
        + "  @interface Forward { String name(); String path() default \"\"; String action() default \"\";\n"
        + "    String returnAction() default \"\"; }\n"
        + "  @interface Catch { Class<? extends Throwable> type(); String path() default \"\"; String method() default \"\"; }\n"
        + "  @interface SharedFlowRef { String name(); Class<?> type(); }\n"
        + "  @interface ViewProperties {}\n  @interface FormBean {}\n  @interface FacesBacking {}\n  @interface ValidateRequired {}\n}\n";

    private static final String PAGEFLOW = "org/apache/beehive/netui/pageflow/";

    private TestProjects() {
    }

    /**
     * A Java project that is also a web project with the NetUI facet: WebContent/WEB-INF/web.xml and, in its
     * sources, the page-flow base classes and {@link #JPF_FLOW}.
     */
    public static IJavaProject webProject(String name) throws Exception {
        IJavaProject javaProject = javaProject(name);
        IProject project = javaProject.getProject();
        write(project, ".settings/org.eclipse.wst.common.project.facet.core.xml",
            "<faceted-project><installed facet=\"workshop.beehive.netui\" version=\"1.0\"/></faceted-project>\n");
        IProjectDescription description = project.getDescription();
        description.setNatureIds(new String[] { JavaCore.NATURE_ID, "org.eclipse.wst.common.project.facet.core.nature" });
        project.setDescription(description, null);
        write(project, "WebContent/WEB-INF/web.xml", "<web-app/>\n");
        write(project, "src/" + PAGEFLOW + "annotations/Jpf.java", JPF_FLOW);
        write(project, "src/" + PAGEFLOW + "Forward.java",
            "package org.apache.beehive.netui.pageflow;\npublic class Forward { public Forward(String name) {} }\n");
        write(project, "src/" + PAGEFLOW + "PageFlowController.java",
            "package org.apache.beehive.netui.pageflow;\npublic abstract class PageFlowController {}\n");
        write(project, "src/" + PAGEFLOW + "SharedFlowController.java",
            "package org.apache.beehive.netui.pageflow;\npublic abstract class SharedFlowController {}\n");
        return javaProject;
    }

    /** A new Java project with the source folder src, the JRE and the Jpf annotations. */
    public static IJavaProject javaProject(String name) throws Exception {
        EclipseHost.get();
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        project.create(null);
        project.open(null);
        IProjectDescription description = project.getDescription();
        description.setNatureIds(new String[] { JavaCore.NATURE_ID });
        project.setDescription(description, null);
        IJavaProject javaProject = JavaCore.create(project);
        IFolder src = project.getFolder("src");
        src.create(true, true, null);
        javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
            JavaCore.newContainerEntry(new Path(JavaRuntime.JRE_CONTAINER)) }, project.getFullPath().append("bin"), null);
        write(project, "src/org/apache/beehive/netui/pageflow/annotations/Jpf.java", JPF);
        return javaProject;
    }

    /** Creates or replaces the file, with its missing folders. */
    public static IFile write(IProject project, String path, String text) throws CoreException {
        IFile file = project.getFile(path);
        mkdirs(file.getParent());
        ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
        if (file.exists()) {
            file.setContents(in, true, false, null);
        } else {
            file.create(in, true, null);
        }
        return file;
    }

    private static void mkdirs(IContainer folder) throws CoreException {
        if (!folder.exists()) {
            mkdirs(folder.getParent());
            ((IFolder) folder).create(true, true, null);
        }
    }
}
