package com.bea.workshop.common.filetemplate.core;

import org.eclipse.core.resources.IProject;

/**
 * Turns the bean a caller has (for instance the bean of a page) into the bean a file template
 * needs (for instance the bean of the page's backing class).
 */
public interface IContextAdapter {

    /**
     * @return the adapted bean, or the given bean when it cannot be adapted
     */
    IFileTemplateBean getAdaptedBean(IProject targetProject, IFileTemplateBean baseBean);
}
