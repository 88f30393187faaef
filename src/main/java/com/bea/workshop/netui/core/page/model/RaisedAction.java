/*
 * Represents one action raised from a page or a command handler inside the page model. Its name,
 * output form bean and tag label are kept as attributes and refreshed from a
 * RaisedActionStructure. The container's runtime type decides where the action lives: a
 * CommandHandler container means an annotation in a Java type, and any other container means a tag
 * in the page document. Renames pick a request runner and a writer by that same test. Source
 * lookup splits the same way too, with getAnnotation or getFirstElement finding the spot that
 * getSourceMarker turns into a text marker.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.page.document.ActionTag;
import com.bea.workshop.netui.core.page.document.reader.CommandHandlerReader;
import com.bea.workshop.netui.core.page.document.reader.RaisedActionReader;
import com.bea.workshop.netui.core.page.document.writer.RaisedActionWriter;
import com.bea.workshop.netui.core.page.structure.RaisedActionStructure;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jst.jsp.core.internal.domdocument.ElementImplForJSP;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.StructuredModelManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class RaisedAction extends AbstractModelObject<IPageModel, RaisedActionStructure> implements IRaisedAction {
    
    /**
     * The name is the only attribute here with overrides that write edits back to source; the form
     * bean and tag label use plain attributes.
     */
    private Attribute _name = new Attribute(PROP_Name) {
        
        @Override
        public void updateArtifact(String value) {
            if (_container instanceof CommandHandler) {
                RaisedActionWriter.setName(getAnnotation(), value, ((PageModel) getModel()).getWriterContext());
            } else {
                // The DOM path passes the current name, read before the change, together with the
                // new value and the page's DOM document and file.
                RaisedActionWriter.setName(RaisedAction.this.getName(), value, ((PageModel) getModel()).getDOMDocument(), getModel().getArtifact());
            }
        }

        // Picks the runner by the same container test as updateArtifact, so a command handler
        // rename runs as a backing file request and any other rename runs as a page request.
        protected RequestRunner createUpdateArtifactRequestRunner(final String value) {
            if (_container instanceof CommandHandler) { 
                return new BackingFileRequestRunner((PageModel) getModelInternal())
                {
                    protected void runRequest() throws ModelEditException
                    {
                        updateArtifact(value);
                    }
                };
            } else {
                return new PageRequestRunner((PageModel) getModelInternal())
                {
                    protected void runRequest() throws ModelEditException
                    {
                        updateArtifact(value);
                    }
                };
            }

        }
    };
    
    private Attribute _formBean = new Attribute(PROP_FormBean);
    private Attribute _tagId = new Attribute(PROP_TagId);
    
    /**
     * Set once in the constructor, which asserts it is non-null; its type selects annotation or
     * DOM handling in every method below.
     */
    IRaisedActionContainer _container;


    RaisedAction(PageModel model, IRaisedActionContainer container, RaisedActionStructure struct)
    {
        super(model, container);
        assert (container != null): "Must provide a container for raised actions";
        _container = container;
        // Seeds all three attributes from the structure read from source; the same method
        // refreshes them later.
        update(struct);
    }
    
    @Override
    protected boolean isMatch(RaisedActionStructure struct) {
        // A match depends on the name alone, so a structure with a different form bean or tag
        // label still matches, and update then copies those values over.
        return ObjectUtil.areEqual(_name.getValue(), struct.getName());
    }
    
    @Override
    protected void update(RaisedActionStructure struct) {
        _name.setValue(struct.getName());
        _formBean.setValue(struct.getFormBean());
        _tagId.setValue(struct.getTagId());
    }
    
    
    // IRaisedAction
    
    public void requestSetName(String newAction)
    {
    	_name.requestSetValue(newAction);
    }
    
    public String getName()
    {
    	return (String)_name.getValue();
    }
    
    public String getOutputFormBean()
    {
        return (String)_formBean.getValue();
    }
   
    public String getTagId()
    {
        return (String)_tagId.getValue();
    }

    public IRaisedActionContainer getContainer()
    {
        return _container;
    }
    
    /**
     * Creates a new text marker on the file each time it is called. The marker spans the
     * annotation or the first matching tag. Returns null when no annotation or JSP element is found.
     */
    public IMarker getSourceMarker() {

        // Stays null when no annotation or element is found, and that null is what the caller
        // receives.
        IMarker sourceMarker = null; 
            
        // Command handler case: the marker goes on the resource of the handler's declaring type
        // and spans the whole annotation. For example, an annotation starting at offset 120 with
        // length 30 gives charStart 120 and charEnd 150.
        if (_container instanceof CommandHandler) {
            NormalAnnotation annotation = getAnnotation();
            if (annotation == null) {
                return null;
            }
            try { 
                IFile srcFile = (IFile) ((CommandHandler) _container).getDeclaringType().getResource();
                sourceMarker = srcFile.createMarker("org.eclipse.core.resources.textmarker");
                int startPos = annotation.getStartPosition();
                sourceMarker.setAttribute("charStart", startPos); 
                sourceMarker.setAttribute("charEnd", startPos + annotation.getLength());
            } catch (CoreException e) {
                LoggingService.logException(NetuiPlugin.getDefault(), e);
                assert(false): "Caught CoreException creating source marker for raised action";
            }
        } else {
            // Page case: getFirstElement returns null for containers other than Page, and an
            // element that is not an ElementImplForJSP also produces no marker, because the
            // offsets used below come from that class.
            Element sourceElt = getFirstElement();
            if (sourceElt instanceof ElementImplForJSP) {
                ElementImplForJSP eltImpl = (ElementImplForJSP)sourceElt;
                try { 
                    // The marker goes on the page file itself and runs from the element's start
                    // offset to its end offset.
                    sourceMarker = getModel().getArtifact().createMarker("org.eclipse.core.resources.textmarker");
                    int startPos = eltImpl.getStartOffset();
                    int endPos = eltImpl.getEndOffset();
                    sourceMarker.setAttribute("charStart", startPos); 
                    sourceMarker.setAttribute("charEnd", endPos);
                } catch (CoreException e) {
                    LoggingService.logException(NetuiPlugin.getDefault(), e);
                    assert(false): "Caught CoreException creating source marker for raised action";
                }
            }
        }
        
        return sourceMarker;
    }

    /**
     * Re-reads the page file and returns the first tag that raises an action with this name.
     * Returns null when the container is not a Page, when no tag matches, or when reading fails.
     */
    final Element getFirstElement()
    {
        
        if (!(_container instanceof Page)) {
            return null;
        }
        
        // A one-slot array lets the anonymous processor store a result that the enclosing method
        // can read after processing ends.
        final Element[] results = new Element[1];
        
        IStructuredModel structuredModel = null;
        try {
            // Read in the file model.
            IFile modelArtifact = getModel().getArtifact();
            structuredModel = StructuredModelManager.getModelManager().getModelForRead(modelArtifact);
            Document domDoc = structuredModel.getAdapter(Document.class);
            
            RaisedActionReader.processRaisedActions(modelArtifact, domDoc, modelArtifact.getProject(), new RaisedActionReader.RaisedActionProcessor() {
                public void processRaisedAction(String actionName, Element elt, ActionTag tagInfo)
                {
                    // The null check keeps the first match, so later tags raising the same action
                    // name are ignored.
                    if (results[0] == null && ObjectUtil.areEqual(actionName, getName())) {
                        results[0] = elt;
                    }
                }
            });
        } catch (CoreException e) {
            LoggingService.logException(NetuiPlugin.getDefault(), e);
            assert(false): "Caught CoreException trying to find element for raised action";
        } catch (IOException e) {
            LoggingService.logException(NetuiPlugin.getDefault(), e);
            assert(false): "Caught IOException trying to find element for raised action";
        } finally {
            // Each getModelForRead must be balanced by releaseFromRead; doing it in finally
            // releases the model even when reading throws.
            if (structuredModel != null)
                structuredModel.releaseFromRead();
        }
        
        return results[0];
    }
    
    /**
     * Goes from the container to its method's AST node, then to the command handler annotation,
     * then to the nested raised action with this name. Returns null as soon as any step is
     * missing.
     */
    final NormalAnnotation getAnnotation()
    {
        if (!(_container instanceof CommandHandler)) {
            return null;
        }
        MethodDeclaration method = ((ICommandHandler) _container).getASTNode();
        if (method == null) {
            return null;
        }
        Annotation commandHandlerAnn = CommandHandlerReader.getCommandHandlerAnnotation(method);
        if (commandHandlerAnn == null) {
            return null;
        }
        return RaisedActionReader.findRaisedAction(commandHandlerAnn, getName());        
    }
    
    
    /**
     * The factory captures the container so create needs only the model and the structure; every
     * object it builds shares that one container.
     */
    static final IModelObjectFactory<RaisedAction, PageModel, RaisedActionStructure> getFactory(final IRaisedActionContainer container)
    {
        return new IModelObjectFactory<RaisedAction, PageModel, RaisedActionStructure>()
        {
            public RaisedAction create(PageModel model, RaisedActionStructure struct)
            {
                return new RaisedAction(model, container, struct);
            }
        };
    }
    
    
    // Object
    
    @Override
    public String toString()
    {
        return "RaisedAction: " + getName();
    }
}
