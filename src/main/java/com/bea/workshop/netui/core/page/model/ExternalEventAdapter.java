/*
 * Keeps a page model in step with events from outside its own editing: the page file's contents
 * changing, the page file being moved or renamed, TLD index updates in the page's project, and the
 * backing Java type appearing, disappearing or changing. startListening registers the content,
 * rename and TLD listeners. ensureBackingFileListener turns the backing type listener on or off,
 * and that listener in turn swaps which compilation unit is watched for Java element changes. The
 * nested listeners reach the adapter through WeakListener, ignore events once it is gone or
 * disposed, and react by queuing a model update.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.AbstractExternalEventAdapter;
import com.bea.workshop.common.model.AbstractStructureBuilder;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.netui.core.util.ITypeAvailabilityListener;
import com.bea.workshop.netui.core.util.TypeAvailabilityManager;
import com.bea.workshop.web.project.core.util.IWebProjectChangedListener;
import com.bea.workshop.web.project.core.util.IWebProjectDelta;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;

class ExternalEventAdapter extends AbstractExternalEventAdapter<PageModel> {
    /**
     * Created once in the constructor and handed to the base class through getStructureBuilder.
     */
    private PageStructureBuilder _pageStructureBuilder;
    /**
     * Non-null only while a compilation unit is being watched; it is also registered with JavaCore
     * for that whole time.
     */
    private BackingFileListener _backingFileListener;
    /**
     * Its presence is what ensureBackingFileListener checks, so repeated calls with the same flag
     * do nothing.
     */
    private BackingFileTypeListener _backingFileTypeListener;
    private PageRenameListener _pageRenameListener;
    private TLDListener _tldIndexListener;

    ExternalEventAdapter(final PageModel model)
    {
        super(model);
        _pageStructureBuilder = new PageStructureBuilder(model);
    }

    protected AbstractStructureBuilder getStructureBuilder()
    {
        return _pageStructureBuilder;
    }

    /**
     * The rename listener is registered for POST_CHANGE workspace events only, so it sees each
     * completed change once.
     */
    public void startListening()
    {
        final IFile file = getModel().getArtifact();
        startListeningToFileContents(file);
        _pageRenameListener = new PageRenameListener(this);
        ResourcesPlugin.getWorkspace().addResourceChangeListener(_pageRenameListener, IResourceChangeEvent.POST_CHANGE);
        _tldIndexListener = new TLDListener(this);
        WebProjectManager.addTLDIndexingListener(_tldIndexListener);
    }

    /**
     * Call with true to start following the model's backing file type and false to stop. With
     * true, the type is also resolved at once, so a backing file that already exists is watched
     * straight away.
     */
    void ensureBackingFileListener(final boolean ensure)
    {
        if (ensure && _backingFileTypeListener == null)
        {
            final String backingFileTypeName = getModel().getBackingFileTypeName();
            final IProject project = getModel().getArtifact().getProject();
            final IJavaProject javaProject = JavaCore.create(project);
            _backingFileTypeListener = new BackingFileTypeListener(this, javaProject, backingFileTypeName);
            // If no type comes back, setBackingFileType(null) only stops any compilation unit
            // listener.
            final IType backingFileType = ClassUtil.getType(backingFileTypeName, project);
            setBackingFileType(backingFileType);
        }
        else if (!ensure && _backingFileTypeListener != null)
        {
            // The compilation unit listener is dropped before the type listener is disposed and
            // the field is cleared, which lets a later call with true build a fresh one.
            setBackingFileType(null);
            if (_backingFileTypeListener != null)
                _backingFileTypeListener.dispose();
            _backingFileTypeListener = null;
        }
    }

    /**
     * A null type stops watching; otherwise the watched unit becomes the type's compilation unit.
     */
    private void setBackingFileType(IType type)
    {
        if (type != null)
            startListeningToBackingFile(type.getCompilationUnit());
        else
            stopListeningToBackingFile();
    }

    /**
     * Any unit being watched is released first, so the given unit replaces it.
     */
    private void startListeningToBackingFile(ICompilationUnit icu)
    {
        // Stopping leaves _backingFileListener null, so a new listener for icu is created and
        // registered on every call.
        stopListeningToBackingFile();
        if (_backingFileListener == null)
        {
            _backingFileListener = new BackingFileListener(this, icu);
            JavaCore.addElementChangedListener(_backingFileListener);
        }
    }

    /**
     * When nothing is registered, this only leaves the field null.
     */
    private void stopListeningToBackingFile()
    {
        if (_backingFileListener != null)
            JavaCore.removeElementChangedListener(_backingFileListener);
        _backingFileListener = null;
    }

    /**
     * Releases the backing type listener, the compilation unit listener and the rename listener
     * before the base class cleans up.
     */
    protected void dispose()
    {
        if (_backingFileTypeListener != null)
            _backingFileTypeListener.dispose();
        stopListeningToBackingFile();
        if (_pageRenameListener != null)
            ResourcesPlugin.getWorkspace().removeResourceChangeListener(_pageRenameListener);
        super.dispose();
    }

    /**
     * Reports the single compilation unit it was built with as the element whose changes matter to
     * the adapter.
     */
    private static class BackingFileListener extends JavaElementChangeListener
    {

        private ICompilationUnit _icu;

        public BackingFileListener(AbstractExternalEventAdapter eea, ICompilationUnit icu)
        {
            super(eea);
            _icu = icu;
        }

        @Override
        public IJavaElement getRelevantElement()
        {
            return _icu;
        }

    }

    /**
     * Registers itself for the type name in the given project as soon as it is built. Type added
     * or removed callbacks point the adapter at the new compilation unit, or at none, and then
     * queue a model update.
     */
    private static class BackingFileTypeListener extends WeakListener implements ITypeAvailabilityListener
    {

        private String _typeName;
        private IJavaProject _javaProject;

        protected BackingFileTypeListener(AbstractExternalEventAdapter eea, IJavaProject javaProject, String typeName)
        {
            super(eea);
            _javaProject = javaProject;
            _typeName = typeName;
            TypeAvailabilityManager.getInstance().addListener(this, _javaProject, _typeName, false);
        }

        public void typeAdded(IType elt)
        {
            // The adapter is held weakly, so it may already be null here.
            ExternalEventAdapter eea = (ExternalEventAdapter)getEventAdapter();
            if (eea != null && !eea.isDisposed())
            {
                eea.setBackingFileType(elt);
                queueModelUpdate("backing file type added");
            }
        }

        public void typeRemoved(IType elt)
        {
            ExternalEventAdapter eea = (ExternalEventAdapter)getEventAdapter();
            if (eea != null && !eea.isDisposed())
            {
                eea.setBackingFileType(null);
                queueModelUpdate("backing file type removed");
            }
        }

        /**
         * The old registration is removed under the old name before the field changes, because
         * removal is keyed by project and type name.
         */
        public void setTypeName(final String newTypeName)
        {
            TypeAvailabilityManager.getInstance().removeListener(this, _javaProject, _typeName);
            _typeName = newTypeName;
            TypeAvailabilityManager.getInstance().addListener(this, _javaProject, _typeName, false);
        }

        /**
         * Unregisters under the current name, then clears both fields.
         */
        public void dispose()
        {
            TypeAvailabilityManager.getInstance().removeListener(this, _javaProject, _typeName);
            _typeName = null;
            _javaProject = null;
        }
    }


    /**
     * Walks each workspace delta looking for a move whose source is the model's current page file.
     */
    private static class PageRenameListener extends WeakListener implements IResourceChangeListener
    {
        protected PageRenameListener(AbstractExternalEventAdapter adapter)
        {
            super(adapter);
        }

        public void resourceChanged(IResourceChangeEvent event)
        {
            final AbstractExternalEventAdapter adapter = getEventAdapter();
            if (adapter == null || adapter.isDisposed())
                return;

            final IResourceDelta delta = event.getDelta();
            handleDelta(delta);
        }

        /**
         * Checks this delta, then recurses into every affected child. For example, if /P/a.jsp is
         * renamed to /P/b.jsp, the child delta for /P/b.jsp carries MOVED_FROM with source
         * /P/a.jsp. That source matches the model path, so the model moves to /P/b.jsp.
         */
        private void handleDelta(IResourceDelta delta)
        {
            if ((delta.getFlags() & IResourceDelta.MOVED_FROM) != 0)
            {
                final ExternalEventAdapter eventAdapter = (ExternalEventAdapter)getEventAdapter();
                PageModel model = eventAdapter.getModel();
                try {
                    if (model == null)
                        return;
                    // The write lock covers the whole update, and the finally block releases it.
                    eventAdapter.writeLock();
                    // The model may have been disposed while the lock was being waited for.
                    if (model.isDisposed())
                        return;

                    IPath movedFromPath = delta.getMovedFromPath();
                    ExternalEventAdapter adapter = (ExternalEventAdapter)getEventAdapter();
                    PageModel pageModel = adapter.getModel();
                    IFile oldFile = pageModel.getArtifact();
                    IPath modelPath = oldFile.getFullPath();
                    // Moves of any other resource are ignored here, but their children are still
                    // visited below.
                    if (movedFromPath.equals(modelPath))
                    {
                        IPath movedToPath = delta.getFullPath();
                        IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(movedToPath);
                        // The model is pointed at the new file first, then the content listener is
                        // moved from the old file to the new one.
                        pageModel.updateIFile(file);
                        getEventAdapter().stopListeningToFileContents(oldFile);
                        getEventAdapter().startListeningToFileContents(file);
                        IPage p = pageModel.getPage();
                        // Only Faces pages get their backing type recomputed, because the backing
                        // file type name is derived from the page.
                        if (p != null && p.isFaces())
                        {
                            final String backingFileTypeName = pageModel.getBackingFileTypeName();
                            final IProject project = file.getProject();

                            // The backing file type name has now changed based on the new page. The type listener must be told to
                            // switch classes to match the new type.
                            adapter._backingFileTypeListener.setTypeName(backingFileTypeName);

                            // The new type is resolved at once, as in ensureBackingFileListener,
                            // so the watched compilation unit follows the rename.
                            final IType backingFileType = ClassUtil.getType(backingFileTypeName, project);
                            adapter.setBackingFileType(backingFileType);
                        }
                        adapter.queueModelUpdate("Page renamed from ["+movedFromPath+"] to ["+movedToPath+"]");
                    }
                } finally {
                    eventAdapter.releaseWriteLock();
                }
            }

            // Recursion happens whether or not this delta was a move, so nested moves are still
            // found.
            final IResourceDelta[] children = delta.getAffectedChildren();
            for (IResourceDelta child : children)
            {
                handleDelta(child);
            }
        }
    }

    /**
     * Queues a model update only for events with the TLD_INDEX_CHANGED bit set that concern the
     * page file's own project.
     */
    private static class TLDListener extends WeakListener implements IWebProjectChangedListener
    {

        protected TLDListener(AbstractExternalEventAdapter adapter)
        {
            super(adapter);
        }

        public void webProjectUpdated(IWebProjectDelta delta)
        {
            if (getEventAdapter() == null || getEventAdapter().isDisposed())
                return;

            if ((delta.getType() & WebProjectManager.TLD_INDEX_CHANGED) != 0)
            {
                IFile pageFile = ((ExternalEventAdapter)getEventAdapter()).getModel().getArtifact();
                if (pageFile.getProject().equals(delta.getProject()))
                    queueModelUpdate("TLD Index updated");
            }
        }

    }

}
