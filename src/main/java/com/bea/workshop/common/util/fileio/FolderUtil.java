package com.bea.workshop.common.util.fileio;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Creates workspace folders.
 */
public final class FolderUtil {

    private FolderUtil() {
    }

    /**
     * Creates the folder in the project together with any missing parent folders. A folder that
     * already exists is left alone.
     */
    public static void createFolder(IProject project, IFolder folder) throws CoreException {
        assert project.equals(folder.getProject()) : "Folder " + folder + " is not in " + project;
        if (folder.exists()) {
            return;
        }
        if (folder.getParent() instanceof IFolder) {
            createFolder(project, (IFolder) folder.getParent());
        }
        folder.create(true, true, null);
    }
}
