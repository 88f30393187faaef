/*
 * Models one page-flow controller class: it wraps the controller's JDT IType and answers queries
 * about the actions, forwards, catches, pages and other model objects held by the base component
 * model. Reads go through getCompilationUnit, which returns the edit session's AST while an edit
 * is open and otherwise uses ASTCache, where parsed trees are held in soft references unless the
 * model is synchronous. startEdit opens a WriterContext and endEdit drops the cached AST, commits
 * the edit and clears the context. The requestAdd methods first wait for the initial update and
 * then hand the request to the Controller model object.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.ast.EditUtil;
import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.model.AbstractComponentModel;
import com.bea.workshop.common.model.AbstractExternalEventAdapter;
import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.UpdateBlockedException;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.page.beans.NetUIJSPBaseBean;
import com.bea.workshop.netui.core.pageflow.beans.ActionBean;
import com.bea.workshop.netui.core.pageflow.beans.ExceptionHandlerBean;
import com.bea.workshop.netui.core.pageflow.beans.FormBeanObject;
import com.bea.workshop.netui.core.pageflow.document.FileGenUtil;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.util.ProjectUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The implementation of IPageFlowModel for pageflow.PageFlowController models.
 */
class PageFlowModel extends AbstractComponentModel<IType> implements IPageFlowModel
{
    // -----------------------------------------------------------------------------------------------------------------
    // Data members
    // -----------------------------------------------------------------------------------------------------------------


    private static final ResourceLoader _resourceLoader = new ResourceLoader(PageFlowModel.class);

    /**
     * Non-null only between startEdit and endEdit; getCompilationUnit prefers it so that reads
     * during an edit see the pending changes.
     */
    private WriterContext _writerContext = null;
    /**
     * Set from the constructor; ensureNotShallow turns it off one time and queues a deep update,
     * and later calls do nothing.
     */
    private boolean _shallow = false;
    /**
     * Built during field initialization, which runs after the superclass constructor, so the
     * isSynchronous() check inside ASTCache sees the state that constructor left.
     */
    ASTCache _astCache = new ASTCache();

    // -----------------------------------------------------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------------------------------------------------

    static final String PFM_EVENT_DEBUG = "pfm.eventDebug";

    // -----------------------------------------------------------------------------------------------------------------
    // Initialization
    // -----------------------------------------------------------------------------------------------------------------

    public class ASTCache
    {
        /**
         * Stays null in synchronous mode, so every method checks isSynchronous() before it touches
         * the map. Soft references let the garbage collector reclaim idle ASTs under memory
         * pressure, and a cleared reference just leads to a fresh parse.
         */
        private Map<ICompilationUnit, SoftReference<CompilationUnit>> _astMap = null;

        protected ASTCache()
        {
            if (!PageFlowModel.this.isSynchronous())
                _astMap = new HashMap<ICompilationUnit, SoftReference<CompilationUnit>>();
        }

        /**
         * Removing the entry forces the next getAST to reparse; endEdit calls this so readers
         * don't get a tree from before the edit.
         */
        public synchronized void invalidate(ICompilationUnit icu)
        {
            if (!PageFlowModel.this.isSynchronous())
                 _astMap.remove(icu);
        }
        
        /**
         * Asynchronous case, traced: the first call for a unit finds no entry, parses and stores
         * it; a second call returns the same tree; if the collector has cleared the reference,
         * ref.get() gives null and the unit is parsed again and the entry replaced. The method is
         * synchronized, so a second caller waits and then finds the stored tree instead of parsing
         * again.
         */
        public synchronized CompilationUnit getAST(ICompilationUnit icu)
        {
            if (!PageFlowModel.this.isSynchronous())
            {
                SoftReference<CompilationUnit> ref = _astMap.get(icu);
                CompilationUnit cu = null;
                if (ref != null)
                {
                    cu = ref.get();
                }
    
                if (cu == null)
                {
                    cu = ReaderUtil.parse(icu, true);
                    _astMap.put(icu, new SoftReference<CompilationUnit>(cu));
                }
    
                return cu;
            }
            
            // Synchronous models keep no cache, so each call parses the unit anew.
            return ReaderUtil.parse(icu, true);
        }
    }

