/*
 * Contract for one project upgrade step: check says whether it applies, getActions lists the file
 * changes, and execute performs them. Action is a value object, a change kind plus a file, that
 * can be compared and kept in sets.
 */
package com.bea.workshop.common.upgrade;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * One step of upgrading an older project: it says whether a project needs it, which files it
 * will change, and then does the change.
 */
public interface IProjectUpgradeParticipant {

    /**
     * @return true when the project needs this upgrade
     */
    boolean check(IProject project) throws CoreException;

    /**
     * @return what {@link #execute(IProject, IProgressMonitor)} will do to the project's files
     */
    Set<Action> getActions(IProject project);

    /**
     * Upgrades the project.
     */
    void execute(IProject project, IProgressMonitor monitor) throws CoreException;

    /**
     * A change an upgrade makes to one file. Two actions are equal when they have the same type
     * and file.
     */
    public static final class Action {

        /** Kinds of change. */
        public enum Type {
            /** The file's content is changed. */
            EDIT
        }

        /**
         * Both fields are final and set only by the constructor, so an action never changes once
         * in a set.
         */
        private final Type _type;
        private final IFile _file;

        public Action(Type type, IFile file) {
            _type = type;
            _file = file;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Action)) {
                return false;
            }
            Action other = (Action) obj;
            // Type compared by identity, file by its equals; an object of any other class is never
            // equal.
            return _type == other._type && _file.equals(other._file);
        }

        @Override
        public int hashCode() {
            // Combines the same two fields as equals, so equal actions land in the same hash
            // bucket.
            return _type.hashCode() * 31 + _file.hashCode();
        }

        @Override
        public String toString() {
            // Gives e.g. "EDIT /proj/WebContent/WEB-INF/web.xml", the workspace path of the file.
            return _type + " " + _file.getFullPath();
        }
    }
}
