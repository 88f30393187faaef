/*
 * Lets a structure expose the validation rules it declares as a list.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;

import java.util.List;

public interface IValidationRuleStructureContainer
{
    List<ValidationRuleStructure> getValidationRules();
}
