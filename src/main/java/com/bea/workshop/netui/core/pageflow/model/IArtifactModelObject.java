/*
 * A page flow model object that reports whether its backing artifact exists.
 */
package com.bea.workshop.netui.core.pageflow.model;

public interface IArtifactModelObject
        extends
            IPageFlowModelObject {

    public abstract boolean artifactExists();
}
