package com.bea.workshop.netui.core.util;

import org.eclipse.jdt.core.IType;

/**
 * Listener for the availability of an {@link org.eclipse.jdt.core.IType}.
 */
public interface ITypeAvailabilityListener {

    /**
     * Called when the {@link org.eclipse.jdt.core.IType} becomes available.
     * @param type The IType that has been added.
     */
    void typeAdded(IType type);

    /**
     * Called when the {@link org.eclipse.jdt.core.IType} is no longer available.
     * @param type The IType that has been removed.
     */
    void typeRemoved(IType type);
}
