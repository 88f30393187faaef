/*
 * Small working stand-in for WTP's StructuredModelManager, part of WTP's structured-model API
 * that no package registry serves for this Eclipse. It keeps one model per page file while any
 * reader or editor holds it: the model parses the file's markup (JSP directives, scriptlets,
 * comments, tags with attributes, text) into a W3C DOM, and its save writes the DOM back as text,
 * copying every unchanged part of the file as it was.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Entry point to the shared page models.
 */
public final class StructuredModelManager
{
	private static final Manager _manager = new Manager();

	private StructuredModelManager()
	{
	}

	/**
	 * @return the manager of the shared models
	 */
	public static IModelManager getModelManager()
	{
		return _manager;
	}

	/**
	 * Counts the references to each model and forgets a model when the last one is given back,
	 * so the next request reads the file again.
	 */
	static final class Manager implements IModelManager
	{
		private final Map<IFile, StructuredModel> _models = new HashMap<IFile, StructuredModel>();

		public synchronized IStructuredModel getModelForRead(IFile file) throws IOException, CoreException
		{
			StructuredModel model = getModel(file);
			model._readCount++;
			return model;
		}

		public synchronized IStructuredModel getModelForEdit(IFile file) throws IOException, CoreException
		{
			StructuredModel model = getModel(file);
			model._editCount++;
			return model;
		}

		synchronized void release(StructuredModel model, boolean edit)
		{
			if (edit)
				model._editCount--;
			else
				model._readCount--;
			if (model._readCount <= 0 && model._editCount <= 0)
				_models.remove(model.getFile());
		}

		synchronized boolean isSharedForEdit(StructuredModel model)
		{
			return model._editCount > 1;
		}

		private StructuredModel getModel(IFile file) throws IOException, CoreException
		{
			StructuredModel model = _models.get(file);
			if (model == null)
			{
				// Unlike WTP, whose manager gives out the model behind the document an open editor
				// shares through the file buffers, this stub always parses the file's saved
				// contents, so unsaved editor changes never show here.
				model = StructuredModel.read(this, file);
				_models.put(file, model);
			}
			return model;
		}
	}
}
