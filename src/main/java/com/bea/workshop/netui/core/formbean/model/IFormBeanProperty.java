package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.model.IInheritable;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ISourceReference;

import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * IFormBeanProperty represents a form bean property that is part of 
 * a FormBean.
 */
public interface IFormBeanProperty extends IModelObject<IFormBeanModel>, IInheritable, ISourceReference {

    /** PropertyChange event triggered when the getName() property is changed */
    public static final String PROP_Name = FormBeanProperty.class.getName() + "Name" + ".PROP";

	/** PropertyChange event triggered when the isReadOnly() property is changed */
	public static final String PROP_ReadOnly = FormBeanProperty.class.getName() + "ReadOnly" + ".PROP";        
	
	/** PropertyChange event triggered when the getType() property is changed */
	public static final String PROP_Type = FormBeanProperty.class.getName() + "Type" + ".PROP";
    
// ----------------------------- FOR READ-ONLY PROPERTY ----------------------------    

    /**
     * Test if the property is read-only.
     * @return true if the property is read-only
     */
    public boolean isReadOnly();

// --------------------------------- FOR NAME PROPERTY ------------------------------    
    
    /**
     * Get the name of the property.
     * @return name of the property
     */
    public String getName();        
        
// -------------------------- FOR TYPE PROPERTY ---------------------------------    
    
    /**
     * Get the type of the property.
     * @return type
     */
    public String getType();
    
// ------------------------ FOR IMPLEMENTATION --------------------------------------    

    public MethodDeclaration getASTNode();
}
