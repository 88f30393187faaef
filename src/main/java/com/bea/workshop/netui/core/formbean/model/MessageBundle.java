package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.model.AbstractInheritableModelObject;
import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.common.model.IMessageBundle;
import com.bea.workshop.netui.core.common.model.IMessageBundleContainer;
import com.bea.workshop.netui.core.common.model.MessageBundleUtil;
import com.bea.workshop.netui.core.common.structure.MessageBundleStructure;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.MessageBundleWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * A message-resources annotation on a form bean, identified by bundle name. The messages live in a
 * properties file found from the bundle path relative to the form bean's file.
 */
final class MessageBundle extends AbstractInheritableModelObject<IFormBeanModel,MessageBundleStructure>
    implements IMessageBundle<IFormBeanModel> {
    
    // ------------------------------- CONSTRUCTORS -----------------------------    
    
    public MessageBundle(FormBeanModel model, MessageBundleStructure struct, IFormBean formBean) {
        super(model, formBean);
        // Field initializers for the attributes run before this body, so update can set them.
        update(struct);
    }

    // ------------------------------ LOCAL IMPLEMENTATIONS ---------------------        

    public boolean isMatch(MessageBundleStructure struct) {
        // Bundles match by name only, so a changed path updates this object instead of replacing
        // it.
        return ObjectUtil.areEqual(struct.getBundleName(), getBundleName());
    }

    @Override
    public void update(MessageBundleStructure struct) {
        super.update(struct);

        _bundlePath.setValue(struct.getBundlePath());
        _bundleName.setValue(struct.getBundleName());        
    }
    
    // ------------------------------------ STATIC METHODS ----------------------------    
    
    static final IModelObjectFactory<MessageBundle,FormBeanModel,MessageBundleStructure> getFactory(final IFormBean formBean) {
        return new IModelObjectFactory<MessageBundle,FormBeanModel,MessageBundleStructure>() {
            public MessageBundle create(FormBeanModel model, MessageBundleStructure struct) {
                return new MessageBundle(model, struct, formBean);
            }            
        };
    }
    
	// ------------------------------- INTERFACE IMPLEMENTATIONS --------------------    
   
   /**
    * Get the resource path of the message bundle file
    * associated with this MessageResources annotation.
    * @return resource path of the message bundle
    */
    public String getBundlePath() {
        return (String) _bundlePath.getValue();
    }      
    
    /**
     * Request a change to the resource path of the message bundle file
     * accessed by this MessageBundle.
     * @param name new resource path of the file that this MessageBundle accesses
     */
    public void requestSetBundlePath(String name) {
        _bundlePath.requestSetValue(name);
    }
    
    /**
     * Gets the message bundle name for this message bundle.  This name will uniquely
     * identify this IMessageBundle within an FormBeanModel
     * @return message bundle name
     */
    public String getBundleName() {
        return (String) _bundleName.getValue();
    }

    /**
     * Request changing the bundle name for this bundle.
     * @param bundleName new bundle name
     */
    public void requestSetBundleName(String bundleName) {
        _bundleName.requestSetValue(bundleName);
    }

    /**
     * Test if the artifact for this message bundle exists.
     * @return true if the artifact exists
     */
    public boolean bundleArtifactExists() {
        IFile bundleFile = getBundleArtifact();
        return bundleFile != null && bundleFile.exists();
    }

    /**
     * Create an Eclipse resource artifact backing this MessageBundle
     * @return true if the creation succeeded
     */
    public boolean createBundleArtifact() {
        // Calling this again is harmless: an existing file returns true and is left untouched.
        if (bundleArtifactExists()) return true;
        
        IFile bundleFile = getBundleArtifact();
        
        // A path that cannot be resolved to a file is a caller error and throws; only a failed
        // creation returns false.
        if (bundleFile == null) 
            throw new IllegalStateException("Cannot determine bundle file to create");
        
        try {
            // The file is created within the project that owns the form bean's type. A
            // CoreException is logged and reported as false.
            MessageBundleUtil.createResourceFile(bundleFile,  getModel().getArtifact().getJavaProject().getProject());
            return true;
        }
        catch (CoreException e) {
            LoggingService.logException(NetuiPlugin.getDefault(), e);            
            return false;
        }
    }

    /**
     * Get the absolute IFile for this message bundle.
     * @return absolute IFile for message bundle
     */
    public IFile getBundleArtifact() {        
        // The bundle path is resolved against the form bean's own file.
        IFile formBeanFile = (IFile) getModel().getArtifact().getResource();
        return MessageBundleUtil.getFileFromResourceName(getBundlePath(), formBeanFile);
    }

    /**
     * Get the {@link IMessageBundleContainer} that this MessageBundle
     * is part of.
     * @return IMessageBundleContainer
     */
    public IMessageBundleContainer getContainer() {
        return getModel().getFormBean();
    }

    /**
     * Get a list of String keys contained in the message bundle.
     * @return list of String keys
     */
    public List<String> getKeys() {
        // Each call reads and parses the file again; nothing is cached.
        Properties props = getMessages();
        Iterator iter = props.keySet().iterator();
        List<String> results = new ArrayList<String>();
        while (iter.hasNext()) results.add((String) iter.next()); 
        return results;
    }

    /**
     * Get the message for the specified key in this message bundle, or
     * null if the message can't be found.
     * @param key key to get message for
     * @return message for key or null if not found
     */
    public String getMessage(String key) {
        Properties props = getMessages();
        return props.getProperty(key);        
    }

    /**
     * Get a map of key/message pairs contained in this message
     * bundle
     * @return map of key/message pairs
     */
    public Properties getMessages() {
        return MessageBundleUtil.readPropertiesFromFile(getBundleArtifact());
    }

    /**
     * Get the number of key/message pairs contained in this bundle
     * @return number of key/message pairs
     */
    public int getSize() {
        return getMessages().size();
    }


    /**
     * Set the message for the specified key in the message bundle.
     * @param key key to set message for
     * @param message message to set
     */
    public void requestSetMessage(String key, String message) {
        // The whole file is read, one key is changed, and the whole file is written back.
        Properties props = new Properties();
        props.putAll(getMessages());
        props.setProperty(key, message);
        writePropertiesToResource(props);
    }

    /**
     * Remove the message for the specified key in the message
     * bundle.  If the message for the specified key cannot be
     * found, then this call has no effect
     * @param key key to remove message for
     */
    public void requestRemoveMessage(String key) {
        // A missing key leaves the contents the same, but the file is still rewritten.
        Properties props = new Properties();
        props.putAll(getMessages());
        props.remove(key);
        writePropertiesToResource(props);        
    }

    /**
     * Set the contents of this MessageBundle to be the provided props.
     * No other properties will remain.
     * @param props Properties to replace the current ones
     */
    public void requestSetMessages(Properties props) {
        // This replaces the file contents entirely; keys not in props are dropped.
        writePropertiesToResource(props);
    }
    
    /**
     * Request removing this MessageBundle's annotation from the containing FormBeanModel.
     * @return IStatus for the request
     */
    public IStatus requestRemove() {
        // Removal runs as a model request so the annotation edit goes through the model's writer
        // context. The properties file itself is not deleted.
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            public void runRequest() throws ModelEditException {

                // get ASTNode
                NormalAnnotation ann = MessageBundle.this.getASTNode();

                // remove it
                AbstractWriter.removeElement(ann, ((FormBeanModel) MessageBundle.this.getModel()).getWriterContext());
            }
        };
        
        return runRequest(runner);
    }
    
	@Override
	public NormalAnnotation getASTNode() {
        // The annotation is looked up through the form bean by the current bundle name on each
        // call.
        return getModel().getFormBean().getMessageBundleArtifact(getBundleName());
    }    
	
