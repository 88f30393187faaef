/*
 * Marker type for any target of a forward; it adds nothing beyond ILinkDestination.
 */
package com.bea.workshop.netui.core.pageflow.model;

public interface IForwardDestination extends ILinkDestination {
    
}
