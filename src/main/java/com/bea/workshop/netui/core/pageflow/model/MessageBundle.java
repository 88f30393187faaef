/*
 * Models one message bundle declared by an annotation in a page flow controller, tying its bundle
 * name and path to the properties file the path resolves to. Name and path are Attribute objects
 * whose updateArtifact writes changes back into the annotation through MessageBundleWriter.
 * Message reads and writes go straight to the resolved file. The annotation itself is fetched from
 * the parent container by name on each use.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ISourceReference;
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

final class MessageBundle extends
        AbstractPageFlowModelObject<MessageBundleStructure> implements
        IMessageBundle<IPageFlowModel>, ISourceReference<NormalAnnotation>
{
    public static final String PROP_BundleName = MessageBundle.class.getName() + "BundleName.PROP";
    
    public static final String PROP_BundlePath = MessageBundle.class.getName() + "BundlePath.PROP";

    /**
     * Field initializers for _bundleName and _bundlePath run after super returns, so
     * update(struct) in this body finds both attributes ready.
     */
    public MessageBundle(PageFlowModel model, MessageBundleStructure struct, IMessageBundleContainer container)
    {
        super(model, container);
        update(struct);
    }

    /**
     * Structures match on bundle name alone; a different path still counts as the same bundle.
     */
    protected boolean isMatch(MessageBundleStructure struct)
    {
        return ObjectUtil.areEqual(getBundleName(), struct.getBundleName());
    }

    /**
     * Not cached: the annotation is looked up in the container by the current bundle name on every
     * call.
     */
    public NormalAnnotation getASTNode()
    {
        return getContainer().getMessageBundleArtifact(getBundleName());
    }

    public IStatus requestRemove()
    {
        // The removal runs as a RequestRunner against this model and its writer context, deleting
        // whichever annotation getASTNode finds by name.
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                AbstractWriter.removeElement(getASTNode(), getModelInternal().getWriterContext());
            }
        };

        return runRequest(runner);
    }

    protected void update(MessageBundleStructure struct)
    {
        super.update(struct);
        _bundlePath.setValue(struct.getBundlePath());
        _bundleName.setValue(struct.getBundleName());
    }

    public final String getBundleName()
    {
        return (String) _bundleName.getValue();
    }

    public final void requestSetBundleName(String bundleName)
    {
        _bundleName.requestSetValue(bundleName);
    }


    public final String getBundlePath()
    {
        return (String) _bundlePath.getValue();
    }

    public final void requestSetBundlePath(String bundlePath)
    {
        _bundlePath.requestSetValue(bundlePath);
    }

    public boolean bundleArtifactExists()
    {
        IFile file = getBundleArtifact();
        return file != null && file.exists();
    }
    
    public boolean createBundleArtifact()
    {
        if (bundleArtifactExists())    
            return true;
        
        IFile bundleFile = getBundleArtifact();
        // A null file means the path could not be resolved, which is reported by exception rather
        // than a false return.
        if (bundleFile == null)
            throw new IllegalStateException("Cannot determine bundle file to create");
            
        try
        {
            // The file is created in the page flow file's project; on CoreException the error is
            // logged and false is returned.
            MessageBundleUtil.createResourceFile(bundleFile, getModelInternal().getFile().getProject());
            return true;
        }
        catch (CoreException e)
        {
            LoggingService.logException(NetuiPlugin.getDefault(), e);
            assert false : "Error creating message bundle file: " + bundleFile;
            return false;
        }
    }    

    public IMessageBundleContainer getContainer()
    {
        return (IMessageBundleContainer) this.getParent();
    }
    
    /**
     * Each call rereads the file; keys come in the Properties hash order, not file order.
     */
    public List<String> getKeys()
    {
        Properties props = getMessages();
        Iterator iter = props.keySet().iterator();
        ArrayList<String> results = new ArrayList<String>();
        
        while (iter.hasNext())
            results.add((String)iter.next());
        
        return results;
    }
    
    public String getMessage(String key)
    {
        // Null when the key is absent, as with Properties.getProperty.
        return getMessages().getProperty(key);
    }
    
    public Properties getMessages()
    {
        return MessageBundleUtil.readPropertiesFromFile(getBundleArtifact());
    }
    
    public int getSize()
    {
        return getMessages().size();
    }
    
    public void requestSetMessage(String key, String message)
    {
        // Copies the current file contents into a new Properties, applies the one change, then
        // rewrites the whole file; a new key is added, an existing one replaced.
        Properties props = new Properties();
        props.putAll(getMessages());
        props.setProperty(key, message);
        writePropertiesToResource(props);
    }
    
    public void requestRemoveMessage(String key)
    {
        // Same read-modify-write; removing an absent key still rewrites the file.
        Properties props = new Properties();
        props.putAll(getMessages());
        props.remove(key);
        writePropertiesToResource(props);
    }
    
    public void requestSetMessages(Properties props)
    {
        // Passes props straight to the writer with no merge against existing messages.
        writePropertiesToResource(props);
    }
    
    private final void writePropertiesToResource(final Properties props)
    {
        // The file must already exist, for example through createBundleArtifact; this is checked
        // only with assertions enabled.
        assert bundleArtifactExists() : "Cannot write properties when bundle artifact doesn't exist";
        MessageBundleUtil.writePropertiesToFile(props, getBundleArtifact());
    }
    
    public final IFile getBundleArtifact()
    {
        // Resolved from the current bundle path against the page flow file, so it follows path
        // changes; it may be null when the path cannot be resolved.
        return MessageBundleUtil.getFileFromResourceName(this.getBundlePath(), this.getModelInternal().getFile());
    }
    
    /**
     * updateArtifact writes the new name into the bundle annotation through MessageBundleWriter,
     * using the model's writer context.
     */
    private AbstractModelObject.Attribute _bundleName = new AbstractModelObject.Attribute(this, PROP_BundleName)
    {
        protected void updateArtifact(String value)
        {
            MessageBundleWriter.setBundleName(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };
    
    /**
     * Same pattern for the path; changing it also changes which file getBundleArtifact resolves.
     */
    private AbstractModelObject.Attribute _bundlePath = new AbstractModelObject.Attribute(this, PROP_BundlePath)
    {
        protected void updateArtifact(String value)
        {
            MessageBundleWriter.setBundlePath(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };    
    
    /**
     * Bundles from this factory get parent as their container, so getContainer's cast holds for
     * them.
     */
    static final IModelObjectFactory<MessageBundle, PageFlowModel, MessageBundleStructure> getFactory(
            final Controller parent)
    {
        return new IModelObjectFactory<MessageBundle, PageFlowModel, MessageBundleStructure>()
        {
            public MessageBundle create(PageFlowModel model,
                    MessageBundleStructure struct)
            {
                return new MessageBundle(model, struct, parent);
            }
        };
    }
    
}
