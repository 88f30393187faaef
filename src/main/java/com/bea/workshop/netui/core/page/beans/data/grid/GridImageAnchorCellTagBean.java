/*
 * Image anchor cell bean that adds nothing to the image cell.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

public class GridImageAnchorCellTagBean extends GridImageCellTagBean{
}
