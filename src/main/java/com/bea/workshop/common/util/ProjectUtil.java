/*
 * Edits a project's description by reading it, changing the nature list and writing it back only
 * when something changed.
 */
package com.bea.workshop.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;

/**
 * Helpers for changing a project's description.
 */
public final class ProjectUtil {

    private ProjectUtil() {
    }

    /**
     * Removes the nature from the project's description (the .project file). A project without
     * that nature is left untouched.
     */
    public static void removeNature(IProject project, String natureId) throws CoreException {
        IProjectDescription description = project.getDescription();
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and remove on
        // it would throw.
        List<String> natures = new ArrayList<String>(Arrays.asList(description.getNatureIds()));
        // Removes only the first occurrence; when the nature is absent the description is not
        // written.
        if (natures.remove(natureId)) {
            description.setNatureIds(natures.toArray(new String[natures.size()]));
            // Null progress monitor: the change runs without progress reporting.
            project.setDescription(description, null);
        }
    }
}
