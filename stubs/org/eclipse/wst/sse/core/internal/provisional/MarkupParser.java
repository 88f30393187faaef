/*
 * Part of a small working stand-in for WTP's structured model of a JSP page (WTP's
 * structured-model API has no package registry serving it for this Eclipse). This class parses a
 * page's text into a W3C DOM the way WTP's JSP DOM shows it: directives <%@ x ... %> become
 * jsp:directive.x elements with their attributes, scriptlets, expressions and declarations become
 * jsp:scriptlet / jsp:expression / jsp:declaration elements holding their code as text, comments
 * (<!-- --> and <%-- --%>) become comments, tags become elements, and everything else is text,
 * kept character for character. HTML is read leniently: void elements (br, img, ...) and unclosed
 * elements need no end tag, an end tag closes the nearest open element of its name, and an end
 * tag that matches none stays text.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns the text of a page into a DOM, recording where each element came from.
 */
final class MarkupParser
{
	private static final Set<String> VOID_ELEMENTS = new HashSet<String>(Arrays.asList("area", "base", "basefont",
			"br", "col", "embed", "frame", "hr", "img", "input", "isindex", "link", "meta", "param", "source", "track",
			"wbr"));
	private static final Pattern XML_NAME = Pattern.compile("[A-Za-z_:][-A-Za-z0-9_:.]*");

	private final String _text;
	private final int _length;
	private final Document _document;
	private final ParsedPage _page;
	private final List<Element> _open = new ArrayList<Element>();
	private int _pos;
	private int _textStart;

	private MarkupParser(String text, Document document)
	{
		_text = text;
		_length = text.length();
		_document = document;
		_page = new ParsedPage(text, document);
	}

	/**
	 * @param text the page's text
	 * @param document an empty document to fill; it is switched to lenient error checking, since a
	 *            page has several top-level nodes, text among them
	 */
	static ParsedPage parse(String text, Document document)
	{
		document.setStrictErrorChecking(false);
		MarkupParser parser = new MarkupParser(text, document);
		parser.parse();
		return parser._page;
	}

	private void parse()
	{
		while (_pos < _length)
		{
			if (_text.charAt(_pos) != '<')
				_pos++;
			else if (_text.startsWith("<%--", _pos))
				comment("<%--", "--%>");
			else if (_text.startsWith("<%@", _pos))
				directive();
			else if (_text.startsWith("<%", _pos))
				script();
			else if (_text.startsWith("<!--", _pos))
				comment("<!--", "-->");
			else if (_text.startsWith("<![CDATA[", _pos))
				_pos = skipPast("]]>", _pos + 9);
			else if (_text.startsWith("</", _pos) && isNameStart(_pos + 2))
				endTag();
			else if (isNameStart(_pos + 1))
				startTag();
			else
				_pos++;
		}
		flushText();
		while (!_open.isEmpty())
			closeTop(_length);
	}

	//-------------------------------------------------------------------------
	// Constructs

	private void startTag()
	{
		flushText();
		ParsedPage.ElementSource source = new ParsedPage.ElementSource();
		source._start = _pos;
		int nameEnd = scanName(_pos + 1);
		String name = _text.substring(_pos + 1, nameEnd);
		source._open = _text.substring(_pos, nameEnd);
		_pos = nameEnd;

		Element element = _document.createElement(name);
		readAttributes(source, element, false);
		source._startTagEnd = _pos;
		source._end = _pos;
		add(element, source);
		if (name.equals("jsp:root"))
			_page._xmlSyntax = true;

		_textStart = _pos;
		if (!source.isSelfClosed() && !VOID_ELEMENTS.contains(name.toLowerCase()))
		{
			_open.add(element);
			if (name.equalsIgnoreCase("script") || name.equalsIgnoreCase("style"))
			{
				// Script and style bodies hold no markup: the body is text up to the end tag.
				int close = indexOfIgnoreCase("</" + name, _pos);
				_pos = close < 0 ? _length : close;
			}
		}
	}

	private void endTag()
	{
		int start = _pos;
		int nameEnd = scanName(_pos + 2);
		String name = _text.substring(_pos + 2, nameEnd);
		int gt = _text.indexOf('>', nameEnd);
		int end = gt < 0 ? _length : gt + 1;

		int match = _open.size() - 1;
		while (match >= 0 && !_open.get(match).getTagName().equalsIgnoreCase(name))
			match--;
		if (match < 0)
		{
			// No open element of that name: the end tag stays part of the text.
			_pos = end;
			return;
		}

		flushText();
		while (_open.size() - 1 > match)
			closeTop(start);
		ParsedPage.ElementSource source = _page._sources.get(_open.remove(match));
		source._endTagStart = start;
		source._end = end;
		_pos = end;
		_textStart = _pos;
	}

	private void directive()
	{
		flushText();
		ParsedPage.ElementSource source = new ParsedPage.ElementSource();
		source._start = _pos;
		_pos = skipWhitespace(_pos + 3);
		int nameEnd = scanName(_pos);
		String name = _text.substring(_pos, nameEnd);
		source._open = _text.substring(source._start, nameEnd);
		_pos = nameEnd;

		Element element = _document.createElement("jsp:directive." + name);
		readAttributes(source, element, true);
		source._startTagEnd = _pos;
		source._end = _pos;
		add(element, source);
		_textStart = _pos;
	}

