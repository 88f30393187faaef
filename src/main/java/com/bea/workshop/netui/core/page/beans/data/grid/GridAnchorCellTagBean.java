/*
 * Anchor cell bean that adds nothing to the span cell it extends.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

public class GridAnchorCellTagBean extends GridSpanCellTagBean {
}
