/*
 * Builds a FormBeanStructure for a form bean from a resolved JDT type binding.
 * createFormBeanStructure first derives bean properties from the type's declared getters and
 * setters. It then reuses each property's getter binding to read that getter's
 * validatable-property annotations, nesting their validation rules and their locale-specific rule
 * groups, and finally reads the optional message bundle annotation. The binding and its IType are
 * set once in the constructor and shared by every step.
 */
package com.bea.workshop.netui.core.formbean.structure;

import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.common.structure.MessageBundleStructure;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.FormBeanReader;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidatablePropertyReader;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidationLocaleRulesReader;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidationRuleReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;

public class BindingFormBeanReader
{
    //
    // Fields
    //

    private IType _type = null;
    
    private String _fqType = null;
    
    private ITypeBinding _mainTypeBinding = null;
    
    //
    // Constructors
    //
    
    public BindingFormBeanReader( ITypeBinding typeBinding )
    {
        _mainTypeBinding = typeBinding;
        _type = (IType) typeBinding.getJavaElement();
    }
    
    //
    // Methods
    //

    public boolean isValid()
    {
        // Each missing piece is logged separately at debug level, so both messages can appear in
        // one call before the combined result is returned.
        if (_mainTypeBinding == null) {
            LoggingService.logDebug(
                    NetuiPlugin.getDefault(),
                    "FormBeanReader: returning false for isValid: _mainTypeBinding is null");
        }
        if (_type == null) {
            LoggingService
                    .logDebug(NetuiPlugin.getDefault(),
                            "FormBeanReader: returning false for isValid: _type is null");
        }
        return (_mainTypeBinding != null) && (_type != null);
    }
    
    /**
     * isValid is not consulted here, so the binding and IType must be non-null before calling;
     * only the message bundle step checks validity itself.
     */
    public FormBeanStructure createFormBeanStructure()
    {
        // create main struct
        FormBeanStructure struct = new FormBeanStructure(_mainTypeBinding.getQualifiedName(), _type);
        
        // set properties
        List<FormBeanPropertyStructure> props = createFormBeanPropertyStructures();
        struct.setProperties(props);
        
        // set validatableProperties based on properties
        List<ValidatablePropertyStructure> validatablePropertyStructures = new ArrayList<ValidatablePropertyStructure>();

        // The property list built above is walked again so validation annotations come from the
        // same getter bindings; each property may add zero or several validatable structures,
        // appended in property order.
        for (int j = 0; j < props.size(); j++) {
            // use the properties held by the FormBeanStructure (instead of regenerating them)
            FormBeanPropertyStructure propertyStructure = props.get(j);
            
            IMethodBinding getter = propertyStructure.getGetterBinding();
            String name = propertyStructure.getName();
    
            // append all processed ValidatablePropertyStructures obtained
            validatablePropertyStructures.addAll(createValidatablePropertyStructures(getter, name));
        }
        
        struct.setValidatableProperties(validatablePropertyStructures);
        
        // set message bundle
        struct.setMessageBundle(createMessageBundleStructure());
        
        return struct;
    }
    
    private MessageBundleStructure createMessageBundleStructure()
    {
        // Yields null when the reader is invalid or the type has no message bundle annotation,
        // which leaves the structure without a bundle.
        IAnnotationBinding messageBundle = this.isValid() ? FormBeanReader.getMessageBundle(_mainTypeBinding) : null;
        
        if (messageBundle != null)
            return new FormBeanMessageBundleStructure(_type, messageBundle,
                    _type.getJavaProject().getProject());
        else
            return null;
    }
    
    private List<ValidatablePropertyStructure> createValidatablePropertyStructures( IMethodBinding accessor, String name )
    {
        // Only annotations on the getter are read; a getter with none contributes an empty list.
        List<IAnnotationBinding> annotations = ValidatablePropertyReader
                .getValidatableProperties(accessor);
        return createValidatablePropertyStructures(annotations, name);
    }

