/*
 * Small working stand-in for the element type of WTP's JSP DOM, part of WTP's structured-model
 * API that no package registry serves for this Eclipse. Every element of a DOM handed out by
 * StructuredModelManager's models is an ElementImplForJSP: it tells where the element sits in
 * the text of its file (character offsets, as a text marker's charStart/charEnd use them).
 */
package org.eclipse.jst.jsp.core.internal.domdocument;

import org.w3c.dom.Element;

/**
 * An element of a page's DOM that knows its place in the page's text.
 */
public interface ElementImplForJSP extends Element
{
	/**
	 * @return the offset of the element's start tag ('&lt;'), or -1 for an element that was
	 *         created after the text was read
	 */
	int getStartOffset();

	/**
	 * @return the offset just past the element's end (its end tag, or its start tag when it has
	 *         none), or -1 for an element that was created after the text was read
	 */
	int getEndOffset();
}
