/*
 * Pattern bean tied to one expression node bean, to which it forwards every prefix change so the
 * node uses the same tag prefixes. It adds a string stack. It counts as valid only when the parent
 * check passes and an expression node bean is set.
 */
package com.bea.workshop.netui.core.page.beans;

import java.util.Stack;

/**
 * Abstract object wrapper ExpressionNodeBean in order to expose some of its
 * properties to element beans.
 */
public abstract class PatternBean extends GenericNetuiTagBean {

    @Override
    public boolean isValid() {
        boolean valid = super.isValid();

        // The node check runs only when the parent already reports the bean as valid.
        if (valid) { valid = (getExpressionNodeBean() != null); }

        return valid;
    }


    private ExpressionNodeBean _expressionNodeBean;

    public ExpressionNodeBean getExpressionNodeBean() {
        return _expressionNodeBean;
    }

    public void setExpressionNodeBean(ExpressionNodeBean expressionNodeBean) {
        this._expressionNodeBean = expressionNodeBean;
    }

    /**
     * push and pop follow Stack order: the last string pushed is the first one popped, and pop on
     * an empty stack throws EmptyStackException.
     */
    private Stack<String> _stack = new Stack<String>();

    public void push(String s)
    {
        _stack.push(s);
    }

    public String pop()
    {
        return _stack.pop();
    }

    /** wrapper methods to set the prefixes on the children as well */

    @Override
    public void setJsfCorePrefix(String jsfCorePrefix) {
        // Needs setExpressionNodeBean to have been called first. The value goes to this bean and
        // then to the node. With no node set, the second step throws NullPointerException after
        // this bean's field has already changed, and the same holds for every prefix setter below.
        super.setJsfCorePrefix(jsfCorePrefix);
        _expressionNodeBean.setJsfCorePrefix(jsfCorePrefix);
    }

    @Override
    public void setJsfHtmlPrefix(String jsfHtmlPrefix) {
        super.setJsfHtmlPrefix(jsfHtmlPrefix);
        _expressionNodeBean.setJsfHtmlPrefix(jsfHtmlPrefix);
    }

    @Override
    public void setNetuiDataPrefix(String netuiDataPrefix) {
        super.setNetuiDataPrefix(netuiDataPrefix);
        _expressionNodeBean.setNetuiDataPrefix(netuiDataPrefix);
    }

    @Override
    public void setNetuiHtmlPrefix(String netuiHtmlPrefix) {
        super.setNetuiHtmlPrefix(netuiHtmlPrefix);
        _expressionNodeBean.setNetuiHtmlPrefix(netuiHtmlPrefix);
    }

    @Override
    public void setNetuiTemplatePrefix(String netuiTemplatePrefix) {
        super.setNetuiTemplatePrefix(netuiTemplatePrefix);
        _expressionNodeBean.setNetuiTemplatePrefix(netuiTemplatePrefix);
    }
}
