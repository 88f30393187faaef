/*
 * Defines the builder contract: build fills a ModelStructureRoot from the artifact, while getRule
 * and getWorkUnits tell the model what scheduling rule and how much progress an update needs. By
 * default there is no rule and a single work unit.
 */
package com.bea.workshop.common.model;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Reads a model's artifact into structures and hands them to the model through a
 * {@link ModelStructureRoot}: the child update sets of the top-level model objects, the model's
 * valid state, and the models it depends on.
 */
public abstract class AbstractStructureBuilder {

    /**
     * Fills the root. A builder that is cancelled leaves the root without update sets, and the model
     * is then left as it is.
     */
    public abstract void build(ModelStructureRoot root, IProgressMonitor monitor);

    /**
     * @return the scheduling rule a build needs, or null for none; the model holds it for the whole
     *         update
     */
    public ISchedulingRule getRule() {
        return null;
    }

    /**
     * @return the number of work units build reports to its monitor
     */
    public int getWorkUnits() {
        return 1;
    }
}
