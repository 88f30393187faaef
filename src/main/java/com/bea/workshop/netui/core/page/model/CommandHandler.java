/*
 * Represents one command-handler method in the backing file, identified only by its name. The name
 * lives in an Attribute whose validator rejects empty, non-identifier and duplicate names, and
 * whose artifact update rewrites the method name in source. Its raised-action children are kept in
 * step with the structure through one ChildUpdateSet but are stored in and looked up from the page
 * model. Every source edit (adding a raised action, removing the handler or renaming it) runs in a
 * BackingFileRequestRunner and locates its MethodDeclaration afresh through the parent
 * BackingFile's type declaration.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.common.model.AbstractInheritableModelObject;
import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.BaseModelUpdater;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.jdt.JavaUtil;
import com.bea.workshop.netui.core.page.document.reader.CommandHandlerReader;
import com.bea.workshop.netui.core.page.document.writer.CommandHandlerWriter;
import com.bea.workshop.netui.core.page.structure.CommandHandlerStructure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

final class CommandHandler extends AbstractInheritableModelObject<IPageModel, CommandHandlerStructure>
        implements ICommandHandler {
    
    /**
     * Shared loader for the error messages that the name validator below looks up by key.
     */
    static ResourceLoader _resourceLoader = new ResourceLoader(CommandHandler.class);
    
    
    public CommandHandler(PageModel model, BackingFile parent, CommandHandlerStructure struct) {
        super(model, parent);
        // Fills _name from the structure; the Attribute field initializer has already run after
        // super returned.
        update(struct);
    }
    
    
    @Override
    protected void update(CommandHandlerStructure struct) {
        super.update(struct);
        _name.setValue(struct.getName());
    }
    
    
    @Override
    protected boolean isMatch(CommandHandlerStructure struct) {
        // Handlers are matched by name alone, so a structure with any other name does not match
        // this handler.
        return struct.getName().equals(getName());
    }
    
    
    @Override
    protected List<ChildUpdateSet> getChildUpdateSets(CommandHandlerStructure struct) {
        // Raised actions are the only children, and new ones are created with this handler as
        // their parent.
        ChildUpdateSet raisedActionUpdateSet =
            new ChildUpdateSet(
                BaseModelUpdater.castToModelObjectList(getRaisedActions(), RaisedAction.class),
                struct.getRaisedActions(),
                RaisedAction.getFactory(this));
        ArrayList<ChildUpdateSet> childUpdateSets = new ArrayList<ChildUpdateSet>();
        childUpdateSets.add(raisedActionUpdateSet);
        return childUpdateSets;
    }
    
    
    public IRaisedAction getRaisedAction(String name, String outputForm) {
        return ((PageModel)getModel()).getRaisedActionFor(this, name, outputForm);
    }
    
    
    public List<IRaisedAction> getRaisedActions() {
        return ((PageModel)getModel()).getRaisedActionsFor(this);
    }
    
    
    public void requestAddRaisedAction(final String name, final String formBean) {
        RequestRunner runner = new BackingFileRequestRunner((PageModel)getModelInternal()) {
            @Override
            protected void runRequest() throws ModelEditException {
                try {
                    // The writer edits the method node that getASTNode finds when the request
                    // runs; EditFailedException is rewrapped as ModelEditException.
                    CommandHandlerWriter.addRaisedAction(getASTNode(), name, formBean, ((PageModel)CommandHandler.this.getModel()).getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }
    
    
    @Override
    public MethodDeclaration getASTNode() {
        // The constructor's parent is a BackingFile, so the cast holds. The method is found by the
        // name currently stored in _name, and null comes back when the backing file has no
        // compilation unit.
        BackingFile backingFile = (BackingFile)getParent();
        TypeDeclaration type = backingFile.getTypeDeclaration();
        if (type == null) {
            return null;
        }
        return CommandHandlerReader.findCommandHandler(type, getName());
    }

    
    /**
     * Returns the IStatus produced by running the request, whereas ControlReference's
     * requestRemove returns nothing.
     */
    public IStatus requestRemove() {
        RequestRunner runner = new BackingFileRequestRunner((PageModel)getModelInternal()) {
            @Override
            protected void runRequest() {
                WriterUtil.removeElement(getASTNode(), ((PageModel)CommandHandler.this.getModelInternal()).getWriterContext());
            }
        };
        return runRequest(runner);
    }
    
    
    public String getName() {
        return (String)_name.getValue();
    }
    
    
    public void requestSetName(String name) {
        // Delegates to the _name Attribute, whose overrides below write the new name into the
        // method declaration.
        _name.requestSetValue(name);
    }
    
    
    public ValidationResult<String> validateName(String name) {
        return _name.validate(name);
    }
    
    
    /*
     * Attributes
     */
    private AbstractModelObject.Attribute _name =
        new AbstractModelObject.Attribute(CommandHandler.this, CommandHandler.PROP_Name) {
            @Override
            public void updateArtifact(String value) {
                // getASTNode looks the method up by the name held in _name at the moment this
                // runs.
                CommandHandlerWriter.setName(CommandHandler.this.getASTNode(), value,
                        ((PageModel)CommandHandler.this.getModelInternal()).getWriterContext());
            }
            
            @Override
            public ValidationResult<String> validate(String value) {
                // Checks run in order and the first failure wins: empty, then not a Java
                // identifier, then a clash with an existing handler name.
                if (StringUtil.isEmpty(value)) {
                    return new ValidationResult<String>(ValidationResult.Result.Error,
                            _resourceLoader.resource("name-required"),
                            value);
                }
                else if (!JavaUtil.isIdentifier(value)) {
                    return new ValidationResult<String>(ValidationResult.Result.Error,
                            _resourceLoader.resource("invalid-java-identifier"),
                            value);
                }
                else if (((BackingFile)CommandHandler.this.getParent()).getCommandHandler(value) != null) {
                    // The clash check asks the parent BackingFile, which scans every handler in
                    // the page model, so any registered handler's name is rejected, this one's
                    // included; for example, validating "save" while a handler named "save" exists
                    // yields the command-handler-already-exists error.
                    return new ValidationResult<String>(ValidationResult.Result.Error,
                            _resourceLoader.resource("command-handler-already-exists"),
                            value);
                }
                // Success carries no message, only the validated value.
                return new ValidationResult<String>(ValidationResult.Result.Ok,
                                                    null,
                                                    value);
            }
            
            @Override
            protected RequestRunner createUpdateArtifactRequestRunner(final String value) {
                // Running the rename inside a BackingFileRequestRunner puts it through the same
                // backing-file validateEdit step as the other requests.
                return new BackingFileRequestRunner((PageModel)CommandHandler.this.getModelInternal()) {
                    @Override
                    protected void runRequest() throws ModelEditException {
                        updateArtifact(value);
                    }
                };
            }
        };
    
        
    static final IModelObjectFactory<CommandHandler, PageModel, CommandHandlerStructure>
            getFactory(final BackingFile backingFile) {
        // Each created handler gets the captured backing file as its parent, which getASTNode
        // later casts and uses.
        return new IModelObjectFactory<CommandHandler, PageModel, CommandHandlerStructure>() {
            public CommandHandler create(PageModel model, CommandHandlerStructure struct) {
                return new CommandHandler(model, backingFile, struct);
            }
        };
    }
    
    
    @Override
    public String toString() {
        return "CommandHandler: " + getName();
    }
}
