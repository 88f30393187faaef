package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;

/**
 * Caches one model per project and fully qualified type name. Each is held weakly, so an unused
 * model can be collected and is rebuilt on the next request.
 */
public class FormBeanManager {
    private static HashMap<String, WeakReference<FormBeanModel>> _models = new HashMap<String, WeakReference<FormBeanModel>>();
    
    /**
     * Gets the FormBeanModel corresponding to the desired type
     * 
     * @return Returns the FormBeanModel if one could be found for this type name; otherwise null
     */
    public static FormBeanModel getFormBeanModel(String fullyQualifiedType, IProject project) {
        assert fullyQualifiedType != null;
        assert project != null;
        FormBeanModel model = null;
        String key = project.getName() + '/' + fullyQualifiedType;
        // A cleared reference reads as null and is handled like a missing entry.
        WeakReference<FormBeanModel> ref = _models.get(key);
        if(ref != null) {
            model = ref.get();
        }
        if(model == null) {
            // If the type isn't found, null is returned and nothing is cached.
            IType type = ClassUtil.getType(fullyQualifiedType, project);
            if(type != null) {
                model = new FormBeanModel(type);
                // Each new model has its event adapter activated before it is cached and returned.
                model.activateEventAdapter();
                _models.put(key, new WeakReference<FormBeanModel>(model));
            }else
                LoggingService.logDebug(NetuiPlugin.getDefault(), "Couldn't find type for requested form bean model: " + fullyQualifiedType);
        }
        return model;
    }
}
