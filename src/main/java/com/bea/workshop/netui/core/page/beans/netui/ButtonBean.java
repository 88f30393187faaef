package com.bea.workshop.netui.core.page.beans.netui;

/**
 * The button of a NetUI form (NetuiFormTagBean).
 */
public class ButtonBean extends NetuiHtmlTagBean
{
}
