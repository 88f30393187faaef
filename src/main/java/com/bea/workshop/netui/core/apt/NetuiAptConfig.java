/*
 * Turns on Java annotation processing for a project and enables the NetUI plugin's entry on its
 * factory path.
 */
package com.bea.workshop.netui.core.apt;

import com.bea.workshop.netui.core.NetuiPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.apt.core.util.AptConfig;
import org.eclipse.jdt.apt.core.util.IFactoryPath;
import org.eclipse.jdt.core.IJavaProject;

public class NetuiAptConfig {

	public static void addNetuiAptProxy(IJavaProject jproj) throws CoreException{
		IFactoryPath ifp = AptConfig.getFactoryPath(jproj);
		ifp.enablePlugin(NetuiPlugin.NETUI_PLUGIN_ID);
		// The edited path is written back to the project before processing is enabled.
		AptConfig.setFactoryPath(jproj, ifp);
		AptConfig.setEnabled(jproj, true);
	}
}
