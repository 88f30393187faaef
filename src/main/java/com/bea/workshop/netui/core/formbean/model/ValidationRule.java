/*
 * Represents one validation-rule annotation on a form bean as an editable model object. update
 * copies the type, parameters, message, message key, bundle name, message arguments and custom
 * variables from a ValidationRuleStructure into seven Attribute fields. Each requestSet method
 * hands a new value to one attribute, and those attributes override updateArtifact to write the
 * value into the annotation through ValidationRuleWriter. The annotation is never stored:
 * getASTNode asks the owning container for it by rule type and parameters whenever it is needed.
 */
package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.model.AbstractInheritableModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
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
import org.eclipse.jdt.core.dom.NormalAnnotation;

final class ValidationRule extends AbstractInheritableModelObject<IFormBeanModel, ValidationRuleStructure>
    implements IValidationRule<IFormBeanModel>
{
    //
    // Properties
    //
    
    public static final String PROP_Type = ValidationRule.class.getName() + "Type.PROP"; //$NON-NLS-1$
    /**
     * Like PROP_Type above, each id is the full class name with its suffix appended without a
     * separator, so this one ends in ValidationRuleParams.PROP; each id is given to the Attribute
     * of the same property at the bottom of the class.
     */
    public static final String PROP_Params = ValidationRule.class.getName() + "Params.PROP"; //$NON-NLS-1$
    public static final String PROP_Message = ValidationRule.class.getName() + "Message.PROP"; //$NON-NLS-1$
    public static final String PROP_MessageKey = ValidationRule.class.getName() + "MessageKey.PROP"; //$NON-NLS-1$
    public static final String PROP_BundleName = ValidationRule.class.getName() + "BundleName.PROP"; //$NON-NLS-1$
    public static final String PROP_MessageArgs = ValidationRule.class.getName() + "MessageArgs.PROP"; //$NON-NLS-1$
    public static final String PROP_CustomVariables = ValidationRule.class.getName() + "CustomVariables.PROP"; //$NON-NLS-1$
    
    //
    // Fields
    //
    
    private IValidationRuleContainer _container;
    
    //
    // Constructors
    //
    
    ValidationRule( IFormBeanModel model,
                    ValidationRuleStructure struct,
                    IValidationRuleContainer container )
    {
        // The container goes to the superclass constructor and is also kept in _container, which
        // getASTNode and requestRemove need, so it must not be null.
        super(model, container);
        
        assert container != null;
        _container = container;
        
        // Field initializers, including every Attribute field, run after super returns and before
        // the assert above, so update can fill them here.
        this.update(struct);
    }
    
    //
    // Methods
    //
    
    @Override
    protected final void update( ValidationRuleStructure struct )
    {
        // The superclass update runs first, then all seven attributes are reloaded, so a structure
        // read again replaces every value at once.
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
     * Rules match when their types are equal, and Custom rules must also carry the same "rule"
     * parameter; two Custom rules naming the same rule match, while a Custom and a non-Custom rule
     * never do.
     */
    protected final boolean isMatch( ValidationRuleStructure struct )
    {
        RuleType type = getType();
        
        if( type != struct.getType() )
            return false;
        
        if( type == RuleType.Custom )
        {
            // The casts assume the "rule" parameter is a String; a missing key gives null on that
            // side, and ObjectUtil.areEqual decides the result.
            String name = (String) this.getParameters().get("rule"); //$NON-NLS-1$
            String otherName = (String) struct.getParams().get("rule"); //$NON-NLS-1$
            return ObjectUtil.areEqual(name, otherName);
        }
        
        return true;
    }
    
    @Override
    public NormalAnnotation getASTNode()
    {
        // The lookup uses the type and parameter map held at the moment of the call, so it only
        // finds the annotation while these still describe it.
        return _container.getValidationRuleArtifact(this.getType(), this.getParameters());
    }
    
    public final RuleType getType()
    {
        return _type.getValue();
    }
    
    public final Map getParameters()
    {
        return (Map) _params.getValue();
    }
    
    public final void requestSetParameters( Map parameters )
    {
        _params.requestSetValue(parameters);
    }
    
    public final IValidationRuleContainer getContainer()
    {
        return _container;
    }
    
    public String getMessageKey()
    {
        return _messageKey.getValue();
    }
    
    public void requestSetMessageKey( String messageKey )
    {
        _messageKey.requestSetValue(messageKey);
    }
    
    public String getMessage()
    {
        return _message.getValue();
    }
    
    public void requestSetMessage( String message )
    {
        _message.requestSetValue(message);
    }
    
    public String getBundleName()
    {
        return _bundleName.getValue();
    }
    
    public void requestSetBundleName( String bundleName )
    {
        _bundleName.requestSetValue(bundleName);
    }
    
    public List<MessageArg> getMessageArgs()
    {
        return _messageArgs.getValue();
    }
    
    public void requestSetMessageArgs( List<MessageArg> messageArgs )
    {
        _messageArgs.requestSetValue(messageArgs);
    }
    
    public Map<String, String> getCustomVariables()
    {
        return _customVariables.getValue();
    }
    
    public void requestSetCustomVariables( Map<String, String> variables )
    {
        // Only enabled assertions enforce this, so callers must themselves restrict it to Custom
        // rules.
        assert getType() == RuleType.Custom : "Can only set custom variables on custom rules"; //$NON-NLS-1$
        
        _customVariables.requestSetValue(variables);
    }
    
    public IStatus requestRemove()
    {
        // Removal runs inside a RequestRunner on this rule's model and reports its outcome as the
        // returned IStatus; the cast needs a FormBeanModel, which the factory below supplies.
        RequestRunner runner = new RequestRunner(this.getModelInternal())
        {
            public void runRequest() throws ModelEditException
            {
                NormalAnnotation ann = ValidationRule.this.getASTNode();
                AbstractWriter.removeElement(ann, ((FormBeanModel) ValidationRule.this.getModel()).getWriterContext());
            }
        };
        
        return this.runRequest(runner);
    }
    
    public final String getTypeAsString()
    {
        return ValidationRuleTypeUtil.getTypeDescription(getType());
    }
    
    /**
     * Every rule made by the returned factory is bound to the container given here, which later
     * finds and edits its annotation.
     */
    static final IModelObjectFactory<ValidationRule, FormBeanModel, ValidationRuleStructure> getFactory( final IValidationRuleContainer container )
    {
        return new IModelObjectFactory<ValidationRule, FormBeanModel, ValidationRuleStructure>()
        {
            public ValidationRule create( FormBeanModel model, ValidationRuleStructure struct )
            {
                return new ValidationRule(model, struct, container);
            }
        };
    }
    
    //
    // Attributes
    //
    
    private Attribute<RuleType, ValidationRuleStructure> _type = new Attribute<RuleType, ValidationRuleStructure>
        (this, PROP_Type);
    
    /**
     * Parameters are written back through the writer context of the owning FormBeanModel; the
     * message, key and bundle attributes below follow the same pattern with their own writer call.
     */
    private Attribute<Map<String, Object>, ValidationRuleStructure> _params = new Attribute<Map<String, Object>, ValidationRuleStructure>
        (this, PROP_Params)
        {
            @Override
            protected void updateArtifact( final Map<String, Object> value )
            {
                ValidationRuleWriter.setParameters(ValidationRule.this.getASTNode(), value, ((FormBeanModel) ValidationRule.this.getModel()).getWriterContext());
            }
        };
    
    private Attribute<String, ValidationRuleStructure> _message = new Attribute<String, ValidationRuleStructure>
        (this, PROP_Message)
        {
            @Override
            protected void updateArtifact( final String value )
            {
                ValidationRuleWriter.setMessage(ValidationRule.this.getASTNode(), value, ((FormBeanModel) ValidationRule.this.getModel()).getWriterContext());
            }
        };
    
    private Attribute<String, ValidationRuleStructure> _messageKey = new Attribute<String, ValidationRuleStructure>
        (this, PROP_MessageKey)
        {
            @Override
            protected void updateArtifact( final String value )
            {
                ValidationRuleWriter.setMessageKey(ValidationRule.this.getASTNode(), value, ((FormBeanModel) ValidationRule.this.getModel()).getWriterContext());
            }
        };
    
    private Attribute<String, ValidationRuleStructure> _bundleName = new Attribute<String, ValidationRuleStructure>
        (this, PROP_BundleName)
        {
            @Override
            protected void updateArtifact( final String value )
            {
                ValidationRuleWriter.setBundleName(ValidationRule.this.getASTNode(), value, ((FormBeanModel) ValidationRule.this.getModel()).getWriterContext());
            }
        };
    
    private Attribute<List<MessageArg>, ValidationRuleStructure> _messageArgs = new Attribute<List<MessageArg>, ValidationRuleStructure>
        (this, PROP_MessageArgs)
        {
            @Override
            protected void updateArtifact( final List<MessageArg> value ) throws ModelEditException
            {
                // An EditFailedException from the writer is rewrapped as ModelEditException, the
                // only checked exception this override declares.
                try
                {
                    ValidationRuleWriter.setMessageArgs(ValidationRule.this.getASTNode(), value, ((FormBeanModel) ValidationRule.this.getModel()).getWriterContext());
                }
                catch( EditFailedException e )
                {
                    throw new ModelEditException(e);
                }
            }
        };
    
    /**
     * Custom variables use the same wrapping and apply only to Custom rules, as
     * requestSetCustomVariables asserts.
     */
    private Attribute<Map<String, String>, ValidationRuleStructure> _customVariables = new Attribute<Map<String, String>, ValidationRuleStructure>
        (this, PROP_CustomVariables)
        {
            @Override
            protected void updateArtifact( final Map<String, String> value ) throws ModelEditException
            {
                try
                {
                    ValidationRuleWriter.setCustomVariables(ValidationRule.this.getASTNode(), value, ((FormBeanModel) ValidationRule.this.getModel()).getWriterContext());
                }
                catch( EditFailedException e )
                {
                    throw new ModelEditException(e);
                }
            }
        };
}