    /**
     * Create a new PageFlowModel for the given PageFlowController.
     * @param type The IType of the PageFlowController.
     */
    PageFlowModel(IType type, boolean synchronous, boolean shallow)
    {
        // The superclass constructor must run first; it also runs before the field initializer
        // that builds _astCache.
        super(type, synchronous);

        LoggingService.logDebug(NetuiPlugin.getDefault(), ">>> creating pageflow (" + type.getFullyQualifiedName() + ") shallow=" + shallow );

        assert type != null : "PageFlow IType was null.";
        // A shallow model defers its full update until ensureNotShallow is called.
        _shallow = shallow;

        // Set up event listeners.
        addListener(new ModelEventDebugger(this));

        // Register a usage tracker.
        addListener(new PageFlowUsageTracker(this, "com.bea.workshop.netui.core"));
    }

    /**
     * The factory for the event adapter; getEventAdapter's cast relies on _eventAdapter having
     * come from here.
     */
    @Override
    protected AbstractExternalEventAdapter createExternalEventAdapter()
    {
        return new ExternalEventAdapter(this);
    }

    final ExternalEventAdapter getEventAdapter()
    {
        return (ExternalEventAdapter)_eventAdapter;
    }

    final boolean isShallow()
    {
        return _shallow;
    }

    /**
     * Synchronized so that two callers can't both see true and each queue a deep update.
     */
    final synchronized void ensureNotShallow()
    {
        if (_shallow)
        {
            _shallow = false;
            getEventAdapter().queueDeepUpdate();
        }
    }

    /**
     * During an edit the writer context's AST is returned, so callers read the tree being
     * modified. Otherwise the cached or freshly parsed AST is used. Returns null when the IType
     * has no compilation unit, as for a type read from a class file.
     */
    CompilationUnit getCompilationUnit()
    {
        if (_writerContext != null)
            return _writerContext.getCompilationUnit();

        // Use the AST cache to re-use AST's and preserve SoftReferences.
        ICompilationUnit icu = getArtifact().getCompilationUnit();
        if (icu == null)
        {
            return null;
        }

        return _astCache.getAST(icu);
    }

    ASTCache getASTCache()
    {
        return _astCache;
    }

    /**
     * Uses the active workbench window's shell, if there is one, as the UI context for the
     * workspace's edit check, for example to prompt about a read-only file; with no window a null
     * shell is passed, which gives no UI context.
     */
    public IStatus validateEdit()
    {
        Shell shell = null;
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

        if (window != null)
        {
            shell = window.getShell();
        }

        return ResourcesPlugin.getWorkspace().validateEdit(new IFile[]{getFile()}, shell);
    }

    /**
     * The base class is told first, then the writer context is opened on the controller's
     * compilation unit; a CoreException is rethrown as ModelEditException.
     */
    @Override
    protected void startEdit() throws ModelEditException
    {
        super.startEdit();

        try
        {
            _writerContext = EditUtil.startEdit(getArtifact().getCompilationUnit());
        }
        catch (CoreException e)
        {
            throw new ModelEditException(e);
        }
    }

    /**
     * The cache entry is dropped before the edit is committed, so the next read reparses the
     * changed source. The finally block clears the writer context and calls super.endEdit even
     * when the commit fails, so the model always leaves the edit state.
     */
    @Override
    protected void endEdit() throws ModelEditException
    {
        try
        {
            _astCache.invalidate(_writerContext.getICompilationUnit());
            EditUtil.endEdit(_writerContext);
        }
        catch (CoreException e)
        {
            throw new ModelEditException(e);
        }
        catch (BadLocationException e)
        {
            throw new ModelEditException(e);
        }
        finally
        {
            _writerContext = null;

            super.endEdit();
        }
    }

    /**
     * The manager is updated while getArtifact() still returns the old type; swapping the two
     * steps would pass the new type in both arguments.
     */
    void updateControllerType(IType newType)
    {
        PageFlowManager.updateControllerType(getArtifact(), newType, this);

        setArtifact(newType);
    }

