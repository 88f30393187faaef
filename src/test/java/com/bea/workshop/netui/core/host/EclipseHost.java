// Part of the TEST HOST (not of the plug-in): starts Equinox in this JVM (OSGi Connect, class-path mode) with a
// workspace and a real workbench on a dedicated UI thread. One per JVM, shared by all tests and by HostMain.
package com.bea.workshop.netui.core.host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.connect.ConnectFrameworkFactory;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Test host: the in-process Eclipse (framework, workspace, workbench) that runs the plug-in.
 */
public final class EclipseHost {
    public static final String PLUGIN_ID = "com.bea.workshop.netui.core";
    public static final String TEST_BUNDLE_ID = "com.bea.workshop.netui.core.testhost";
    /**
     * MinimalAdvisor opens the first window on this perspective id, which must match the id under
     * which EmptyPerspective is declared.
     */
    public static final String PERSPECTIVE_ID = TEST_BUNDLE_ID + ".emptyPerspective";

    /** Started on the calling thread, providers first. */
    private static final String[] CORE_BUNDLES = { "org.apache.felix.scr", "org.eclipse.core.runtime",
            "org.eclipse.core.resources", "org.eclipse.core.filebuffers", "org.eclipse.jdt.core",
            "org.eclipse.jdt.apt.core", "org.eclipse.jdt.launching" };
    /** Started on the UI thread after the Display exists, providers first. */
    private static final String[] UI_BUNDLES = { "org.eclipse.equinox.event", "org.eclipse.e4.ui.css.swt.theme",
            "org.eclipse.e4.ui.workbench.swt", "org.eclipse.e4.ui.workbench.renderers.swt",
            "org.eclipse.e4.ui.workbench.addons.swt", "org.eclipse.e4.core.di.extensions.supplier",
            "org.eclipse.ui.workbench", "org.eclipse.ui", "org.eclipse.ui.ide", PLUGIN_ID, TEST_BUNDLE_ID };
    /** Its classes sit in an inner jar: never started (its classes still load from the class path). */
    private static final Set<String> NEVER_START = Set.of("org.eclipse.jdt.debug");

    /**
     * Both are guarded by the class lock of the synchronized static methods. Once _startFailure is
     * set, get never tries to start again in this JVM.
     */
    private static EclipseHost _instance;
    private static Exception _startFailure;

    /**
     * Null means launch creates a temporary workspace, which stop then deletes with the other
     * temporary folders.
     */
    private final File _workspaceDir;
    private final List<Path> _tempDirs = new ArrayList<>();
    private Framework _framework;
    private Thread _uiThread;
    /**
     * Volatile because it is written on the UI thread and read from test threads by display,
     * syncCall and stop.
     */
    private volatile Display _display;
    /**
     * Makes stop run once, whether it is reached from the shutdown hook, from shutdown or from a
     * failed start.
     */
    private boolean _stopped;

    private EclipseHost(File workspaceDir) {
        _workspaceDir = workspaceDir;
    }

    /** The shared host, started on first use with a fresh temporary workspace. */
    public static synchronized EclipseHost get() throws Exception {
        if (_startFailure != null) {
            throw new IllegalStateException("The host failed to start earlier in this JVM", _startFailure);
        }
        return _instance != null ? _instance : start(null);
    }

    /** Starts the shared host on {@code workspaceDir} (null: a fresh temporary one). */
    public static synchronized EclipseHost start(File workspaceDir) throws Exception {
        // At most one host per JVM: the framework, the workspace and the workbench are all
        // process-wide singletons.
        if (_instance != null) {
            throw new IllegalStateException("The host is already running on " + _instance._workspaceDir);
        }
        EclipseHost host = new EclipseHost(workspaceDir != null ? workspaceDir.getAbsoluteFile() : null);
        // Registered before launch, so even a half-started host is stopped at JVM exit; the
        // _stopped flag makes the second call harmless.
        Runtime.getRuntime().addShutdownHook(new Thread(host::stop, "netui-host-shutdown"));
        try {
            host.launch();
        } catch (Exception e) {
            // Recorded before cleanup, so any later get rethrows this cause at once instead of
            // retrying a start.
            _startFailure = e;
            host.stop();
            throw e;
        }
        _instance = host;
        return host;
    }

    /** Stops the shared host, if any. */
    public static synchronized void shutdown() {
        if (_instance != null) {
            _instance.stop();
        }
    }

    private void launch() throws Exception {
        // Set before any Display is created in this JVM, since launch runs before the UI thread
        // exists.
        System.setProperty("org.eclipse.swt.internal.SessionManagerDBus.disable", "true");
        File workspace = _workspaceDir != null ? _workspaceDir : tempDir("netui-host-ws").toFile();
        Path storage = tempDir("netui-host-osgi");
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, storage.toString());
        // The storage folder is wiped on the framework's first init, so no bundle state from
        // another run is reused.
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        config.put("osgi.instance.area", workspace.toURI().toString());
        config.put("osgi.user.area", storage.resolve("user").toUri().toString());
        config.put("osgi.install.area", storage.resolve("install").toUri().toString());
        config.put("eclipse.consoleLog", "true");
        // Lets bundles that require an eclipse.swt capability with image.format=svg resolve
        // against the system bundle.
        config.put(Constants.FRAMEWORK_SYSTEMCAPABILITIES_EXTRA, "eclipse.swt;image.format=svg");

