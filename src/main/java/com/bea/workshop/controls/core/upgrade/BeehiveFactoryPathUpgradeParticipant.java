/*
 * Upgrades a project's APT factory path in three steps. check reads the project's .factorypath XML
 * directly and reports whether any VARJAR entry has one of the configured ids. prepare declares
 * the edit to that file. execute uses the APT API to remove those variable jars, save the factory
 * path and let a subclass add its replacement. The id list is copied once and used by both check
 * and execute, so both look for the same entries.
 */
package com.bea.workshop.controls.core.upgrade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.apt.core.util.AptConfig;
import org.eclipse.jdt.apt.core.util.IFactoryPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.w3c.dom.Element;

import com.bea.workshop.common.upgrade.AbstractProjectUpgradeParticipant;
import com.bea.workshop.common.util.DomUtil;

/**
 * Upgrades projects whose APT factory path lists Beehive jars directly, as classpath-variable
 * jars: those entries are removed and the plug-in's own factory proxy, which loads the same jars
 * itself, is put on the factory path instead.
 */
public abstract class BeehiveFactoryPathUpgradeParticipant extends AbstractProjectUpgradeParticipant {

    private static final String FACTORY_PATH_FILE = ".factorypath"; //$NON-NLS-1$
    private static final String ENTRY_TAG = "factorypathentry"; //$NON-NLS-1$
    private static final String VARJAR_KIND = "VARJAR"; //$NON-NLS-1$

    private final List<String> _factoryIds;

    /**
     * @param factoryIds the factory path ids of the jars to replace: a classpath variable name
     *        followed by the jar's path, such as {@code WEBLOGIC_HOME/dir/x.jar}
     */
    public BeehiveFactoryPathUpgradeParticipant(List<String> factoryIds) {
        // Copied, so later changes to the caller's list do not change what check and execute look
        // for.
        _factoryIds = new ArrayList<String>(factoryIds);
    }

    /**
     * @return true when the project's own factory path (its .factorypath file) holds a
     *         classpath-variable jar with one of the factory ids
     */
    public boolean check(IProject project) throws CoreException {
        // The file is read from its place on disk, not through the workspace.
        File file = getFactoryPathFile(project).getLocation().toFile();
        if (!file.isFile()) {
            return false;
        }
        for (Element entry : DomUtil.elements(DomUtil.root(file), ENTRY_TAG)) {
            // Both the kind and the id must match; a plain jar entry with the same path is not
            // counted.
            if (VARJAR_KIND.equals(entry.getAttribute("kind")) && _factoryIds.contains(entry.getAttribute("id"))) { //$NON-NLS-1$ //$NON-NLS-2$
                return true;
            }
        }
        return false;
    }

    protected void prepare(IProject project, Set<Action> actions) {
        // Declares the one file that execute changes, as an edit.
        actions.add(new Action(Action.Type.EDIT, getFactoryPathFile(project)));
    }

    /**
     * Removes the jars from the project's factory path, saves it, then calls
     * {@link #addPluginAptProxy(IJavaProject)}.
     */
    public void execute(IProject project, IProgressMonitor monitor) throws CoreException {
        IJavaProject jproj = JavaCore.create(project);
        IFactoryPath factoryPath = AptConfig.getFactoryPath(jproj);
        for (String id : _factoryIds) {
            // Each id is taken as a path whose first segment names the classpath variable, as in
            // WEBLOGIC_HOME/dir/x.jar.
            IPath jar = new Path(id);
            factoryPath.removeVarJar(jar);
        }
        // The removals on the factory path object take effect only once it is set back on the
        // project here.
        AptConfig.setFactoryPath(jproj, factoryPath);
        // Runs after the trimmed factory path is saved, so the subclass starts from a factory path
        // without the old jars.
        addPluginAptProxy(jproj);
    }

    /**
     * Puts the plug-in's factory proxy on the project's factory path.
     */
    protected abstract void addPluginAptProxy(IJavaProject jproj) throws CoreException;

    private static IFile getFactoryPathFile(IProject project) {
        return project.getFile(FACTORY_PATH_FILE);
    }
}
