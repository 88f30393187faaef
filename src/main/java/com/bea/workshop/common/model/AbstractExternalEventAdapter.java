/*
 * Turns outside changes into requests to update one model. A subclass's startListening registers
 * listeners with JavaCore, the workspace, type hierarchies or other models. Each listener checks
 * relevance and then calls queueModelUpdate, which reaches the model's queueUpdate to schedule or
 * flag a rebuild. Before each build the model calls refreshTypeHierarchies, so hierarchies whose
 * listeners saw a change are brought up to date first. writeLock and releaseWriteLock use the
 * model's update lock, so changing the model's inputs and running a build cannot overlap.
 */
package com.bea.workshop.common.model;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.ITypeHierarchyChangedListener;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Watches what a model is built from (Java elements, resources, other models) and queues a model
 * update when something relevant changes. A subclass registers its listeners in
 * {@link #startListening()}, removes them in {@link #dispose()} and supplies the model's structure
 * builder.
 * <p>
 * The listeners given here hold the adapter weakly: they are registered with global services
 * (JavaCore, the workspace, other models), and the model and its adapter must stay collectable
 * when no one uses the model any more. A listener whose adapter is gone ignores its events.
 *
 * @param <M> the model class
 */
public abstract class AbstractExternalEventAdapter<M extends AbstractComponentModel<?>> {

    private final M _model;
    /**
     * Volatile because listener threads read it while dispose may run on another thread; once set
     * true it is never reset.
     */
    private volatile boolean _disposed = false;
    /**
     * Created on the first startListeningToFileContents call; one listener serves all watched
     * files.
     */
    private FileContentsListener _fileContentsListener = null;
    /**
     * Copy-on-write, so dispose and refreshTypeHierarchies can iterate while listeners add or
     * remove themselves.
     */
    private final List<TypeHierarchyListener> _typeHierarchyListeners = new CopyOnWriteArrayList<TypeHierarchyListener>();

    protected AbstractExternalEventAdapter(M model) {
        _model = model;
    }

    public M getModel() {
        return _model;
    }

    /**
     * Registers the adapter's listeners; called once, when the model's adapter is activated.
     */
    public abstract void startListening();

    protected abstract AbstractStructureBuilder getStructureBuilder();

    public boolean isDisposed() {
        return _disposed;
    }

    /**
     * Removes the listeners; subclasses remove theirs and call this.
     */
    protected void dispose() {
        // Set first, so events that arrive while listeners are being removed no longer queue
        // updates.
        _disposed = true;
        synchronized (this) {
            if (_fileContentsListener != null) {
                ResourcesPlugin.getWorkspace().removeResourceChangeListener(_fileContentsListener);
                _fileContentsListener = null;
            }
        }
        // Each listener's dispose removes it from this list. The iteration uses a snapshot, so
        // every listener is still visited.
        for (TypeHierarchyListener listener : _typeHierarchyListeners) {
            listener.dispose();
        }
    }

    /**
     * Asks for the model to be updated: a synchronous model is marked out of date, an asynchronous
     * one schedules its update job.
     *
     * @param reason why, for the update job's name
     */
    public void queueModelUpdate(String reason) {
        // After dispose the request is dropped, so a late event cannot start a rebuild of this
        // adapter's model.
        if (!_disposed) {
            _model.queueUpdate(reason);
        }
    }

    /**
     * Keeps model updates from running until {@link #releaseWriteLock()}, so that the adapter can
     * change what the model is built from (e.g. its artifact) in one step.
     */
    public void writeLock() {
        // Other threads' updates wait inside update until releaseWriteLock; the scheduling rule is
        // not taken here.
        _model.lockForUpdate();
    }

    /**
     * Releases the lock taken by {@link #writeLock()}; does nothing if this thread does not hold
     * it.
     */
    public void releaseWriteLock() {
        _model.unlockForUpdate();
    }

    /**
     * Queues a model update whenever the file's contents change (or it is added or removed).
     */
    public synchronized void startListeningToFileContents(IFile file) {
        if (_fileContentsListener == null) {
            // Registered for POST_CHANGE only, so it sees each finished workspace change once,
            // with its whole delta.
            _fileContentsListener = new FileContentsListener(this);
            ResourcesPlugin.getWorkspace().addResourceChangeListener(_fileContentsListener,
                IResourceChangeEvent.POST_CHANGE);
        }
        // Adding a file that is already watched changes nothing, because FileContentsListener
        // skips duplicates.
        _fileContentsListener.addFile(file);
    }

    public synchronized void stopListeningToFileContents(IFile file) {
        if (_fileContentsListener != null) {
            // The listener stays registered with the workspace even after its last file is
            // removed; it then finds nothing relevant.
            _fileContentsListener.removeFile(file);
        }
    }

    /**
     * Brings the type hierarchies that changed since the last update up to date; called by the
     * model before each build.
     */
    void refreshTypeHierarchies(IProgressMonitor monitor) {
        // Called from the model's update while that thread holds the builder's rule and the update
        // lock.
        for (TypeHierarchyListener listener : _typeHierarchyListeners) {
            listener.refreshIfChanged(monitor);
        }
    }

    /**
     * A listener that holds its adapter weakly.
     */
    public abstract static class WeakListener {

        private final WeakReference<AbstractExternalEventAdapter<?>> _adapter;

        protected WeakListener(AbstractExternalEventAdapter<?> adapter) {
            _adapter = new WeakReference<AbstractExternalEventAdapter<?>>(adapter);
        }

        /**
         * @return the adapter, or null once it has been collected
         */
        protected AbstractExternalEventAdapter<?> getEventAdapter() {
            return _adapter.get();
        }

        /**
         * Queues an update of the adapter's model, if the adapter is still there.
         */
        protected void queueModelUpdate(String reason) {
            // Reads the reference once into a local, so the adapter cannot be collected between
            // the null check and the call.
            AbstractExternalEventAdapter<?> adapter = getEventAdapter();
            if (adapter != null) {
                adapter.queueModelUpdate(reason);
            }
        }
    }

    /**
     * A JavaCore element change listener that queues a model update when {@link #isRelevant} accepts
     * the event's delta. It takes itself off JavaCore once its adapter is gone.
     */
    public abstract static class JavaChangeListener extends WeakListener implements IElementChangedListener {

        protected JavaChangeListener(AbstractExternalEventAdapter<?> adapter) {
            super(adapter);
        }

        public void elementChanged(ElementChangedEvent event) {
            AbstractExternalEventAdapter<?> adapter = getEventAdapter();
            // With the adapter collected nothing would use this listener, so it unregisters itself
            // on its next event.
            if (adapter == null) {
                JavaCore.removeElementChangedListener(this);
                return;
            }
            if (!adapter.isDisposed() && isRelevant(event.getDelta())) {
                adapter.queueModelUpdate("Java element changed");
            }
        }

        protected abstract boolean isRelevant(IJavaElementDelta delta);
    }

    /**
     * A JavaCore listener for one element: the model is updated when that element (or a container
     * of it) is added or removed, or its contents change.
     */
    public abstract static class JavaElementChangeListener extends JavaChangeListener {

        protected JavaElementChangeListener(AbstractExternalEventAdapter<?> adapter) {
            super(adapter);
        }

        /**
         * @return the element to watch, or null for none
         */
        public abstract IJavaElement getRelevantElement();

        @Override
        protected boolean isRelevant(IJavaElementDelta delta) {
            IJavaElement element = getRelevantElement();
            // With no element to watch, every event is ignored.
            return element != null && affects(delta, element);
        }

        /**
         * Searches the delta tree depth first for a node that affects the element. Example,
         * watching method M of type T in compilation unit C: a chain of CHANGED deltas down to M
         * with F_CONTENT returns true at M. C being REMOVED returns true at C, because C is M's
         * ancestor of the compilation-unit kind. Removing a sibling type gives false, because M's
         * type ancestor is T.
         */
        private static boolean affects(IJavaElementDelta delta, IJavaElement element) {
            IJavaElement changed = delta.getElement();
            if (changed.equals(element)) {
                // On the watched element itself, ADDED and REMOVED always count, while CHANGED
                // counts only with F_CONTENT or F_CHILDREN set; a flag such as F_MODIFIERS on its
                // own is ignored.
                return delta.getKind() != IJavaElementDelta.CHANGED
                    || (delta.getFlags() & (IJavaElementDelta.F_CONTENT | IJavaElementDelta.F_CHILDREN)) != 0;
            }
            if (delta.getKind() != IJavaElementDelta.CHANGED
                && changed.equals(element.getAncestor(changed.getElementType()))) {
                return true;
            }
            for (IJavaElementDelta child : delta.getAffectedChildren()) {
                if (affects(child, element)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A workspace change listener that queues a model update when {@link #isRelevant} accepts the
     * event's delta. It takes itself off the workspace once its adapter is gone.
     */
    public abstract static class ResourceChangeListener extends WeakListener implements IResourceChangeListener {

        protected ResourceChangeListener(AbstractExternalEventAdapter<?> adapter) {
            super(adapter);
        }

        public void resourceChanged(IResourceChangeEvent event) {
            AbstractExternalEventAdapter<?> adapter = getEventAdapter();
            if (adapter == null) {
                ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
                return;
            }
            // Some workspace event types carry no delta, so a null delta is skipped before
            // isRelevant is asked.
            if (!adapter.isDisposed() && event.getDelta() != null && isRelevant(event.getDelta())) {
                adapter.queueModelUpdate("Resource changed");
            }
        }

        protected abstract boolean isRelevant(IResourceDelta delta);
    }

    /**
     * A listener on another model that queues an update of this adapter's model when
     * {@link #isRelevant} accepts the other model's event.
     */
    public abstract static class ExternalModelListener extends WeakListener implements IModelListener {

        protected ExternalModelListener(AbstractExternalEventAdapter<?> adapter) {
            super(adapter);
        }

        public void modelChanged(ModelEvent event) {
            // Unlike the Java and resource listeners, this one does not check isDisposed itself;
            // the adapter's queueModelUpdate drops the request after dispose.
            if (isRelevant(event)) {
                queueModelUpdate("External model changed: " + event.getType());
            }
        }

        protected abstract boolean isRelevant(ModelEvent event);
    }

    /**
     * Listens to a type hierarchy (it registers itself with it) and queues a model update when the
     * hierarchy changes. The hierarchy is refreshed before the next build.
     */
    public static class TypeHierarchyListener extends WeakListener implements ITypeHierarchyChangedListener {

        private final ITypeHierarchy _hierarchy;
        private volatile boolean _changed = false;

        public TypeHierarchyListener(AbstractExternalEventAdapter<?> adapter, ITypeHierarchy hierarchy) {
            super(adapter);
            _hierarchy = hierarchy;
            hierarchy.addTypeHierarchyChangedListener(this);
            // Joining the adapter's list here means refreshTypeHierarchies finds this listener
            // from the next build on.
            adapter._typeHierarchyListeners.add(this);
        }

        public void typeHierarchyChanged(ITypeHierarchy hierarchy) {
            // The flag is set before the update is queued, so the build that follows refreshes
            // this hierarchy.
            _changed = true;
            queueModelUpdate("Type hierarchy changed");
        }

        public void dispose() {
            _hierarchy.removeTypeHierarchyChangedListener(this);
            AbstractExternalEventAdapter<?> adapter = getEventAdapter();
            if (adapter != null) {
                // The list is only touched while the adapter is still reachable; a collected
                // adapter's list goes with it.
                adapter._typeHierarchyListeners.remove(this);
            }
        }

        void refreshIfChanged(IProgressMonitor monitor) {
            if (_changed) {
                // Cleared before refreshing, so a change reported during the refresh sets it again
                // and is picked up by the next build.
                _changed = false;
                try {
                    _hierarchy.refresh(monitor);
                } catch (JavaModelException e) {
                    // The type is gone; the build finds that out itself.
                    LoggingService.logDebug(NetuiPlugin.getDefault(), "Could not refresh type hierarchy: " + e);
                }
            }
        }
    }

    /**
     * Watches the contents of the files given to {@link #startListeningToFileContents}.
     */
    private static final class FileContentsListener extends ResourceChangeListener {

        private final List<IFile> _files = new CopyOnWriteArrayList<IFile>();

        FileContentsListener(AbstractExternalEventAdapter<?> adapter) {
            super(adapter);
        }

        void addFile(IFile file) {
            // Checking before adding keeps each file once, so the single remove in removeFile
            // drops it completely.
            if (!_files.contains(file)) {
                _files.add(file);
            }
        }

        void removeFile(IFile file) {
            _files.remove(file);
        }

        @Override
        protected boolean isRelevant(IResourceDelta delta) {
            for (IFile file : _files) {
                // A POST_CHANGE delta is rooted at the workspace root, so a file's full path finds
                // its member. Null means the file took no part in this change.
                IResourceDelta fileDelta = delta.findMember(file.getFullPath());
                // An added or removed file always counts, while a CHANGED file counts only for
                // content, replacement or encoding changes. For example, a change to markers alone
                // is ignored, but a save that changes CONTENT queues an update. The first matching
                // file decides the result.
                if (fileDelta != null && (fileDelta.getKind() != IResourceDelta.CHANGED
                    || (fileDelta.getFlags() & (IResourceDelta.CONTENT | IResourceDelta.REPLACED | IResourceDelta.ENCODING)) != 0)) {
                    return true;
                }
            }
            return false;
        }
    }
}
