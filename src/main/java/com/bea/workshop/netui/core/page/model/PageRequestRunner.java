/*
 * A request runner whose edit check covers only the page model's artifact file. validateEdit asks
 * the workspace whether that one file may be edited, passing the active window's shell when there
 * is one. getModel narrows the model given to the constructor to a PageModel.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.RequestRunner;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Runner for any edit that writes to the page itself (its JSP/JSF markup). It validates the
 * page's own file with the workspace, not the backing file (see BackingFileRequestRunner).
 */
public abstract class PageRequestRunner extends RequestRunner {

    public PageRequestRunner(PageModel model) {
        super(model);
    }

    /**
     * @return the model of the page being edited
     */
    public PageModel getModel() {
        // The cast holds because the constructor only accepts a PageModel.
        return (PageModel)_model;
    }

    @Override
    protected IStatus validateEdit() {
        // Stays null without an active workbench window; the workspace then gets no UI context
        // for prompting the user.
        Shell shell = null;
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window != null) {
            shell = window.getShell();
        }

        // Only the page file is checked; any other file a request touches is not validated here.
        IFile[] files = {getModel().getArtifact()};
        return ResourcesPlugin.getWorkspace().validateEdit(files, shell);
    }
}