    //
    // IPageFlowModel implementation.
    //

    String getPath()
    {
        // The compilation unit's workspace path, for example "/proj/src/foo/FooController.java".
        ICompilationUnit doc = getDocument();
        return doc.getPath().toString();
    }

    public final IController getController()
    {
        return (IController)getSingletonModelObject(Controller.class);
    }

    /**
     * Returns the path's folder part without a leading slash. Example:
     * "/proj/src/foo/FooController.java" has its last "/" before the file name, the candidate
     * "/proj/src/foo" is not empty and starts with "/", so "proj/src/foo" is returned. For
     * "/FooController.java" the candidate is empty and the whole path is returned.
     */
    public String getPageFlowName()
    {
        if ( getPath() != null ) {
            String path = getPath();
            int index = path.lastIndexOf( "/" );
            String candidate = path.substring( 0, index );
            if ( candidate.equals( "" ) ) {
                return getPath();
            }
            else
            {
                if ( path.startsWith( "/" ) ) {
                    return path.substring( 1, index );
                }
                else {
                    return path.substring( 0, index );
                }
            }
        }
        else {
            return getPath();
        }
    }

    /**
     * Exact match on the fully qualified name "global.Global"; any other package or case gives
     * false.
     */
    final boolean isGlobalApp()
    {
        return getArtifact().getFullyQualifiedName().equals("global.Global");
    }

    public IContainer getWebappRoot()
    {
        return ProjectUtil.getWebappRoot(getFile());
    }

    public IContainer getWebContentDir()
    {
        return PathUtil.getWebContentDir(getArtifact());
    }

    /**
     * The assert only runs when assertions are enabled; without them a non-file resource fails at
     * the cast.
     */
    public IFile getFile()
    {
        IResource res = getArtifact().getResource();
        assert res instanceof IFile : "An IType's resource should be an IFile, right?";
        return (IFile)res;
    }

    public IProject getProject()
    {
        return getArtifact().getJavaProject().getProject();
    }

    public ICompilationUnit getDocument()
    {
        return getArtifact().getCompilationUnit();
    }

    /**
     * Returns null outside an edit, since endEdit clears the field.
     */
    WriterContext getWriterContext()
    {
        assert isEditInProgress() : "Shouldn't be referencing WriterContext outside of an edit";
        return _writerContext;
    }

    public List<IAction> getActions()
    {
        return getModelObjectsByClass( IAction.class );

    }

    /**
     * Checks the form class of every Action first, then the form class type of every
     * ExceptionHandler, and returns true on the first match.
     */
    boolean isFormBeanReferredTo( String formBeanType )
    {
        for ( Iterator iter = getModelObjectsByClass( Action.class ).iterator(); iter.hasNext(); ) {
            Action action = (Action) iter.next();
            if ( ObjectUtil.areEqual( action.getFormClass(), formBeanType ) ) {
                return true;
            }
        }

        for ( Iterator iter = getModelObjectsByClass( ExceptionHandler.class ).iterator(); iter.hasNext(); ) {
            ExceptionHandler eh = (ExceptionHandler) iter.next();
            if ( ObjectUtil.areEqual( eh.getFormClassType(), formBeanType ) ) {
                return true;
            }
        }

        return false;
    }

    public final List<IFormBeanReference> getFormBeanReferences() {
        return getModelObjectsByClass( IFormBeanReference.class );
    }

    /**
     * Linear scan in the model's list order; the first match wins and null means no reference has
     * that type.
     */
    public final FormBeanReference getFormBeanReference( String fullyQualifiedType ) {
        assert fullyQualifiedType != null;

        List<FormBeanReference> formBeans = getModelObjectsByClass( FormBeanReference.class );

        for ( int i = 0; i < formBeans.size(); ++i ) {
            FormBeanReference fb = formBeans.get( i );
            if ( fullyQualifiedType.equals( fb.getFullyQualifiedType() ) ) {
                return fb;
            }
        }

        return null;
    }

