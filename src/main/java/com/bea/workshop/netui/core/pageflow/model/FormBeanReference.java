/*
 * Models one form bean that a page flow controller refers to, built through the factory from a
 * FormBeanStructure and refreshed by update, which caches the simple name, the qualified name, the
 * external flag and the matching IFormBeanModel. Edits run inside RequestRunner instances passed
 * to runRequest. Removal clears or removes the actions and validatable beans that refer to the
 * qualified type, then deletes the source element. Renaming an inner bean sets the type attribute
 * and repoints those same dependents to the new qualified name. getASTNode finds the bean's
 * declaration by simple name inside the parent controller's type declaration.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.jdt.JavaUtil;
import com.bea.workshop.netui.core.formbean.model.FormBeanManager;
import com.bea.workshop.netui.core.formbean.model.IFormBeanModel;
import com.bea.workshop.netui.core.pageflow.document.reader.FormBeanReader;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.FormBeanWriter;
import com.bea.workshop.netui.core.pageflow.structure.internal.FormBeanStructure;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * A form bean reference in a page flow model. A form bean is either declared as an inner class
 * of the page flow controller or is an external type.
 * 
 * <p>The reference is keyed off its fully qualified type. Renaming an inner form bean through
 * {@link #requestSetType(String)} also updates the actions and validatable beans that refer to it.</p>
 */
