/*
 * Describes the Java class behind a page: its type, its command handlers and control references,
 * each of which can also be found by name, and request methods to add handlers, fields and
 * properties.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.netui.core.page.structure.RaisedActionStructure;

import java.util.List;

import org.eclipse.jdt.core.IType;

public interface IBackingFile extends IModelObject<IPageModel>
{
    public String PROP_Type = BackingFile.class.getName() + ".Type.PROP";
    IType getArtifact();
    List<ICommandHandler> getCommandHandlers();
    ICommandHandler getCommandHandler(String name);
    List<IBackingFileControlReference> getControlReferences();
    IBackingFileControlReference getControlReference(String name);

    void requestAddCommandHandler(String name, List<RaisedActionStructure> raisedActions);
    void requestAddField(String name, String type);
    void requestAddProperty(String name, String type);
}