    /**
     * Matches by identity (==), not equals, so only the very same origin object counts. Returns a
     * new list, which is empty when nothing matches.
     */
    final List<IForward> getForwardsForOrigin( IForwardOrigin origin )
    {
        List candidates = getModelObjectsByClass( IForward.class );
        List<IForward> results = new ArrayList<IForward>();
        int size = candidates.size();

        for ( int i = 0; i < size; i++ ) {
            IForward fwd = (IForward) candidates.get( i );
            if ( fwd.getOrigin() == origin ) {
                results.add( fwd );
            }
        }

        return results;
    }

    /**
     * Origin is matched by identity and name with ObjectUtil.areEqual; the first forward in list
     * order that meets both is returned.
     */
    final IForward getForwardForOrigin( IForwardOrigin origin, String name )
    {
        List candidates = getModelObjectsByClass( IForward.class );
        int size = candidates.size();

        for ( int i = 0; i < size; i++ ) {
            IForward fwd = (IForward) candidates.get( i );
            if ( fwd.getOrigin() == origin && ObjectUtil.areEqual( fwd.getName(), name ) ) {
                return fwd;
            }
        }

        return null;
    }

    /**
     * Destination is matched by identity; returns a new list, possibly empty.
     */
    final List<IForward> getForwardsForDestination(IForwardDestination obj)
    {
        List candidates = getModelObjectsByClass( IForward.class );
        List<IForward> result = new ArrayList<IForward>();
        int size = candidates.size();

        for (int i = 0; i < size; i++)
        {
            IForward fwd = (IForward) candidates.get(i);
            if (fwd.getDestination() == obj)
            {
                result.add(fwd);
            }
        }

        return result;
    }

    /**
     * Collects the action outputs whose forward is this exact instance.
     */
    final List<IActionOutput> getActionOutputsForForward(IForward fwd)
    {
        List candidates = getModelObjectsByClass( IActionOutput.class );
        List<IActionOutput> result = new ArrayList<IActionOutput>();
        int size = candidates.size();

        for (int i = 0; i < size; i++)
        {
            IActionOutput ao = (IActionOutput) candidates.get(i);
            if (ao.getForward() == fwd)
            {
                result.add(ao);
            }
        }

        return result;
    }

    /**
     * Both the forward identity and the name must match; null when none does.
     */
    final IActionOutput getActionOutputForForward(IForward fwd, String name)
    {
        List candidates = getModelObjectsByClass( IActionOutput.class );
        int size = candidates.size();

        for (int i = 0; i < size; i++)
        {
            IActionOutput ao = (IActionOutput) candidates.get(i);
            if (ao.getForward() ==  fwd && ObjectUtil.areEqual(name, ao.getName()))
            {
                return ao;
            }
        }

        return null;
    }

    /**
     * Collects the action calls whose origin is this file destination instance.
     */
    final List<IActionCall> getActionCallsFor(IFileDestination dest)
    {
        ArrayList<IActionCall> l = new ArrayList<IActionCall>();

        List<IActionCall> actionCalls = getModelObjectsByClass(IActionCall.class);
        int size = actionCalls.size();

        for (int i = 0; i < size; i++)
        {
            IActionCall ac = actionCalls.get(i);

            if (ac.getOrigin() == dest)
            {
                l.add(ac);
            }
        }

        return l;
    }

    /**
     * The reverse of getActionCallsFor: matches calls by their destination action instead.
     */
    final List<IActionCall> getActionCallsForAction(Action action)
    {
        ArrayList<IActionCall> l = new ArrayList<IActionCall>();

        List<IActionCall> actionCalls = getModelObjectsByClass(IActionCall.class);
        int size = actionCalls.size();

        for (int i = 0; i < size; i++)
        {
            IActionCall ac = actionCalls.get(i);

            if (ac.getDestination() == action)
            {
                l.add(ac);
            }
        }

        return l;
    }

