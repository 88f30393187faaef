/*
 * Model object for a single form bean class inside a FormBeanModel. update copies the fully
 * qualified type, the IType and the source range from a FormBeanStructure. getChildUpdateSets
 * tells the updater how to keep the message bundle, property and validatable property children in
 * sync. Lookups query the owning model for objects of each interface. getArtifact locates the
 * bean's TypeDeclaration in the model's current compilation unit. The two request methods wrap
 * FormBeanWriter calls in a RequestRunner and pass it to runRequest; the writer context they use
 * is only available from FormBeanModel while an edit is in progress.
 */
package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.BaseModelUpdater;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.common.model.IMessageBundle;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
import com.bea.workshop.netui.core.common.model.MessageBundleUtil;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.formbean.structure.FormBeanStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.FormBeanReader;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidatablePropertyReader;
import com.bea.workshop.netui.core.pageflow.document.writer.FormBeanWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

final class FormBean extends AbstractModelObject<IFormBeanModel, FormBeanStructure> implements IFormBean {
    
    // private Attribute fields
    private Attribute _fullyQualifiedType = new Attribute(this, PROP_FullyQualifiedType);    
    /**
     * Attribute wrappers keep the values that update refreshes from each new structure.
     */
    private Attribute _IType = new Attribute(this, PROP_IType);
    
    // instance fields
    private int _startPosition;
    /**
     * The source range is only refreshed when the structure has a source element, so otherwise the
     * previous values (zero at first) remain.
     */
    private int _length;
    
    /**
     * Constructor.
     * 
     * @param model    The parent FormBeanModel
     * @param struct   The Struct from which to instantiate this form bean
     */
    public FormBean(FormBeanModel model, FormBeanStructure struct) {
        super(model);
        // Called right after super so the attributes and source range are filled in before
        // anything reads them.
        update(struct);
    }

    /**
     * Identity is the fully qualified type string: a new structure updates this bean exactly when
     * the two type names are equal.
     */
    protected boolean isMatch(FormBeanStructure struct) {
        assert struct != null;
        return struct.getFullyQualifiedType().equals(getFullyQualifiedType());
    }

    protected void update(FormBeanStructure struct) {
        _fullyQualifiedType.setValue(struct.getFullyQualifiedType());
        _IType.setValue(struct.getIType());
        
        ASTNode node = struct.getSourceElement();
        // With no source AST node, the old start and length are kept rather than being reset.
        if(node != null) {
            _startPosition = node.getStartPosition();
            _length = node.getLength();
        }
    }

