package com.bea.workshop.controls.core.model;

/**
 * The controls of one project, as given by {@link ControlManager#getControlModel}.
 */
public interface IControlModel {

    /**
     * @param typeName the qualified name of the control type (nested types joined with '.')
     * @return the control of that type, or null when the project's sources declare no such control
     */
    IControl findControlByTypeName(String typeName);
}
