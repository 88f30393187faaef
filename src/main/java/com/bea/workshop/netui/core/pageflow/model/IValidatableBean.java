package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.netui.core.common.model.IValidatablePropertyContainer;

import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * A model concept that represents a bean that is validatable within a
 * controller.
 * 
 */
public interface IValidatableBean extends IPageFlowModelObject, IValidatablePropertyContainer<IPageFlowModel, NormalAnnotation>
{
    /**
     * The key is the ValidatableBean class name with "Type.PROP" appended directly, with no dot
     * between them.
     */
    String PROP_Type = ValidatableBean.class.getName() + "Type.PROP";
    
    /**
     * Changes to this type are reported under PROP_Type.
     */
    String getType();

    void requestSetType(String type);
}