    /**
     * Returns three sets in a fixed order: the default message bundle, then properties, then
     * validatable properties. Each set pairs the current children with the structure's entries and
     * uses a factory that creates new children with this bean as parent.
     */
    protected List<ChildUpdateSet> getChildUpdateSets(FormBeanStructure struct) {
        List<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>();

        // The default bundle is looked up under a null name and may itself be null when the bean
        // has none yet.
        ChildUpdateSet messageBundleUpdateSet = new ChildUpdateSet((MessageBundle)getMessageBundle((String)null), 
                struct.getMessageBundle(),MessageBundle.getFactory(this)); 
        ChildUpdateSet propUpdateSet = new ChildUpdateSet(BaseModelUpdater.castToModelObjectList(getFormBeanProperties(), FormBeanProperty.class),
                struct.getProperties(), FormBeanProperty.getFactory(this));
        ChildUpdateSet valPropUpdateSet = new ChildUpdateSet(BaseModelUpdater.castToModelObjectList(getValidatableProperties(), ValidatableProperty.class),
                struct.getValidatableProperties(), ValidatableProperty.getFactory(this));

        updateSets.add(messageBundleUpdateSet);
        updateSets.add(propUpdateSet);
        updateSets.add(valPropUpdateSet);

        return updateSets;
    }

    
    /*
     * IFormBean methods
     */
    
    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#getFullyQualifiedType()
     */
    public String getFullyQualifiedType() {
        return (String)_fullyQualifiedType.getValue();
    }

    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#getIType()
     */
    public IType getIType() {
        return (IType)_IType.getValue();
    }

    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#getFormBeanProperties()
     */
    public List<IFormBeanProperty> getFormBeanProperties() {
        return getModel().getModelObjectsByClass(IFormBeanProperty.class);
    }

    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#getFormBeanProperty(String)
     */
    public IFormBeanProperty getFormBeanProperty(String name) {
        // Linear scan that returns the first property whose name equals the argument, or null.
        // name must be non-null because equals is called on it.
        List<IFormBeanProperty> props = getFormBeanProperties();
        for(IFormBeanProperty prop : props) {
            if(name.equals(prop.getName())) {
                return prop;
            }
        }
        return null;
    }
    
    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#getMessageBundles()
     */
    public List<IMessageBundle> getMessageBundles() {
        return getModel().getModelObjectsByClass(IMessageBundle.class);
    }

    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#getMessageBundle(java.lang.String)
     */
    public IMessageBundle getMessageBundle(String bundleName) {
        List<IMessageBundle> bundles = getMessageBundles();
        for (IMessageBundle bundle : bundles) {
            // getChildUpdateSets calls this with a null bundleName to find the default bundle.
            if (ObjectUtil.areEqual(bundle.getBundleName(), bundleName)) {
                return bundle;
            }
        }
        return null;
    }

    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#requestAddMessageBundle(java.lang.String, java.lang.String, boolean)
     */
    public void requestAddMessageBundle(final String bundlePath, String bundleName, final boolean createArtifact) {
        // Form beans only support the default bundle, so any non-null name is rejected before any
        // request runs.
        if (bundleName != null)
            throw new IllegalArgumentException("Can only set default bundle (with a null key) on form beans");
            
        RequestRunner runner = new RequestRunner (getModelInternal()){
            public void runRequest() throws ModelEditException {
                // When createArtifact is set, the resource file is created relative to the model's
                // source file before the annotation is written. A CoreException is rethrown as
                // ModelEditException.
                if(createArtifact){
                    try {
                        IFile file = (IFile) FormBean.this.getModel().getArtifact().getResource();
                        MessageBundleUtil.createResourceFile(bundlePath, file);
                    } catch(CoreException ce) {
                        throw new ModelEditException(ce);
                    }
                }
                // Writes the bundle path into the bean's type declaration through the model's
                // writer context, which is only valid during an edit.
                FormBeanWriter.setMessageBundle(FormBean.this.getArtifact(), bundlePath, ((FormBeanModel)FormBean.this.getModel()).getWriterContext());
            }
        }; 
        runRequest(runner);
    }
    
    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#requestAddMessageBundle(org.eclipse.core.resources.IFile, java.lang.String, boolean)
     */
    public void requestAddMessageBundle(IFile bundleFile, String bundleName, boolean createArtifact) {
        // Converts the file to a resource name relative to the model's project and delegates, so
        // the same null-name rule applies.
        requestAddMessageBundle(MessageBundleUtil.getResourceNameFromFile(bundleFile, getModel().getArtifact().getJavaProject().getProject()),
                                bundleName, createArtifact);
    }

    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#getMessageBundleArtifact(java.lang.String)
     */
    public NormalAnnotation getMessageBundleArtifact(String bundleName) {
        // bundleName is not used; the single bundle annotation that FormBeanReader finds on the
        // type declaration is returned.
        TypeDeclaration td = getArtifact();
        if (td == null) {
            return null;
        }
        
        return FormBeanReader.getMessageBundle(td);
    }

