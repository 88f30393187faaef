package com.bea.workshop.netui.core.pageflow.model;

import org.eclipse.core.resources.IProject;

/**
 * Any navigable object that has a path will be considered a path navigation.
 * Some paths will actually refer to other files so this interface is not meant
 * for things like NavigateToFile.
 */
public interface IPathDestination extends IForwardDestination, IArtifactModelObject
{
    /**
     * Used for change notification during set operations.
     */
    String PROP_Path = IPathDestination.class.getName() + ".Path.PROP";

    /**
     * @return Gets the path for the object.  Will not be null.  If
     *         the path cannot be determined for whatever reason, 
     *         an empty string will be returned.
     */
    String getPath();

    /**
     * Can differ from getPath, which is the stored path text.
     */
    String getForwardPath();

    /**
     * Also see isExternalRedirect, a separate flag.
     */
    boolean isExternal();

    boolean isExternalRedirect();
        
    /**
     * @return The project that is to contain the destination resource.
     *         If the resource does not exist for whatever reason, the
     *         derived project may still be determinate.  Will not be null.
     */
    IProject getProject();

}
