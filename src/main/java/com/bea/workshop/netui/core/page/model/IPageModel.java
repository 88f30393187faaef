/*
 * Gives the page file model's page, its backing file and that file's type name, and the raised
 * actions that share a given action name.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.IComponentModel;

import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * The top level interface for the Page Model.
 */
public interface IPageModel extends IComponentModel<IFile>
{
    String getBackingFileTypeName();
    IPage getPage();
    IBackingFile getBackingFile();
    List<IRaisedAction> getRaisedActions(final String actionName);
}
