// Test support: Java projects in the host's workspace, with the page-flow annotation sources in them.
package com.bea.workshop.netui.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;

import com.bea.workshop.netui.core.host.EclipseHost;

/**
 * Every helper works in the running host's shared workspace, and project.create fails for a name
 * already taken, so each test needs fresh project names. Files go through write, which encodes
 * text as UTF-8 and creates missing folders. This lets helpers be layered: facesWebProject builds
 * on webProject, and webProject, orderFormProject and pageProject all build on javaProject.
 */
public final class TestProjects {
    /**
     * Stand-in for the page-flow annotations, with the members the tests write and the readers and writers look at
     * (controllers, actions and their links, command handlers raising actions, form beans, validation).
     */
    public static final String JPF = "package org.apache.beehive.netui.pageflow.annotations;\n"
        + "public interface Jpf {\n"
        + "  @interface Controller { Forward[] forwards() default {}; Catch[] catches() default {};\n"
        + "    boolean loginRequired() default false; String[] rolesAllowed() default {};\n"
        + "    MessageBundle[] messageBundles() default {}; ValidatableBean[] validatableBeans() default {};\n"
        + "    SimpleAction[] simpleActions() default {}; SharedFlowRef[] sharedFlowRefs() default {}; boolean nested() default false;\n"
        + "    String[] tilesDefinitionsConfigs() default {}; }\n"
        + "  @interface Action { Forward[] forwards() default {}; Catch[] catches() default {};\n"
        + "    boolean loginRequired() default false; String[] rolesAllowed() default {};\n"
        + "    Forward validationErrorForward() default @Forward(name = \"\"); }\n"
        + "  @interface SimpleAction { String name(); String path() default \"\"; String action() default \"\";\n"
        + "    Class<?> useFormBeanType() default Object.class; ConditionalForward[] conditionalForwards() default {};\n"
        + "    Catch[] catches() default {}; Forward validationErrorForward() default @Forward(name = \"\"); }\n"
        + "  @interface ConditionalForward { String condition(); String path() default \"\"; String action() default \"\"; }\n"
        + "  @interface Forward { String name(); String path() default \"\"; String action() default \"\";\n"
        + "    NavigateTo navigateTo() default NavigateTo.currentPage; boolean redirect() default false;\n"
        + "    Class<?> outputFormBeanType() default Object.class; ActionOutput[] actionOutputs() default {};\n"
        + "    String returnAction() default \"\"; String tilesDefinition() default \"\"; }\n"
        + "  enum NavigateTo { currentPage, previousPage, previousAction }\n"
        + "  @interface ActionOutput { String name(); Class<?> type(); }\n"
        + "  @interface Catch { Class<? extends Throwable> type(); String path() default \"\"; String method() default \"\";\n"
        + "    String message() default \"\"; String messageKey() default \"\"; }\n"
        + "  @interface ExceptionHandler { Forward[] forwards() default {}; }\n"
        + "  @interface SharedFlowRef { String name(); Class<?> type(); }\n"
        + "  @interface SharedFlowField { String name(); }\n"
        + "  @interface MessageBundle { String bundlePath(); String bundleName() default \"\"; }\n"
        + "  @interface ViewProperties {}\n  @interface FacesBacking {}\n"
        + "  @interface CommandHandler { RaiseAction[] raiseActions() default {}; }\n"
        + "  @interface RaiseAction { String action(); String outputFormBean() default \"\"; }\n"
        + "  @interface FormBean { String messageBundle() default \"\"; }\n"
        + "  @interface ValidatableBean { Class<?> type(); ValidatableProperty[] validatableProperties() default {}; }\n"
        + "  @interface ValidatableProperty { String propertyName() default \"\"; String displayName() default \"\";\n"
        + "    String displayNameKey() default \"\"; ValidateRequired validateRequired() default @ValidateRequired(enabled = false);\n"
        + "    ValidateMinLength validateMinLength() default @ValidateMinLength(enabled = false);\n"
        + "    ValidateMaxLength validateMaxLength() default @ValidateMaxLength(enabled = false);\n"
        + "    ValidationLocaleRules[] localeRules() default {}; }\n"
        + "  @interface ValidationLocaleRules { String language() default \"\"; String country() default \"\";\n"
        + "    String variant() default \"\"; boolean applyToUnhandledLocales() default false;\n"
        + "    ValidateRequired validateRequired() default @ValidateRequired(enabled = false);\n"
        + "    ValidateMinLength validateMinLength() default @ValidateMinLength(enabled = false); }\n"
        + "  @interface ValidateRequired { boolean enabled() default true; String message() default \"\";\n"
        + "    String messageKey() default \"\"; }\n"
        + "  @interface ValidateMinLength { int chars() default 0; boolean enabled() default true;\n"
        + "    String message() default \"\"; String messageKey() default \"\"; }\n"
        + "  @interface ValidateMaxLength { int chars() default 0; boolean enabled() default true;\n"
        + "    String message() default \"\"; String messageKey() default \"\"; }\n"
        + "}\n";

