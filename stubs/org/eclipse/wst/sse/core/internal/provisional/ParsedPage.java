/*
 * Part of a small working stand-in for WTP's structured model of a JSP page (WTP's
 * structured-model API has no package registry serving it for this Eclipse). This class holds
 * what MarkupParser learned about a page's text, and what MarkupWriter needs to write the DOM
 * back: where each parsed element came from in the text.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A page's text, the DOM parsed from it, and the source of every parsed element.
 */
final class ParsedPage
{
	final String _text;
	final Document _document;
	final Map<Node, ElementSource> _sources = new IdentityHashMap<Node, ElementSource>();
	// Comments written <%-- --%> rather than <!-- -->.
	final Set<Node> _jspComments = Collections.newSetFromMap(new IdentityHashMap<Node, Boolean>());
	// True for a JSP page in XML syntax (it has a jsp:root element).
	boolean _xmlSyntax;

	ParsedPage(String text, Document document)
	{
		_text = text;
		_document = document;
	}

	/**
	 * Where one element came from: the text of its start tag, cut into the opening (up to the end
	 * of the name), the attributes and the close, and the range of its end tag.
	 */
	static final class ElementSource
	{
		// Offset of the start tag's first character.
		int _start;
		// Offset just past the start tag.
		int _startTagEnd;
		// Offset of the end tag ("</x>", or "%>" of a scriptlet), -1 when there is none.
		int _endTagStart = -1;
		// Offset just past the element.
		int _end;
		// "<netui:anchor", "<%@ taglib", "<%=", ...
		String _open;
		final List<Part> _parts = new ArrayList<Part>();
		// From the end of the last attribute to the end of the start tag: ">", " />", " %>", or
		// "" for a start tag cut short by the end of the text or by another tag.
		String _close = "";

		boolean isSelfClosed()
		{
			return _close.endsWith("/>");
		}

		int attributeCount()
		{
			int count = 0;
			for (Part part : _parts)
			{
				if (part._name != null)
					count++;
			}
			return count;
		}
	}

	/**
	 * One attribute of a start tag as written, or a piece of the tag that is no attribute (an
	 * expression written inside the tag, say), then without a name.
	 */
	static final class Part
	{
		// The white space before the part.
		final String _lead;
		// The attribute's text, e.g. action="go" (or the piece's text).
		final String _raw;
		// The attribute's name, null for a piece that is no attribute.
		final String _name;
		// The attribute's value as read, "" for an attribute written without one.
		final String _value;

		Part(String lead, String raw, String name, String value)
		{
			_lead = lead;
			_raw = raw;
			_name = name;
			_value = value;
		}
	}
}
