package com.bea.workshop.netui.core.common.model;

import com.bea.workshop.common.model.IComponentModel;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ISourceReference;

import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Base object for Struts message bundles.
 * <p>
 * Note: changing a message bundle's path or name requires removing it and re-creating it. 
 */
public interface IMessageBundle<M extends IComponentModel> extends IModelObject<M>, ISourceReference<NormalAnnotation> {

    /**
     * Get the path to the message bundle.
     */
    String getBundlePath();

    /**
     * Request to set path of the message bundle.
     * <p>
     * Note: changing a message bundle's path requires removing it and re-creating it with the
     * updated path. 
     */
    void requestSetBundlePath(String bundlePath);
    
    /**
     * Get the name of the message bundle.
     */
    String getBundleName();

    /**
     * Request to set name of the message bundle.
     * <p>
     * Note: changing a message bundle's name requires removing it and re-creating it with the
     * updated name. 
     */
    void requestSetBundleName(String bundleName);
    
    /**
     * Whether or not the bundle artifact exists.
     */
    boolean bundleArtifactExists();
    
    /**
     * Create the bundle artifact if required. 
     * @return true if the artifact was created, false if not (may already exist)
     */
    boolean createBundleArtifact();
    
    
    /**
     * Get the bundle artifact for this message bundle. 
     */
    IFile getBundleArtifact();
    
    /**
     * Get the container holding this message bundle.
     */
    IMessageBundleContainer getContainer();
    
    /**
     * Return the keys in this message bundle.
     */
    List<String> getKeys();
    
    /**
     * Gets the message for a key.
     * @param key The key.
     * @return The message for the given key.
     */
    String getMessage(String key);
    
    /**
     * Return a copy of the message bundle's key-value pairs.
     */
    Properties getMessages();

    /**
     * Return the size (number of key-value pairs) in this message bundle.
     */
    int getSize();

    /**
     * Request to set a message.
     * @param key The message's key.
     * @param message The message to set.
     */
    void requestSetMessage(String key, String message);
    
    /**
     * Request to remove a message.
     * @param key The message's key.
     */
    void requestRemoveMessage(String key);
    
    /**
     * Request to set all messages. If there are existing messages, they will be wiped.
     * @param messages The messages to set (not copied).
     */
    void requestSetMessages(Properties messages);
    
    /**
     * Request the removal of this message bundle.
     * @return a status object indicating the result of the removal.
     */
    IStatus requestRemove();

}
