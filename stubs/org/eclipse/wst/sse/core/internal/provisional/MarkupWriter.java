/*
 * Part of a small working stand-in for WTP's structured model of a JSP page (WTP's
 * structured-model API has no package registry serving it for this Eclipse). This class writes a
 * page's DOM back as text. A parsed element whose start tag still has the attributes it was read
 * with is copied from the original text, as is its end tag; a changed start tag keeps its
 * unchanged attributes as written, rewrites the changed ones, drops the removed ones and adds new
 * ones at its end. Text is written as it is, so the page's layout survives. New elements are
 * written as tags ("<x a="v"/>", or start tag, content, end tag), and new jsp:directive.x
 * elements as directives "<%@ x a="v" %>" (as elements in a page in XML syntax).
 */
package org.eclipse.wst.sse.core.internal.provisional;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes a parsed page's DOM back as text.
 */
final class MarkupWriter
{
	private static final String DIRECTIVE = "jsp:directive.";

	private final ParsedPage _page;
	private final StringBuilder _out = new StringBuilder();

	private MarkupWriter(ParsedPage page)
	{
		_page = page;
	}

	/**
	 * @return the text of the page's DOM as it is now
	 */
	static String write(ParsedPage page)
	{
		MarkupWriter writer = new MarkupWriter(page);
		writer.writeChildren(page._document);
		return writer._out.toString();
	}

	private void writeChildren(Node parent)
	{
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
			write(child);
	}

	private void write(Node node)
	{
		switch (node.getNodeType())
		{
			case Node.ELEMENT_NODE:
				Element element = (Element) node;
				ParsedPage.ElementSource source = _page._sources.get(element);
				if (source == null)
					writeNewElement(element);
				else
					writeParsedElement(element, source);
				break;
			case Node.TEXT_NODE:
				_out.append(((CharacterData) node).getData());
				break;
			case Node.COMMENT_NODE:
				boolean jsp = _page._jspComments.contains(node);
				_out.append(jsp ? "<%--" : "<!--").append(((CharacterData) node).getData()).append(jsp ? "--%>" : "-->");
				break;
			default:
				break;
		}
	}

	private void writeParsedElement(Element element, ParsedPage.ElementSource source)
	{
		String text = _page._text;
		// A tag read as "<x/>" that has gained content needs a start and an end tag.
		boolean opened = source.isSelfClosed() && element.hasChildNodes();
		if (!opened && hasOriginalAttributes(element, source))
		{
			_out.append(text, source._start, source._startTagEnd);
		}
		else
		{
			_out.append(source._open);
			Set<String> written = new HashSet<String>();
			for (ParsedPage.Part part : source._parts)
			{
				if (part._name == null)
				{
					_out.append(part._lead).append(part._raw);
				}
				else if (element.hasAttribute(part._name))
				{
					written.add(part._name);
					String value = element.getAttribute(part._name);
					_out.append(part._lead);
					if (value.equals(part._value))
						_out.append(part._raw);
					else
						appendAttribute(part._name, value, part._raw.endsWith("'") ? '\'' : '"');
				}
			}
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++)
			{
				Attr attribute = (Attr) attributes.item(i);
				if (!written.contains(attribute.getName()))
				{
					_out.append(' ');
					appendAttribute(attribute.getName(), attribute.getValue(), '"');
				}
			}
			_out.append(opened ? ">" : source._close);
		}

		writeChildren(element);

		if (source._endTagStart >= 0)
			_out.append(text, source._endTagStart, source._end);
		else if (opened)
			_out.append("</").append(element.getTagName()).append('>');
	}

	private void writeNewElement(Element element)
	{
		String name = element.getTagName();
		if (name.startsWith(DIRECTIVE) && !_page._xmlSyntax)
		{
			_out.append("<%@ ").append(name.substring(DIRECTIVE.length()));
			appendAttributes(element);
			_out.append(" %>");
			return;
		}

		_out.append('<').append(name);
		appendAttributes(element);
		if (element.hasChildNodes())
		{
			_out.append('>');
			writeChildren(element);
			_out.append("</").append(name).append('>');
		}
		else
		{
			_out.append("/>");
		}
	}

	/**
	 * @return true when the element has exactly the attributes, with the values, it was read with
	 */
	private static boolean hasOriginalAttributes(Element element, ParsedPage.ElementSource source)
	{
		if (element.getAttributes().getLength() != source.attributeCount())
			return false;
		for (ParsedPage.Part part : source._parts)
		{
			if (part._name != null && !(element.hasAttribute(part._name) && element.getAttribute(part._name).equals(part._value)))
				return false;
		}
		return true;
	}

	private void appendAttributes(Element element)
	{
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			Attr attribute = (Attr) attributes.item(i);
			_out.append(' ');
			appendAttribute(attribute.getName(), attribute.getValue(), '"');
		}
	}

	/**
	 * Writes name="value", with the other quote when the value holds the one asked for.
	 */
	private void appendAttribute(String name, String value, char quote)
	{
		if (value.indexOf(quote) >= 0)
			quote = quote == '"' ? '\'' : '"';
		_out.append(name).append('=').append(quote).append(value).append(quote);
	}
}