final class FormBeanReference extends ArtifactModel<FormBeanStructure> 
implements ISourceReference<TypeDeclaration>, IFormBeanReference 
{

    /**
     * Supplies the messages for the type validator, looked up by the keys "not-external",
     * "type-required", "invalid-java-identifier" and "fb-already-exists".
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader(FormBeanReference.class);

    /**
     * Copied from the structure in update; when true, the type validator rejects every value, so
     * the bean cannot be renamed.
     */
    private boolean _external;

    /**
     * Looked up again on each update for the qualified type within the artifact's project, and set
     * to null by dispose.
     */
    private IFormBeanModel _formBeanModel;


    /**
     * Construct the form bean reference.
     * 
     * @param model the model that parents this.
     * @param struct the structure used to create this model.
     * @param parent the controller.
     */
    FormBeanReference(PageFlowModel model, FormBeanStructure struct, Controller parent) {
        super(model, parent);

        // Runs after the field initializers, so _type and _fullyQualifiedType already exist when
        // update assigns them.
        update(struct);
    }

    /**
     * Determines if the given structure has the same fully qualified type as this reference.
     * @param struct
     * @return boolean
     */
    protected boolean isMatch(FormBeanStructure struct) {
        // Only the qualified type is compared, so a structure whose simple name or external flag
        // differs still counts as a match.
        return getFullyQualifiedType().equals(struct.getFullyQualifiedType());
    }

    @Override
    protected void update(FormBeanStructure struct) {
        super.update(struct);

        // The qualified type must be set before the lookup below, which reads it back through
        // getFullyQualifiedType.
        _fullyQualifiedType.setValue(struct.getFullyQualifiedType());
        _type.setValue(struct.getName());
        _external = struct.isExternal();

        _formBeanModel = FormBeanManager
            .getFormBeanModel(getFullyQualifiedType(), 
                getModel().getArtifact().getJavaProject().getProject());

    }

    public final boolean isExternal() {
        return _external;
    }

    /**
     * @see ArtifactModel#vetoRemoval()
     */
    public boolean vetoRemoval() {
        // Only an external bean can veto its removal, and only while the model reports that
        // something still refers to its qualified type; an inner bean never vetoes.
        if (isExternal()) {
            return getModelInternal().isFormBeanReferredTo(getFullyQualifiedType());
        }
        else {
            return false;
        }
    }

    public IStatus requestRemove() {
        // Captured before the runner is built, so every comparison inside it uses the qualified
        // type as it stood when removal was requested.
        final String fqType = getFullyQualifiedType();
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            protected void runRequest() {
                List actions = FormBeanReference.this.getModel().getModelObjectsByClass(Action.class);
                for (int i = 0; i < actions.size(); i++) {
                    Action action = (Action) actions.get(i);
                    if (fqType.equals(action.getFormClass())) {
                        // The action itself is kept; only its link to this form bean is cleared.
                        action.requestSetFormClass(null);
                    }
                }

                List validatableBeans = FormBeanReference.this.getModel().getModelObjectsByClass(ValidatableBean.class);
                for (int i = 0; i < validatableBeans.size(); i++) {
                    ValidatableBean bean = (ValidatableBean) validatableBeans.get(i);
                    if (fqType.equals(bean.getType())) {
                        // A validatable bean of this type cannot outlive the form bean, so it is
                        // removed as well.
                        bean.requestRemove();
                    }
                }

                // Done last; getASTNode yields null when the type is null or the controller has no
                // declaration, and then only the dependents are changed.
                ASTNode elt = FormBeanReference.this.getASTNode();
                if (elt != null) {
                    AbstractWriter.removeElement(elt, FormBeanReference.this.getModelInternal().getWriterContext());
                }
            }
        };
        return runRequest(runner);
    }

    public final void requestSetType(final String type) {
        // These checks run only when assertions are enabled.
        assert !isExternal(); // an external form bean cannot be renamed
        assert type != null;
        final String fqType = getFullyQualifiedType();
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            protected void runRequest() {
                // Rename the form bean and cascade the new type to the actions and
                // validatable beans that refer to it, so they stay in sync.
                _type.requestSetValue(type);

                // For example, with fqType "pkg.Ctl.OldForm" and type "NewForm", index points at
                // the last dot, prefix is "pkg.Ctl." and newFqType is "pkg.Ctl.NewForm".
                int index = fqType.lastIndexOf('.');
                assert index > -1: "Inner class fully qualified type name did not have a '.'";
                String prefix = fqType.substring(0, index + 1);
                String newFqType = prefix + type;

                List actions = FormBeanReference.this.getModel().getModelObjectsByClass(Action.class);
                for (int i = 0; i < actions.size(); i++) {
                    Action action = (Action) actions.get(i);
                    if (fqType.equals(action.getFormClass())) {
                        // Only actions whose form class equals the old qualified name are
                        // repointed; fqType.equals also skips actions with no form class.
                        action.requestSetFormClass(newFqType, false);
                    }
                }

                List validatableBeans = FormBeanReference.this.getModel().getModelObjectsByClass(ValidatableBean.class);
                for (int i = 0; i < validatableBeans.size(); i++) {
                    ValidatableBean bean = (ValidatableBean) validatableBeans.get(i);
                    if (fqType.equals(bean.getType())) {
                        // Validatable beans of the old type are retyped rather than removed,
                        // unlike in requestRemove.
                        bean.requestSetType(newFqType);
                    }
                }
            }
        };
        runRequest(runner);
    }

    //
    // Validatable methods
    //

    public ValidationResult<String> validateType(String type) {
        // Forward to the type attribute
        return _type.validate(type);
    }


    /**
     * The {@link IFormBeanModel} for the fully qualified type of this form bean.
     * @return an {@link IFormBeanModel}, or null if none was found or this reference was disposed.
     */
    public IFormBeanModel getFormBeanModel() {
        return _formBeanModel;
    }


    public final String getType() {
        // The simple name, such as "OldForm", as opposed to the qualified name below.
        return (String)_type.getValue();
    }

    public final String getFullyQualifiedType() {
        return (String)_fullyQualifiedType.getValue();
    }

    @Override
    public final TypeDeclaration getASTNode() {
        String type = getType();
        if (type == null)
            return null;

        // The cast relies on the parent being the Controller passed to the constructor.
        TypeDeclaration td = ((Controller)getParent()).getASTNode();
        if (td == null)
            return null;

        // The search is by simple name within the controller's own declaration.
        return FormBeanReader.findFormBean(td, getType());
    }

    @Override
    protected void dispose() {
        super.dispose();
        // Afterwards getFormBeanModel returns null.
        _formBeanModel = null;
    }

    /**
     * Holds the simple name; updateArtifact writes a new name through FormBeanWriter into the
     * declaration that getASTNode finds.
     */
    private AbstractModelObject.Attribute _type = new AbstractModelObject.Attribute(this, PROP_Type) {
        @Override
        protected void updateArtifact(String s) {
            FormBeanWriter.setType(FormBeanReference.this.getASTNode(), s, FormBeanReference.this.getModelInternal().getWriterContext());
        }

        @Override
        public ValidationResult<String> validate(String value) {
            // The checks run in order (external, empty, not an identifier, duplicate), and the
            // first one that fails decides the result.
            if (FormBeanReference.this.isExternal()) {
                return new ValidationResult(ValidationResult.Result.Error, _resourceLoader
                    .resource("not-external"), value);
            }
            if (StringUtil.isEmpty(value)) {
                return new ValidationResult(ValidationResult.Result.Error, _resourceLoader
                    .resource("type-required"), value);
            }
            if (!JavaUtil.isIdentifier(value)) {
                return new ValidationResult(ValidationResult.Result.Error, _resourceLoader
                    .resource("invalid-java-identifier"), value);
            }

            // Every reference in the model is compared by simple name, this one included, so
            // giving it its current name again yields "fb-already-exists".
            List<IFormBeanReference> fbs = FormBeanReference.this.getModel().getFormBeanReferences();
            for (IFormBeanReference fb : fbs) {
                if (ObjectUtil.areEqual(fb.getType(), value)) {
                    return new ValidationResult(ValidationResult.Result.Error, _resourceLoader
                        .resource("fb-already-exists"), value);
                }
            }

            // Success carries no message, only the checked value.
            return new ValidationResult(ValidationResult.Result.Ok, null, value);
        }
    };

    /**
     * Holds the qualified name; within this class it is set only in update, from the structure.
     */
    private AbstractModelObject.Attribute _fullyQualifiedType = new AbstractModelObject.Attribute(this,
        PROP_FullyQualifiedType);

    // //
    // Factory stuff
    // //

    static final IModelObjectFactory<FormBeanReference, PageFlowModel, FormBeanStructure> getFactory(
        final Controller parent) {
        // The returned factory binds every reference it creates to the given controller as parent.
        return new IModelObjectFactory<FormBeanReference, PageFlowModel, FormBeanStructure>() {
            public FormBeanReference create(PageFlowModel model, FormBeanStructure struct) {
                return new FormBeanReference(model, struct, parent);
            }
        };
    }

}
