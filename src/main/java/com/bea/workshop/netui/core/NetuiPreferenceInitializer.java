/*
 * Seeds the default for the preference that controls whether the AppXRay enablement dialog is
 * suppressed. Eclipse calls initializeDefaultPreferences to fill the NetUI plugin's preference
 * store.
 */
package com.bea.workshop.netui.core;

import com.bea.workshop.common.ui.dialogs.ShowDontShowToggleValue;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class NetuiPreferenceInitializer extends AbstractPreferenceInitializer {

	public static final String PREF_SUPPRESS_APPXRAY_ENABLEMENT = "dialog.suppress.appXRayEnablement";
	/**
	 * The default is the SHOW toggle's string form, so by default the dialog is not suppressed.
	 */
	public static final String DEFAULT_PREF_SUPPRESS_APPXRAY_ENABLEMENT = ShowDontShowToggleValue.SHOW.toString();

	/**
	 * @return Returns the preference store for Netui.
	 */
	public IPreferenceStore getPreferenceStore() {
		// This relies on a live NetuiPlugin instance, because getDefault returns null before the
		// plugin is constructed or after it is stopped.
		return NetuiPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * Initialize the default preferences for Netui.
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore store = getPreferenceStore();

		// setDefault only sets the fallback value, so a value the user has already stored still
		// wins.
		store.setDefault(PREF_SUPPRESS_APPXRAY_ENABLEMENT, DEFAULT_PREF_SUPPRESS_APPXRAY_ENABLEMENT);
	}
	
}
