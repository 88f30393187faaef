package com.bea.workshop.controls.core.apt;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.apt.core.env.EclipseAnnotationProcessorEnvironment;

import com.bea.workshop.common.util.ResourceLoader;
import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.apt.AnnotationProcessors;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

/**
 * APT (Java 5 mirror API) factory that stands in for a factory class this plug-in cannot see
 * directly. The real factory is named by its class name, loaded through the class loader that
 * {@link #getAptClassLoaderFromProject(IProject, ClassLoader)} gives for the project being built,
 * and every call is handed on to it.
 */
public abstract class AnnotationProcessorFactoryProxy implements AnnotationProcessorFactory {

    private final String _factoryName;

    /** One instance of the real factory per class loader it was loaded through. */
    private final Map<ClassLoader, AnnotationProcessorFactory> _factories =
        new HashMap<ClassLoader, AnnotationProcessorFactory>();

    /**
     * @param factoryName fully qualified class name of the real factory; it needs a public
     *        no-argument constructor
     */
    public AnnotationProcessorFactoryProxy(String factoryName) {
        _factoryName = factoryName;
    }

    public Collection<String> supportedOptions() {
        return getFactory(null).supportedOptions();
    }

    public Collection<String> supportedAnnotationTypes() {
        return getFactory(null).supportedAnnotationTypes();
    }

    /**
     * Hands the request to the real factory loaded for the environment's project. When that
     * factory cannot be loaded, the failure is reported as an error through the environment's
     * messager and a processor that does nothing is returned.
     */
    public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> atds,
            AnnotationProcessorEnvironment env) {
        IProject project = null;
        if (env instanceof EclipseAnnotationProcessorEnvironment) {
            project = ((EclipseAnnotationProcessorEnvironment) env).getJavaProject().getProject();
        }
        AnnotationProcessorFactory factory;
        try {
            factory = getFactory(project);
        } catch (IllegalStateException e) {
            env.getMessager().printError(e.getMessage());
            return AnnotationProcessors.NO_OP;
        }
        return factory.getProcessorFor(atds, env);
    }

    /**
     * @param project the project being built, or null when none is known (for instance while APT
     *        asks for the supported annotation types)
     * @param parent the class loader of this proxy's class
     * @return the class loader to load the real factory through; this base class uses the parent
     */
    protected ClassLoader getAptClassLoaderFromProject(IProject project, ClassLoader parent) {
        return parent;
    }

    private synchronized AnnotationProcessorFactory getFactory(IProject project) {
        ClassLoader loader = getAptClassLoaderFromProject(project, getClass().getClassLoader());
        AnnotationProcessorFactory factory = _factories.get(loader);
        if (factory == null) {
            try {
                Class<?> factoryClass = Class.forName(_factoryName, true, loader);
                factory = (AnnotationProcessorFactory) factoryClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                throw notLoaded(e);
            }
            _factories.put(loader, factory);
        }
        return factory;
    }

    private IllegalStateException notLoaded(Throwable cause) {
        String message = new ResourceLoader(AnnotationProcessorFactoryProxy.class).resource("factory-not-loaded",
            _factoryName, cause.toString());
        return new IllegalStateException(message, cause);
    }
}
