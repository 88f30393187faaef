/*
 * Lets a structure expose, as a list, its properties that carry validation rules.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;

import java.util.List;

public interface IValidatablePropertyStructureContainer
{
    List<ValidatablePropertyStructure> getValidatableProperties();
}
