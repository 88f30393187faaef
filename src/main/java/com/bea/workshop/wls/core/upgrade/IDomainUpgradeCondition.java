package com.bea.workshop.wls.core.upgrade;

import java.io.File;

import com.bea.workshop.wls.core.WebLogicServerInstall;

/**
 * A test of whether a WebLogic domain needs upgrading.
 */
public interface IDomainUpgradeCondition {

    /** Outcome of {@link IDomainUpgradeCondition#check(WebLogicServerInstall, File)}. */
    enum Result {
        /** The domain can be upgraded. */
        UPGRADE_AVAILABLE,
        /** The domain needs nothing. */
        NO_UPGRADE_NEEDED
    }

    /**
     * @param serverInstall the installation the domain belongs to
     * @param domainLocation the domain's directory
     */
    Result check(WebLogicServerInstall serverInstall, File domainLocation);
}
