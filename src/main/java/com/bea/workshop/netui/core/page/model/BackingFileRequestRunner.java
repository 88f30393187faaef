/*
 * Base for edit requests against a page's backing file. It supplies validateEdit, which asks the
 * Eclipse workspace to approve changes to the backing file's resource, while subclasses supply
 * runRequest with the actual AST edit.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.RequestRunner;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public abstract class BackingFileRequestRunner extends RequestRunner {
    
    public BackingFileRequestRunner(PageModel model) {
        super(model);
    }
    
    
    @Override
    protected IStatus validateEdit() {
        Shell shell = null;
        // The shell stays null when no workbench window is active; workspace validateEdit takes a
        // null context to mean no UI prompting.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window != null) {
            shell = window.getShell();
        }
        
        IBackingFile backingFile = ((PageModel)_model).getBackingFile();
        assert (backingFile != null) : "Requested a backing file edit, but backing file is null";
            
        // The file is reached through the IType's compilation unit, and only this one file is
        // validated.
        IFile backingFileFile = (IFile)backingFile.getArtifact().getCompilationUnit().getResource(); 
        IFile[] files = {backingFileFile};
        return ResourcesPlugin.getWorkspace().validateEdit(files, shell);
    }
}
