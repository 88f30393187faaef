/*
 * Describes a command handler method of the backing file. It is tied to a method declaration,
 * holds raised actions and reports diagnostics. It can be renamed once validateName checks the
 * name, or removed with a status result.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.IDiagnosticProvider;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.common.model.ValidationResult;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.MethodDeclaration;

public interface ICommandHandler extends IModelObject<IPageModel>, IRaisedActionContainer,
        IDiagnosticProvider, ISourceReference<MethodDeclaration>
{
    String PROP_Name = CommandHandler.class.getName() + ".Name.PROP";
    IStatus requestRemove();
    ValidationResult<String> validateName(final String name);
    String getName();
    void requestSetName(final String name);
}
