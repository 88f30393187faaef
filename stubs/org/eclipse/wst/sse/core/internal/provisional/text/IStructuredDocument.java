/*
 * Small working stand-in for WTP's structured document type, part of WTP's structured-model
 * API that no package registry serves for this Eclipse. Only the calls this plug-in makes are
 * declared. Such documents come from editors that install structured documents into the file
 * buffers; this stand-in installs none, so a caller that finds a plain IDocument in a file buffer
 * (instanceof fails) simply has no undo history to group.
 */
package org.eclipse.wst.sse.core.internal.provisional.text;

import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.sse.core.internal.undo.IStructuredTextUndoManager;

/**
 * A text document parsed into markup regions, with its own undo manager.
 */
public interface IStructuredDocument extends IDocument
{
	/**
	 * @return the manager of the document's undo history
	 */
	IStructuredTextUndoManager getUndoManager();
}
