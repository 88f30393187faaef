package com.bea.workshop.web.project.core.util;

/**
 * Told by {@link WebProjectManager} when the web files of a project (web.xml, tag library
 * descriptors, jars) change. Register with {@link WebProjectManager#addTLDIndexingListener}.
 */
public interface IWebProjectChangedListener {

    /**
     * Called after a workspace change touched the web files of <code>delta.getProject()</code>.
     */
    void webProjectUpdated(IWebProjectDelta delta);
}
