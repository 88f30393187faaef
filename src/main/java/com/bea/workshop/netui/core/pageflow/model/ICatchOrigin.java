package com.bea.workshop.netui.core.pageflow.model;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Three requestAddCatch overloads accept a handler, a path destination or a file. Every message
 * argument may be null. getCatch looks a catch up by
 * exception type name. getCatchArtifact is the catch counterpart of getForwardArtifact, which
 * Forward.getASTNode calls for origins that are not simple actions.
 */
public interface ICatchOrigin extends ILinkOrigin {

    /**
     * Return a list of {@link ICatch}es that this object
     * throws or has.
     */
    public List<ICatch> getCatches();

    /**
     * Return the catch entry for the specified exception
     * @param exceptionType the exceptionType for the catch
     * @return the catch entry for the specified exception
     */
    public ICatch getCatch( String exceptionType );

    /**
     * Add a {@link ICatch}
     * from a specific {@link IExceptionHandler}
     * to this object.
     * @param handler the {@link IExceptionHandler} that handles the exception; the catch is for
     * its exception type
     * @param message the message to add to an {@link IActionOutput} on the forward
     * that will be returned from this catch <em>or</em> <code>null</code>
     * @param messageKey the messageKey to add to an {@link IActionOutput} on the forward
     * that will be returned from this catch <em>or</em> <code>null</code>
     */
    public void requestAddCatch( IExceptionHandler handler, String message, String messageKey );

    /**
     * Add an {@link ICatch} to this object.
     * @param target the {@link IPathDestination path destination} to go to if this exception is thrown
     * @param exceptionType the {@link Class#getName exceptionType} that is thrown
     * @param message the message to add to an {@link IActionOutput} on the forward
     * that will be returned from this catch <em>or</em> <code>null</code>
     * @param messageKey the messageKey to add to an {@link IActionOutput} on the forward
     * that will be returned from this catch <em>or</em> <code>null</code>
     */
    public void requestAddCatch( IPathDestination target, String exceptionType, String message, String messageKey );

    /**
     * Add an {@link ICatch} to this object.
     * @param target the {@link IFile artifact} to forward to if this exception is thrown
     * @param exceptionType the {@link Class#getName exceptionType} that is thrown
     * @param message the message to add to an {@link IActionOutput} on the forward
     * that will be returned from this catch <em>or</em> <code>null</code>
     * @param messageKey the messageKey to add to an {@link IActionOutput} on the forward
     * that will be returned from this catch <em>or</em> <code>null</code>
     */
    public void requestAddCatch( IFile target, String exceptionType, String message, String messageKey );

    /**
     * Get the {@link NormalAnnotation AST element} that correlates
     * to this {@link ICatch}.
     */
    public NormalAnnotation getCatchArtifact( ICatch catchEntry );

}
