package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IInheritable;
import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.netui.core.page.model.IPageModel;

import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * This conceptual model object is analogous to the <page> entry found in any
 * page flow configuration.
 */
public interface IPageReference extends IFileDestination, IArtifactModelObject, IInheritable
{
    /**
     * The property name of the faces property to be used in listener
     * notification.
     */
    String PROP_Faces = IPageReference.class.getName() + ".Faces.PROP";

    /**
     * @return true if this page refers to a JSF destination that requires an
     *         FCS creation.
     */
    boolean isFaces();

    /**
     * Unlike validatePath, this applies the change and reports the outcome as an IStatus.
     */
    IStatus requestSetPath(String path);
    
    /**
     * This operation will only validate the supplied path and will not make
     * any operational changes to the state of the model object in question.
     * 
     * @param path The path to validate.
     * @return A {@link ValidationResult} instance containing the result of
     *         validation.
     */
    ValidationResult<String> validatePath(String path);

    /**
     * Create the page artifact for this page reference.
     */
    boolean createArtifactIfNecessary();

    /**
     * Create the page artifact for this page reference if necessary.
     * 
     * @param openEditor
     *            true if the editor should be open whe n creating the page
     *            artifact.
     */
    boolean createArtifactIfNecessary(boolean openEditor);

    /**
     * Check if there are any action outputs that conflict with input names in
     * this page.
     * <p>
     * As with other properties if a page does not have the specified property
     * then we create a warning about the incomplete configuration instead of
     * warning about duplicate properties.
     * </p>
     * 
     * @param actionOutputs The action outputs of the raised action.
     * @return true if any property is defined twice in some manner.
     */
    boolean doActionOutputsConflictWithPageInputs(List actionOutputs);
    
    /**
     * @return The model structure for this page flow file.
     */
    IPageModel getPageModel();
    
}
