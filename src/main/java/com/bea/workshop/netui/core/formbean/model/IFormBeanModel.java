package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.model.IComponentModel;

import org.eclipse.jdt.core.IType;

/**
 * Component model whose artifact is the form bean's IType.
 */
public interface IFormBeanModel extends IComponentModel<IType> {    
    /**
     * Get the {@link IFormBean} of this model.
     * @return FormBean of this model
     */
    public IFormBean getFormBean();    
}
