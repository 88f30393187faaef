/*
 * One page destination of a page flow model, kept in step with its structure. The constructor and
 * each later update copy the structure's Faces flag and then decide again which page model, if
 * any, the flow model's event adapter listens to. The set-path and remove requests validate first,
 * then run as RequestRunners on the flow model and act only on incoming forwards and catches,
 * never on the file. createArtifactIfNecessary generates a missing page from the action outputs of
 * incoming forwards, optionally opening it in an editor later. dispose stops listening before the
 * superclass disposes.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.page.beans.NetUIJSPBaseBean;
import com.bea.workshop.netui.core.page.model.IPage;
import com.bea.workshop.netui.core.page.model.IPageModel;
import com.bea.workshop.netui.core.page.model.PageManager;
import com.bea.workshop.netui.core.pageflow.model.util.FacesUtil;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.pageflow.structure.internal.PageReferenceStructure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * A JSP or JSF page the page flow forwards to: a page in the flow's folder, or any other page a
 * forward or catch names. While the flow model is deep and asynchronous, a local page's model is
 * watched so that the actions the page raises (its outgoing action calls) stay current.
 */
final class PageReference
    extends FileDestination<PageReferenceStructure>
    implements IPageReference
{
    /**
     * Supplies the message texts used by validatePath.
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader(PageReference.class);

    /**
     * Starts false; update sets it from each structure.
     */
    private AbstractModelObject.Attribute<Boolean> _faces = new AbstractModelObject.Attribute<Boolean>(this, PROP_Faces, Boolean.FALSE);

    /** The page model listened to; held here so the page manager's weak cache keeps it. */
    private IPageModel _pageModel;

    PageReference(PageFlowModel model, PageReferenceStructure struct, Controller parent)
    {
        super(model, parent);
        // update also attaches the page-model listener, so a new reference listens from the start.
        update(struct);
    }

    /**
     * The same path, redirect flag and file: two pages with the same relative path in the folders
     * of a flow and of its superclass are different pages.
     */
    protected boolean isMatch(PageReferenceStructure struct)
    {
        return isExternalRedirect() == struct.isExternalRedirect()
            && getPath().equals(struct.getPath())
            && ObjectUtil.areEqual(getFile(), struct.getFile());
    }

    protected void update(PageReferenceStructure struct)
    {
        super.update(struct);
        // Set before updatePageModelListener runs.
        _faces.setValue(Boolean.valueOf(struct.isFaces()));
        updatePageModelListener();
    }

    /**
     * Follows the model of the local page's file. Synchronous and shallow flow models read no
     * action calls from their pages, so they do not listen.
     */
    private void updatePageModelListener()
    {
        PageFlowModel model = getModelInternal();
        IPageModel newModel = null;
        IFile file = getFile();
        // Listening needs an asynchronous, deep flow model and a local file that exists; otherwise
        // newModel stays null, which turns off any earlier listener below.
        if (!model.isSynchronous() && !model.isShallow() && !isExternal() && file != null && file.exists())
        {
            newModel = PageManager.getPageModel(file);
        }

        // An identity test: when PageManager gives back the same model nothing changes; otherwise
        // the old model is released before the new one is listened to, so this reference never has
        // two listeners registered.
        if (newModel != _pageModel)
        {
            if (_pageModel != null)
            {
                model.getEventAdapter().stopListeningToPageModel(_pageModel);
            }
            _pageModel = newModel;
            if (_pageModel != null)
            {
                model.getEventAdapter().startListeningToPageModel(_pageModel);
            }
        }
    }

    protected void dispose()
    {
        if (_pageModel != null)
        {
            // Stops listening before the superclass disposes, so the event adapter keeps no page
            // model for a discarded reference.
            getModelInternal().getEventAdapter().stopListeningToPageModel(_pageModel);
            _pageModel = null;
        }
        super.dispose();
    }

    /**
     * Kept while a forward or catch still leads here.
     */
    protected boolean vetoRemoval()
    {
        return getLinkCount() > 0;
    }

    public boolean isFaces()
    {
        return _faces.getValue().booleanValue();
    }

    /**
     * The model of the page's file (a synchronous one for a synchronous flow model), or null when
     * there is no file or it is not a page.
     */
    public IPageModel getPageModel()
    {
        // Returns the listened model when there is one; otherwise it asks PageManager on every
        // call, using the synchronous lookup for a synchronous flow model.
        if (_pageModel != null)
        {
            return _pageModel;
        }
        IFile file = getFile();
        if (file == null)
        {
            return null;
        }
        return getModelInternal().isSynchronous() ? PageManager.getSynchronousPageModel(file) : PageManager.getPageModel(file);
    }

    public ValidationResult<String> validatePath(String path)
    {
        // Checks run in order (empty, malformed, taken by another page), and the first failure is
        // returned with its message; the path is passed back in every result.
        if (StringUtil.isEmpty(path))
        {
            return new ValidationResult<String>(ValidationResult.Result.Error,
                _resourceLoader.resource("path-required"), path);
        }
        if (PathUtil.isBadPath(path) || PathUtil.hasInvalidChars(path))
        {
            return new ValidationResult<String>(ValidationResult.Result.Error,
                _resourceLoader.resource("invalid-path", path), path);
        }
        IPageReference other = getModel().getPageReference(path);
        // A path that already names this same reference is allowed, so setting the current path
        // again is Ok.
        if (other != null && other != this)
        {
            return new ValidationResult<String>(ValidationResult.Result.Error,
                _resourceLoader.resource("page-already-exists", path), path);
        }
        return new ValidationResult<String>(ValidationResult.Result.Ok, null, path);
    }

    /**
     * Points every forward and catch that leads here at the new path (its Faces form for a Faces
     * page). The page file itself is neither moved nor created.
     */
    public IStatus requestSetPath(final String path)
    {
        ValidationResult<String> result = validatePath(path);
        // An invalid path is rejected before any runner is made, with the validation message as an
        // ERROR status.
        if (result.getResult() != ValidationResult.Result.Ok)
        {
            return new Status(IStatus.ERROR, NetuiPlugin.NETUI_PLUGIN_ID, result.getMessage());
        }

        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                // Links to a Faces page get the Faces form of the path for the project; links to
                // any other page get the path as given.
                String fwdPath = isFaces() ? FacesUtil.makeFacesPath(getProject(), path) : path;
                // Only forwards and catches are changed; other incoming links are left as they
                // are.
                for (ILink link : getIncomingLinks())
                {
                    if (link instanceof IForward)
                    {
                        ((IForward) link).requestSetPath(fwdPath);
                    }
                    else if (link instanceof ICatch)
                    {
                        ((ICatch) link).requestSetPath(fwdPath);
                    }
                }
            }
        };
        return runRequest(runner);
    }

    /**
     * Only tells the incoming links that the page is going away; the page file is kept.
     */
    public IStatus requestRemove()
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                for (ILink link : getIncomingLinks())
                {
                    // Each link decides how to react; this reference is not removed here, and
                    // vetoRemoval keeps it while links remain.
                    link.destinationGoingAway();
                }
            }
        };
        return runRequest(runner);
    }

    public boolean createArtifactIfNecessary()
    {
        // Never opens an editor.
        return createArtifactIfNecessary(false);
    }

    /**
     * Generates the missing page file from the project's preferred JSP or JSF template, declaring
     * a page input for each action output of the forwards that lead here.
     *
     * @return true when the file was created
     */
    public boolean createArtifactIfNecessary(boolean openEditor)
    {
        final IFile file = getFile();
        // Nothing to do without a file, when the file already exists, or when its project is not
        // accessible.
        if (file == null || file.exists() || !file.getProject().isAccessible())
        {
            return false;
        }

        List<IActionOutput> actionOutputs = new ArrayList<IActionOutput>();
        // Outputs of every incoming forward are collected as they come; catches contribute none.
        for (ILink link : getIncomingLinks())
        {
            if (link instanceof IForward)
            {
                actionOutputs.addAll(((IForward) link).getActionOutputs());
            }
        }

        NetUIJSPBaseBean bean = new NetUIJSPBaseBean();
        bean.setFaces(isFaces());
        bean.setActionOutputConflict(NetUIJSPBaseBean.ActionOutputConflictResolution.Add);
        // The flow model does the generating; success is judged below by whether the file now
        // exists.
        getModelInternal().createPageArtifact(bean, file.getProjectRelativePath(), file.getProject(), actionOutputs);

        // This existence check is the only test of success: a generation that produced no file
        // returns false and opens no editor.
        if (!file.exists())
        {
            return false;
        }
        if (openEditor)
        {
            openEditor(file);
        }
        return true;
    }

    private static void openEditor(final IFile file)
    {
        // Posted with asyncExec, so the editor opens later on the UI thread; if by then there is
        // no active window or page, nothing opens.
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                IWorkbenchPage page = window != null ? window.getActivePage() : null;
                if (page == null)
                {
                    return;
                }
                try
                {
                    IDE.openEditor(page, file);
                }
                catch (PartInitException e)
                {
                    // A failed editor open is only logged; the file stays created and the method
                    // has already returned true.
                    LoggingService.logException(NetuiPlugin.getDefault(), e);
                }
            }
        });
    }

    /**
     * @return true if an action output has the name of one of the page's inputs
     */
    public boolean doActionOutputsConflictWithPageInputs(List actionOutputs)
    {
        // Uses getPageModel, so a page that is not listened to is still looked up; no model or no
        // page means no conflict.
        IPageModel pageModel = getPageModel();
        IPage page = pageModel != null ? pageModel.getPage() : null;
        if (page == null)
        {
            return false;
        }
        // Each element of the raw list is taken as an IActionOutput; an output without a name
        // never conflicts.
        for (Object o : actionOutputs)
        {
            String name = ((IActionOutput) o).getName();
            if (name != null && page.getPageInput(name) != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Each factory is bound to one Controller, which becomes the parent of every reference it
     * creates.
     */
    static final IModelObjectFactory<PageReference, PageFlowModel, PageReferenceStructure> getFactory(final Controller parent)
    {
        return new IModelObjectFactory<PageReference, PageFlowModel, PageReferenceStructure>()
        {
            public PageReference create(PageFlowModel model, PageReferenceStructure struct)
            {
                return new PageReference(model, struct, parent);
            }
        };
    }
}