    /** The taglib URIs of the NetUI and JSF tag libraries pages import. */
    public static final String NETUI_HTML = "http://beehive.apache.org/netui/tags-html-1.0";
    /**
     * pageProject writes each of these URIs into the uri element of one tld descriptor, paired
     * with a file name.
     */
    public static final String NETUI_DATA = "http://beehive.apache.org/netui/tags-databinding-1.0";
    public static final String JSF_CORE = "http://java.sun.com/jsf/core";
    public static final String JSF_HTML = "http://java.sun.com/jsf/html";

    /**
     * Path of the page-flow package below a source folder, shared by the files that webProject and
     * javaProject write.
     */
    private static final String PAGEFLOW = "org/apache/beehive/netui/pageflow/";

    private TestProjects() {
    }

    /**
     * A Java project that is also a web project with the NetUI facet: WebContent/WEB-INF/web.xml and, in its
     * sources, the page-flow and backing-bean base classes.
     */
    public static IJavaProject webProject(String name) throws Exception {
        // javaProject already provides src, the JRE container and Jpf.java. This helper adds the
        // facet file, the facet nature, web.xml and the page-flow base classes.
        IJavaProject javaProject = javaProject(name);
        IProject project = javaProject.getProject();
        // The facet file lists only the NetUI facet. facesWebProject overwrites it with one that
        // also names JSF.
        write(project, ".settings/org.eclipse.wst.common.project.facet.core.xml",
            "<faceted-project><installed facet=\"workshop.beehive.netui\" version=\"1.0\"/></faceted-project>\n");
        IProjectDescription description = project.getDescription();
        // setNatureIds replaces the whole set, so the Java nature that javaProject set is listed
        // again next to the facet nature.
        description.setNatureIds(new String[] { JavaCore.NATURE_ID, "org.eclipse.wst.common.project.facet.core.nature" });
        project.setDescription(description, null);
        // With WEB-INF/web.xml under WebContent, ProjectManager takes WebContent as the web
        // content folder. A bare web-app root is well-formed, which is all its check asks for.
        write(project, "WebContent/WEB-INF/web.xml", "<web-app/>\n");
        // The base classes carry no behavior. Forward has only a constructor taking a name, and
        // the controllers and FacesBackingBean are empty abstract classes.
        write(project, "src/" + PAGEFLOW + "Forward.java",
            "package org.apache.beehive.netui.pageflow;\npublic class Forward { public Forward(String name) {} }\n");
        write(project, "src/" + PAGEFLOW + "PageFlowController.java",
            "package org.apache.beehive.netui.pageflow;\npublic abstract class PageFlowController {}\n");
        write(project, "src/" + PAGEFLOW + "SharedFlowController.java",
            "package org.apache.beehive.netui.pageflow;\npublic abstract class SharedFlowController {}\n");
        write(project, "src/" + PAGEFLOW + "FacesBackingBean.java",
            "package org.apache.beehive.netui.pageflow;\npublic abstract class FacesBackingBean {}\n");
        return javaProject;
    }

