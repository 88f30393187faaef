/*
 * Small working stand-in for WTP's structured model, part of WTP's structured-model API that no
 * package registry serves for this Eclipse. Only the calls this plug-in makes are declared: the
 * model of a page file gives its DOM (getAdapter(Document.class)), and writes the DOM's changes
 * back to the file on save.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;

/**
 * The shared model of one page file. Adapts to the page's W3C DOM {@link org.w3c.dom.Document}.
 */
public interface IStructuredModel extends IAdaptable
{
	/**
	 * Marks the start of a change to the model; paired with {@link #changedModel()}.
	 */
	void aboutToChangeModel();

	/**
	 * Marks the end of a change begun with {@link #aboutToChangeModel()}.
	 */
	void changedModel();

	/**
	 * @return true when more than one holder has the model for editing
	 */
	boolean isSharedForEdit();

	/**
	 * @return true when the DOM has changes the file does not hold yet
	 */
	boolean isSaveNeeded();

	/**
	 * Writes the DOM's text to the file.
	 */
	void save() throws UnsupportedEncodingException, IOException, CoreException;

	/**
	 * Gives back a reference taken with getModelForRead.
	 */
	void releaseFromRead();

	/**
	 * Gives back a reference taken with getModelForEdit.
	 */
	void releaseFromEdit();
}
