package com.bea.workshop.controls.core.model;

/**
 * A control type of a project (a type annotated <code>@ControlInterface</code> or
 * <code>@ControlExtension</code>), as held by its {@link IControlModel}.
 */
public interface IControl {

    /**
     * @return true once the control model holding this control is disposed (its project was
     *         closed or deleted)
     */
    boolean isDisposed();

    /**
     * @return whether the control model still holds this very control; false once its type is
     *         gone or no longer a control (the model then holds a new object, or none)
     */
    boolean isContainedInModel();
}
