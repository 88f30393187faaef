/*
 * Component model backed by a form bean IType. It supplies a FormBeanEventAdapter for change
 * events and exposes its single FormBean. It also brackets writes: startEdit opens a WriterContext
 * on the type's compilation unit, and while that context exists getCompilationUnit returns its
 * AST, so readers see pending changes. endEdit commits through EditUtil and clears the context
 * whether or not the commit succeeds.
 */
package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.ast.EditUtil;
import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.model.AbstractComponentModel;
import com.bea.workshop.common.model.ModelEditException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

final class FormBeanModel extends AbstractComponentModel<IType> implements IFormBeanModel {
    // instance fields //
    WriterContext _writerContext;
    
    /**
     * Constructor.
     * 
     * @param type    IType artifact to back this model.
     */
    public FormBeanModel(IType type) {
        super(type);
    }

    @Override
    protected FormBeanEventAdapter createExternalEventAdapter() {
        return new FormBeanEventAdapter(this);
    }

    /**
     * @see com.bea.workshop.netui.core.formbean.model.IFormBeanModel#getFormBean()
     */
    public FormBean getFormBean() {
        // The model holds exactly one FormBean object, found by its class.
        return getSingletonModelObject(FormBean.class);
    }
    
    /**
     * Gets the CompilationUnit AST for this model's file.  If an edit is in progress,
     * the CompilationUnit of the current edit is returned; otherwise the type's
     * compilation unit is parsed.
     * @return Returns the CompilationUnit AST
     */
    CompilationUnit getCompilationUnit() {
        if(_writerContext != null) {
            return _writerContext.getCompilationUnit();
        }
        
        IType type = getArtifact();
        ICompilationUnit icu = type.getCompilationUnit();
        // With no edit open, the compilation unit is parsed again on every call and the result is
        // not cached.
        return ReaderUtil.parse(icu, true);
    }
    
    public IStatus validateEdit() {
        Shell shell = null;
        // With no active workbench window the shell stays null, and validateEdit receives a null
        // UI context.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if(window != null) {
            shell = window.getShell();
        }
        return ResourcesPlugin.getWorkspace().validateEdit(new IFile[]{(IFile)getArtifact().getResource()}, shell);
    }

    @Override
    protected void startEdit() throws ModelEditException {
        // The base edit state is started before the writer context is opened on the compilation
        // unit. A CoreException from EditUtil is rethrown as ModelEditException.
        super.startEdit();
        try {
            _writerContext = EditUtil.startEdit(getArtifact().getCompilationUnit());
        } catch(CoreException ce) {
            throw new ModelEditException(ce);
        }
    }
    
    @Override
    protected void endEdit() throws ModelEditException {
        assert isEditInProgress(): "No edit is currently in progress";
        try {
            EditUtil.endEdit(_writerContext);
        } catch(BadLocationException ble) {
            throw new ModelEditException(ble);
        } catch(CoreException ce) {
            throw new ModelEditException(ce);
        } finally { //ensure that things are torn down correctly even if the write fails
            // Runs even when the commit fails, so later reads fall back to parsing and the base
            // class leaves the edit state.
            _writerContext = null;
            super.endEdit();
        }
    }

    final protected WriterContext getWriterContext() {
        // Only valid between startEdit and endEdit; outside that window the field is null.
        assert isEditInProgress(): "Shouldn't be referencing WriterContext outside of an edit";
        return _writerContext;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "FormBeanModel: " + getArtifact().getFullyQualifiedName();
    }
}