    /**
     * Finds the call joining this origin to this action, both by identity; null if the two aren't
     * linked.
     */
    final IActionCall getActionCall( IFileDestination dest, IAction action)
    {
        List actionCalls = getModelObjectsByClass(IActionCall.class);
        int size = actionCalls.size();

        for (int i = 0; i < size; i++)
        {
            IActionCall ac = (IActionCall)actionCalls.get(i);

            if (ac.getOrigin() == dest && ac.getDestination() == action)
            {
                return ac;
            }
        }

        return null;
    }

    /**
     * Catches are matched by origin identity; returns a new list.
     */
    final List<ICatch> getCatchesForOrigin( ICatchOrigin origin )
    {
        List candidates = getModelObjectsByClass( ICatch.class );
        List<ICatch> results = new ArrayList<ICatch>();
        int size = candidates.size();

        for ( int i = 0; i < size; i++ ) {
            ICatch c = (ICatch) candidates.get( i );
            if ( c.getOrigin() == origin ) {
                results.add( c );
            }
        }

        return results;
    }

    /**
     * Origin identity and exception type must both match; the first such catch wins.
     */
    final ICatch getCatchForOrigin( ICatchOrigin origin, String exceptionType )
    {
        List candidates = getModelObjectsByClass( ICatch.class );
        int size = candidates.size();

        for ( int i = 0; i < size; i++ ) {
            ICatch c = (ICatch) candidates.get( i );
            if ( c.getOrigin() == origin && ObjectUtil.areEqual( c.getExceptionType(), exceptionType)) {
                return c;
            }
        }

        return null;
    }

    /**
     * Catches whose destination is this exact object; returns a new list.
     */
    final List<ICatch> getCatchesForDestination( ILinkDestination dest )
    {
        List candidates = getModelObjectsByClass( ICatch.class );
        List<ICatch> results = new ArrayList<ICatch>();
        int size = candidates.size();

        for ( int i = 0; i < size; i++ ) {
            ICatch c = (ICatch) candidates.get( i );
            if ( c.getDestination() == dest )
                results.add( c );
        }

        return results;
    }

    /**
     * A page flow matches when the given path is equivalent to either its forward path or its own
     * path, as PathUtil judges relative to this model.
     */
    public IExternalPageFlow getExternalPageFlow( String path )
    {
        List list = getModelObjectsByClass( IExternalPageFlow.class );
        for ( int i = 0; i < list.size(); ++i ) {
            IExternalPageFlow epf = (IExternalPageFlow) list.get( i );
            if (PathUtil.areEquivalentPaths(path, epf.getForwardPath(), this) || PathUtil.areEquivalentPaths(path, epf.getPath(), this))
            {
                return epf;
            }
        }
        return null;
    }

    /**
     * The path is first passed through PathUtil.makeDo. Only local actions are candidates: not
     * external, not global, with an existing artifact and an equivalent path. The first candidate
     * is taken; any later candidate with a null form class replaces it; otherwise a candidate
     * replaces it only if its form class sorts lower. Example: forms "b.Form" then "a.Form" give
     * "a.Form". Once a null-form action is held, "a.Form" compares against "" and loses, so null
     * form classes win.
     */
    public final IAction getDominantLocalAction( String path )
    {
        List<IAction> actions = getModelObjectsByClass( IAction.class );
        path = PathUtil.makeDo( path );
        IAction result = null;

        for ( IAction action : actions ) {
            if ( !action.isExternal() && !action.isGlobal() && action.artifactExists() && PathUtil.areEquivalentPaths( path, action.getPath(), this ) ) {
                // sort by the form class, use the one with the lower string value (could be null)
                if ( result == null || action.getFormClass() == null ) {
                    result = action;
                }
                else if ( action.getFormClass().compareTo(result.getFormClass() == null ? "" : result.getFormClass() ) < 0 ) {
                    result = action;
                }

            }
        }

        return result;
    }

