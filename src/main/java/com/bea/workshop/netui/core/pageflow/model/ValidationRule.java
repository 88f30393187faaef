package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.common.model.IValidationRule;
import com.bea.workshop.netui.core.common.model.IValidationRuleContainer;
import com.bea.workshop.netui.core.common.model.MessageArg;
import com.bea.workshop.netui.core.common.model.ValidationRuleTypeUtil;
import com.bea.workshop.netui.core.common.model.ValidationRuleTypeUtil.RuleType;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.ValidationRuleWriter;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Implements a model for the contents of a validation rule annotation.
 */
@SuppressWarnings("restriction")
final class ValidationRule extends AbstractPageFlowModelObject<ValidationRuleStructure>
        implements IValidationRule<IPageFlowModel>, ISourceReference<NormalAnnotation> {

    /**
     * Each key is the class name plus a suffix with no separator, e.g. PROP_Type is
     * "com.bea.workshop.netui.core.pageflow.model.ValidationRuleType.PROP"; the key is what the
     * matching attribute is created with.
     */
    public static final String PROP_Type = ValidationRule.class.getName() + "Type.PROP";
    public static final String PROP_Params = ValidationRule.class.getName() + "Params.PROP";
    public static final String PROP_Message = ValidationRule.class.getName() + "Message.PROP";
    public static final String PROP_MessageKey = ValidationRule.class.getName() + "MessageKey.PROP";
    public static final String PROP_BundleName = ValidationRule.class.getName() + "BundleName.PROP";
    public static final String PROP_MessageArgs = ValidationRule.class.getName() + "MessageArgs.PROP";
    public static final String PROP_CustomVariables = ValidationRule.class.getName() + "CustomVariables.PROP";

    /**
     * Create a new instance of a ValidationRule model object.
     * @param model A page flow model.
     * @param struct The structure containing data for the rule.
     * @param parent Parent which is responsible for creating and managing ValidationRule
     *        model instances.
     */
    ValidationRule(PageFlowModel model, ValidationRuleStructure struct,
            IValidationRuleContainer parent) {
        // Instance field initializers, including every attribute declared below, run after this
        // super call returns and before update, so update can already set them.
        super(model, parent);
        // Fills every attribute from the structure; a null structure throws here.
        update(struct);
    }

    /**
     * Checks whether the properties of the structure match this model.
     * @param struct Structure containing properties to match.
     * @return True if structure specifies the same rule type and parameters as this model.
     */
    protected final boolean isMatch(ValidationRuleStructure struct) {
        // Rules of different types never match.
        if (getType() != struct.getType()) {
            return false;
        }
        // Custom rules are told apart by their "rule" parameter; every other rule type matches on
        // type alone, whatever its parameters.
        if (getType() == RuleType.Custom) {
            //artifact is keyed on custom rule name since there can be multiple custom rules
            String name = getParameters() == null ? null : (String)getParameters().get("rule");
            // The "rule" entry must be a String on both sides or the cast throws; a missing
            // parameter map counts as a null name.
            String otherName = struct.getParams() == null ? null :
                (String)struct.getParams().get("rule");
            return ObjectUtil.areEqual(name, otherName);
        }
        else {
            return true;
        }
    }

    /**
     * Update the artifact from the structure data.
     * @param struct Structure data containing details of the update.
     */
    protected final void update(ValidationRuleStructure struct) {
        // The superclass update runs first, then each attribute is refreshed from the structure.
        super.update(struct);
        _type.setValue(struct.getType());
        _params.setValue(struct.getParams());
        _message.setValue(struct.getMessage());
        _messageKey.setValue(struct.getMessageKey());
        _bundleName.setValue(struct.getBundleName());
        _messageArgs.setValue(struct.getMessageArgs());
        _customVariables.setValue(struct.getCustomVariables());
    }

    /**
     * Gets the source annotation corresponding to this model object.
     * @return Validation annotation.
     */
    public NormalAnnotation getASTNode() {
        // The annotation is looked up in the parent by the current type and parameters on every
        // call, not cached, so it can come back null; requestRemove checks for that.
        return ((IValidationRuleContainer)getParent()).getValidationRuleArtifact(
                    getType(), getParameters());
    }

    /**
     * Gets the type of this validation rule.
     * @return Validation rule type.
     */
    public final RuleType getType() {
        return (RuleType)_type.getValue();
    }

    /**
     * Gets the optional parameters for this validation rule.
     * @return Optional parameters or null if there are none.
     */
    public final Map getParameters() {
        return (Map)_params.getValue();
    }

    /**
     * Request set parameters for this validation rule.
     * @param parameters New optional parameters or null if there are none.
     */
    public final void requestSetParameters(Map parameters) {
        _params.requestSetValue(parameters);
    }

    /**
     * Gets the parent of this model object.
     * @return Validation rule container.
     */
    public final IValidationRuleContainer getContainer() {
        return (IValidationRuleContainer)getParent();
    }

    /**
     * @see IValidationRule#getMessageKey()
     */
    public String getMessageKey() {
        return _messageKey.getValue();
    }

    /**
     * @see IValidationRule#requestSetMessageKey(java.lang.String)
     */
    public void requestSetMessageKey(String messageKey) {
        _messageKey.requestSetValue(messageKey);
    }

    /**
     * @see com.bea.workshop.netui.core.common.model.IValidationRule#getMessage()
     */
    public String getMessage() {
        return _message.getValue();
    }

    /**
     * @see com.bea.workshop.netui.core.common.model.IValidationRule#requestSetMessage(java.lang.String)
     */
    public void requestSetMessage(String message) {
        _message.requestSetValue(message);
    }

    /**
     * @see com.bea.workshop.netui.core.common.model.IValidationRule#getBundleName()
     */
    public String getBundleName() {
        return _bundleName.getValue();
    }

    /**
     * @see com.bea.workshop.netui.core.common.model.IValidationRule#requestSetBundleName(java.lang.String)
     */
    public void requestSetBundleName(String bundleName) {
        _bundleName.requestSetValue(bundleName);
    }

    /**
     * @see com.bea.workshop.netui.core.common.model.IValidationRule#getMessageArgs()
     */
    public List<MessageArg> getMessageArgs() {
        return _messageArgs.getValue();
    }

    /**
     * @see com.bea.workshop.netui.core.common.model.IValidationRule#requestSetMessageArgs(java.util.List)
     */
    public void requestSetMessageArgs(List<MessageArg> messageArgs) {
        _messageArgs.requestSetValue(messageArgs);
    }

    /**
     * @see com.bea.workshop.netui.core.common.model.IValidationRule#getCustomVariables()
     */
    public Map<String, String> getCustomVariables() {
        return _customVariables.getValue();
    }

    /**
     * @see com.bea.workshop.netui.core.common.model.IValidationRule#requestSetCustomVariables(java.util.Map)
     */
    public void requestSetCustomVariables(Map<String, String> variables) {
        // Checked only when assertions are enabled; without them variables are accepted on any
        // rule type.
        assert getType() == RuleType.Custom : "Can only set custom variables on custom rules";
        _customVariables.requestSetValue(variables);
    }

    /**
     * Requests removal of this validation rule from its container.
     * @return The result of the edit request.
     */
    public IStatus requestRemove() {
        // The removal runs inside a RequestRunner bound to the model; when no matching annotation
        // is found nothing is removed.
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            protected void runRequest() {
                ASTNode elt = getASTNode();
                if (elt != null)
                    AbstractWriter.removeElement(getASTNode(), getModelInternal().getWriterContext());
            }
        };
        return runRequest(runner);
    }

    /**
     * @return String description of validation rule type.
     * @see com.bea.workshop.netui.core.common.model.IValidationRule#getTypeAsString()
     */
    public final String getTypeAsString() {
        return ValidationRuleTypeUtil.getTypeDescription(getType());
    }

    /**
     * Gets a factory for creating validation rules.
     * @param parent Parent container that will manage the model object created by the factory.
     * @return Validation rule factory.
     */
    static final IModelObjectFactory<ValidationRule, PageFlowModel, ValidationRuleStructure>
        getFactory(final IValidationRuleContainer parent) {
        // Every rule created by this factory shares the captured parent.
        return new IModelObjectFactory<ValidationRule, PageFlowModel, ValidationRuleStructure>() {
            public ValidationRule create(PageFlowModel model, ValidationRuleStructure struct) {
                return new ValidationRule(model, struct, parent);
            }
        };
    }

    /**
     * No updateArtifact override and no request setter; within this class the type changes only
     * through update.
     */
    private Attribute _type = new Attribute(this, PROP_Type);

    /**
     * Each writable attribute pushes its new value into the rule's annotation through
     * ValidationRuleWriter, finding the annotation again through getASTNode.
     */
    private Attribute<Map<String, Object>, ValidationRuleStructure> _params = new Attribute<Map<String, Object>, ValidationRuleStructure>(this,  PROP_Params) {
        @Override
        protected void updateArtifact(Map<String, Object> value) {
            ValidationRuleWriter.setParameters(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };

    private Attribute<String, ValidationRuleStructure> _message = new Attribute<String, ValidationRuleStructure>(this, PROP_Message) {
        @Override
        protected void updateArtifact(String value) {
            ValidationRuleWriter.setMessage(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };

    private Attribute<String, ValidationRuleStructure> _messageKey = new Attribute<String, ValidationRuleStructure>(this, PROP_MessageKey) {
        @Override
        protected void updateArtifact(String value) {
            ValidationRuleWriter.setMessageKey(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };

    private Attribute<String, ValidationRuleStructure> _bundleName = new Attribute<String, ValidationRuleStructure>(this, PROP_BundleName) {
        @Override
        protected void updateArtifact(String value) {
            ValidationRuleWriter.setBundleName(getASTNode(), value, getModelInternal().getWriterContext());
        }
    };

    private Attribute<List<MessageArg>, ValidationRuleStructure> _messageArgs = new Attribute<List<MessageArg>, ValidationRuleStructure>(this, PROP_MessageArgs) {
        @Override
        protected void updateArtifact(List<MessageArg> value) throws ModelEditException {
            // EditFailedException is wrapped so it leaves through the ModelEditException that
            // updateArtifact declares, with the original kept as cause.
            try {
                ValidationRuleWriter.setMessageArgs(getASTNode(), value, getModelInternal().getWriterContext());
            } catch (EditFailedException e) {
                throw new ModelEditException(e);
            }
        }
    };

    private Attribute<Map<String, String>, ValidationRuleStructure> _customVariables = new Attribute<Map<String, String>, ValidationRuleStructure>(this, PROP_CustomVariables) {
        @Override
        protected void updateArtifact(Map<String, String> value) throws ModelEditException {
            try {
                ValidationRuleWriter.setCustomVariables(getASTNode(), value, getModelInternal().getWriterContext());
            } catch (EditFailedException e) {
                throw new ModelEditException(e);
            }
        }
    };
}
