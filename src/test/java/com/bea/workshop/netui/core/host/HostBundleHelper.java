// Part of the TEST HOST (not of the plug-in): lets FrameworkUtil.getBundle(X.class) work in class-path mode by
// mapping a class's code source (its class-path root) to the connected bundle; registered in META-INF/services.
package com.bea.workshop.netui.core.host;

import java.security.CodeSource;
import java.nio.file.Paths;
import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Test host: finds the bundle of a class from its code source (the framework jar is bundle 0).
 */
public final class HostBundleHelper implements FrameworkUtilHelper {
    @Override
    public Optional<Bundle> getBundle(Class<?> type) {
        CodeSource source = type.getProtectionDomain().getCodeSource();
        if (source == null || source.getLocation() == null) {
            return Optional.empty();
        }
        try {
            return HostConnector.bundleAt(Paths.get(source.getLocation().toURI()));
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
