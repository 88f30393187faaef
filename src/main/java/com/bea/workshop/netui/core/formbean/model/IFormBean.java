package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.netui.core.common.model.IMessageBundle;
import com.bea.workshop.netui.core.common.model.IMessageBundleContainer;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
import com.bea.workshop.netui.core.common.model.IValidatablePropertyContainer;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Model view of one form bean type: its properties, message bundles, validatable properties and
 * source position. Mutating methods are requests that go through the model.
 */
public interface IFormBean extends IModelObject<IFormBeanModel>, IMessageBundleContainer<IFormBeanModel>,
        IValidatablePropertyContainer<IFormBeanModel, TypeDeclaration> {
    /**
     * Property-change key made from FormBean's class name with a "." separator, e.g.
     * "com.bea.workshop.netui.core.formbean.model.FormBean.FullyQualifiedType.PROP". The
     * IFormBeanProperty keys add no separator, so keep the two forms apart when matching events.
     */
    public static final String PROP_FullyQualifiedType = FormBean.class.getName() + ".FullyQualifiedType.PROP";

    /**
     * Property-change key for the backing IType, formed the same way as PROP_FullyQualifiedType,
     * ending ".IType.PROP".
     */
    public static final String PROP_IType = FormBean.class.getName() + ".IType.PROP";

    /**
     * Get the fully qualified type for this FormBean
     * @return fully qualified type
     */
    public String getFullyQualifiedType();

    /**
     * Get the IType that represents this FormBean
     * @return IType for this FormBean
     */
    public IType getIType();

// ------------------------------- FOR FORM BEAN ----------------------------------    

    /**
     * Get the list of IFormBeanProperty's of this FormBean
     * @return IFormBeanProperty's of this FormBean
     */
    public List<IFormBeanProperty> getFormBeanProperties();

    /**
     * Get a named IFormBeanProperty of this FormBean.
     * @param name name of property to get
     * @return the IFormBeanProperty or null if not found
     */
    public IFormBeanProperty getFormBeanProperty(String name);

    /**
     * Get the list of IMessageBundle's defined on this FormBean.
     * @return List of IMessageBundle's
     */
    public List<IMessageBundle> getMessageBundles();

    /**
     * Get an IMessageBundle for this form bean by name
     * @param bundleName name of the message bundle
     * @return IMessageBundle
     */
    public IMessageBundle getMessageBundle(String bundleName);

    /**
     * Request adding an IMessageBundle to this form bean.
     * If <strong>create</strong> is true, a message bundle resource will
     * be created.
     * @param bundlePath resource path for the message bundle
     * @param bundleName name of the message bundle
     * @param create if true, the bundle will also be created if it doesn't exist.
     */
    public void requestAddMessageBundle(String bundlePath, String bundleName, boolean create);
    
    /**
     * Request adding an IMessageBundle for the specified IFile resource to this
     * form bean. 
     * @param bundleFile IFile for the resource file
     * @param bundleName name of the message bundle
     * @param create if true, the message bundle resource will be created if it
     *  doesn't exist.
     */
    public void requestAddMessageBundle(IFile bundleFile, String bundleName, boolean create);        

    /**
     * Utility method to recover the actual NormalAnnotation representing
     * the message resources annotation for the IMessageBundle with the
     * specified name.
     * @param bundleName name of message bundle to find artifact for
     * @return NormalAnnotation for named message bundle or null if not found
     */
    public NormalAnnotation getMessageBundleArtifact(String bundleName);

    // -------------------------------- FOR VALIDATABLE PROPERTIES --------------------------
    /**
     * Utility method to recover the actual TypeDeclaration backing this
     * IFormBean.
     * @return TypeDeclaration backing this form bean
     */
    public TypeDeclaration getArtifact();

    /**
     * Get a read-only list of IValidatableProperty objects that belong to this container.
     * @return read-only list of IValidatableProperty
     */
    public List<IValidatableProperty> getValidatableProperties();

    /**
     * Get an IValidatableProperty object for the property with the specified name.  If the
     * property does not exist, null will be returned.
     * @param name name of property to find an IValidatableProperty.
     * @return IValidatableProperty for named property or null if not found
     */
    public IValidatableProperty getValidatableProperty(String name);

    /**
     * Request adding an IValidatableProperty to this container.
     * @param name property name
     * @param displayName display name
     * @param displayNameKey message key of the display name
     * @param rules validation rules
     * @param localeRules  locale-specific rules
     */
    public void requestAddValidatableProperty(String name, String displayName, String displayNameKey,
                                              List<ValidationRuleStructure> rules,
                                              List<ValidationLocaleRulesStructure> localeRules);
    
    /**
     * Utility method to pull out the ASTNode representing the named IValidatableProperty.
     * @param name name of property
     * @return ASTNode for the IValidatableProperty or null if not found
     */
    public NormalAnnotation getValidatablePropertyArtifact(String name);
    
    // -------------------------------- FOR AST NODES ---------------------------------------
    public TypeDeclaration getASTNode();

    // --------------------------------- FOR INHERITED BEAN MEMBERS -------------------------
    /**
     * Get the IType backing this form bean.
     * @return IType backing form bean.
     */
    public IType getDeclaringType();

    /**
     * Test if the bean is inherited.
     * @return true if the bean is inherited.  false otherwise.
     */
    public boolean isInherited();

    /**
     * Test if the bean is overriding a bean with the same name in
     * a super class.
     * @return true if the bean is overriding
     */
    public boolean isOverriding();

    /**
     * Get the length of the form bean within its
     * compilation unit.
     * @return length of the form bean
     */
    public int getLength();

    /**
     * Get the start position of the form bean within its
     * compilation unit.
     * @return start position of the form bean
     */
    public int getStartPosition();
}