    /**
     * A {@link #webProject} that also has the JSF facet, and whose web.xml maps *.faces to the page-flow Faces
     * filter.
     */
    public static IProject facesWebProject(String name) throws Exception {
        // Both files below already exist from webProject, so write replaces them through
        // setContents.
        IProject project = webProject(name).getProject();
        write(project, ".settings/org.eclipse.wst.common.project.facet.core.xml", "<faceted-project>\n"
            + "  <installed facet=\"workshop.beehive.netui\" version=\"1.0\"/>\n"
            + "  <installed facet=\"workshop.jsf\" version=\"1.0\"/>\n</faceted-project>\n");
        // The filter is named pff and mapped to *.faces. Through WebXMLProperties,
        // getFilterByClass with the PageFlowFacesFilter class gives name pff, and
        // getFilterMappingsByName("pff") gives one mapping, "*.faces".
        write(project, "WebContent/WEB-INF/web.xml", "<web-app>\n"
            + "<filter><filter-name>pff</filter-name>\n"
            + "  <filter-class>org.apache.beehive.netui.pageflow.PageFlowFacesFilter</filter-class></filter>\n"
            + "<filter-mapping><filter-name>pff</filter-name><url-pattern>*.faces</url-pattern></filter-mapping>\n"
            + "</web-app>\n");
        return project;
    }

