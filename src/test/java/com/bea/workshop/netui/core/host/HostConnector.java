// Part of the TEST HOST (not of the plug-in): OSGi Connect in class-path mode. Every class-path root whose
// META-INF/MANIFEST.MF names a Bundle-SymbolicName becomes a connected bundle loaded by the ordinary class loader;
// the header-less jars Eclipse requires (ant, batik-*, xml-apis-ext, xmlgraphics-commons) get synthesized headers.
package com.bea.workshop.netui.core.host;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.connect.ConnectContent;
import org.osgi.framework.connect.ConnectModule;
import org.osgi.framework.connect.ModuleConnector;

/**
 * Test host: offers the class-path roots as connected bundles (bundle location = the root's URI).
 */
public final class HostConnector implements ModuleConnector {
    /**
     * The manifest path relative to a root, used to find the roots and to strip this suffix from
     * directory URLs.
     */
    private static final String MANIFEST = "META-INF/MANIFEST.MF";
    /**
     * The lazy first group splits at the first "-" followed by a digit: "xml-apis-ext-1.3.04.jar"
     * gives "xml-apis-ext" and "1.3.04".
     */
    private static final Pattern JAR_NAME = Pattern.compile("(.+?)-(\\d[\\w.]*)\\.jar");

    /** Bundle location -> root; shared with {@link HostBundleHelper}. */
    private static final Map<String, Path> _roots = new LinkedHashMap<>();
    /**
     * The root whose manifest names org.eclipse.osgi. It is never installed; bundleAt maps it to
     * the system bundle instead.
     */
    private static Path _frameworkJar;
    /**
     * Set and cleared by the system bundle's activator, so bundleAt finds nothing before the
     * framework starts or after it stops.
     */
    private static volatile BundleContext _systemContext;

    private final ClassLoader _loader;
    private final Map<Path, Map<String, String>> _headers = new HashMap<>();

    public HostConnector(ClassLoader loader) throws IOException {
        _loader = loader;
        // Every manifest visible to the loader, in class-path order.
        Enumeration<URL> manifests = loader.getResources(MANIFEST);
        while (manifests.hasMoreElements()) {
            URL url = manifests.nextElement();
            Path root = rootOf(url);
            Map<String, String> read = new LinkedHashMap<>();
            try (InputStream in = url.openStream()) {
                new Manifest(in).getMainAttributes().forEach((k, v) -> read.put(k.toString(), v.toString()));
            }
            // A root with its own Bundle-SymbolicName keeps its headers. Otherwise it gets
            // synthesized ones, or is skipped when the jar is not among the known names.
            Map<String, String> headers = read.containsKey("Bundle-SymbolicName") ? read : synthesizedHeaders(root);
            if (headers == null) {
                continue;
            }
            // The header may carry directives after ';', so only the part before it is compared.
            if (headers.get("Bundle-SymbolicName").split(";")[0].trim().equals("org.eclipse.osgi")) {
                _frameworkJar = root; // the system bundle
            } else if (!_headers.containsKey(root)) {
                _headers.put(root, headers);
                // The root's URI string is the bundle location: installed by EclipseHost, looked
                // up by connect and by bundleAt.
                _roots.put(root.toUri().toString(), root);
            }
        }
    }

    /** The locations to install, in class-path order. */
    public List<String> locations() {
        return new ArrayList<>(_roots.keySet());
    }

    /** The bundle whose root is {@code root} (the framework jar is the system bundle). */
    static Optional<Bundle> bundleAt(Path root) {
        BundleContext context = _systemContext;
        if (context == null) {
            return Optional.empty();
        }
        if (root.equals(_frameworkJar)) {
            return Optional.of(context.getBundle(Constants.SYSTEM_BUNDLE_ID));
        }
        // Finds an installed bundle by location, the same URI string used at install.
        return Optional.ofNullable(context.getBundle(root.toUri().toString()));
    }

    @Override
    public void initialize(File storage, Map<String, String> configuration) {
    }

    @Override
    public Optional<ConnectModule> connect(String location) {
        Path root = _roots.get(location);
        if (root == null) {
            return Optional.empty();
        }
        // Each content request builds a new RootContent, sharing only the root, its headers and
        // the class loader.
        return Optional.of(() -> new RootContent(root, _headers.get(root), _loader));
    }

    @Override
    public Optional<BundleActivator> newBundleActivator() {
        return Optional.of(new BundleActivator() {
            @Override
            public void start(BundleContext context) {
                _systemContext = context;
            }

            @Override
            public void stop(BundleContext context) {
                _systemContext = null;
            }
        });
    }

    private static Path rootOf(URL manifest) {
        String s = manifest.toString();
        // "jar:file:/x/a.jar!/META-INF/MANIFEST.MF" gives "file:/x/a.jar";
        // "file:/x/classes/META-INF/MANIFEST.MF" minus the suffix gives "file:/x/classes/".
        s = s.startsWith("jar:") ? s.substring(4, s.indexOf("!/")) : s.substring(0, s.length() - MANIFEST.length());
        return Paths.get(URI.create(s));
    }

