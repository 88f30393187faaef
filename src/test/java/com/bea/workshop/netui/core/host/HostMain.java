// Part of the TEST HOST (not of the plug-in): the start command. Like Eclipse's -data, takes an optional workspace
// folder, imports and opens the projects in it (subfolders holding a .project), starts Eclipse and its workbench
// with the plug-in, prints what it opened and the plug-in bundle's state, then exits (0 when the bundle is ACTIVE).
package com.bea.workshop.netui.core.host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * Test host: {@code HostMain [workspace-folder]}.
 */
public final class HostMain {
    /**
     * Starts the host, opens the workspace projects, and reports the plug-in bundle's state and
     * the workbench window title. The exit code stays 1 unless three things hold: the bundle
     * exists, it is ACTIVE, and an active window title was read. Any throwable along the way
     * leaves it at 1.
     */
    public static void main(String[] args) {
        int status = 1;
        try {
            // With no argument, null is handed to start and the choice of workspace folder is left
            // to EclipseHost.
            EclipseHost host = EclipseHost.start(args.length > 0 ? new File(args[0]) : null);
            System.out.println("Workspace: " + host.workspace().getRoot().getLocation());
            for (IProject project : openProjects(host.workspace())) {
                System.out.println("Project opened: " + project.getName() + " at " + project.getLocation());
            }
            Bundle bundle = host.bundle(EclipseHost.PLUGIN_ID);
            System.out.println(EclipseHost.PLUGIN_ID + " " + (bundle == null ? "MISSING" : stateName(bundle.getState())));
            // The workbench is queried inside syncCall and the title is returned out of the
            // lambda. A missing active window gives a null title, which later forces exit code 1.
            String title = host.syncCall(() -> {
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                return window == null ? null : window.getShell().getText();
            });
            System.out.println("Workbench window: " + (title == null ? "(no active window)" : "\"" + title + "\""));
            status = bundle != null && bundle.getState() == Bundle.ACTIVE && title != null ? 0 : 1;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Runs whether start succeeded or threw, and before System.exit, so the framework is
            // shut down before the process ends.
            EclipseHost.shutdown();
        }
        // System.exit ends the JVM even if non-daemon threads started by the platform are still
        // alive.
        System.exit(status);
    }

    /** Imports the subfolders of the workspace folder that hold a .project, and opens every project. */
    private static List<IProject> openProjects(IWorkspace workspace) throws Exception {
        File root = workspace.getRoot().getLocation().toFile();
        // listFiles returns null when the root is not a readable directory, hence the null check
        // below. Entries without a .project file are skipped.
        File[] dirs = root.listFiles(d -> new File(d, ".project").isFile());
        if (dirs != null) {
            for (File dir : dirs) {
                // The project name comes from the .project file, not from the folder name, so the
                // two may differ.
                IProjectDescription description = workspace.loadProjectDescription(new Path(new File(dir, ".project").getPath()));
                IProject project = workspace.getRoot().getProject(description.getName());
                // A name the workspace already has is left untouched. If two folders declare the
                // same name, only the first one listed is created.
                if (!project.exists()) {
                    // Example: folder "demo" whose .project names "demo" gets the default
                    // location. Folder "copy" naming "demo" keeps the location the description was
                    // loaded with.
                    if (dir.getName().equals(description.getName())) {
                        description.setLocation(null); // the default location, inside the workspace folder
                    }
                    project.create(description, null);
                }
            }
        }
        List<IProject> opened = new ArrayList<>();
        for (IProject project : workspace.getRoot().getProjects()) {
            project.open(null);
            opened.add(project);
        }
        return opened;
    }

    /**
     * Maps OSGi bundle state constants to text. Any value not listed, UNINSTALLED included, falls
     * to the default.
     */
    private static String stateName(int state) {
        switch (state) {
        case Bundle.ACTIVE:
            return "ACTIVE";
        case Bundle.RESOLVED:
            return "RESOLVED";
        case Bundle.STARTING:
            return "STARTING";
        case Bundle.STOPPING:
            return "STOPPING";
        case Bundle.INSTALLED:
            return "INSTALLED";
        default:
            return "UNINSTALLED";
        }
    }
}
