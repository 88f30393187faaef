/*
 * Holds the source folder name, with no leading or trailing slash.
 */
package com.bea.workshop.netui.core.constants;

public interface PathConstants {

    public static final String SRC_PATH = "src";

}
