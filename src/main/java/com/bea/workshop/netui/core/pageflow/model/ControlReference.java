/*
 * Models a control field declared in a controller class, identified by field name and carrying the
 * field's fully qualified type. getControl resolves that type to an application-level control
 * through the project's control model and caches the result. The cache is dropped when update sees
 * the type change, or when the cached control is disposed or no longer in its model. getASTNode
 * finds the field declaration inside the controller's type declaration, and requestRemove deletes
 * that declaration.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.controls.core.model.ControlManager;
import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.core.model.IControlModel;
import com.bea.workshop.controls.core.model.reference.ControlReferenceReader;
import com.bea.workshop.controls.core.model.reference.ControlReferenceStructure;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/* default */ final class ControlReference extends ArtifactModel<ControlReferenceStructure> implements IControlReference {
    
    /* default */ ControlReference(PageFlowModel pfm, Controller parent, ControlReferenceStructure struct) {
        super(pfm, parent);
        update(struct);
    }
    
    @Override
    protected boolean isMatch(ControlReferenceStructure struct) {
        // Only the field name identifies the reference. A different type on the same field still
        // matches, and update then handles the type change.
        return getFieldName().equals(struct.getFieldName());
    }
    
    @Override
    protected void update(ControlReferenceStructure struct) {
        super.update(struct);
        _fieldName.setValue(struct.getFieldName());
        // The old type is captured before it is overwritten so that a change can be detected. If
        // the field's type changes from one control type to another, the cache is cleared and the
        // next getControl looks up the new type.
        String oldFqType = (String) _fullyQualifiedType.getValue();
        _fullyQualifiedType.setValue(struct.getFullyQualifiedType());
        if (!ObjectUtil.areEqual(oldFqType, _fullyQualifiedType.getValue()))
            _cachedControl = null;
    }
    
    /**
     * Looks up and caches a control to this field reference.
     * @return the <code>IControl</code> instance for the app level control of this field.
     */
    @Override
    public IControl getControl() {
        // Three cases force a fresh lookup: nothing is cached, the cached control is disposed, or
        // it is no longer contained in a model.
        if (_cachedControl == null || _cachedControl.isDisposed() || !_cachedControl.isContainedInModel()) {
            _cachedControl = null;
            IControlModel model = ControlManager.getControlModel(getModel().getArtifact().getJavaProject().getProject());
            String fqType = (String) _fullyQualifiedType.getValue();
            // An empty or null type leaves the result null. If findControlByTypeName also returns
            // null, the lookup is repeated on every call, because a null cache always triggers it.
            if (!StringUtil.isEmpty(fqType))
                _cachedControl = model.findControlByTypeName(fqType);
        }
        return _cachedControl;
    }
    
    @Override
    public String getFieldName() {
        return (String) _fieldName.getValue();
    }
    
    @Override
    public String getFullyQualifiedType() {
        return (String) _fullyQualifiedType.getValue();
    }
    
    @Override
    public IStatus requestRemove() {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            protected void runRequest() {
                ASTNode elt = getASTNode();
                if (elt != null)
                    AbstractWriter.removeElement(elt, getModelInternal().getWriterContext());
            }
        };
        return runRequest(runner);
    }
    
    /**
     * Gets the field declaration of this control reference.
     * @return the <code>FieldDeclaration</code> of the control field, or null if the controller type is not found
     */
    @Override
    public FieldDeclaration getASTNode() {
        // The parent controller supplies the enclosing type declaration; without one, no field can
        // be found and null is returned.
        TypeDeclaration td = ((Controller) getParent()).getASTNode(this);
        if (td == null)
        	return null;
        return ControlReferenceReader.getControlField(td, getFieldName());
    }

    /* default */ static final IModelObjectFactory<ControlReference, PageFlowModel, ControlReferenceStructure> getFactory(final Controller parent) {
        return new IModelObjectFactory<ControlReference, PageFlowModel, ControlReferenceStructure>() {
            @Override
            public ControlReference create(PageFlowModel model, ControlReferenceStructure struct) {
                return new ControlReference(model, parent, struct);
            }
        };
    }

    /**
     * Reset by update when the type changes, and by getControl whenever the cached control is
     * stale.
     */
    private IControl _cachedControl = null;
    
    private Attribute _fieldName = new Attribute(this, PROP_FieldName);
    private Attribute _fullyQualifiedType = new Attribute(this, PROP_FullyQualifiedType);

}
