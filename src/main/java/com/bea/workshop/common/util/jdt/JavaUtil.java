package com.bea.workshop.common.util.jdt;

import com.bea.workshop.common.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;

/**
 * Helpers about Java projects: their source folders, and Java identifiers.
 */
public final class JavaUtil {

    /**
     * Where a container lies relative to a set of source folders.
     */
    public enum ClassPathContainment {
        /** The container is one of the source folders or lies below one. */
        CHILDOF,
        /** The container is not inside any of the source folders. */
        NONE
    }

    private JavaUtil() {
    }

    /**
     * Returns the source folders of the container's project as full workspace paths
     * ("/project/src"), in build path order. A project that is not an open Java project has none.
     */
    public static List<IPath> getFullSourcePaths(IContainer container) {
        List<IPath> paths = new ArrayList<IPath>();
        IProject project = container.getProject();
        try {
            if (project.isAccessible() && project.hasNature(JavaCore.NATURE_ID)) {
                IJavaProject javaProject = JavaCore.create(project);
                for (IClasspathEntry entry : javaProject.getRawClasspath()) {
                    if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
                        paths.add(entry.getPath());
                    }
                }
            }
        } catch (CoreException e) {
            // a project whose natures or build path cannot be read has no source folders
        }
        return paths;
    }

    /**
     * Returns the source folders of the project relative to the project ("src"); a source
     * folder that is the project itself gives the empty path.
     */
    public static List<IPath> getProjectRelativeSourcePaths(IProject project) {
        List<IPath> paths = new ArrayList<IPath>();
        for (IPath fullPath : getFullSourcePaths(project)) {
            paths.add(fullPath.removeFirstSegments(1));
        }
        return paths;
    }

    /**
     * Tells whether the container is one of the given source folders (full workspace paths) or
     * lies below one. The second value is the first source folder that holds the container, or
     * null for {@link ClassPathContainment#NONE}.
     */
    public static Pair<ClassPathContainment, IPath> isOnClasspathTree(IContainer container, List<IPath> rootPaths) {
        IPath containerPath = container.getFullPath();
        for (IPath root : rootPaths) {
            if (root.isPrefixOf(containerPath)) {
                return new Pair<ClassPathContainment, IPath>(ClassPathContainment.CHILDOF, root);
            }
        }
        return new Pair<ClassPathContainment, IPath>(ClassPathContainment.NONE, null);
    }

    /**
     * @return true if the name is a valid Java identifier (not a keyword or literal) at the
     *         newest Java level the compiler supports.
     */
    public static boolean isIdentifier(String name) {
        String level = JavaCore.latestSupportedJavaVersion();
        return JavaConventions.validateIdentifier(name, level, level).getSeverity() != IStatus.ERROR;
    }
}