    /**
     * @return The TypeDeclaration artifact of this FormBean
     */
    public TypeDeclaration getArtifact() {
        // While an edit is in progress this is the edit's AST; otherwise it is a freshly parsed
        // one.
        CompilationUnit cu = ((FormBeanModel)getModel()).getCompilationUnit();
        // Breadth-first search. The top-level list is copied so that inner types can be appended
        // without touching the AST's own list, and the loop re-reads size as the list grows. For
        // example, if Outer does not match, Outer.Inner is appended and checked after the
        // remaining top-level types.
        List types = new ArrayList(cu.types());
        for (int i = 0; i < types.size(); i++) {
            AbstractTypeDeclaration decl = (AbstractTypeDeclaration)types.get(i);
            if (decl instanceof TypeDeclaration) {
                TypeDeclaration td = (TypeDeclaration)decl;
                ITypeBinding binding = td.resolveBinding();
                // resolveBinding can return null. In that case, or when the name differs, the
                // type's member types are queued; a matching type's members are not searched. Enum
                // and annotation declarations are never TypeDeclarations, so they are skipped.
                if (binding != null && binding.getQualifiedName().equals(getFullyQualifiedType())) {
                    return td;
                }
                else {
                    TypeDeclaration[] innerTypes = td.getTypes();
                    List innerTypeList = Arrays.asList(innerTypes);
                    types.addAll(innerTypeList);
                }
            }
        }
        
        return null;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("FormBean: ").append(getFullyQualifiedType()); //$NON-NLS-1$
        return sb.toString();
    }

    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#getValidatableProperties()
     */
    public List<IValidatableProperty> getValidatableProperties() {
        return getModel().getModelObjectsByClass(IValidatableProperty.class);
    }

    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#getValidatableProperty(java.lang.String)
     */
    public IValidatableProperty getValidatableProperty(String propertyName) {
        List<IValidatableProperty> props = getValidatableProperties();
        for(IValidatableProperty prop : props) {
            if(propertyName.equals(prop.getPropertyName())) {
                return prop;
            }
        }
        return null;
    }

    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#requestAddValidatableProperty(java.lang.String, java.lang.String, java.lang.String, java.util.List, java.util.List)
     */
    public void requestAddValidatableProperty(final String propertyName, final String displayName,
            final String displayNameKey, final List<ValidationRuleStructure> rules,
            final List<ValidationLocaleRulesStructure> localeRules) {
        // The property must already exist in the model, otherwise IllegalArgumentException is
        // thrown before any edit starts.
        final IFormBeanProperty prop = getFormBeanProperty(propertyName);
        if (prop == null)
            throw new IllegalArgumentException("Property: " + propertyName + " does not exist");
        RequestRunner runner = new RequestRunner (getModelInternal()){
            public void runRequest() throws ModelEditException {
                try {
                    // The validation annotation is added at the property's own AST node.
                    // EditFailedException is rethrown as ModelEditException so that runRequest
                    // receives a model error.
                    FormBeanWriter.addValidatableProperty(prop.getASTNode(), propertyName, displayName
                            , displayNameKey, rules, localeRules, ((FormBeanModel)FormBean.this.getModel()).getWriterContext());
                } catch(EditFailedException e) {
                    throw new ModelEditException(e);
                }
            }
        }; 
        runRequest(runner);
    }

    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBean#getValidatablePropertyArtifact(java.lang.String)
     */
    public NormalAnnotation getValidatablePropertyArtifact(String propertyName) {
        // Returns null if the type declaration, the model property or its getter cannot be found.
        // Otherwise it returns whatever ValidatablePropertyReader finds on the getter, which may
        // also be null.
        TypeDeclaration type = getArtifact();
        if (type == null)
            return null;
        IFormBeanProperty prop = getFormBeanProperty(propertyName);
        if (prop != null) {
            MethodDeclaration getter = FormBeanReader.findPropertyGetter(type, propertyName);
            if (getter != null) {
                return ValidatablePropertyReader.findValidatableProperty(getter);
            }
        }
        return null;
    }
    
    @Override
    public TypeDeclaration getASTNode() {
        // Re-runs the search in getArtifact on every call; nothing is cached.
        return getArtifact();
    }

    public IType getDeclaringType() {
        // The declaring type is the model's own IType, which is what backs the model.
        return getModel().getArtifact();
    }

    /**
     * A form bean neither overrides nor inherits, so this and isInherited return constant false.
     */
    public boolean isOverriding() {
        return false;
    }

    public boolean isInherited() {
        return false;
    }

    /**
     * Length and start position come from the last update whose structure had a source element.
     */
    public int getLength() {
        return _length;
    }

    public int getStartPosition() {
        return _startPosition;
    }
}