    /**
     * Unlike getDominantLocalAction, this checks every action, including external and global ones,
     * and returns the first in list order whose path and form class both match.
     */
    public final IAction getAction(String name, String formBean) {
        String path = PathUtil.makeDo(name);

        List<IAction> actions = getModelObjectsByClass(IAction.class);
        for (IAction a : actions) {
            if (PathUtil.areEquivalentPaths(a.getPath(), path, this)) {
                if (ObjectUtil.areEqual(a.getFormClass(), formBean)) {
                    return a;
                }
            }
        }

        return null;
    }

    /**
     * Page inputs are generated only when there are action outputs and the bean's conflict
     * resolution is Add. The bean is prepared before the JSP is generated from it. A project that
     * is not accessible is rejected with IllegalArgumentException before anything is written.
     */
    void createPageArtifact(NetUIJSPBaseBean bean, IPath path, IProject project, List<IActionOutput> actionOutputs) {
            assert bean != null;
            assert path != null;
            assert project != null;

            if (!project.isAccessible()) {
                throw new IllegalArgumentException("Cannot create a page in a project that is not accessible: " + project.getName());
            }

            if (actionOutputs != null && actionOutputs.size() > 0 && bean.getActionOutputConflict() == NetUIJSPBaseBean.ActionOutputConflictResolution.Add) {
                bean.setPageInputs(PageUtil.genPageInputs(actionOutputs));
            }

            PageUtil.prepareJspBeanForGeneration(bean);
            FileGenUtil.generateNewJsp(bean, project, path);
    }

    /**
     * Inherited page references are skipped, so only pages declared by this controller can be
     * returned.
     */
    public PageReference getPageReference( String path )
    {
        List<PageReference> pages = getModelObjectsByClass( PageReference.class );
        for ( PageReference pg : pages ) {
            if ( !pg.isInherited() ) {
                if ( PathUtil.areEquivalentPaths( path, pg.getPath(), this )) {
                    return pg;
                }
            }
        }

        return null;
    }

    /**
     * Only page-flow model objects may be added to this model.
     */
    @Override
    protected boolean isValidModelObject( AbstractModelObject obj )
    {
        return obj instanceof AbstractPageFlowModelObject;
    }

    /**
     * An object counts as invalid when it has at least one diagnostic; returns a new list.
     */
    public List<IPageFlowModelObject> getInvalids() {
        List<IPageFlowModelObject> invalids = new ArrayList<IPageFlowModelObject>();

        List<IPageFlowModelObject> objList = getModelObjectsByClass( IPageFlowModelObject.class );

        for ( IPageFlowModelObject obj : objList ) {
            if ( obj.getDiagnostics().size() > 0 ) {
                invalids.add( obj );
            }
        }

        return invalids;
    }

    /**
     * id must be non-null, since equals is called on it; the first object whose id matches is
     * returned.
     */
    public IPageFlowModelObject getModelObjectById( String id )
    {
        List<IPageFlowModelObject> allObjects = getModelObjectsByClass( IPageFlowModelObject.class );
        for (IPageFlowModelObject o : allObjects) {
            if (id.equals(o.getObjectId()))
                return o;
        }

        return null;
    }


    /**
     * Example output: "PageFlowModel: foo.FooController (in project: proj)".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("PageFlowModel: ");
        sb.append(getArtifact().getFullyQualifiedName());
        sb.append(" (in project: ");
        sb.append(getArtifact().getJavaProject().getElementName());
        sb.append(")");

        return sb.toString();

    }

    /**
     * Blocks until the initial update has built the model, so the Controller object exists before
     * a request is passed to it. UpdateBlockedException is logged and asserted as unexpected, and
     * the controller is then read anyway.
     */
    private final Controller waitForController()
    {
        try
        {
            waitForInitialUpdate();
        }
        catch (UpdateBlockedException e)
        {
            LoggingService.logFatal(NetuiPlugin.getDefault(), e);
            assert false : "PageFlowModel does not use any scheduling rules during an update, so this should " +
                           "not have been hit: " + e.getMessage();
        }

        IController controller = getController();
        assert controller != null;
        return (Controller)controller;
    }

    public List<IExceptionHandler> getExceptionHandlers()
    {
        return getModelObjectsByClass( IExceptionHandler.class );
    }

