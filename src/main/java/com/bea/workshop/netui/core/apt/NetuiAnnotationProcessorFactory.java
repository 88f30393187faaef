/*
 * Base for the NetUI annotation processor factory proxies. It declares no processor options and
 * loads the proxied factory through a NetUI-specific APT class loader built for the given project.
 */
package com.bea.workshop.netui.core.apt;

import com.bea.workshop.controls.core.apt.AnnotationProcessorFactoryProxy;
import com.bea.workshop.controls.core.apt.classpath.BeehiveAptClassLoaders;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.resources.IProject;

public abstract class NetuiAnnotationProcessorFactory extends AnnotationProcessorFactoryProxy {

	public NetuiAnnotationProcessorFactory(String factoryName) {
		super(factoryName);
	}

	@Override
	public Collection supportedOptions() {
		return Collections.EMPTY_LIST; 
	}

	/**
	 * A new loader is built on each call, with the caller's parent passed through.
	 */
	protected ClassLoader getAptClassLoaderFromProject(IProject project, ClassLoader parent) {
        return new BeehiveAptClassLoaders().getBeehiveNetuiAptClassLoader(project, parent);
	}
}
