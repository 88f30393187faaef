/*
 * Keeps track of which file template the new shared flow wizard should preselect, under the
 * defaultSharedFlowTemplate key of the NetuiPlugin preference store. initializeDefaultPreferences
 * seeds that key with the built-in shared flow template ID through setPreferredTemplateID.
 * getPreferredTemplateID reads the key back, so the plugin store is the only state both methods
 * touch.
 */
package com.bea.workshop.netui.core.pageflow.preferences;

import com.bea.workshop.common.filetemplate.ui.wizards.ITemplatePreferenceStore;
import com.bea.workshop.netui.core.NetuiPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class SharedFlowTemplatePreferenceInitializer extends AbstractPreferenceInitializer implements ITemplatePreferenceStore {
	
	// File extension for NetUI shared flow files
	public static final String SHARED_FLOW_EXTENSION = "jpfs";
	
	// Preference constants for default shared flow template
	public static final String PREF_DEFAULT_SHARED_FLOW_TEMPLATE = "defaultSharedFlowTemplate";
	public static final String VALUE_PREF_DEFAULT_SHARED_FLOW_TEMPLATE = "com.bea.wlw.netui.core.filetemplate.newSharedFlow";
	
	//
	// Singleton pattern
	//
	
	private static SharedFlowTemplatePreferenceInitializer _instance;
	
	/**
	 * Creates the instance on the first call and hands back the same object on every later call.
	 */
	public static SharedFlowTemplatePreferenceInitializer get() {
		if(_instance == null) {
			_instance = new SharedFlowTemplatePreferenceInitializer();
		}
		return _instance;
	}
	
	//
	// ITemplatePreferenceStore methods
	//
	
	public String getPreferredTemplateID() {
		IPreferenceStore pStore = NetuiPlugin.getDefault().getPreferenceStore();
		String selectedTemplateID = pStore.getString(PREF_DEFAULT_SHARED_FLOW_TEMPLATE);
		// getString gives the stored value, or the default when none is set; an empty result still
		// falls back to the built-in shared flow template ID.
		if (selectedTemplateID == null || selectedTemplateID.length() == 0) {
			selectedTemplateID = VALUE_PREF_DEFAULT_SHARED_FLOW_TEMPLATE;
		}
		return selectedTemplateID;
	}
	
	public void setPreferredTemplateID(String templateID) {
		IPreferenceStore pStore = NetuiPlugin.getDefault().getPreferenceStore();
		// Null or empty IDs become the built-in ID, so the key's default is never written as
		// blank.
		if (templateID == null || "".equals(templateID)) {
			templateID = VALUE_PREF_DEFAULT_SHARED_FLOW_TEMPLATE;
		}
		pStore.setDefault(PREF_DEFAULT_SHARED_FLOW_TEMPLATE, templateID);
	}

	//
	// AbstractPreferenceInitializer methods
	//
	
	public void initializeDefaultPreferences() {
		this.setPreferredTemplateID(VALUE_PREF_DEFAULT_SHARED_FLOW_TEMPLATE);
	}
}
