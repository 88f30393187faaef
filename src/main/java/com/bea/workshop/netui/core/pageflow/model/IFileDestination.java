package com.bea.workshop.netui.core.pageflow.model;

import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Represents all navigation that will be to some file in the system.
 */
public interface IFileDestination extends IPathDestination, ILinkOrigin {
    /**
     * Actions raised from this file. The list can be empty when the file raises none.
     */
    List<IAction> getRaisedActions();
    
    IFile getFile();

    boolean isReadOnly();
}
