/*
 * Small working stand-in for WTP's structured model of a JSP page, part of WTP's structured-model
 * API that no package registry serves for this Eclipse. It reads the file's text through the
 * workspace, parses it into a W3C DOM (MarkupParser) and writes the DOM back on save
 * (MarkupWriter), copying the text of every unchanged part of the page.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;

/**
 * The model of one page file: its text as read, the DOM parsed from it, and the reference
 * counts its manager keeps.
 */
final class StructuredModel implements IStructuredModel
{
	private final StructuredModelManager.Manager _manager;
	private final IFile _file;
	private final String _charset;
	private final ParsedPage _page;
	private final DomView _view;
	// The text the file holds: as read, then as last saved.
	private String _savedText;

	// Guarded by the manager.
	int _readCount;
	int _editCount;

	private StructuredModel(StructuredModelManager.Manager manager, IFile file, String charset, ParsedPage page)
	{
		_manager = manager;
		_file = file;
		_charset = charset;
		_page = page;
		_view = new DomView(page);
		_savedText = page._text;
	}

	/**
	 * Reads and parses the file.
	 */
	static StructuredModel read(StructuredModelManager.Manager manager, IFile file) throws IOException, CoreException
	{
		String charset = file.getCharset();
		String text;
		try (InputStream in = file.getContents())
		{
			text = new String(in.readAllBytes(), charset);
		}

		Document document;
		try
		{
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException e)
		{
			throw new IOException(e);
		}
		URI location = file.getLocationURI();
		if (location != null)
			document.setDocumentURI(location.toString());

		return new StructuredModel(manager, file, charset, MarkupParser.parse(text, document));
	}

	IFile getFile()
	{
		return _file;
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		Object document = _view.wrap(_page._document);
		return adapter.isInstance(document) ? adapter.cast(document) : null;
	}

	/**
	 * This stand-in has no model listeners to tell, and takes the text from the DOM when it is
	 * needed, so a change needs no bracketing.
	 */
	public void aboutToChangeModel()
	{
	}

	/**
	 * See {@link #aboutToChangeModel()}.
	 */
	public void changedModel()
	{
	}

	public boolean isSharedForEdit()
	{
		return _manager.isSharedForEdit(this);
	}

	public boolean isSaveNeeded()
	{
		return !MarkupWriter.write(_page).equals(_savedText);
	}

	public void save() throws UnsupportedEncodingException, IOException, CoreException
	{
		String text = MarkupWriter.write(_page);
		// This stub writes straight to the workspace file. WTP's model saves through the shared
		// file buffer instead, so an editor open on this page sees the file change underneath it.
		_file.setContents(new ByteArrayInputStream(text.getBytes(_charset)), IResource.KEEP_HISTORY, null);
		_savedText = text;
	}

	public void releaseFromRead()
	{
		_manager.release(this, false);
	}

	public void releaseFromEdit()
	{
		_manager.release(this, true);
	}
}
