package com.bea.workshop.netui.core.page.beans.data.grid;

import com.bea.workshop.netui.core.page.beans.netui.NetuiHtmlTagBean;

/**
 * A parameter of a grid cell's link; like the format tag it renders with the NetUI HTML prefix,
 * which the owning cell passes on.
 */
public class GridParameterTagBean extends NetuiHtmlTagBean {
}
