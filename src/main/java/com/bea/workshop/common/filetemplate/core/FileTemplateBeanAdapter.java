/*
 * Keeps the output file name and project-relative folder in plain fields, leaving subclasses to
 * supply the properties their templates read.
 */
package com.bea.workshop.common.filetemplate.core;

import org.eclipse.core.runtime.IPath;

/**
 * Base class of file-template beans: holds the output file name and folder that
 * {@link IFileTemplateBean} reports.
 */
public abstract class FileTemplateBeanAdapter implements IFileTemplateBean {

    private String _outputFileName;

    /**
     * Null unless set; FileTemplateDescriptor then writes into the sourceRoot project variable, or
     * the project root.
     */
    private IPath _projectRelativeOutputPath;

    public String getOutputFileName() {
        return _outputFileName;
    }

    public void setOutputFileName(String outputFileName) {
        _outputFileName = outputFileName;
    }

    public IPath getProjectRelativeOutputPath() {
        return _projectRelativeOutputPath;
    }

    public void setProjectRelativeOutputPath(IPath projectRelativeOutputPath) {
        _projectRelativeOutputPath = projectRelativeOutputPath;
    }
}
