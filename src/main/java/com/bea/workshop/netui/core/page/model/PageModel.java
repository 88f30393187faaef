/*
 * Models a page file and its optional backing Java class, and brackets edits to both of them.
 * startEdit opens the page's structured model for editing and takes its DOM. It then begins one
 * compound undo recording on the page's text buffer and opens a writer context on the backing
 * file's compilation unit. endEdit undoes these steps in the same order: it stops recording,
 * disconnects the buffer, notifies and possibly saves the model, releases it, and closes the
 * writer context. getDOMDocument and getWriterContext are only meant to be used between these two
 * calls. The raised-action queries scan all of the model's raised-action objects.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.ast.EditUtil;
import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.model.AbstractComponentModel;
import com.bea.workshop.common.model.AbstractExternalEventAdapter;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.util.ProjectUtil;
import com.bea.workshop.web.jsp.core.JSPCorePlugin;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.undo.IStructuredTextUndoManager;
import org.w3c.dom.Document;

/**
 * Model for a page file and its backing file.
 */
final class PageModel extends AbstractComponentModel<IFile> implements IPageModel
{

	// Editing state
	IStructuredModel _structuredModel = null;
	/**
	 * DOM adapter of _structuredModel. It is set in startPageEdit and cleared in endPageEdit, so
	 * it is non-null only while an edit is in progress.
	 */
	private Document _domDocument;
	/**
	 * Writer context for the backing file's compilation unit. It is opened in startBackingFileEdit
	 * and nulled in endBackingFileEdit, and it stays null during an edit when the page has no
	 * backing file.
	 */
	WriterContext _writerContext;

	//-------------------------------------------------------------------------
	public PageModel(IFile file, boolean synchronous)
	{
		super(file, synchronous);
	}

	//-------------------------------------------------------------------------
	@Override
	protected AbstractExternalEventAdapter createExternalEventAdapter()
	{
		return new ExternalEventAdapter(this);
	}

	//-------------------------------------------------------------------------
	final ExternalEventAdapter getEventAdapter()
	{
		// Relies on createExternalEventAdapter above, which supplies an ExternalEventAdapter.
		return (ExternalEventAdapter) _eventAdapter;
	}

	//-------------------------------------------------------------------------
	public String getBackingFileTypeName()
	{
		IPath pagePath = getArtifact().getFullPath();
		IContainer webappRoot = ProjectUtil.getWebappRoot(getArtifact());
		IPath rootPath = webappRoot.getFullPath();

		// Strips only the leading segments shared with the webapp root. For example,
		// /proj/WebContent/foo/bar.jsp with root /proj/WebContent shares 2 segments, which leaves
		// foo/bar.jsp.
		pagePath = pagePath.removeFirstSegments(pagePath.matchingFirstSegments(rootPath));
		pagePath = pagePath.removeFileExtension();

		String pagePathString = pagePath.toPortableString();

		// Continuing the example, foo/bar becomes the type name foo.bar. PageStructureBuilder uses
		// this name to find the backing class.
		return pagePathString.replace('/', '.');
	}

	//-------------------------------------------------------------------------
	void updateIFile(IFile newFile)
	{
		// getArtifact() is read before setArtifact, so PageManager receives the old file together
		// with the new one.
		PageManager.updateIFile(getArtifact(), newFile, this);
		setArtifact(newFile);
	}

	//-------------------------------------------------------------------------
	public IStatus validateEdit()
	{
		Shell shell = null;
		// There may be no active window. In that case the shell stays null and validateEdit gets
		// no UI context.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null)
			shell = window.getShell();

		IFile[] files = null;
		IBackingFile backingFile = getBackingFile();
		// When a backing file exists, its Java resource is validated together with the page,
		// because one edit changes both.
		if (backingFile != null)
		{
			IFile backingFileFile = (IFile) backingFile.getArtifact().getCompilationUnit().getResource();
			files = new IFile[] {getArtifact(), backingFileFile};
		}
		else
		{
			files = new IFile[] {getArtifact()};
		}

		return ResourcesPlugin.getWorkspace().validateEdit(files, shell);
	}

	//-------------------------------------------------------------------------
	@Override
	protected void startEdit() throws ModelEditException
	{
		// Base state first, then the page, then the backing file. endEdit tears down in the same
		// order.
		super.startEdit();
		startPageEdit();
		startBackingFileEdit();
	}

