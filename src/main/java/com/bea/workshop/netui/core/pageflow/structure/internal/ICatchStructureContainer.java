/*
 * Lets a structure expose the catch entries it holds as a list.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import java.util.List;

public interface ICatchStructureContainer
{
    List<CatchStructure> getCatches();
}
