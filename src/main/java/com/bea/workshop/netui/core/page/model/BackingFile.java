/*
 * Models the Java type behind a page as a node in the page model. It holds the JDT IType, keeps
 * its command-handler and control-reference children in step with a BackingFileStructure, and
 * exposes requests that edit the type's source. Child lookups go through the page model's
 * getModelObjectsByClass rather than through fields of this object. Each edit request builds an
 * anonymous BackingFileRequestRunner whose runRequest calls a CommandHandlerWriter method on the
 * type declaration fetched at that moment, then hands the runner to runRequest. CommandHandler and
 * ControlReference also find their AST nodes through getTypeDeclaration here.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.BaseModelUpdater;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.netui.core.page.document.writer.CommandHandlerWriter;
import com.bea.workshop.netui.core.page.structure.BackingFileStructure;
import com.bea.workshop.netui.core.page.structure.RaisedActionStructure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.TypeDeclaration;

final class BackingFile extends AbstractModelObject<IPageModel, BackingFileStructure>
        implements IBackingFile {
    
    public BackingFile(PageModel model, BackingFileStructure struct) {
        super(model);
        // Field initializers have run once super(model) returns, so _type exists here; the type is
        // set only in this constructor.
        _type.setValue(struct.getType());
    }
    
    public IType getArtifact() {
        return (IType) _type.getValue();
    }

    
    /**
     * The type is fixed at construction, so there is nothing to refresh; a structure naming
     * another type fails isMatch instead.
     */
    @Override
    protected void update(BackingFileStructure struct) {
        // nothing to update 
    }

    
    @Override
    protected boolean isMatch(BackingFileStructure struct) {
        // Matches only a structure whose IType equals the one held in _type.
        return (_type.getValue().equals(struct.getType()));
    }

    
    @Override
    protected List<ChildUpdateSet> getChildUpdateSets(BackingFileStructure struct) {
        // Each set pairs the current children, cast to the model-object class, with the
        // structure's children and a factory that builds new children parented to this backing
        // file; command handlers are listed before control references.
        ChildUpdateSet commandHandlerUpdateSet =
            new ChildUpdateSet(
                BaseModelUpdater.castToModelObjectList(getCommandHandlers(), CommandHandler.class),
                struct.getCommandHandlers(),
                CommandHandler.getFactory(this));
        ChildUpdateSet controlUpdateSet =
            new ChildUpdateSet(
                BaseModelUpdater.castToModelObjectList(getControlReferences(), ControlReference.class),
                struct.getControlReferences(),
                ControlReference.getFactory(this));
        ArrayList<ChildUpdateSet> childUpdateSets = new ArrayList<ChildUpdateSet>();
        childUpdateSets.add(commandHandlerUpdateSet);
        childUpdateSets.add(controlUpdateSet);
        return childUpdateSets;
    }
    
    
    public final List<ICommandHandler> getCommandHandlers() {
        // Returns every ICommandHandler held by the page model, not a list kept on this object.
        return getModel().getModelObjectsByClass(ICommandHandler.class);
    }
    
    
    public final ICommandHandler getCommandHandler(String name) {
        // Linear scan that returns the first handler whose name equals the argument, or null if
        // none does; name must be non-null because equals is called on it.
        List<ICommandHandler> candidates = getCommandHandlers();
        for (ICommandHandler commandHandler : candidates) {
            if (name.equals(commandHandler.getName())) {
                return commandHandler;
            }
        }
        return null;
    }
    
    
    public final List<IBackingFileControlReference> getControlReferences() {
        return getModel().getModelObjectsByClass(IBackingFileControlReference.class);
    }
    
    
    public final IBackingFileControlReference getControlReference(String name) {
        // Same scan as getCommandHandler, keyed on each control reference's field name.
        List<IBackingFileControlReference> candidates = getControlReferences();
        for (IBackingFileControlReference controlRef : candidates) {
            if (name.equals(controlRef.getFieldName())) {
                return controlRef;
            }
        }
        return null;
    }
    
    
    public final void requestAddCommandHandler(final String name, final List<RaisedActionStructure> actions) {
        RequestRunner runner = new BackingFileRequestRunner((PageModel)getModelInternal()) {
            @Override
            protected void runRequest() throws ModelEditException {
                try {
                    // The writer's checked EditFailedException is rewrapped as ModelEditException,
                    // the only checked type runRequest declares.
                    CommandHandlerWriter.addCommandHandler(getTypeDeclaration(), 
                                                           name, actions, ((PageModel)BackingFile.this.getModel()).getWriterContext());
                } catch (EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest(runner);
    }
    
    
    public final void requestAddField(final String name, final String type) {
        RequestRunner runner = new BackingFileRequestRunner((PageModel)getModelInternal()) {
            @Override
            protected void runRequest() throws ModelEditException {
                // The writer takes type before name, the reverse of this method's parameter order.
                CommandHandlerWriter.addField(getTypeDeclaration(), type, name, ((PageModel)BackingFile.this.getModel()).getWriterContext(), false);
            }
        };
        runRequest(runner);
    }
    
    
    public final void requestAddProperty(final String name, final String type) {
        RequestRunner runner = new BackingFileRequestRunner((PageModel)getModelInternal()) {
            @Override
            protected void runRequest() throws ModelEditException {
                // As in requestAddField, type and name swap places when passed to the writer.
                CommandHandlerWriter.addProperty(getTypeDeclaration(), type, name, ((PageModel)BackingFile.this.getModel()).getWriterContext());
            }
        };
        runRequest(runner);
    }
    
    
    /**
     * Gets the backing file compilation unit's type declaration.
     * 
     * @return the TypeDeclaration for the backing file.  May be null, if
     *  there is no compilation unit for the backing file.
     */
    final TypeDeclaration getTypeDeclaration() {
        // The compilation unit is requested on every call, so callers get the declaration of the
        // model's current unit rather than one held here.
        CompilationUnit cu = ((PageModel)getModel()).getBackingFileCompilationUnit();
        if (cu != null) {
            return ReaderUtil.getPrimaryType(cu);
        }
        return null;
    }
    
    
    /*
     * Attributes
     */
    private AbstractModelObject.Attribute
        _type = new AbstractModelObject.Attribute(BackingFile.this, BackingFile.PROP_Type);
    

    
    @Override
    public String toString() {
        return "BackingFile: " + getArtifact().getFullyQualifiedName();
    }
}