	private void script()
	{
		flushText();
		String open = _text.startsWith("<%=", _pos) ? "<%=" : _text.startsWith("<%!", _pos) ? "<%!" : "<%";
		String name = open.equals("<%=") ? "jsp:expression" : open.equals("<%!") ? "jsp:declaration" : "jsp:scriptlet";
		ParsedPage.ElementSource source = new ParsedPage.ElementSource();
		source._start = _pos;
		source._open = open;
		source._startTagEnd = _pos + open.length();

		int close = _text.indexOf("%>", source._startTagEnd);
		int codeEnd = close < 0 ? _length : close;
		Element element = _document.createElement(name);
		if (codeEnd > source._startTagEnd)
			element.appendChild(_document.createTextNode(_text.substring(source._startTagEnd, codeEnd)));
		if (close >= 0)
		{
			source._endTagStart = close;
			source._end = close + 2;
		}
		else
		{
			source._end = _length;
		}
		add(element, source);
		_pos = source._end;
		_textStart = _pos;
	}

	private void comment(String open, String close)
	{
		int dataStart = _pos + open.length();
		int end = _text.indexOf(close, dataStart);
		if (end < 0)
		{
			// An unterminated comment stays text.
			_pos = _length;
			return;
		}
		flushText();
		Comment comment = _document.createComment(_text.substring(dataStart, end));
		parent().appendChild(comment);
		if (open.equals("<%--"))
			_page._jspComments.add(comment);
		_pos = end + close.length();
		_textStart = _pos;
	}

	/**
	 * Reads the attributes of a start tag or directive up to and including its close ("&gt;",
	 * "/&gt;" or "%&gt;"). A tag cut short by another '&lt;' or by the end of the text ends
	 * there.
	 */
	private void readAttributes(ParsedPage.ElementSource source, Element element, boolean directive)
	{
		while (true)
		{
			int leadStart = _pos;
			_pos = skipWhitespace(_pos);
			String lead = _text.substring(leadStart, _pos);
			if (_pos >= _length)
			{
				source._close = lead;
				return;
			}
			String close = directive ? "%>" : _text.startsWith("/>", _pos) ? "/>" : ">";
			if (_text.startsWith(close, _pos))
			{
				_pos += close.length();
				source._close = lead + close;
				return;
			}
			if (_text.startsWith("<%", _pos))
			{
				// An expression or scriptlet inside the tag is kept as it is.
				int end = skipPast("%>", _pos + 2);
				source._parts.add(new ParsedPage.Part(lead, _text.substring(_pos, end), null, null));
				_pos = end;
				continue;
			}
			if (_text.charAt(_pos) == '<')
			{
				source._close = lead;
				return;
			}

			int nameStart = _pos;
			while (_pos < _length && !Character.isWhitespace(_text.charAt(_pos)) && "=<>".indexOf(_text.charAt(_pos)) < 0
					&& !_text.startsWith("/>", _pos) && !(directive && _text.startsWith("%>", _pos)))
				_pos++;
			if (_pos == nameStart)
				_pos++;
			String name = _text.substring(nameStart, _pos);
			String value = "";
			int afterName = _pos;
			_pos = skipWhitespace(_pos);
			if (!name.equals("=") && _pos < _length && _text.charAt(_pos) == '=')
			{
				_pos = skipWhitespace(_pos + 1);
				int valueStart = _pos;
				char quote = _pos < _length ? _text.charAt(_pos) : 0;
				if (quote == '"' || quote == '\'')
				{
					_pos++;
					valueStart = _pos;
					while (_pos < _length && _text.charAt(_pos) != quote)
						_pos = _text.startsWith("<%", _pos) ? skipPast("%>", _pos + 2) : _pos + 1;
					value = _text.substring(valueStart, _pos);
					if (_pos < _length)
						_pos++;
				}
				else
				{
					while (_pos < _length && !Character.isWhitespace(_text.charAt(_pos)) && _text.charAt(_pos) != '>'
							&& !(directive && _text.startsWith("%>", _pos)))
						_pos++;
					value = _text.substring(valueStart, _pos);
				}
			}
			else
			{
				_pos = afterName;
			}

			String raw = _text.substring(nameStart, _pos);
			if (XML_NAME.matcher(name).matches() && !element.hasAttribute(name))
			{
				element.setAttribute(name, value);
				source._parts.add(new ParsedPage.Part(lead, raw, name, value));
			}
			else
			{
				source._parts.add(new ParsedPage.Part(lead, raw, null, null));
			}
		}
	}

	//-------------------------------------------------------------------------
	// Tree building

	private Node parent()
	{
		return _open.isEmpty() ? _document : _open.get(_open.size() - 1);
	}

	private void add(Element element, ParsedPage.ElementSource source)
	{
		parent().appendChild(element);
		_page._sources.put(element, source);
	}

	/**
	 * Closes the innermost open element, which has no end tag, at the given offset.
	 */
	private void closeTop(int end)
	{
		Element element = _open.remove(_open.size() - 1);
		_page._sources.get(element)._end = end;
	}

	private void flushText()
	{
		if (_pos > _textStart)
			parent().appendChild(_document.createTextNode(_text.substring(_textStart, _pos)));
		_textStart = _pos;
	}

	//-------------------------------------------------------------------------
	// Scanning

	private boolean isNameStart(int offset)
	{
		return offset < _length && Character.isLetter(_text.charAt(offset));
	}

	private int scanName(int offset)
	{
		while (offset < _length)
		{
			char c = _text.charAt(offset);
			if (!Character.isLetterOrDigit(c) && "_:.-".indexOf(c) < 0)
				break;
			offset++;
		}
		return offset;
	}

	private int skipWhitespace(int offset)
	{
		while (offset < _length && Character.isWhitespace(_text.charAt(offset)))
			offset++;
		return offset;
	}

	private int skipPast(String end, int offset)
	{
		int index = _text.indexOf(end, offset);
		return index < 0 ? _length : index + end.length();
	}

	private int indexOfIgnoreCase(String target, int offset)
	{
		for (int i = offset; i + target.length() <= _length; i++)
		{
			if (_text.regionMatches(true, i, target, 0, target.length()))
				return i;
		}
		return -1;
	}
}
