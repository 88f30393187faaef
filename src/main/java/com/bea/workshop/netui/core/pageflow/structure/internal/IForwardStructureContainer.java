/*
 * Lets a structure expose the forwards it declares as a list.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import java.util.List;

public interface IForwardStructureContainer
{
    List<ForwardStructure> getForwards();
}
