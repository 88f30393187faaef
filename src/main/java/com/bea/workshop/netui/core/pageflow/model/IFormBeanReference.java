package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.netui.core.formbean.model.IFormBeanModel;

import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * A model concept used to represent a form bean reference from
 * within the controller.
 */
public interface IFormBeanReference extends IModelObject<IPageFlowModel>, IArtifactModelObject,
        ISourceReference<TypeDeclaration>
{
    /**
     * Keys are the FormBeanReference class name plus ".Type.PROP" or ".FullyQualifiedType.PROP".
     */
    String PROP_Type = FormBeanReference.class.getName() + ".Type.PROP";

    String PROP_FullyQualifiedType = FormBeanReference.class.getName()
            + ".FullyQualifiedType.PROP";

    /**
     * @return true if this form bean reference was created as a consequence
     *         of some action in another controller.  If the reference is found
     *         in this source file, then <code>false</code> will be returned.
     */
    boolean isExternal();

    /**
     * Check the value with validateType first. Afterwards getType returns the text exactly as
     * written in the source.
     */
    void requestSetType(String type);

    /**
     * Only validates the value. It does not change the model.
     */
    ValidationResult<String> validateType(String type);

    /**
     * @return The form bean model object represented by this
     *         form bean reference if it is found.  May be
     *         null if the form bean model object could not be found.
     */
    IFormBeanModel getFormBeanModel();

    /**
     * @return The fully qualified form bean type.  Will be in package
     *         format and must not be null.
     */
    String getFullyQualifiedType();

    /**
     * The return string is guaranteed to be what is presently in the source.
     * 
     * @return The type of form bean used as it is found in the controller.s
     *         Can be null if there is no such attribute set on the form bean
     *         reference.
     */
    String getType();
}
