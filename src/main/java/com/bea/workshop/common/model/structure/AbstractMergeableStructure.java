/*
 * Lets a type's structure absorb its superclass's structure. A subclass implements merge(base) by
 * calling the protected list merge for each kind of member, which appends the superclass entries
 * that no own entry overrides. Overriding is decided by AbstractStructure.overrides, which is
 * false unless a subclass redefines it.
 */
package com.bea.workshop.common.model.structure;

import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;

/**
 * The structure of a whole type that can take in the structure of its superclass, so the model
 * shows what the type inherits.
 */
public abstract class AbstractMergeableStructure extends AbstractStructure {

    protected AbstractMergeableStructure(IType declaringType, ASTNode sourceElement) {
        super(declaringType, sourceElement);
    }

    /**
     * Takes in the structure of the superclass.
     */
    public abstract void merge(AbstractMergeableStructure base);

    /**
     * Adds to the list each structure of the superclass list that no structure of the list
     * overrides, marked inherited.
     */
    protected <T extends AbstractStructure> void merge(List<T> structures, List<T> baseStructures) {
        // The type's own entries stay first, then the surviving superclass entries follow in their
        // order. The base object itself is marked inherited and added, so the same instance is
        // shared with the superclass structure.
        for (T base : baseStructures) {
            if (!isOverridden(base, structures)) {
                base.setInherited();
                structures.add(base);
            }
        }
    }

    private static <T extends AbstractStructure> boolean isOverridden(T base, List<T> structures) {
        for (T struct : structures) {
            // Linear scan over the type's own list for each base entry; with the default
            // overrides, every base entry gets added.
            if (struct.overrides(base)) {
                return true;
            }
        }
        return false;
    }
}
