/*
 * Keeps one control model per project in a static map, creating a model on its first request and
 * guarding every access with the map's own lock. A Java element listener registered in the static
 * initializer walks the project deltas of each change. For a project that already has a model, it
 * either drops and disposes the model (project removed or closed) or marks it stale, so the next
 * query searches again. Projects nobody has asked about are skipped by the listener, so models
 * exist only after getControlModel.
 */
package com.bea.workshop.controls.core.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.JavaCore;

/**
 * Gives each project's {@link IControlModel}. A Java model listener, registered when this class
 * is first used, tells a model to search again after any Java change in its project, and disposes
 * it when the project is closed or removed.
 */
public final class ControlManager {

    /**
     * Shared by getControlModel and the listener; both synchronize on this map, so a project never
     * gets two models.
     */
    private static final Map<IProject, ControlModel> _models = new HashMap<IProject, ControlModel>();

    static {
        // Registered once, when the class loads, for POST_CHANGE events only, so the listener sees
        // changes the Java model has already applied.
        JavaCore.addElementChangedListener(new JavaChangeListener(), ElementChangedEvent.POST_CHANGE);
    }

    private ControlManager() {
    }

    /**
     * @return the control model of <code>project</code>; never null (a project that is no Java
     *         project has no controls)
     */
    public static IControlModel getControlModel(IProject project) {
        synchronized (_models) {
            ControlModel model = _models.get(project);
            // First request for this project: a new model starts stale, so its first query runs
            // the search.
            if (model == null) {
                model = new ControlModel(project);
                _models.put(project, model);
            }
            return model;
        }
    }

    private static final class JavaChangeListener implements IElementChangedListener {

        public void elementChanged(ElementChangedEvent event) {
            // Children of the root delta are project deltas; any change inside a project appears
            // here as a change of that project, so every such change marks the project's model
            // stale.
            for (IJavaElementDelta delta : event.getDelta().getAffectedChildren()) {
                if (delta.getElement().getElementType() != IJavaElement.JAVA_PROJECT) {
                    continue;
                }
                IProject project = delta.getElement().getJavaProject().getProject();
                synchronized (_models) {
                    ControlModel model = _models.get(project);
                    if (model == null) {
                        // No model yet means nothing to invalidate, and a model created later
                        // searches fresh anyway.
                        continue;
                    }
                    if (delta.getKind() == IJavaElementDelta.REMOVED
                            || (delta.getFlags() & IJavaElementDelta.F_CLOSED) != 0) {
                        // The entry is removed before disposing, so a later getControlModel builds
                        // a new model while controls of the old one report isDisposed.
                        _models.remove(project);
                        model.dispose();
                    } else {
                        // Only sets a flag; the search waits for the next query, so the listener
                        // does no search work.
                        model.changed();
                    }
                }
            }
        }
    }
}
