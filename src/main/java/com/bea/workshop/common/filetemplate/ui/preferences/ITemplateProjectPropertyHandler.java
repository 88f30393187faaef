package com.bea.workshop.common.filetemplate.ui.preferences;

import org.eclipse.core.resources.IProject;

/**
 * Reads which template a project prefers for one kind of new file.
 */
public interface ITemplateProjectPropertyHandler {

    /**
     * @return the id of the project's preferred template, never null
     */
    String getProjectPreferredTemplateID(IProject project);
}
