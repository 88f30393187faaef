package com.bea.workshop.netui.core.expression;

/**
 * One expression problem, given as a description and an integer type code.
 */
public interface IELDiagnostic {
    public String getDescription();
    public int getType();
}
