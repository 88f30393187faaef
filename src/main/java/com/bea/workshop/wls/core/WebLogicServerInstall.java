package com.bea.workshop.wls.core;

import java.io.File;

/**
 * A WebLogic server installation, known by its directory on disk. Domain upgrade conditions are
 * given the installation the domain runs on.
 */
public final class WebLogicServerInstall {

    private final File _location;

    public WebLogicServerInstall(File location) {
        _location = location;
    }

    /**
     * @return the installation's directory
     */
    public File getLocation() {
        return _location;
    }
}
