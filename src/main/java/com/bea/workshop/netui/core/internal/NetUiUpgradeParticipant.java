/*
 * Upgrades a project that still carries an old nature id by removing that nature. check decides
 * whether the participant applies to a project, prepare reports which file the upgrade will
 * change, and execute does the removal; all three use the same nature constant.
 */
package com.bea.workshop.netui.core.internal;

import com.bea.workshop.common.upgrade.AbstractProjectUpgradeParticipant;
import com.bea.workshop.common.upgrade.IProjectUpgradeParticipant;
import com.bea.workshop.common.util.ProjectUtil;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Upgrade participant for projects with the old
 * &quot;com.bea.wlw.netui.core.NetUINature&quot; nature, whereupon we simply
 * remove that nature.
 */
public final class NetUiUpgradeParticipant extends AbstractProjectUpgradeParticipant {
    private static final String OLD_NATURE = "com.bea.wlw.netui.core.NetUINature";

    public boolean check( IProject project ) throws CoreException {
        return project.hasNature( OLD_NATURE );
    }

    protected void prepare( IProject project, Set<IProjectUpgradeParticipant.Action> actions ) {
        // Eclipse stores a project's nature ids in its .project file, so removing a nature edits
        // this file, and it is reported as an EDIT action.
        IFile f = project.getFile( ".project" ); //$NON-NLS-1$
        actions.add( new IProjectUpgradeParticipant.Action( IProjectUpgradeParticipant.Action.Type.EDIT, f ));
    }

    public void execute( IProject project, IProgressMonitor monitor ) throws CoreException {
        ProjectUtil.removeNature( project, OLD_NATURE );
    }
}
