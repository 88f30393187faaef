/*
 * Extends page-flow model objects with a tracked flag telling whether the backing artifact exists.
 * The flag is refreshed from the structure on every update, and package code can set it directly
 * through setArtifactExists.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.structure.ArtifactStructure;

abstract class ArtifactModel<S extends ArtifactStructure> extends AbstractPageFlowModelObject<S> implements IArtifactModelObject {

    public static final String PROP_ArtifactExists = ArtifactModel.class.getName() + ".ArtifactExists.PROP";
    
    protected ArtifactModel(PageFlowModel pfm, AbstractPageFlowModelObject parent) {
        super(pfm, parent);
    }

    @Override
    protected void update(S struct) {
        super.update(struct);
        _artifactExists.setValue(struct.artifactExists());
    }
    
    @Override
    public boolean artifactExists() {
        // Unboxing throws NullPointerException if the attribute holds null. It is constructed with
        // false as its third argument.
        return ((Boolean) _artifactExists.getValue()).booleanValue();
    }
    
    /* default */ void setArtifactExists(boolean artifactExists) {
        _artifactExists.setValue(artifactExists);
    }
    
    private Attribute _artifactExists = new Attribute(this, ArtifactModel.PROP_ArtifactExists, false);

}
