/*
 * Coordinates a model's life cycle. activateEventAdapter creates the adapter, outside changes
 * reach queueUpdate, and update rebuilds the whole structure into a fresh ModelStructureRoot while
 * holding the builder's scheduling rule and the update lock. apply then hands the result to
 * BaseModelUpdater, which calls back into addModelObject and removeModelObject. _updateNeeded is
 * the flag they share: queueUpdate sets it, a build clears it when it starts, and a cancelled
 * build sets it again.
 */
package com.bea.workshop.common.model;

import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A model of one artifact (an IType, an IFile...). Its external event adapter
 * ({@link #createExternalEventAdapter()}) watches what the model is built from and queues updates;
 * an update runs the adapter's structure builder and hands the result to a
 * {@link BaseModelUpdater}, which adds, updates and removes the model objects. Listeners get
 * ModelUpdateStarted, then Added / Updated / Removed for each change, ValidState or InvalidState
 * when the state changes (always after the first update), and ModelUpdateFinished.
 * <p>
 * A synchronous model is updated in the calling thread by {@link #updateIfNecessary()}; an
 * asynchronous one is updated by a background job that each queued update schedules (the job
 * belongs to the family of the model, see {@link Job#belongsTo}). Edits run as
 * {@link RequestRunner}s between {@link #startEdit()} and {@link #endEdit()}.
 *
 * @param <T> the artifact type
 */
public abstract class AbstractComponentModel<T> implements IComponentModel<T> {

    private static final ResourceLoader _resourceLoader = new ResourceLoader(AbstractComponentModel.class);

    /** The adapter, once {@link #activateEventAdapter()} has run. */
    protected AbstractExternalEventAdapter _eventAdapter = null;

    /**
     * Volatile, so an artifact set through setArtifact is seen by other threads, such as the
     * update job's, without a lock.
     */
    private volatile T _artifact;
    private final boolean _synchronous;
    private final List<IModelListener> _listeners = new CopyOnWriteArrayList<IModelListener>();
    /**
     * Every access synchronizes on this list itself. It holds nested objects as well as top-level
     * ones, which is why getTopLevelObjects filters by parent.
     */
    private final List<AbstractModelObject> _objects = new ArrayList<AbstractModelObject>();
    /** Only held, so the models the last build read stay in memory while this one is current. */
    private List<IComponentModel<?>> _dependentModels = Collections.emptyList();

    /** Held while the model is updated and by the adapter's write lock. */
    private final ReentrantLock _updateLock = new ReentrantLock();
    /** Held while a request runs. */
    private final ReentrantLock _editLock = new ReentrantLock();

    /**
     * Starts true, so the first updateIfNecessary call or the first scheduled job builds the
     * model.
     */
    private volatile boolean _updateNeeded = true;
    /** Null until the first update has been applied. */
    private volatile Boolean _validState = null;
    private volatile boolean _editInProgress = false;
    /**
     * Created lazily by scheduleUpdate and then reused, so each model has at most one update job.
     */
    private UpdateJob _updateJob = null;

    protected AbstractComponentModel(T artifact, boolean synchronous) {
        _artifact = artifact;
        _synchronous = synchronous;
    }

    /**
     * For an asynchronous model.
     */
    protected AbstractComponentModel(T artifact) {
        this(artifact, false);
    }

    public T getArtifact() {
        return _artifact;
    }

    /**
     * Points the model at its artifact after a move or rename.
     */
    protected void setArtifact(T artifact) {
        _artifact = artifact;
    }

    public boolean isSynchronous() {
        return _synchronous;
    }

    protected abstract AbstractExternalEventAdapter createExternalEventAdapter();

    /**
     * @return whether the model's artifacts may be changed, asking the user if needed
     */
    public abstract IStatus validateEdit();

    /**
     * Creates the event adapter and starts it listening. An asynchronous model also schedules its
     * first update; a synchronous one is built by {@link #updateIfNecessary()}.
     */
    public void activateEventAdapter() {
        // A second call returns here, so the listeners are registered only once.
        if (_eventAdapter != null) {
            return;
        }
        _eventAdapter = createExternalEventAdapter();
        _eventAdapter.startListening();
        if (!_synchronous) {
            // A synchronous model leaves _updateNeeded true, so its first build waits for
            // updateIfNecessary.
            scheduleUpdate("initial update");
        }
    }

    public void addListener(IModelListener listener) {
        // A listener added twice is stored once and gets each event once.
        if (!_listeners.contains(listener)) {
            _listeners.add(listener);
        }
    }

    public void removeListener(IModelListener listener) {
        _listeners.remove(listener);
    }

    public <X> List<X> getModelObjectsByClass(Class<X> clazz) {
        // Fills a new list under the lock, so callers can keep it while the model changes later.
        // isInstance is used, so instances of subclasses of clazz are included.
        List<X> result = new ArrayList<X>();
        synchronized (_objects) {
            for (AbstractModelObject obj : _objects) {
                if (clazz.isInstance(obj)) {
                    result.add(clazz.cast(obj));
                }
            }
        }
        return result;
    }

    /**
     * @return the first model object of the class, or null
     */
    protected <X> X getSingletonModelObject(Class<X> clazz) {
        synchronized (_objects) {
            for (AbstractModelObject obj : _objects) {
                if (clazz.isInstance(obj)) {
                    return clazz.cast(obj);
                }
            }
        }
        return null;
    }

    /**
     * @return whether the object may be added to this model; checked (by assertion) for every
     *         object the updater adds
     */
    protected boolean isValidModelObject(AbstractModelObject obj) {
        return true;
    }

    public boolean hasBeenUpdated() {
        return _validState != null;
    }

    /**
     * @return true when the last update could read the artifact; false before the first update
     */
    public boolean isValidState() {
        // Comparing with Boolean.TRUE treats the null of a model that was never updated as
        // invalid, without unboxing null.
        return Boolean.TRUE.equals(_validState);
    }

    /**
     * @return false: nothing ends a model, it stays in use (and listening) until it is collected
     */
    public boolean isDisposed() {
        return false;
    }

    public boolean isEditInProgress() {
        return _editInProgress;
    }

    /**
     * Opens an edit; subclasses open their artifacts for writing after calling this.
     */
    protected void startEdit() throws ModelEditException {
        _editInProgress = true;
    }

    /**
     * Closes an edit; subclasses write their artifacts and call this.
     */
    protected void endEdit() throws ModelEditException {
        _editInProgress = false;
    }

    public void updateIfNecessary() {
        if (_updateNeeded && _eventAdapter != null) {
            // Builds in the caller's thread with no progress reporting. With no adapter yet,
            // nothing is built and the flag stays set.
            update(new NullProgressMonitor(), null);
        }
    }

    /**
     * Returns once the model has been built, building it in the calling thread if it has not been.
     *
     * @throws UpdateBlockedException if the thread holds a scheduling rule that does not contain the
     *             rule the update needs
     */
    public void waitForInitialUpdate() throws UpdateBlockedException {
        // Nothing to wait for if the model was updated once already, or if it was never activated,
        // since there is no adapter and so no builder.
        if (_validState != null || _eventAdapter == null) {
            return;
        }
        ISchedulingRule rule = _eventAdapter.getStructureBuilder().getRule();
        ISchedulingRule current = Job.getJobManager().currentRule();
        // The job manager refuses beginRule for a rule the thread's current rule does not contain,
        // so that conflict is reported here as UpdateBlockedException instead. A null current rule
        // or a null builder rule passes this check.
        if (rule != null && current != null && !current.contains(rule)) {
            throw new UpdateBlockedException(_resourceLoader.resource("update-blocked", toString(), current));
        }
        // If another thread is in the middle of an update, this call waits for the rule and lock.
        // It then returns at once, because that build has already cleared _updateNeeded.
        update(new NullProgressMonitor(), getWaitForInitialUpdateMessage());
    }

    /**
     * @return the message shown while waiting for the first update
     */
    protected String getWaitForInitialUpdateMessage() {
        return _resourceLoader.resource("wait-for-initial-update", toString());
    }

    /**
     * Marks the model out of date; an asynchronous model schedules its update job.
     */
    void queueUpdate(String reason) {
        // The flag is set before scheduling. A build that already cleared it therefore leaves
        // another rebuild pending rather than losing this change.
        _updateNeeded = true;
        if (!_synchronous && _eventAdapter != null) {
            scheduleUpdate(reason);
        }
    }

    private synchronized void scheduleUpdate(String reason) {
        // Synchronized so two threads cannot each create a job. The job is renamed on every
        // request, so its name shows the latest reason.
        if (_updateJob == null) {
            _updateJob = new UpdateJob();
        }
        _updateJob.setName(_resourceLoader.resource("update-job-name", toString(), reason));
        _updateJob.schedule();
    }

    /**
     * Builds the model and applies the result, unless it is up to date. The builder's rule is taken
     * before the update lock, the order every update follows.
     */
    private void update(IProgressMonitor monitor, String taskName) {
        // _eventAdapter is set here: updateIfNecessary and waitForInitialUpdate check it, and the
        // job is only scheduled once an adapter exists.
        AbstractStructureBuilder builder = _eventAdapter.getStructureBuilder();
        ISchedulingRule rule = builder.getRule();
        try {
            // endRule must run even when beginRule throws, so beginRule sits inside the try
            Job.getJobManager().beginRule(rule, monitor);
            _updateLock.lock();
            try {
                // A build may have finished while this thread waited for the rule and lock; this
                // check stops the model being built twice.
                if (!_updateNeeded) {
                    return;
                }
                // Cleared before building, so a change queued during the build sets the flag again
                // and leads to another update instead of being lost.
                _updateNeeded = false;
                // Hierarchies are refreshed first so the builder reads current supertypes.
                _eventAdapter.refreshTypeHierarchies(monitor);
                // Each build fills a fresh, empty root; nothing from the previous build's root is
                // reused.
                ModelStructureRoot root = new ModelStructureRoot();
                monitor.beginTask(taskName != null ? taskName : "", builder.getWorkUnits());
                try {
                    builder.build(root, monitor);
                } finally {
                    monitor.done();
                }
                if (root.getChildUpdateSets() == null) {
                    // cancelled: keep the model as it is and build again on the next request
                    _updateNeeded = true;
                    return;
                }
                apply(root);
            } catch (RuntimeException e) {
                LoggingService.logException(NetuiPlugin.getDefault(), e, "Update of " + this + " failed");
            } finally {
                _updateLock.unlock();
            }
        } finally {
            Job.getJobManager().endRule(rule);
        }
    }

    private void apply(ModelStructureRoot root) {
        // Started is always paired with Finished, even when the updater throws, because Finished
        // is fired from the finally block.
        fireEvent(new ModelEvent(ModelEvent.Type.ModelUpdateStarted, null, null));
        try {
            new BaseModelUpdater(this).update(root.getChildUpdateSets());
            // Copied into a new list, so the root's list is not kept and the models read by the
            // previous build are let go here.
            _dependentModels = new ArrayList<IComponentModel<?>>(root.getDependentModels());
            boolean valid = root.isValidState();
            // A null state counts as a change, so the first update always fires ValidState or
            // InvalidState. For example, null then true fires ValidState, true then true fires
            // nothing, and true then false fires InvalidState.
            boolean stateChanged = _validState == null || _validState.booleanValue() != valid;
            _validState = Boolean.valueOf(valid);
            if (stateChanged) {
                fireEvent(new ModelEvent(valid ? ModelEvent.Type.ValidState : ModelEvent.Type.InvalidState, null, null));
            }
        } finally {
            fireEvent(new ModelEvent(ModelEvent.Type.ModelUpdateFinished, null, null));
        }
    }

    void fireEvent(ModelEvent event) {
        // Iterates a copy-on-write snapshot, so listeners added or removed during an event do not
        // disturb the loop. A listener's RuntimeException is logged so the remaining listeners
        // still get the event.
        for (IModelListener listener : _listeners) {
            try {
                listener.modelChanged(event);
            } catch (RuntimeException e) {
                LoggingService.logException(NetuiPlugin.getDefault(), e, "Model listener failed on " + event);
            }
        }
    }

    /**
     * Adds an object made by the updater and fires Added.
     */
    void addModelObject(AbstractModelObject obj) {
        // Checked only when assertions are enabled; otherwise every object is added.
        assert isValidModelObject(obj) : "Not a valid model object for " + this + ": " + obj;
        synchronized (_objects) {
            _objects.add(obj);
        }
        // attach runs after the object is in the list and before Added is fired.
        obj.attach();
        fireEvent(new ModelEvent(ModelEvent.Type.Added, obj, null));
    }

    /**
     * Removes the object and its children (children first), disposes them and fires Removed.
     */
    void removeModelObject(AbstractModelObject obj) {
        // Depth first: a grandchild is removed, detached, disposed and reported before its parent,
        // so Removed events arrive leaves first.
        for (IModelObject child : (List<IModelObject>) obj.getChildren()) {
            removeModelObject((AbstractModelObject) child);
        }
        synchronized (_objects) {
            _objects.remove(obj);
        }
        obj.detach();
        obj.dispose();
        fireEvent(new ModelEvent(ModelEvent.Type.Removed, obj, null));
    }

    /**
     * @return the objects that have no parent
     */
    List<AbstractModelObject> getTopLevelObjects() {
        List<AbstractModelObject> result = new ArrayList<AbstractModelObject>();
        synchronized (_objects) {
            for (AbstractModelObject obj : _objects) {
                if (obj.getParent() == null) {
                    result.add(obj);
                }
            }
        }
        return result;
    }

    void lockForUpdate() {
        // Takes no scheduling rule, unlike update. The lock is reentrant, so a thread holding it
        // can still run update itself.
        _updateLock.lock();
    }

    void unlockForUpdate() {
        // Guarded so a release without a matching lock in this thread does nothing instead of
        // throwing IllegalMonitorStateException.
        if (_updateLock.isHeldByCurrentThread()) {
            _updateLock.unlock();
        }
    }

    void lockForEdit() {
        _editLock.lock();
    }

    void unlockForEdit() {
        _editLock.unlock();
    }

    /**
     * Leaves edit mode after {@link #startEdit()} failed.
     */
    void abortEdit() {
        _editInProgress = false;
    }

    /**
     * Runs the updates of an asynchronous model.
     */
    private final class UpdateJob extends Job {

        UpdateJob() {
            super("");
            // A system job does not show in the user's progress views.
            setSystem(true);
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            update(monitor, getName());
            // Cancellation is read after update returns; by then a cancelled build has already set
            // _updateNeeded again.
            return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
        }

        @Override
        public boolean belongsTo(Object family) {
            // Makes the model the job's family, so the job manager's join or cancel called with
            // the model reaches this job.
            return family == AbstractComponentModel.this;
        }
    }
}
