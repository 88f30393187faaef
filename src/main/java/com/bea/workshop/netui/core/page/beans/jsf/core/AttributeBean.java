package com.bea.workshop.netui.core.page.beans.jsf.core;

/**
 * A JSF core attribute attached to a JSF tag bean; it renders with the JSF core prefix, which the
 * owning bean passes on.
 */
public class AttributeBean extends JsfCoreTagBean
{
}
