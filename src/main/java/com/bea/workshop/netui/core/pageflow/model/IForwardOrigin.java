package com.bea.workshop.netui.core.pageflow.model;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Owns forwards. Forward names are unique within one origin.
 */
public interface IForwardOrigin extends ILinkOrigin {
    
    /**
     * Get a complete list of the configured forwards for this catch.
     */
    List<IForward> getForwards();
    
    /**
     * Get a configured Forward by name. Note that forward names must be
     * unique within a Catch.
     * @return Forward
     */
    IForward getForward(String name);
    
    /**
     * Ask this forward origin to create a forward on your behalf.  
     */
    void requestAddForward(IForwardDestination destination, String name);
    
    /**
     * The destination comes first and the forward's name last, as in the next overload.
     */
    void requestAddPathForward(String path, String name);
    
    void requestAddPathForward(IFile file, String name);
    
    void requestAddActionForward(String action, String name);
    
    void requestAddReturnTo(String name);
    
    void requestAddExit(String exitName, String name);

    /**
     * Returns the source annotation that declares the given forward.
     */
    NormalAnnotation getForwardArtifact(IForward forward);

}