	//-------------------------------------------------------------------------
	private final void startPageEdit() throws ModelEditException
	{
		IFile file = getArtifact();
		try
		{
			// Begin the structured model edit
			_structuredModel = StructuredModelManager.getModelManager().getModelForEdit(file);
			assert (_structuredModel != null) : "didn't get back a structured model for: " + file;

			_domDocument = _structuredModel.getAdapter(Document.class);
			assert (_domDocument != null) : "Structured doc was null";

			// Paired with changedModel in endPageEdit, so listeners see the whole edit as one
			// change.
			_structuredModel.aboutToChangeModel();

			// Treate everything within the PageModel as a single compound
			// change in the edit history
			ITextFileBufferManager bufferManager = FileBuffers.getTextFileBufferManager();
			IPath path = file.getFullPath();
			// The connection keeps the buffer alive until endPageEdit disconnects it. This is why
			// endPageEdit can look up the same buffer by path.
			bufferManager.connect(path, null);
			ITextFileBuffer buff = bufferManager.getTextFileBuffer(path);
			assert (buff != null) : "Couldn't get a TextFileBuffer for: " + path;

			IDocument doc = buff.getDocument();
			// Undo grouping only applies to structured documents. beginRecording(this) groups
			// every change until endRecording(this) into one undo step.
			if (doc instanceof IStructuredDocument)
			{
				IStructuredTextUndoManager undoManager = ((IStructuredDocument) doc).getUndoManager();
				undoManager.beginRecording(this);
			}
		}
		catch (IOException e)
		{
			// Both failure kinds are logged and rethrown as ModelEditException, so startEdit fails
			// and does not reach startBackingFileEdit.
			LoggingService.logException(NetuiPlugin.getDefault(), e);
			assert (false) : "Error starting PageModel edit: " + file;
			throw new ModelEditException(e);
		}
		catch (CoreException e)
		{
			LoggingService.logException(NetuiPlugin.getDefault(), e);
			assert (false) : "Error starting PageModel edit: " + file;
			throw new ModelEditException(e);
		}
	}

	//-------------------------------------------------------------------------
	private final void startBackingFileEdit() throws ModelEditException
	{
		IBackingFile backingFile = getBackingFile();
		// Without a backing file no writer context is opened, and getWriterContext returns null
		// for the whole edit.
		if (backingFile == null)
			return;

		try
		{
			// The returned context holds the AST that edits go into. EditUtil.endEdit later
			// receives it to write the changes back.
			_writerContext = EditUtil.startEdit(backingFile.getArtifact().getCompilationUnit());
		}
		catch (CoreException ce)
		{
			throw new ModelEditException(ce);
		}
	}

	//-------------------------------------------------------------------------
	@Override
	protected void endEdit() throws ModelEditException
	{
		super.endEdit();
		endPageEdit();
		endBackingFileEdit();
	}

	//-------------------------------------------------------------------------
	private final void endPageEdit() throws ModelEditException
	{
		// Treate everything within the PageModel as a single compound
		// change in the edit history
		ITextFileBufferManager bufferManager = FileBuffers.getTextFileBufferManager();
		IPath path = getArtifact().getFullPath();
		try
		{
			// The buffer is still connected from startPageEdit, so the lookup finds the same
			// instance.
			ITextFileBuffer buff = bufferManager.getTextFileBuffer(path);
			assert (buff != null) : "Couldn't get a TextFileBuffer for: " + path;

			IDocument doc = buff.getDocument();
			if (doc instanceof IStructuredDocument)
			{
				IStructuredTextUndoManager undoManager = ((IStructuredDocument) doc).getUndoManager();
				undoManager.endRecording(this);
			}
		}
		finally
		{
			// Runs even if endRecording throws, so the buffer connection and model notification
			// are always balanced.
			try
			{
				bufferManager.disconnect(path, null);
				_structuredModel.changedModel();
				// Saves only when no other holder shares the model for editing and it has unsaved
				// changes. Otherwise no save happens here.
				if (!_structuredModel.isSharedForEdit() && _structuredModel.isSaveNeeded())
				{
					_structuredModel.save();
				}
			}
			catch (UnsupportedEncodingException e)
			{
				LoggingService.logException(JSPCorePlugin.getDefault(), e);
				throw new ModelEditException(e);
			}
			catch (IOException e)
			{
				LoggingService.logException(JSPCorePlugin.getDefault(), e);
				throw new ModelEditException(e);
			}
			catch (CoreException e)
			{
				LoggingService.logException(JSPCorePlugin.getDefault(), e);
				throw new ModelEditException(e);
			}
			finally
			{
				// The innermost finally drops the edit reference and clears both fields even when
				// saving fails. After this, getDOMDocument's assertions trip outside an edit.
				_structuredModel.releaseFromEdit();
				_structuredModel = null;
				_domDocument = null;
			}
		}
	}

