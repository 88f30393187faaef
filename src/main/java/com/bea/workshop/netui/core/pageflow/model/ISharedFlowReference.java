package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.common.model.ValidationResult;

import java.util.List;

import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * A shared flow reference declared by an annotation in the controller. The name is how shared
 * actions are called.
 */
public interface ISharedFlowReference extends IPageFlowModelObject, IArtifactModelObject,
        ISourceReference<NormalAnnotation>
{
    /**
     * Used to track shared flow property changes.
     */
    String PROP_Name = ISharedFlowReference.class.getName() + ".Name.PROP";

    /**
     * Used to track shared flow type changes.
     */
    String PROP_Type = ISharedFlowReference.class.getName() + ".Type.PROP";

    /**
     * @return The name of this shared flow that can be used to call shared flow
     *         actions.
     */
    String getName();

    /**
     * Update the name of this shared flow reference.
     * 
     * <p><b>Implementor's Note:</b> this is an update reference operation.<p>
     */
    void requestSetName(String name);
    
    /**
     * A validate operation which evaluates a candidate name for a shared flow.
     * 
     * @return Results of validation.  Will not be null.
     */
    ValidationResult<String> validateName(String name);

    /**
     * @return The fully qualified path for some shared flow. Will not return
     *         null but may return the empty string in some cases when the type
     *         cannot be determined.
     */
    String getType();

    /**
     * Set up the path for this reference.
     */
    void requestSetType(String type);

    /**
     * @return A list of all actions configured in this shared flow reference.
     *         Will not be null, but may be empty if the command cannot be
     *         determined up front. (Such as when the shared flow reference is
     *         not valid.)
     */
    List<IAction> getActions();

    /**
     * @return The shared flow reference to this point.
     */
    IPageFlowModel getSharedFlowModel();

    /**
     * @return A String in the format <code>foobar.jpf</code> to be used as
     *         the type value for the shared flow reference.  Will not be null
     *         but may return the empty string in the case when no type
     *         can be determined.
     */
    String getTypeAttributeValue();

}
