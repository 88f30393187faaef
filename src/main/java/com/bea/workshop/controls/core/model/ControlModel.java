/*
 * Holds the control types found in one project's sources, in a map by qualified name that is
 * rebuilt lazily. Queries are synchronized and call update first, which searches only when the
 * model is stale and not disposed. changed and dispose only set volatile flags. The search keeps
 * types that JDT reports as referencing either annotation and whose own annotations confirm it.
 * update reuses an existing Control when the same IType is found under the same name, so
 * isContainedInModel can compare by identity.
 */
package com.bea.workshop.controls.core.model;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.SearchRequestor;

/**
 * The controls declared in one project's sources: the types annotated
 * <code>@org.apache.beehive.controls.api.bean.ControlInterface</code> or
 * <code>@...ControlExtension</code>, found by a JDT search of references to those annotations. The
 * search runs on first use and again on the first use after {@link #changed()}; a control whose
 * type is found again keeps its object.
 */
final class ControlModel implements IControlModel {

    /**
     * Both names are searched exactly; isControlType also accepts a shorter form as written in
     * source that ends these names.
     */
    private static final String CONTROL_INTERFACE = "org.apache.beehive.controls.api.bean.ControlInterface";
    private static final String CONTROL_EXTENSION = "org.apache.beehive.controls.api.bean.ControlExtension";

    private final IProject _project;

    /** Controls by qualified type name; searched again when _stale. */
    private Map<String, Control> _controls = new HashMap<String, Control>();

    /** Set without the lock, so the Java model listener never waits for a running search. */
    private volatile boolean _stale = true;
    /**
     * Once true it stays true: queries then answer null or false, and update never searches again.
     */
    private volatile boolean _disposed;

    ControlModel(IProject project) {
        _project = project;
    }

    /**
     * Null for a disposed model even if the map still has the name, and for any name the last
     * search did not find.
     */
    public synchronized IControl findControlByTypeName(String typeName) {
        update();
        return _disposed ? null : _controls.get(typeName);
    }

    void changed() {
        _stale = true;
    }

    /**
     * Leaves the map in place; the flag alone makes queries answer as if it were empty.
     */
    void dispose() {
        _disposed = true;
    }

    boolean isDisposed() {
        return _disposed;
    }

    /**
     * Identity test: true only when the map holds this very object under its name, so a Control
     * replaced by a newer object after a search answers false.
     */
    synchronized boolean contains(Control control) {
        update();
        return !_disposed && _controls.get(control._typeName) == control;
    }

    private void update() {
        // A disposed model keeps its last map but never searches again.
        if (!_stale || _disposed) {
            return;
        }
        // Cleared before searching, so a changed() call arriving while the search runs sets it
        // again and the next query searches once more instead of losing that change.
        _stale = false;
        // A fresh map is built and swapped in at the end, so types no longer found drop out.
        Map<String, Control> controls = new HashMap<String, Control>();
        IJavaProject javaProject = JavaCore.create(_project);
        // A project that is not an existing Java project ends with an empty map.
        if (javaProject.exists()) {
            try {
                for (IType type : searchControlTypes(javaProject).values()) {
                    String typeName = type.getFullyQualifiedName('.');
                    Control control = _controls.get(typeName);
                    // The old object is kept only when the name and the IType handle both match; a
                    // type found again under the same name but with another handle gets a new
                    // Control, and the old one's isContainedInModel turns false.
                    if (control == null || !control._type.equals(type)) {
                        control = new Control(this, type, typeName);
                    }
                    controls.put(typeName, control);
                }
            } catch (CoreException e) {
                LoggingService.logException(NetuiPlugin.getDefault(), e);
            }
        }
        _controls = controls;
    }

    private static Map<String, IType> searchControlTypes(IJavaProject javaProject) throws CoreException {
        final Map<String, IType> types = new HashMap<String, IType>();
        int rule = SearchPattern.R_EXACT_MATCH | SearchPattern.R_CASE_SENSITIVE;
        SearchPattern pattern = SearchPattern.createOrPattern(
            SearchPattern.createPattern(CONTROL_INTERFACE, IJavaSearchConstants.ANNOTATION_TYPE,
                                        IJavaSearchConstants.ANNOTATION_TYPE_REFERENCE, rule),
            SearchPattern.createPattern(CONTROL_EXTENSION, IJavaSearchConstants.ANNOTATION_TYPE,
                                        IJavaSearchConstants.ANNOTATION_TYPE_REFERENCE, rule));
        // Only the project's own source folders are searched, not its libraries, so controls
        // packaged in jars are never found.
        IJavaSearchScope scope = SearchEngine.createJavaSearchScope(new IJavaElement[] { javaProject },
                                                                    IJavaSearchScope.SOURCES);
        // Runs to completion on the calling thread, with no progress monitor, while update holds
        // the model's lock.
        new SearchEngine().search(pattern, new SearchParticipant[] { SearchEngine.getDefaultSearchParticipant() },
                                  scope, new SearchRequestor() {
            @Override
            public void acceptSearchMatch(SearchMatch match) throws CoreException {
                // Unresolved references (no Beehive jar on the build path) come as inaccurate
                // matches; the annotation's name as written decides.
                if (match.getElement() instanceof IType && isControlType((IType) match.getElement())) {
                    IType type = (IType) match.getElement();
                    // Keyed by qualified name, so a type that references both annotations, or one
                    // annotation twice, is kept once.
                    types.put(type.getFullyQualifiedName('.'), type);
                }
            }
        }, null);
        return types;
    }

    /**
     * Annotation names come as written in source. 'ControlInterface' matches because
     * CONTROL_INTERFACE ends with '.ControlInterface', and 'bean.ControlExtension' matches the
     * same way. An annotation written 'Control' does not match, since neither constant ends with
     * '.Control'.
     */
    private static boolean isControlType(IType type) throws JavaModelException {
        for (IAnnotation annotation : type.getAnnotations()) {
            String name = annotation.getElementName();
            if (name.equals(CONTROL_INTERFACE) || name.equals(CONTROL_EXTENSION)
                    || CONTROL_INTERFACE.endsWith("." + name) || CONTROL_EXTENSION.endsWith("." + name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The object handed to callers; it answers through its model, so it reflects later searches
     * and disposal.
     */
    private static final class Control implements IControl {
        private final ControlModel _model;
        private final IType _type;
        private final String _typeName;

        Control(ControlModel model, IType type, String typeName) {
            _model = model;
            _type = type;
            _typeName = typeName;
        }

        public boolean isDisposed() {
            return _model.isDisposed();
        }

        public boolean isContainedInModel() {
            // May run a search, since contains calls update under the model's lock.
            return _model.contains(this);
        }
    }
}
