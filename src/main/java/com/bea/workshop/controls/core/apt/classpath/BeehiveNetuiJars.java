/*
 * Holds a fixed list of two jar paths in one static list, which every instance shares and which
 * the getter hands out as it is.
 */
package com.bea.workshop.controls.core.apt.classpath;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Names the jars of the Beehive NetUI page-flow compiler, as paths relative to the Beehive
 * directory of a WebLogic installation (see {@link BeehiveAptClassLoaders}).
 */
public class BeehiveNetuiJars {

    /**
     * Wrapped as unmodifiable because every caller of getJars receives this same list object, so
     * no caller can change it for the others.
     */
    private static final List<String> JARS = Collections.unmodifiableList(Arrays.asList(
        "lib/netui/beehive-netui-compiler.jar",
        "lib/netui/beehive-netui-core.jar"));

    /**
     * @return the jar paths, '/'-separated, in class-path order; the list cannot be changed
     */
    public List<String> getJars() {
        return JARS;
    }
}