    private List<ValidatablePropertyStructure> createValidatablePropertyStructures( List<IAnnotationBinding> annotations, String name )
    {
        List<ValidatablePropertyStructure> validatablePropertyStructures = new ArrayList<ValidatablePropertyStructure>();
        
        // Each annotation becomes its own structure under the same property name, with its direct
        // rules and the rule groups nested in its locale annotations.
        for( IAnnotationBinding annotation : annotations )
        {
            ValidatablePropertyStructure struct = new ValidatablePropertyStructure(_type, annotation, name);

            // Set validation rules
            struct.setValidationRules(createValidationRuleStructures(annotation));
            
            // Set validation locale rules
            struct.setValidationLocaleRules(createValidationLocaleRulesStructures (annotation));

            validatablePropertyStructures.add(struct);
        }
        
        return validatablePropertyStructures;
    }
    
    private List<ValidationLocaleRulesStructure> createValidationLocaleRulesStructures( IAnnotationBinding parent )
    {
        ArrayList<ValidationLocaleRulesStructure> validationLocaleRulesStructures = new ArrayList<ValidationLocaleRulesStructure>();
        
        List<IAnnotationBinding> annotations = ValidationLocaleRulesReader.getValidationLocaleRules(parent);

        for( IAnnotationBinding annotation : annotations )
        {
            // Each locale group receives the rules nested inside its own annotation, read by the
            // same helper that reads a property's direct rules.
            ValidationLocaleRulesStructure struct = new ValidationLocaleRulesStructure(_type, annotation);

            // Set validation rules
            struct.setValidationRules(createValidationRuleStructures(annotation));
            
            validationLocaleRulesStructures.add(struct);
        }
        
        return validationLocaleRulesStructures;
    }
    
    private List<ValidationRuleStructure> createValidationRuleStructures( IAnnotationBinding parent )
    {
        ArrayList<ValidationRuleStructure> validationRuleStructures = new ArrayList<ValidationRuleStructure>();
        
        List<IAnnotationBinding> annotations = ValidationRuleReader.getValidationRules(parent);
        
        for( IAnnotationBinding annotation : annotations )
            validationRuleStructures.add(new ValidationRuleStructure(_type, annotation));
        
        return validationRuleStructures;
    }

    /**
     * Only methods declared on this type are examined, so inherited getters and setters give no
     * properties here. A property exists only when it has a getter, and it is read-only when no
     * setter has its name; getName with setName gives a writable name, getId alone gives a
     * read-only id, and a setter with no getter is ignored.
     */
    List<FormBeanPropertyStructure> createFormBeanPropertyStructures()
    {
        List<FormBeanPropertyStructure> structs = new ArrayList<FormBeanPropertyStructure>();
        
        IMethodBinding[] methods = _mainTypeBinding.getDeclaredMethods();
        
        HashMap<String, IMethodBinding> getters = new HashMap<String, IMethodBinding>();
        ArrayList<String> setters = new ArrayList<String>();
        for( IMethodBinding method : methods )
        {
            if (ClassUtil.isGetterMethod(method))
            {
                String propName = ClassUtil.getPropertyName(method);
                // A second getter with the same property name replaces the first, so the one found
                // later in the methods array wins.
                getters.put(propName, method);
            }
            else if( ClassUtil.isSetterMethod(method) )
            {
                String propName = ClassUtil.getPropertyName(method);
                setters.add(propName);
            }
        }
        
        // Calculate properties based on all the collected getters/setters
        Iterator<String> iter = getters.keySet().iterator();
        // Iteration follows the HashMap, so properties do not come out in method order.
        while (iter.hasNext())
        {
            String propName = iter.next();
            IMethodBinding method = getters.get(propName);
            
            ITypeBinding type = method.getReturnType();
            String fqType = type.getQualifiedName();
            
            boolean readOnly = ! setters.contains(propName);
            
            structs.add(new FormBeanPropertyStructure(_type, propName, fqType, readOnly, method));
        }
        
        return structs;
    }
}
