/*
 * Supplies one shared handler that tells which page template a project prefers for new JSP pages.
 * The handler asks the platform preference service, passing the given project's scope as the
 * context to search. Callers reach the handler only through the static getter.
 */
package com.bea.workshop.web.jsp.ui.preferences;

import com.bea.workshop.common.filetemplate.ui.preferences.ITemplateProjectPropertyHandler;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IScopeContext;

/**
 * JSP page preferences: which page template new JSP pages start from. The template id is read
 * from the preference {@value #PREF_PREFERRED_TEMPLATE} of node {@value #PREFERENCE_NODE}, first
 * in the project's scope, then in the instance scope, else {@value #DEFAULT_TEMPLATE_ID}.
 */
public final class JSPPreferenceInitializer {

    private static final String PREFERENCE_NODE = "com.bea.workshop.web.jsp.ui"; //$NON-NLS-1$

    private static final String PREF_PREFERRED_TEMPLATE = "preferredJspTemplate"; //$NON-NLS-1$

    private static final String DEFAULT_TEMPLATE_ID = "com.bea.workshop.web.jsp.ui.templates.newJsp"; //$NON-NLS-1$

    /**
     * Built once and holding no state, so all callers share it. Each call asks the preference
     * service again, so a changed preference shows on the next call. The default id comes back
     * only when no searched scope holds a value.
     */
    private static final ITemplateProjectPropertyHandler _handler = new ITemplateProjectPropertyHandler() {
        public String getProjectPreferredTemplateID(IProject project) {
            return Platform.getPreferencesService().getString(PREFERENCE_NODE, PREF_PREFERRED_TEMPLATE,
                    DEFAULT_TEMPLATE_ID, new IScopeContext[] { new ProjectScope(project) });
        }
    };

    private JSPPreferenceInitializer() {
    }

    public static ITemplateProjectPropertyHandler getPreferredTemplatePropertyHandler() {
        return _handler;
    }
}
