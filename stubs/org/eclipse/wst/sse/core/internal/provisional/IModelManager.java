/*
 * Small working stand-in for WTP's model manager, part of WTP's structured-model API that no
 * package registry serves for this Eclipse. Only the calls this plug-in makes are declared: it
 * hands out the shared model of a workspace file, for reading or for editing.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Hands out one shared, reference-counted model per file.
 */
public interface IModelManager
{
	/**
	 * Returns the file's model, reading the file when no one holds its model yet. The caller
	 * must call {@link IStructuredModel#releaseFromRead()} when done.
	 */
	IStructuredModel getModelForRead(IFile file) throws IOException, CoreException;

	/**
	 * Returns the file's model for changing, reading the file when no one holds its model yet.
	 * The caller must call {@link IStructuredModel#releaseFromEdit()} when done.
	 */
	IStructuredModel getModelForEdit(IFile file) throws IOException, CoreException;
}
