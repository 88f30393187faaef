package com.bea.workshop.wls.core;

import java.io.File;

/**
 * A WebLogic server installation. Domain upgrade conditions are given the installation the domain
 * runs on.
 */
public final class WebLogicServerInstall {

    /**
     * @param location the installation's directory; no condition reads it, so it is not kept
     */
    public WebLogicServerInstall(File location) {
    }
}
