/*
 * Models a catch entry: an exception type handled for an origin, sent either to a path or to a
 * handler method, with an optional message and message key. update refreshes every attribute from
 * a CatchStructure and resolves the destination. Setters go through Attribute subclasses whose
 * updateArtifact writes into the annotation with CatchWriter; the origin locates that annotation
 * through getCatchArtifact. Setting the path or the method clears the other within the same
 * request. Catches whose origin is a shared action cannot be deleted.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.CatchWriter;
import com.bea.workshop.netui.core.pageflow.structure.internal.CatchStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ILinkDestinationStructure;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/* default */ final class Catch extends AbstractPageFlowModelObject<CatchStructure> implements ICatch {

    /* default */ Catch(PageFlowModel model, CatchStructure struct, ICatchOrigin origin) {
        super(model, origin);
        update(struct);
    }

    @Override
    protected boolean isMatch(CatchStructure struct) {
        // Catches are told apart by exception type alone. Because equals is called on the
        // structure's type, a structure with a null type throws NullPointerException.
        return struct.getType().equals(getExceptionType());
    }

    @Override
    protected void update(CatchStructure struct) {
        super.update(struct);
        _exceptionType.setValue(struct.getType());
        _method.setValue(struct.getMethod());
        _path.setValue(struct.getPath());
        _message.setValue(struct.getMessage());
        _messageKey.setValue(struct.getMessageKey());
        final ILinkDestinationStructure destStruct = struct.getDestination();
        // These asserts run only when assertions are enabled. Without them, a missing destination
        // structure throws NullPointerException at getLinkDestination, and a destination that is
        // not an ILinkDestination throws ClassCastException at the cast.
        assert destStruct != null : "Catches must have a destination";
        IModelObject destObj = destStruct.getLinkDestination();
        assert destObj != null : "Catches must have a destination";
        assert destObj instanceof ILinkDestination : "Catch destination structure is not an ILinkDestination: " + destObj;
        _destination.setValue((ILinkDestination) destObj);
    }
    
    @Override
    public NormalAnnotation getASTNode() {
        // The annotation belongs to the origin, which finds the entry for this catch.
        return getOrigin().getCatchArtifact(this);
    }
    
    @Override
    public IStatus requestRemove() {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            protected void runRequest() {
                ASTNode elt = getASTNode();
                // Removes only when the origin still finds an annotation for this catch; otherwise
                // the request does nothing.
                if (elt != null)
                    AbstractWriter.removeElement(getASTNode(), getModelInternal().getWriterContext());
            }
        };
        return runRequest(runner);
    }
    
    @Override
    public void destinationGoingAway() {
        // A catch without a target cannot stay, so its annotation is removed. The returned status
        // is ignored.
        requestRemove();
    }
    
    @Override
    public ICatchOrigin getOrigin() {
        return (ICatchOrigin) getParent();
    }
    
    @Override
    public ILinkDestination getDestination() {
        return (ILinkDestination) _destination.getValue();
    }
    
    @Override
    public final void requestSetDestination(ILinkDestination dest) {
        
        // If path or method set on destination, update that on annotation.
        if (dest instanceof PathDestination)
            requestSetPath(((PathDestination) dest).getForwardPath());
        else if (dest instanceof ExceptionHandler) {
            requestSetMethod(((ExceptionHandler) dest).getName());
            _exceptionType.requestSetValue(((ExceptionHandler) dest).getExceptionType());
        }
        
    }

    @Override
    public String getExceptionType() {
        return (String) _exceptionType.getValue();
    }

    @Override
    public String getMethod() {
        return (String) _method.getValue();
    }

    @Override
    public String getPath() {
        return (String) _path.getValue();
    }
    
    @Override
    public String getMessage() {
        return (String) _message.getValue();
    }

    @Override
    public String getMessageKey() {
        return (String) _messageKey.getValue();
    }

    @Override
    public void requestSetPath(final String newPath) {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            protected void runRequest() {
                // The method is cleared before the path is set, and both writes happen in one
                // request, so the catch points at one target at a time.
                _method.requestSetValue(null);
                _path.requestSetValue(newPath);
            }
        };
        runRequest(runner);
    }

    @Override
    public void requestSetMethod(final String newMethod) {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            protected void runRequest() {
                // This is the mirror of requestSetPath: the path is cleared before the method is
                // written, in one request.
                _path.requestSetValue(null);
                _method.requestSetValue(newMethod);
            }
        };
        runRequest(runner);
    }

    @Override
    public void requestSetMessage(String message) {
        _message.requestSetValue(message);
    }

    @Override
    public void requestSetMessageKey(String messageKey) {
        _messageKey.requestSetValue(messageKey);
    }

    @Override
    public boolean isShared() {
        ILinkOrigin origin = getOrigin();
        // A catch is shared only when its origin is an action that is itself shared; any other
        // origin never makes it shared.
        return origin instanceof IAction && ((IAction) origin).isShared();
    }

    @Override
    public boolean canDelete() {
        // Shared catches are refused even when they are otherwise editable.
        if (isShared()) 
            return false;
        return super.canDelete();
    }
    
    /* default */ static final IModelObjectFactory<Catch, PageFlowModel, CatchStructure> getFactory(final ICatchOrigin parent) {
        return new IModelObjectFactory<Catch, PageFlowModel, CatchStructure>() {
            @Override
            public Catch create(PageFlowModel model, CatchStructure struct) {
                return new Catch(model, struct, parent);
            }
        };
    }

    private Attribute _exceptionType = new Attribute(this, PROP_ExceptionType) {
        @Override
        protected void updateArtifact(String value) {
            CatchWriter.setType(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };

    private Attribute _method = new Attribute(this, PROP_Method) {
        @Override
        protected void updateArtifact(String value) {
            CatchWriter.setMethod(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };
    
    private Attribute _path = new Attribute(this, PROP_Path) {
        @Override
        protected void updateArtifact(String value) {
            CatchWriter.setPath(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };

    /**
     * This attribute has no updateArtifact override, so its value changes only through update from
     * the structure.
     */
    private Attribute _destination = new Attribute(this, PROP_Destination);
    
    private Attribute _message = new Attribute(this, PROP_Message) {
        @Override
        protected void updateArtifact(String value) {
            CatchWriter.setMessage(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };

    private Attribute _messageKey = new Attribute(this, PROP_MessageKey) {
        @Override
        protected void updateArtifact(String value) {
            CatchWriter.setMessageKey(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };
    
}
