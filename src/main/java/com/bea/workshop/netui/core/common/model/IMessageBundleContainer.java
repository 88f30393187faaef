package com.bea.workshop.netui.core.common.model;

import com.bea.workshop.common.model.IComponentModel;
import com.bea.workshop.common.model.IModelObject;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Container of message bundles, each identified by its bundle name (the variable name). That name
 * is the key for getMessageBundle and getMessageBundleArtifact. The two add overloads differ only
 * in whether the bundle is given as a path (the class type) or as an IFile. With createArtifact
 * set, a missing artifact is created on the file system.
 */
public interface IMessageBundleContainer<M extends IComponentModel> extends IModelObject<M> {

    /**
     * Return all message bundles for this container.
     */
    List<IMessageBundle> getMessageBundles();
    
    /**
     * Return the message bundle with the given name.
     */
    IMessageBundle getMessageBundle(String bundleName);
    
    /**
     * Request an added message bundle to this container.
     * @param bundlePath The path to the message bundle (the class type).
     * @param bundleName The name of the message bundle (the variable name).
     * @param createArtifact Whether or not to create the artifact on the file system
     * if it doesn't exist. 
     */
    void requestAddMessageBundle(String bundlePath, String bundleName, boolean createArtifact);
    
    /**
     * Request an added message bundle to this container.
     * @param bundleFile The message bundle file.
     * @param bundleName The name of the message bundle (the variable name).
     * @param createArtifact Whether or not to create the artifact on the file system
     * if it doesn't exist. 
     */
    void requestAddMessageBundle(IFile bundleFile, String bundleName, boolean createArtifact);
    
    /**
     * Get the NormalAnnotation for a message bundle, if it exists.
     * @param bundleName the name of the message bundle (the variable name).
     */
    NormalAnnotation getMessageBundleArtifact(String bundleName);
}
