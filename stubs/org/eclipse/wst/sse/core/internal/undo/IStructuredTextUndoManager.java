/*
 * Small working stand-in for WTP's structured-text undo manager, part of WTP's structured-model
 * API that no package registry serves for this Eclipse. Only the calls this plug-in makes are
 * declared: a requester brackets its changes so that they undo as one.
 */
package org.eclipse.wst.sse.core.internal.undo;

/**
 * Groups the changes made to a structured document between beginRecording and endRecording
 * into one undoable change.
 */
public interface IStructuredTextUndoManager
{
	/**
	 * Starts a compound change on behalf of requester.
	 */
	void beginRecording(Object requester);

	/**
	 * Ends the compound change that requester began.
	 */
	void endRecording(Object requester);
}
