/*
 * Hands out item numbers 0, 1, 2 and so on; after a reset, the next call returns 0 again.
 */
package com.bea.workshop.netui.core.page.beans;

public class ExpressionNodeBeanGlobalItemCounter {

    private int _globalItemCount = -1;

    public int incrementGlobalItemCount() {
        return ++_globalItemCount;
    }

    public void resetGlobalItemCount() {
        _globalItemCount = -1;
    }
}
