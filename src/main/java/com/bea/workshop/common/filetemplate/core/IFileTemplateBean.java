package com.bea.workshop.common.filetemplate.core;

import org.eclipse.core.runtime.IPath;

/**
 * A bean that fills a file template. Besides the properties the template reads, it names the
 * file to write: a folder relative to the project and a file name.
 */
public interface IFileTemplateBean {

    /**
     * @return the file name; a file template adds its own extension to it
     */
    String getOutputFileName();

    /**
     * @return the folder of the file, relative to the project, or null when not known
     */
    IPath getProjectRelativeOutputPath();
}
