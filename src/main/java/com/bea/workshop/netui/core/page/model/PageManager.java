package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.netui.core.util.ProjectUtil;
import com.bea.workshop.web.jsp.core.JSPCorePlugin;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;

/**
 * Caches one model per file, with separate caches for asynchronous and synchronous use. Models are
 * held weakly, so an unused one can be collected and is rebuilt on the next request.
 */
public class PageManager
{
    private static HashMap<IFile, WeakReference<PageModel>> _models
        = new HashMap<IFile, WeakReference<PageModel>>();

    private static HashMap<IFile, WeakReference<PageModel>> _syncModels
        = new HashMap<IFile, WeakReference<PageModel>>();

    /**
     * @param file
     *            IFile for page JSP.
     * @return Model for the page, or null if the file is not a page or the project is not enabled.
     */
    public synchronized static IPageModel getPageModel(IFile file)
    {
        assert file != null;
        
        //only JSP pages (not JSPfragments)
        if(!JSPCorePlugin.isPageExtension(file.getFullPath().getFileExtension()))
            return null;
        
        // Files without a page extension, such as fragments, get null and no cache entry.
        return getModel(file, false);
    }

    /**
     * Gets a model that is updated synchronously.
     * 
     * @param file
     *            IFile for page JSP.
     *            
     * @return Model for the page, or null if the file is not a page or the project is not enabled.
     */
    public static IPageModel getSynchronousPageModel(IFile file)
    {
        assert file != null;
        
        //only JSP pages (not JSPfragments)
        if(!JSPCorePlugin.isPageExtension(file.getFullPath().getFileExtension()))
            return null;
        
        IPageModel model = getModel(file, true);
        
        // A synchronous model is brought up to date on every lookup.
        if(model != null)
            model.updateIfNecessary();
        
        return model;
    }

    private synchronized static IPageModel getModel(IFile file, boolean synchronous)
    {
        // A project that fails this check yields null and nothing is created.
        if(!ProjectUtil.checkAppXRayEnablement(file.getProject(), !synchronous))
            return null;
            
        PageModel model = null;
        HashMap<IFile, WeakReference<PageModel>> models = synchronous ? _syncModels : _models;
        WeakReference<PageModel> ref = models.get(file);
        if (ref != null)
            model = ref.get();

        // Whether the entry is absent or its model was collected, a new model is built, its
        // adapter is activated, and only then is it cached.
        if (model == null)
        {
            model = new PageModel(file, synchronous);
            model.activateEventAdapter();
            models.put(file, new WeakReference<PageModel>(model));
        }

        return model;
    }

    /**
     * Rekeys the asynchronous cache after a file moves. The new key is added only when the cached
     * model is the given one. The old key is dropped whenever its model is still live, and a
     * collected entry is left untouched.
     */
    static final synchronized void updateIFile(IFile oldFile, IFile newFile, IPageModel model)
    {
        WeakReference<PageModel> ref;
        ref = _models.get(oldFile);
        if (ref != null && ref.get() != null)
        {
            if (ref.get() == model)
                _models.put(newFile, ref);
            _models.remove(oldFile);
        }
    }
}