    /** A new Java project with the source folder src, the JRE and the Jpf annotations. */
    public static IJavaProject javaProject(String name) throws Exception {
        // Called first, before the workspace is touched. Its result is not used.
        EclipseHost.get();
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        // A newly created project is closed, so it is opened before its description or folders are
        // changed.
        project.create(null);
        project.open(null);
        IProjectDescription description = project.getDescription();
        // Only the Java nature is set here. webProject later sets both ids.
        description.setNatureIds(new String[] { JavaCore.NATURE_ID });
        project.setDescription(description, null);
        IJavaProject javaProject = JavaCore.create(project);
        IFolder src = project.getFolder("src");
        src.create(true, true, null);
        // The raw classpath holds the src folder and the JRE container, and the output goes to bin
        // at the project root.
        javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
            JavaCore.newContainerEntry(new Path(JavaRuntime.JRE_CONTAINER)) }, project.getFullPath().append("bin"), null);
        // Jpf.java goes into the page-flow annotations package, so sources in src can use nested
        // annotations such as Jpf.Controller or Jpf.Forward.
        write(project, "src/" + PAGEFLOW + "annotations/Jpf.java", JPF);
        return javaProject;
    }

    /**
     * A Java project holding the form bean demo.OrderForm (String name, int quantity, boolean gift, demo.Item[] items,
     * List&lt;demo.Tag&gt; tags, a raw List notes and demo.Address address; Item's price is read-only) and the page
     * web/order.jsp, which is returned.
     */
    public static IFile orderFormProject(String name) throws Exception {
        // Built on javaProject, so Jpf.java is in src too. It is no web project: it has no
        // web.xml, and order.jsp lies under web, not WebContent.
        IProject project = javaProject(name).getProject();
        // Item has label with a getter and a setter, but price with only a getter, which is what
        // makes price read-only.
        write(project, "src/demo/Item.java", "package demo;\npublic class Item {\n"
            + "    public String getLabel() { return null; }\n    public void setLabel(String label) {}\n"
            + "    public double getPrice() { return 0; }\n}\n");
        write(project, "src/demo/Tag.java", "package demo;\npublic class Tag {\n"
            + "    public String getText() { return null; }\n    public void setText(String text) {}\n}\n");
        write(project, "src/demo/Address.java", "package demo;\npublic class Address {\n"
            + "    public String getCity() { return null; }\n    public void setCity(String city) {}\n}\n");
        // The properties cover a String, the primitives int and boolean (gift is read through
        // isGift), an array, a typed List, a raw List and a nested bean.
        write(project, "src/demo/OrderForm.java", "package demo;\nimport java.util.List;\npublic class OrderForm {\n"
            + "    public String getName() { return null; }\n    public void setName(String name) {}\n"
            + "    public int getQuantity() { return 0; }\n    public void setQuantity(int quantity) {}\n"
            + "    public boolean isGift() { return false; }\n    public void setGift(boolean gift) {}\n"
            + "    public Item[] getItems() { return null; }\n    public void setItems(Item[] items) {}\n"
            + "    public List<Tag> getTags() { return null; }\n    public void setTags(List<Tag> tags) {}\n"
            + "    public List getNotes() { return null; }\n    public void setNotes(List notes) {}\n"
            + "    public Address getAddress() { return null; }\n    public void setAddress(Address address) {}\n}\n");
        // The returned page has only empty html and body tags, so it declares no tag library.
        return write(project, "web/order.jsp", "<html><body></body></html>\n");
    }

    /**
     * A Java project that is a web project (WebContent/WEB-INF/web.xml) with descriptors of the
     * NetUI and JSF tag libraries under WEB-INF and the control annotation.
     */
    public static IJavaProject pageProject(String name) throws Exception {
        // Unlike webProject, this adds no facet nature or base classes. The folder counts as a web
        // project only through WebContent/WEB-INF/web.xml.
        IJavaProject javaProject = javaProject(name);
        IProject project = javaProject.getProject();
        write(project, "src/org/apache/beehive/controls/api/bean/Control.java",
            "package org.apache.beehive.controls.api.bean;\npublic @interface Control {}\n");
        // This web.xml uses the 2.4 schema with the j2ee namespace and has no content.
        write(project, "WebContent/WEB-INF/web.xml", "<?xml version=\"1.0\"?>\n"
            + "<web-app xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.4\"/>\n");
        // Pairs of a file name and a URI. The file name is also the descriptor's short-name.
        // Example: { "jsf_core", JSF_CORE } gives WebContent/WEB-INF/tld/jsf_core.tld with
        // short-name jsf_core and uri JSF_CORE.
        String[][] tlds = { { "netui-tags-html", NETUI_HTML }, { "netui-tags-databinding", NETUI_DATA },
            { "jsf_core", JSF_CORE }, { "html_basic", JSF_HTML } };
        for (String[] tld : tlds) {
            write(project, "WebContent/WEB-INF/tld/" + tld[0] + ".tld", "<?xml version=\"1.0\"?>\n"
                + "<taglib xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.0\">\n"
                + "  <tlib-version>1.0</tlib-version>\n  <short-name>" + tld[0] + "</short-name>\n"
                + "  <uri>" + tld[1] + "</uri>\n</taglib>\n");
        }
        return javaProject;
    }

    /**
     * Waits for the auto-build. While it runs, the workspace holds back the change events of files
     * written meanwhile, so the Java model may not know of a new source file before it ends.
     */
    public static void joinAutoBuild() throws InterruptedException {
        // join blocks until no job of the auto-build family is running or waiting, and returns at
        // once when none is scheduled.
        Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
    }

    /** The text of a UTF-8 file. */
    public static String read(IFile file) throws Exception {
        // Decodes the whole contents as UTF-8, matching how write encodes them. The stream is
        // closed by try-with-resources.
        try (InputStream in = file.getContents()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Creates or replaces the file, with its missing folders. */
    public static IFile write(IProject project, String path, String text) throws CoreException {
        // getFile gives a handle whether or not the file exists. The path is relative to the
        // project.
        IFile file = project.getFile(path);
        // create needs the parent folders to exist first.
        mkdirs(file.getParent());
        ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
        if (file.exists()) {
            // Both calls use force true, so a workspace out of sync with the disk does not fail
            // the write. setContents keeps no local history.
            file.setContents(in, true, false, null);
        } else {
            file.create(in, true, null);
        }
        return file;
    }

    /**
     * Precondition: the project exists, so every missing container on the path is a folder and the
     * cast holds. The recursion creates parents before children and stops at the first existing
     * container.
     */
    private static void mkdirs(IContainer folder) throws CoreException {
        if (!folder.exists()) {
            mkdirs(folder.getParent());
            ((IFolder) folder).create(true, true, null);
        }
    }
}
