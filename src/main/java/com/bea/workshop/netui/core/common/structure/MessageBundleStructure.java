package com.bea.workshop.netui.core.common.structure;

import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.common.util.ObjectUtil;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Stores information about message bundles.
 */
public abstract class MessageBundleStructure extends AbstractStructure
{
    
    /**
     * Both fields stay null until a subclass calls init, because the constructor does not set
     * them.
     */
    String _bundlePath;
    String _bundleName;

    /**
     * Creates the structure for the message bundle declared on {@code type} and with the given {@code annotation}. The 
     * bundle path and name need to be initialized using {@code init}.
     * @param type Type that declared the given annotation.
     * @param annotation Annotation denoting the message bundle.
     */
    public MessageBundleStructure(IType type, NormalAnnotation annotation) {
        super(type, annotation);
    }
    
    /**
     * Initialize the path and name of the message bundle referenced.
     * @param path Path to the bundle (eg. {@code resources/}). An empty string is rooted at the default directory.
     * @param name Name of the bundle (eg. {@code com.example.MyApp}).
     */
    protected void init(String path, String name) {
        _bundlePath = path;
        _bundleName = name;
    }
    
    /**
     * Gets the path to the properties bundle.
     * @return Path to properties bundle (eg. {@code resources/}). The empty string indicates the default directory. 
     * The value may contain path components delimited by '/' (eg. {@code resources/text/}).
     */
    public String getBundlePath() {
        return _bundlePath;
    }
    
    /**
     * Gets the name of the properties bundle.
     * @return Name of the properties bundle (eg. {@code com.example.MyApp}). The value may contain path components
     * delimited by '.' (eg. {@code com.example.texts.MyApp}).
     */
    public String getBundleName() {
        return _bundleName;
    }
    
    
    /**
     * Only the bundle name is compared, so a bundle overrides another with the same name even when
     * their paths differ. The cast assumes a MessageBundleStructure is passed; with assertions
     * disabled, any other type fails at the cast instead.
     */
    @Override
    public boolean overrides(AbstractStructure struct) {
        assert struct instanceof MessageBundleStructure;
        MessageBundleStructure other = (MessageBundleStructure)struct;
        return ObjectUtil.areEqual(getBundleName(), other.getBundleName());
    }
    
}
