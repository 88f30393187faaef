/*
 * Holds file extensions without a leading dot, unlike JSPConstants.ACTION_PATH_EXT, which includes
 * one.
 */
package com.bea.workshop.netui.core.constants;

public interface FileExtensions {

    public static final String FACES_EXT = "faces";
    public static final String PAGEFLOW_EXT = "jpf";
    public static final String JAVA_EXT = "java";
    public static final String ACTION_EXT = "do";

}
