/*
 * Two-value toggle state; DialogService stores and compares the constants' names as strings.
 */
package com.bea.workshop.common.ui.dialogs;

/**
 * The stored state of a suppressible dialog's "don't show again" toggle. Its string form is
 * the value kept in a preference store.
 */
public enum ShowDontShowToggleValue {
    SHOW,
    DONT_SHOW;
}
