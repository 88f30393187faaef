/*
 * Gives the file-template framework a handler that answers which template a project's new Faces
 * pages start from; the handler looks the template up in Eclipse preferences on each call.
 */
package com.bea.workshop.web.jsf.ui.preferences;

import com.bea.workshop.common.filetemplate.ui.preferences.ITemplateProjectPropertyHandler;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IScopeContext;

/**
 * JSF page preferences: which page template new Faces pages start from. The template id is read
 * from the preference {@value #PREF_PREFERRED_TEMPLATE} of node {@value #PREFERENCE_NODE}, first
 * in the project's scope, then in the instance scope, else {@value #DEFAULT_TEMPLATE_ID}.
 */
public final class JSFPreferenceInitializer {

    private static final String PREFERENCE_NODE = "com.bea.workshop.web.jsf.ui"; //$NON-NLS-1$

    private static final String PREF_PREFERRED_TEMPLATE = "preferredJsfTemplate"; //$NON-NLS-1$

    private static final String DEFAULT_TEMPLATE_ID = "com.bea.workshop.web.jsf.ui.templates.newJsf"; //$NON-NLS-1$

    /**
     * Stateless and shared by all callers, so one instance serves every project.
     */
    private static final ITemplateProjectPropertyHandler _handler = new ITemplateProjectPropertyHandler() {
        public String getProjectPreferredTemplateID(IProject project) {
            // The project scope is the only explicit context; the preferences service searches it
            // before its usual scopes and falls back to DEFAULT_TEMPLATE_ID when no scope holds a
            // value.
            return Platform.getPreferencesService().getString(PREFERENCE_NODE, PREF_PREFERRED_TEMPLATE,
                    DEFAULT_TEMPLATE_ID, new IScopeContext[] { new ProjectScope(project) });
        }
    };

    private JSFPreferenceInitializer() {
    }

    public static ITemplateProjectPropertyHandler getPreferredTemplatePropertyHandler() {
        return _handler;
    }
}
