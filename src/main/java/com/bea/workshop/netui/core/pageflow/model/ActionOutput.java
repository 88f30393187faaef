/*
 * Models one action output entry nested in a forward's annotation. Its name, type, type hint and
 * required flag are kept in Attribute fields. update copies them from an ActionOutputStructure,
 * and each requestSet call goes through an Attribute subclass whose updateArtifact writes the
 * value with ActionOutputWriter. The writer targets the node that getASTNode finds by searching
 * the parent forward's annotation for this output's name. So the name identifies the output both
 * when matching structures and when locating source.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.netui.core.pageflow.document.reader.ActionOutputReader;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.ActionOutputWriter;
import com.bea.workshop.netui.core.pageflow.structure.internal.ActionOutputStructure;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/* default */ final class ActionOutput extends AbstractPageFlowModelObject<ActionOutputStructure> implements IActionOutput {

    /* default */ ActionOutput(PageFlowModel model, ActionOutputStructure struct, Forward forward) {
        super(model, forward);
        update(struct);
    }
    
    @Override
    protected boolean isMatch(ActionOutputStructure struct) {
        // Only the name is compared; type, type hint and required flag play no part in matching.
        return getName().equals(struct.getName());
    }

    @Override
    protected void update(ActionOutputStructure struct) {
        super.update(struct);
        _name.setValue(struct.getName());
        _type.setValue(struct.getType());
        _typeHint.setValue(struct.getTypeHint());
        _required.setValue(struct.isRequired());
    }
    
    @Override
    public final IForward getForward() {
        return (IForward) getParent();
    }

    @Override
    public final void requestSetName(String name) {
        _name.requestSetValue(name);
    }
    
    @Override
    public final String getName() {
        return (String) _name.getValue();
    }

    @Override
    public final void requestSetType(String type) {
        _type.requestSetValue(type);
    }
    
    /**
     * Get the type of the action output.
     * @return String representing the Java type
     */
    @Override
    public final String getType() {
        return (String) _type.getValue();
    }
    
    @Override
    public final void requestSetTypeHint(String typeHint) {
        _typeHint.requestSetValue(typeHint);
    }
    
    /**
     * Get the type hint for the action output.
     * @return string representing the Java type hint
     */
    @Override
    public final String getTypeHint() {
        return (String) _typeHint.getValue();
    }

    @Override
    public final void requestSetRequired(boolean required) {
        _required.requestSetValue(required);
    }

    public boolean isRequired() {
        // The cast to Boolean is unboxed, so this throws NullPointerException if the attribute
        // ever holds null.
        return (Boolean) _required.getValue();
    }
    
    @Override
    public NormalAnnotation getASTNode() {
        NormalAnnotation fwdAnnotation = getForward().getASTNode();
        // Without a forward annotation there is nothing to search, so null is returned before the
        // reader is called.
        if (fwdAnnotation == null)
        	return null;
        return ActionOutputReader.findActionOutput(fwdAnnotation, getName());
    }

    @Override
    public IStatus requestRemove() {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            protected void runRequest() {
                // Runs inside a RequestRunner on the model. If no annotation is found for this
                // output, nothing is removed.
                ASTNode elt = getASTNode();
                if (elt != null)
                    AbstractWriter.removeElement(getASTNode(), getModelInternal().getWriterContext());
            }
        };
        return runRequest(runner);
    }

    /* default */ static final IModelObjectFactory<ActionOutput, PageFlowModel, ActionOutputStructure> getFactory(final Forward parent) {
        // Each output this factory creates is bound to the given parent Forward.
        return new IModelObjectFactory<ActionOutput, PageFlowModel, ActionOutputStructure>() {
            @Override
            public ActionOutput create(PageFlowModel model, ActionOutputStructure struct) {
                return new ActionOutput(model, struct, parent);
            }
        };
    }

    /**
     * These attribute fields are declared after the methods, but as field initializers they run
     * right after super(...) returns. They already exist when the constructor body calls update.
     */
    private Attribute _required = new Attribute(this, IActionOutput.PROP_IsRequired, true) {
        @Override
        protected void updateArtifact(Boolean value) {
            // getASTNode is looked up at write time, so the flag is written into whichever
            // annotation currently carries this output's name.
            ActionOutputWriter.setRequired(getASTNode(), value, getModelInternal().getWriterContext());
        }
        
    };
    
    private Attribute _name = new Attribute(this, PROP_Name) {
        @Override
        protected void updateArtifact(String value) {
            // Renames the output inside the forward annotation through the model's writer context.
            ActionOutputWriter.setName(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };

    private Attribute _type = new Attribute(this, PROP_Type) {
        @Override
        protected void updateArtifact(String value) {
            ActionOutputWriter.setType(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };

    private Attribute _typeHint = new Attribute(this, PROP_TypeHint) {
        @Override
        protected void updateArtifact(String value) {
            ActionOutputWriter.setTypeHint(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };
}