    /**
     * Compares by the handler's name and returns the first match in list order; null if none
     * matches.
     */
    public IExceptionHandler getExceptionHandler(String name)
    {
        List<IExceptionHandler> exceptionHandlers = getExceptionHandlers();
        for (IExceptionHandler eh : exceptionHandlers) {
            if (eh.getName().equals(name))
                return eh;
        }
        return null;
    }

    /**
     * Waits for the initial update, then delegates; the same pattern holds for the other
     * requestAdd methods.
     */
    public void requestAddExceptionHandler( ExceptionHandlerBean bean )
    {
        waitForController().requestAddExceptionHandler(bean);
    }


    public void requestAddFormBean( FormBeanObject bean )
    {
        waitForController().requestAddFormBean( bean );
    }

    public void requestAddAction(ActionBean bean)
    {
        waitForController().requestAddAction(bean);
    }

    public List<IReturnAction> getReturnActions()
    {
        return getModelObjectsByClass( IReturnAction.class );
    }

    /**
     * Returns the first return action with this name, or null.
     */
    public IReturnAction getReturnAction( String name )
    {
        List<IReturnAction> returnActions = getReturnActions();
        for ( IReturnAction ra : returnActions ) {
            if ( ra.getName().equals( name ) ) {
                return ra;
            }
        }
        return null;
    }


    /**
     * This overload has no forward; the other one also passes a forward to the controller.
     */
    public void requestAddPageReference(NetUIJSPBaseBean bean, String pageName) {
        waitForController().requestAddPage(bean, pageName);
    }

    public void requestAddPageReference(NetUIJSPBaseBean bean, String pageName, IForward forward) {
        waitForController().requestAddPage(bean, pageName, forward);
    }

    public List<IPageReference> getPageReferences() {
        return getModelObjectsByClass(IPageReference.class);
    }

    /**
     * Compares by reference name; the first match in list order wins.
     */
    public ISharedFlowReference getSharedFlowReference( String name )
    {
        List<ISharedFlowReference> candidates = getSharedFlowReferences();

        for ( ISharedFlowReference ref : candidates ) {
            if ( ref.getName().equals( name ) ) {
                return ref;
            }
        }

        return null;
    }

    public List<ISharedFlowReference> getSharedFlowReferences()
    {
        return getModelObjectsByClass( ISharedFlowReference.class );
    }

    public void requestAddSharedFlowReference( String name, String type, boolean createField )
    {
        waitForController().requestAddSharedFlowReference( name, type, createField );
    }

    /**
     * Matched on the control's field name; the assert rejects a null name when assertions are
     * enabled.
     */
    public IControlReference getControlReference( String fieldName )
    {
        assert fieldName != null : "Field name was null.";

        List<IControlReference> allControlRefs = getControlReferences();
        for ( IControlReference controlRef : allControlRefs ) {
            if ( fieldName.equals( controlRef.getFieldName() ) ) {
                return controlRef;
            }
        }
        return null;
    }

    public List<IControlReference> getControlReferences()
    {
        return getModelObjectsByClass( IControlReference.class );
    }

    /**
     * Looked up by definition name; returns null when no definition has that name.
     */
    public ITilesDefinitionReference getTilesDefinition( String name )
    {
        List<ITilesDefinitionReference> candidates = getTilesDefinitions();

        for ( ITilesDefinitionReference tilesDef : candidates ) {
            if ( tilesDef.getName().equals( name ) ) {
                return tilesDef;
            }
        }

        return null;
    }

    public List<ITilesDefinitionReference> getTilesDefinitions()
    {
        return getModelObjectsByClass( ITilesDefinitionReference.class );
    }

    /**
     * Get the message to display when waiting for an initial update to finish.
     *
     * @return the message to display when waiting for an initial update to finish.
     */
    @Override
    protected String getWaitForInitialUpdateMessage() {
        // The "loading-pageflow" resource is filled with the controller's fully qualified name.
        return _resourceLoader.resource( "loading-pageflow", new Object[]{ getArtifact().getFullyQualifiedName() } );
    }

}
