/*
 * Describes a backing file field that refers to a control. It exposes the control, the field name
 * and the fully qualified type, plus the field's declaration source and diagnostics.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.IDiagnosticProvider;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.controls.core.model.IControl;

import org.eclipse.jdt.core.dom.FieldDeclaration;

public interface IBackingFileControlReference
    extends IModelObject<IPageModel>, ISourceReference<FieldDeclaration>, IDiagnosticProvider
{
    String PROP_FullyQualifiedType = ControlReference.class.getName() + ".FullyQualifiedType.PROP";
    String PROP_FieldName = ControlReference.class.getName() + ".FieldName.PROP";
    IControl getControl();
    String getFieldName();
    String getFullyQualifiedType();
}