// ----------------------------- PRIVATE METHODS ----------------------------------------------	
	
	/**
	 * Write the properties of this message bundle 
     * into the corresponding backing properties file in the 
     * eclipse workspace.
	 */
    private final void writePropertiesToResource(Properties props) {
        // Callers must create the artifact first. With assertions disabled, the write is attempted
        // anyway.
        assert bundleArtifactExists() : "Cannot write properties when bundle artifact doesn't exist";
        MessageBundleUtil.writePropertiesToFile(props, getBundleArtifact());
    }
    
	// ---------------------------------- FIELDS --------------------------------------------------
   
    /** PropertyChange event trigger when bundle name is changed */
    public static final String PROP_BundleName = MessageBundle.class.getName() + "BundleName" + ".PROP";

    /** PropertyChange event triggered when bundle resource path is changed */
    public static final String PROP_BundlePath = MessageBundle.class.getName() + "BundlePath" + ".PROP";
    
    /**
     * Changing the name rewrites the annotation found by getASTNode, which searches by bundle
     * name.
     */
    private AbstractModelObject.Attribute _bundleName = 
        new AbstractModelObject.Attribute(this, PROP_BundleName) {

        @Override
        protected void updateArtifact(String value) {
            MessageBundleWriter.setBundleName(MessageBundle.this.getASTNode(), value, ((FormBeanModel) MessageBundle.this.getModel()).getWriterContext());
        }
    };
    
    /**
     * Changing the path rewrites only the annotation. The properties file is neither moved nor
     * renamed.
     */
    private AbstractModelObject.Attribute _bundlePath = 
        new AbstractModelObject.Attribute(this, PROP_BundlePath) {

        @Override
        protected void updateArtifact(String value) {
            MessageBundleWriter.setBundlePath(MessageBundle.this.getASTNode(), value, ((FormBeanModel) MessageBundle.this.getModel()).getWriterContext());
        }            
    };    
}
