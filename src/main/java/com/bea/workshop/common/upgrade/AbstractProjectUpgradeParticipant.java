/*
 * Template base for upgrade participants: getActions builds an ordered set and lets the subclass's
 * prepare fill it. The subclass must list in prepare the same file changes its execute makes.
 */
package com.bea.workshop.common.upgrade;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;

/**
 * Base of project upgrade participants: subclasses list their file changes in
 * {@link #prepare(IProject, Set)}.
 */
public abstract class AbstractProjectUpgradeParticipant implements IProjectUpgradeParticipant {

    /**
     * @return the actions {@link #prepare(IProject, Set)} adds, in the order it adds them
     */
    public final Set<Action> getActions(IProject project) {
        // LinkedHashSet keeps insertion order and drops duplicates by Action.equals, so two EDITs
        // of one file appear once.
        Set<Action> actions = new LinkedHashSet<Action>();
        prepare(project, actions);
        return actions;
    }

    /**
     * Adds to the set every change {@link #execute(IProject, org.eclipse.core.runtime.IProgressMonitor)}
     * will make to the project.
     */
    protected abstract void prepare(IProject project, Set<Action> actions);
}
