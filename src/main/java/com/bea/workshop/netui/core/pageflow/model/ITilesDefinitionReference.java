/*
 * Models a Tiles definition that a forward can target, giving its definition name and the Tiles
 * config file that holds it.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IInheritable;

import org.eclipse.core.resources.IFile;

public interface ITilesDefinitionReference extends IPageFlowModelObject, IForwardDestination,
        IInheritable
{

    /**
     * Used for property change notification during set operations.
     */
    String PROP_Name = ITilesDefinitionReference.class.getName() + ".Name.PROP";
    
    String getName();

    IFile getTilesConfigFile();
}