        ClassLoader loader = EclipseHost.class.getClassLoader();
        HostConnector connector = new HostConnector(loader);
        // The first ConnectFrameworkFactory visible to the test class loader; without one the host
        // cannot start at all.
        ConnectFrameworkFactory factory = ServiceLoader.load(ConnectFrameworkFactory.class, loader).findFirst()
                .orElseThrow(() -> new IllegalStateException("No ConnectFrameworkFactory on the class path"));
        _framework = factory.newFramework(config, connector);
        _framework.start();
        BundleContext context = _framework.getBundleContext();
        // Installed in class-path order. Each location is a root's URI string, which
        // HostConnector.connect maps back to that root.
        for (String location : connector.locations()) {
            context.installBundle(location);
        }
        // Resolves every installed bundle at once. Bundles that fail stay installed and report the
        // resolver's reason later, when startWithProviders starts them.
        _framework.adapt(FrameworkWiring.class).resolveBundles(null);
        startAll(CORE_BUNDLES);
        startWorkbench(context);
    }

    private void startWorkbench(BundleContext context) throws Exception {
        // Counted down by MinimalAdvisor.postStartup on success, and by the finally block on any
        // failure or early exit. The calling thread thus waits only for a running workbench or for
        // a failure, never longer than the timeout.
        CountDownLatch started = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        _uiThread = new Thread(() -> {
            try {
                _display = new Display();
                startAll(UI_BUNDLES);
                // Registered before createAndRunWorkbench, which looks up the application context
                // as a service.
                context.registerService(IApplicationContext.class, new MinimalApplicationContext(), null);
                // Runs the event loop on this thread and returns only when the workbench closes.
                // That is why the finally block disposes the Display only after shutdown.
                PlatformUI.createAndRunWorkbench(_display, new MinimalAdvisor(started));
            } catch (Throwable t) {
                failure.set(t);
            } finally {
                started.countDown();
                if (_display != null && !_display.isDisposed()) {
                    _display.dispose();
                }
            }
        }, "netui-host-ui");
        // A daemon thread, so a workbench that never closes cannot keep the JVM alive.
        _uiThread.setDaemon(true);
        _uiThread.start();
        // Three outcomes follow: a timeout, a failure on the UI thread, or a workbench that exited
        // even though the latch was released.
        if (!started.await(3, TimeUnit.MINUTES)) {
            throw new IllegalStateException("The workbench did not start within 3 minutes");
        }
        if (failure.get() != null) {
            throw new IllegalStateException("The workbench failed to start", failure.get());
        }
        if (!PlatformUI.isWorkbenchRunning()) {
            throw new IllegalStateException("The workbench ended right after starting");
        }
    }

    /** Starts each named bundle that is present, the bundles it is wired to first. */
    private void startAll(String[] names) throws BundleException {
        // One set for all names, so a bundle reached from several names or wires is visited only
        // once.
        Set<Bundle> seen = new HashSet<>();
        for (String name : names) {
            Bundle bundle = bundle(name);
            if (bundle != null) {
                startWithProviders(bundle, seen);
            }
        }
    }

    private static void startWithProviders(Bundle bundle, Set<Bundle> seen) throws BundleException {
        // Skipped: the system bundle, bundles already visited (which also ends dependency cycles),
        // NEVER_START entries, bundles already active, and fragments, which cannot be started.
        if (bundle.getBundleId() == Constants.SYSTEM_BUNDLE_ID || !seen.add(bundle) || NEVER_START.contains(bundle.getSymbolicName())
                || bundle.getState() == Bundle.ACTIVE
                || (bundle.adapt(BundleRevision.class).getTypes() & BundleRevision.TYPE_FRAGMENT) != 0) {
            return;
        }
        BundleWiring wiring = bundle.adapt(BundleWiring.class);
        if (wiring != null) {
            // Every required wire in every namespace. Each provider is started before the bundle
            // that needs it, recursively.
            for (BundleWire wire : wiring.getRequiredWires(null)) {
                startWithProviders(wire.getProvider().getBundle(), seen);
            }
        }
        bundle.start(); // an unresolved bundle fails here, with the resolver's reason
    }

    /** The bundle of that symbolic name (highest version), or null. */
    public Bundle bundle(String symbolicName) {
        Bundle found = null;
        for (Bundle b : _framework.getBundleContext().getBundles()) {
            // When several versions share a symbolic name, the one with the greatest version wins.
            if (symbolicName.equals(b.getSymbolicName()) && (found == null || b.getVersion().compareTo(found.getVersion()) > 0)) {
                found = b;
            }
        }
        return found;
    }

    public BundleContext context() {
        return _framework.getBundleContext();
    }

    public IWorkspace workspace() {
        return ResourcesPlugin.getWorkspace();
    }

    public Display display() {
        return _display;
    }

    /** Runs {@code task} on the UI thread and returns its result; its exception is rethrown here. */
    @SuppressWarnings("unchecked")
    public <T> T syncCall(Callable<T> task) throws Exception {
        // Already on the UI thread, the task runs directly, with no trip through syncExec.
        if (Thread.currentThread() == _uiThread) {
            return task.call();
        }
        // One-element arrays carry the result and error out of the lambda. syncExec returns only
        // after the task has run, so reading them afterwards sees its writes.
        Object[] result = new Object[1];
        Throwable[] error = new Throwable[1];
        _display.syncExec(() -> {
            try {
                result[0] = task.call();
            } catch (Throwable t) {
                error[0] = t;
            }
        });
        if (error[0] instanceof Exception) {
            throw (Exception) error[0];
        }
        if (error[0] instanceof Error) {
            throw (Error) error[0];
        }
        return (T) result[0];
    }

    /** Runs {@code task} on the UI thread; its exception is rethrown here. */
    public void syncRun(Runnable task) {
        try {
            // Checked exceptions from the task come back wrapped in IllegalStateException; runtime
            // exceptions pass through unchanged.
            syncCall(() -> {
                task.run();
                return null;
            });
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the workbench, saves the workspace, stops the framework and removes temporary folders. */
    private synchronized void stop() {
        if (_stopped) {
            return;
        }
        _stopped = true;
        try {
            Display display = _display;
            if (display != null && !display.isDisposed()) {
                // Closing is posted to the UI thread, which then leaves createAndRunWorkbench and
                // disposes the Display. The join waits up to 30 seconds for that to finish.
                display.asyncExec(() -> {
                    if (PlatformUI.isWorkbenchRunning()) {
                        PlatformUI.getWorkbench().close();
                    }
                });
                _uiThread.join(30_000);
            }
            // The workspace is saved only while the resources bundle is active, because
            // ResourcesPlugin.getWorkspace depends on it. The save happens after the workbench
            // closed and before the framework stops.
            Bundle resources = _framework != null ? bundle("org.eclipse.core.resources") : null;
            if (resources != null && resources.getState() == Bundle.ACTIVE) {
                ResourcesPlugin.getWorkspace().save(true, null);
            }
            if (_framework != null) {
                _framework.stop();
                _framework.waitForStop(30_000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when stopping failed. Reverse path order lists each folder's contents before
        // the folder itself, so folders are empty when deleted.
        for (Path dir : _tempDirs) {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                // left behind in the temp folder
            }
        }
    }

    private Path tempDir(String prefix) throws IOException {
        // Every folder created here is recorded, so stop removes it.
        Path dir = Files.createTempDirectory(prefix);
        _tempDirs.add(dir);
        return dir;
    }

    /** Test host: the workbench's advisor (no saved state, the empty perspective); reports when it is up. */
    private static final class MinimalAdvisor extends WorkbenchAdvisor {
        private final CountDownLatch _started;

        MinimalAdvisor(CountDownLatch started) {
            _started = started;
        }

        @Override
        public void initialize(IWorkbenchConfigurer configurer) {
            super.initialize(configurer);
            // The workbench neither restores nor saves its state between runs.
            configurer.setSaveAndRestore(false);
        }

        @Override
        public String getInitialWindowPerspectiveId() {
            return PERSPECTIVE_ID;
        }

        @Override
        public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
            return new WorkbenchWindowAdvisor(configurer) {
                @Override
                public void preWindowOpen() {
                    configurer.setTitle("Test host - " + ResourcesPlugin.getWorkspace().getRoot().getLocation());
                }
            };
        }

        @Override
        public void postStartup() {
            // Releases the thread waiting in startWorkbench, now that the workbench is fully up.
            _started.countDown();
        }
    }

    /** Test host: the empty initial perspective (declared in the test side's plugin.xml). */
    public static final class EmptyPerspective implements IPerspectiveFactory {
        @Override
        public void createInitialLayout(IPageLayout layout) {
        }
    }

    /** Test host: stands in for the launcher's application context the workbench asks for. */
    private static final class MinimalApplicationContext implements IApplicationContext {
        @Override
        public Map<String, Object> getArguments() {
            // The workbench sees an empty argument list.
            return Map.of(APPLICATION_ARGS, new String[0]);
        }

        @Override
        public void applicationRunning() {
        }

        @Override
        public String getBrandingApplication() {
            return null;
        }

        @Override
        public String getBrandingName() {
            return null;
        }

        @Override
        public String getBrandingDescription() {
            return null;
        }

        @Override
        public String getBrandingId() {
            return null;
        }

        @Override
        public String getBrandingProperty(String key) {
            // Only these two branding properties are answered: state is not persisted and is
            // cleared. Every other key yields null.
            return "persistState".equals(key) ? "false" : "clearPersistedState".equals(key) ? "true" : null;
        }

        @Override
        public Bundle getBrandingBundle() {
            return null;
        }

        @Override
        public void setResult(Object result, IApplication application) {
        }
    }
}
