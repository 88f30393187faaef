package com.bea.workshop.netui.core.pageflow.model;

/**
 * Implement this to hear about changes made to a PageFlowProject.
 */
public interface IPageFlowProjectListener {

	/**
	 * Signal that the PageFlowProject has been modified by some operation.
	 * 
	 * @param source
	 *            the source of the event.
	 */
	void pageFlowProjectChanged(PageFlowProject source);
}
