/*
 * A model object for one getter-based property of a form bean, holding its name, type and
 * read-only flag as model attributes that are refilled from a FormBeanPropertyStructure. Instances
 * come from getFactory, which binds the owning form bean, and the constructor runs update so the
 * attributes are filled from the start. isMatch pairs an incoming structure with an existing
 * object by name, and getASTNode finds the property's getter in the owning bean's TypeDeclaration
 * through FormBeanReader.
 */
package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.model.AbstractInheritableModelObject;
import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.netui.core.formbean.structure.FormBeanPropertyStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.FormBeanReader;

import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

final class FormBeanProperty extends AbstractInheritableModelObject<IFormBeanModel,FormBeanPropertyStructure>
    implements IFormBeanProperty {
    
    // ------------------------------ CONSTRUCTORS --------------------------------
    public FormBeanProperty(FormBeanModel model, IFormBean formBean, FormBeanPropertyStructure struct) {
        // The owning form bean goes to the superclass as the second argument and is also kept in
        // _formBean for the getter lookup.
        super(model, formBean);
        
        assert formBean != null;
        assert struct != null;
        
        _formBean = formBean;
        
        // Fills the three attributes from struct so the getters return values right after
        // construction.
        update(struct);
    }
    
    // ----------------------------- ABSTRACT IMPLEMENTATIONS ----------------------
    protected boolean isMatch(FormBeanPropertyStructure struct) {
        assert struct != null;
        // Matching uses the name only, so a structure with the same name but a different type or
        // read-only flag still matches; struct.getName() must not be null here.
        return struct.getName().equals(getName());
    }
        
    @Override
    protected void update(FormBeanPropertyStructure struct) {
        super.update(struct);
        _name.setValue(struct.getName());
        _type.setValue(struct.getType());
        _readOnly.setValue(struct.isReadOnly());
    }    
    
    // -------------------------------- STATIC METHODS -----------------------------
    /**
     * Create an {@link IModelObjectFactory} for FormBeanProperty.
     * @param formBean ancestor {@link IFormBean}
     * @return FormBeanProperty factory for the {@link IFormBean}
     */
    static final IModelObjectFactory<FormBeanProperty,FormBeanModel,FormBeanPropertyStructure> getFactory(final IFormBean formBean) {
        // The anonymous factory captures formBean, so callers that supply only a model and a
        // structure still get properties tied to this bean.
        return new IModelObjectFactory<FormBeanProperty,FormBeanModel,FormBeanPropertyStructure>() {            
            public FormBeanProperty create(FormBeanModel model, FormBeanPropertyStructure struct) {
                return new FormBeanProperty(model, formBean, struct);
            }            
        };
    }
    
    // --------------------------------- INTERFACE METHODS -------------------------
    public String getName() {
        return (String) _name.getValue();
    }

    public String getType() {
        return (String) _type.getValue();
    }

    public boolean isReadOnly() {
        // Unboxes the stored Boolean, which throws if the attribute holds null.
        return ((Boolean) _readOnly.getValue()).booleanValue(); 
    }
    
    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("FormBeanProperty: ").append(getName()).append("\n");
        sb.append("\tType: ").append(getType()).append("\n");
        sb.append("\tReadOnly: ").append(isReadOnly()); 
        return sb.toString();        
    }
    
    @Override
    public MethodDeclaration getASTNode() {
        TypeDeclaration td = _formBean.getArtifact();
        // Without a type declaration there is no getter to search for, so null is returned.
        if (td == null) return null;
        
        // The getter is looked up by property name on every call; nothing is cached.
        return FormBeanReader.findPropertyGetter(td, getName());
    }    
    
    // --------------------------------- FIELDS ------------------------------------
    private AbstractModelObject.Attribute _name = new AbstractModelObject.Attribute(this, IFormBeanProperty.PROP_Name);
    private AbstractModelObject.Attribute _type = new AbstractModelObject.Attribute(this, IFormBeanProperty.PROP_Type);
    private AbstractModelObject.Attribute _readOnly = new AbstractModelObject.Attribute(this, IFormBeanProperty.PROP_ReadOnly);
    private IFormBean _formBean;
}