	//-------------------------------------------------------------------------
	private final void endBackingFileEdit() throws ModelEditException
	{
		IBackingFile backingFile = getBackingFile();
		// Mirrors startBackingFileEdit: no backing file means no context to close.
		if (backingFile == null)
			return;

		try
		{
			EditUtil.endEdit(_writerContext);
		}
		catch (BadLocationException ble)
		{
			throw new ModelEditException(ble);
		}
		catch (CoreException ce)
		{
			throw new ModelEditException(ce);
		}
		finally
		{
			// Cleared even on failure, so a stale context never leaks into the next edit.
			_writerContext = null;
		}
	}

	//-------------------------------------------------------------------------
	final CompilationUnit getBackingFileCompilationUnit()
	{
		if (getBackingFile() == null)
			return null;

		CompilationUnit cu = null;

		// During an edit the writer context's AST is used, so readers see pending changes.
		// Otherwise a shared AST is parsed from the working copy.
		if (isEditInProgress())
		{
			cu = getWriterContext().getCompilationUnit();
		}
		else
		{
			ICompilationUnit icu = getBackingFile().getArtifact().getCompilationUnit();
			if (icu != null)
			{
				// NOTE: We ask ReaderUtil for a shared CompilationUnit.
				cu = ReaderUtil.parse(icu, true);
			}
		}

		return cu;
	}

	//-------------------------------------------------------------------------
	final Document getDOMDocument()
	{
		// Only valid between startEdit and endEdit, the only span in which startPageEdit has set
		// the field.
		assert (isEditInProgress()) : "Should only retrieve DOMDocument for editing: " + this;
		assert (_domDocument != null) : "Edit is in progress, but DOMDocument is null: " + this;
		return _domDocument;
	}

	//-------------------------------------------------------------------------
	public final Page getPage()
	{
		return getSingletonModelObject(Page.class);
	}

	//-------------------------------------------------------------------------
	public final BackingFile getBackingFile()
	{
		return getSingletonModelObject(BackingFile.class);
	}

	/**
	 * Returns the actions with the given name raised by the page.
	 *
	 * @param name The name of the raised action to find
	 * @return a list of raised actions, possibly of length 0.
	 */
	public final List<IRaisedAction> getRaisedActions(String name)
	{
		// A linear scan with an exact, case-sensitive equals on each name. An empty list comes
		// back when nothing matches.
		List<IRaisedAction> allRaisedActions = getModelObjectsByClass(IRaisedAction.class);
		List<IRaisedAction> results = new ArrayList<IRaisedAction>();
		for (int i = 0; i < allRaisedActions.size(); i++)
		{
			IRaisedAction raisedAction = allRaisedActions.get(i);
			if (raisedAction.getName().equals(name))
				results.add(raisedAction);

		}
		return results;
	}

	//-------------------------------------------------------------------------
	final List<IRaisedAction> getRaisedActionsFor(IRaisedActionContainer container)
	{
		List<IRaisedAction> allRaisedActions = getModelObjectsByClass(IRaisedAction.class);
		List<IRaisedAction> results = new ArrayList<IRaisedAction>();
		for (int i = 0; i < allRaisedActions.size(); i++)
		{
			IRaisedAction raisedAction = allRaisedActions.get(i);
			// Containers are compared by identity, not equality.
			if (raisedAction.getContainer() == container)
				results.add(raisedAction);

		}
		return results;
	}

	//-------------------------------------------------------------------------
	final IRaisedAction getRaisedActionFor(IRaisedActionContainer container, String name, String outputForm)
	{
		// Unlike the two queries above, this one scans objects of the concrete RaisedAction class.
		// Container identity, name and output form bean must all match. The first hit is returned,
		// and null when there is none.
		List<RaisedAction> allRaisedActions = getModelObjectsByClass(RaisedAction.class);
		for (int i = 0; i < allRaisedActions.size(); i++)
		{
			IRaisedAction raisedAction = allRaisedActions.get(i);
			if (raisedAction.getContainer() == container && ObjectUtil.areEqual(raisedAction.getName(), name)
                            && ObjectUtil.areEqual(raisedAction.getOutputFormBean(), outputForm))
				return raisedAction;
		}
		return null;
	}

	//-------------------------------------------------------------------------
	final WriterContext getWriterContext()
	{
		// May be null inside an edit when the page has no backing file.
		assert (isEditInProgress()) : "Shouldn't be referencing WriterContext outside of an edit";
		return _writerContext;
	}

	//-------------------------------------------------------------------------
	@Override
	public String toString()
	{
		return "PageModel: " + getArtifact().getFullPath();
	}

}
