package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.controls.core.model.IControl;

import org.eclipse.jdt.core.dom.FieldDeclaration;

/**
 * Model object for a control field declaration. Its keys put a "." between this interface's name
 * and the suffix. getControl gives the IControl for the referenced field.
 */
public interface IControlReference
        extends
            ISourceReference<FieldDeclaration>,
            IPageFlowModelObject {

    /**
     * The name of the field associated with this Control
     */
    static final String PROP_FieldName = IControlReference.class.getName()
            + ".FieldName.PROP";

    /**
     * The fully qualified type of this Control
     */
    static final String PROP_FullyQualifiedType = IControlReference.class
            .getName()
            + ".FullyQualifiedType.PROP";

    /**
     * The {@link IControl} for this {@link IControlReference}
     */
    public IControl getControl();

    /**
     * Get the name of the field for this control reference
     */
    public String getFieldName();

    /**
     * Get the fully qualified type of this control reference
     */
    public String getFullyQualifiedType();
}
