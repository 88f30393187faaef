package com.bea.workshop.web.project.core.util;

import org.eclipse.core.resources.IProject;

/**
 * Describes a change in the web files of one project, as passed to
 * {@link IWebProjectChangedListener#webProjectUpdated(IWebProjectDelta)}.
 */
public interface IWebProjectDelta {

    /**
     * @return the project whose web files changed
     */
    IProject getProject();

    /**
     * @return the kind of change as bits: 2 when the project's tag library index changed (a .tld
     *         file, a jar, the .classpath or web.xml changed), 4 when WEB-INF/web.xml changed
     */
    int getType();
}