    /** OSGi headers for the header-less jars Eclipse requires by name, else null. */
    private static Map<String, String> synthesizedHeaders(Path jar) throws IOException {
        Matcher m = JAR_NAME.matcher(jar.getFileName().toString());
        if (!m.matches()) {
            return null;
        }
        String artifact = m.group(1);
        String name;
        if (artifact.equals("ant")) {
            name = "org.apache.ant";
        } else if (artifact.startsWith("batik-")) {
            // Each dash becomes a dot: "batik-svg-dom" gives "org.apache.batik.svg.dom".
            name = "org.apache.batik." + artifact.substring(6).replace('-', '.');
        } else if (artifact.equals("xml-apis-ext")) {
            name = "org.w3c.css.sac";
        } else if (artifact.equals("xmlgraphics-commons")) {
            name = "org.apache.xmlgraphics";
        } else {
            return null;
        }
        String version = osgiVersion(m.group(2));
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Bundle-ManifestVersion", "2");
        headers.put("Bundle-SymbolicName", name);
        headers.put("Bundle-Version", version);
        try (JarFile file = new JarFile(jar.toFile())) {
            // Every package holding a class outside META-INF, each exported at the jar's version.
            // Classes at the jar's top level have no package and are left out. Example:
            // "org/a/B.class" gives org.a;version="1.19.0".
            String exports = file.stream().map(JarEntry::getName)
                    .filter(n -> n.endsWith(".class") && n.indexOf('/') > 0 && !n.startsWith("META-INF/"))
                    .map(n -> n.substring(0, n.lastIndexOf('/')).replace('/', '.')).distinct().sorted()
                    .map(p -> p + ";version=\"" + version + "\"").collect(Collectors.joining(","));
            if (!exports.isEmpty()) {
                headers.put("Export-Package", exports);
            }
        }
        return headers;
    }

    /** "1.3.04" -> "1.3.4", "1.19" -> "1.19.0". */
    private static String osgiVersion(String mavenVersion) {
        // Splits on dots and dashes and stops at the first part that is not all digits, leaving
        // missing parts 0: "1.0-SNAPSHOT" gives "1.0.0".
        String[] parts = mavenVersion.split("[.\\-]");
        int[] numbers = new int[3];
        for (int i = 0; i < 3 && i < parts.length && parts[i].matches("\\d+"); i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return numbers[0] + "." + numbers[1] + "." + numbers[2];
    }

    /** The content of one root, a jar or a directory. */
    private static final class RootContent implements ConnectContent {
        private final Path _root;
        private final Map<String, String> _headers;
        private final ClassLoader _loader;
        /**
         * Both are created lazily and guarded by the synchronized methods.
         */
        private JarFile _jar;
        private TreeSet<String> _names;

        RootContent(Path root, Map<String, String> headers, ClassLoader loader) {
            _root = root;
            _headers = headers;
            _loader = loader;
        }

        @Override
        public Optional<Map<String, String>> getHeaders() {
            return Optional.of(_headers);
        }

        @Override
        public synchronized Iterable<String> getEntries() throws IOException {
            // Built once and cached; directory names end in "/" in both the folder and the jar
            // case.
            if (_names == null) {
                _names = new TreeSet<>();
                if (Files.isDirectory(_root)) {
                    try (Stream<Path> files = Files.walk(_root)) {
                        files.filter(p -> !p.equals(_root)).forEach(p -> _names.add(
                                _root.relativize(p).toString().replace(File.separatorChar, '/') + (Files.isDirectory(p) ? "/" : "")));
                    }
                } else {
                    jar().stream().forEach(e -> {
                        String n = e.getName();
                        _names.add(n);
                        // Adds every parent folder of a jar entry, since jars may lack folder
                        // entries: "a/b/C.class" adds "a/" and "a/b/". The bound stops before the
                        // trailing "/" of a folder entry, which was added as n.
                        for (int i = n.indexOf('/'); i >= 0 && i < n.length() - 1; i = n.indexOf('/', i + 1)) {
                            _names.add(n.substring(0, i + 1));
                        }
                    });
                }
            }
            return _names;
        }

        @Override
        public Optional<ConnectEntry> getEntry(String path) {
            // Paths are relative to the root, so a leading "/" is dropped.
            String name = path.startsWith("/") ? path.substring(1) : path;
            try {
                if (Files.isDirectory(_root)) {
                    Path file = _root.resolve(name);
                    return Files.exists(file) ? Optional.of(new Entry(name, () -> Files.newInputStream(file),
                            Files.isDirectory(file) ? 0 : Files.size(file), Files.getLastModifiedTime(file).toMillis())) : Optional.empty();
                }
                JarEntry entry = jar().getJarEntry(name);
                if (entry != null) {
                    return Optional.of(new Entry(name, () -> jar().getInputStream(entry), entry.getSize(), entry.getTime()));
                }
                // A folder that the jar lists only through its files is found among the implied
                // names from getEntries and served as an empty entry.
                getEntries();
                boolean isDir = name.endsWith("/") && _names.contains(name);
                return isDir ? Optional.of(new Entry(name, () -> new ByteArrayInputStream(new byte[0]), 0, 0)) : Optional.empty();
            } catch (IOException e) {
                return Optional.empty();
            }
        }

        @Override
        public Optional<ClassLoader> getClassLoader() {
            return Optional.of(_loader);
        }

        @Override
        public void open() {
        }

        @Override
        public synchronized void close() throws IOException {
            // Reset to null, so a later jar() call opens the file again.
            if (_jar != null) {
                _jar.close();
                _jar = null;
            }
        }

        private synchronized JarFile jar() throws IOException {
            if (_jar == null) {
                _jar = new JarFile(_root.toFile());
            }
            return _jar;
        }
    }

    /** Opens an entry's bytes. */
    private interface Opener {
        InputStream open() throws IOException;
    }

    private static final class Entry implements ConnectContent.ConnectEntry {
        private final String _name;
        private final Opener _opener;
        private final long _length;
        private final long _lastModified;

        Entry(String name, Opener opener, long length, long lastModified) {
            _name = name;
            _opener = opener;
            _length = length;
            _lastModified = lastModified;
        }

        @Override
        public String getName() {
            return _name;
        }

        @Override
        public long getContentLength() {
            return _length;
        }

        @Override
        public long getLastModified() {
            return _lastModified;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return _opener.open();
        }
    }
}
