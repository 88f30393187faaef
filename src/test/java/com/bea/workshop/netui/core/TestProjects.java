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

    private TestProjects() {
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

    /**
     * A Java project holding the form bean demo.OrderForm (String name, int quantity, boolean gift, demo.Item[] items,
     * List&lt;demo.Tag&gt; tags, a raw List notes and demo.Address address; Item's price is read-only) and the page
     * web/order.jsp, which is returned.
     */
    public static IFile orderFormProject(String name) throws Exception {
        IProject project = javaProject(name).getProject();
        write(project, "src/demo/Item.java", "package demo;\npublic class Item {\n"
            + "    public String getLabel() { return null; }\n    public void setLabel(String label) {}\n"
            + "    public double getPrice() { return 0; }\n}\n");
        write(project, "src/demo/Tag.java", "package demo;\npublic class Tag {\n"
            + "    public String getText() { return null; }\n    public void setText(String text) {}\n}\n");
        write(project, "src/demo/Address.java", "package demo;\npublic class Address {\n"
            + "    public String getCity() { return null; }\n    public void setCity(String city) {}\n}\n");
        write(project, "src/demo/OrderForm.java", "package demo;\nimport java.util.List;\npublic class OrderForm {\n"
            + "    public String getName() { return null; }\n    public void setName(String name) {}\n"
            + "    public int getQuantity() { return 0; }\n    public void setQuantity(int quantity) {}\n"
            + "    public boolean isGift() { return false; }\n    public void setGift(boolean gift) {}\n"
            + "    public Item[] getItems() { return null; }\n    public void setItems(Item[] items) {}\n"
            + "    public List<Tag> getTags() { return null; }\n    public void setTags(List<Tag> tags) {}\n"
            + "    public List getNotes() { return null; }\n    public void setNotes(List notes) {}\n"
            + "    public Address getAddress() { return null; }\n    public void setAddress(Address address) {}\n}\n");
        return write(project, "web/order.jsp", "<html><body></body></html>\n");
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
