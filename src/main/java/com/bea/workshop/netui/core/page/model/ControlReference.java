/*
 * Represents a control field declared in the backing file, identified by field name and carrying
 * the field's fully qualified type as a second Attribute. update refreshes both values from a
 * ControlReferenceStructure and drops the cached IControl when the type string changes. getControl
 * resolves the control lazily from the project's control model by that type name, and reuses the
 * cached one while it is still live. The FieldDeclaration is found on demand through the parent
 * BackingFile, and removal deletes it inside a BackingFileRequestRunner.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.AbstractInheritableModelObject;
import com.bea.workshop.common.model.AbstractModelObject;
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

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

final class ControlReference extends AbstractInheritableModelObject<IPageModel, ControlReferenceStructure>
        implements IBackingFileControlReference {

    /**
     * Construct a control reference model object, associated with the
     * backing file in which the control field is declared.
     * 
     * @param model the page model
     * @param parent the backing file
     * @param struct structure used to initialize this object
     */
    ControlReference(PageModel model, BackingFile parent, ControlReferenceStructure struct) {
        super(model, parent);
        update(struct);
    }

    @Override
    protected boolean isMatch(ControlReferenceStructure struct) {
        return getFieldName().equals(struct.getFieldName());
    }

    @Override
    protected void update(ControlReferenceStructure struct) {
        super.update(struct);
        
        _fieldName.setValue(struct.getFieldName());
        // The previous type is read before it is overwritten so that a change can be detected; for
        // example, going from "a.B" to "a.C" compares unequal and clears _cachedControl, so the
        // next getControl looks up "a.C".
        String oldFqType = (String)_fullyQualifiedType.getValue();
        _fullyQualifiedType.setValue(struct.getFullyQualifiedType());
        if (!ObjectUtil.areEqual(oldFqType, _fullyQualifiedType.getValue())) {
            /*
             * If our fully qualified type changed, it's possible
             * that the cached control is no longer valid.
             * Let's invalidate it.
             */
            _cachedControl = null;
        }
    }
    
    @Override
    public FieldDeclaration getASTNode() {
        BackingFile backingFile = (BackingFile)getParent();
        TypeDeclaration type = backingFile.getTypeDeclaration();
        // Null when the backing file has no compilation unit; otherwise the field is searched for
        // by the current field name.
        return (type == null ? null : ControlReferenceReader.getControlField(type, getFieldName()));
    }
    
    public IControl getControl() {
        // The plain _cachedControl field is a lookup cache, not a model Attribute. It is reused
        // only while it is not disposed and still belongs to its control model; otherwise it is
        // cleared and a fresh lookup follows.
        if (_cachedControl != null && !_cachedControl.isDisposed() && _cachedControl.isContainedInModel()) {
            return _cachedControl;
        }
        else {
            _cachedControl = null;
        }
        
        // The control model used is that of the project owning the page model's artifact.
        IControlModel model = 
            ControlManager.getControlModel(
                getModel().getArtifact().getProject());
        
        String fqType = (String)_fullyQualifiedType.getValue();
        // With an empty type the cache stays null and null is returned; a lookup that finds
        // nothing also leaves null, so the search repeats on the next call.
        if (!StringUtil.isEmpty(fqType)) {
            _cachedControl = model.findControlByTypeName(fqType);
        }
        
        return _cachedControl;
    }
    
    public String getFieldName() {
        return (String)_fieldName.getValue(); 
    }
    
    public String getFullyQualifiedType() {
        return (String)_fullyQualifiedType.getValue();
    }
    
    public void requestRemove() {
        RequestRunner runner = new BackingFileRequestRunner((PageModel)getModelInternal()) {
            @Override
            protected void runRequest() {
                ASTNode elt = getASTNode();
                // A field that can no longer be found is left alone, so the request then changes
                // nothing.
                if (elt != null) {
                    AbstractWriter.removeElement(elt, ((PageModel)ControlReference.this.getModel()).getWriterContext());
                }
            }
        };
        runRequest(runner);
    }
    
    /*
     * Attributes
     */
    private IControl _cachedControl = null;
    private AbstractModelObject.Attribute _fieldName =
        new AbstractModelObject.Attribute(ControlReference.this, ControlReference.PROP_FieldName);
    private AbstractModelObject.Attribute _fullyQualifiedType =
        new AbstractModelObject.Attribute(ControlReference.this, ControlReference.PROP_FullyQualifiedType);
    
    static final IModelObjectFactory<ControlReference, PageModel, ControlReferenceStructure>
            getFactory(final BackingFile parent) {
        // Every reference built by this factory is parented to the captured backing file, as
        // getASTNode's cast expects.
        return new IModelObjectFactory<ControlReference, PageModel, ControlReferenceStructure>() {
            public ControlReference create(PageModel model, ControlReferenceStructure struct) {
                return new ControlReference(model, parent, struct);
            }
        };
    }
}
