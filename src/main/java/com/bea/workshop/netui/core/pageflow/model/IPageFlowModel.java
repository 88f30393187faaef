package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IComponentModel;
import com.bea.workshop.netui.core.page.beans.NetUIJSPBaseBean;
import com.bea.workshop.netui.core.pageflow.beans.ActionBean;
import com.bea.workshop.netui.core.pageflow.beans.ExceptionHandlerBean;
import com.bea.workshop.netui.core.pageflow.beans.FormBeanObject;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;

/**
 * The Legacy Page Flow model concept.
 */
public interface IPageFlowModel extends IComponentModel<IType>
{
    /**
     * The controller whose annotations this model reflects.
     */
    IController getController();
    
    /**
     * @return The file containing this page flow model.
     */
    IFile getFile();
    
    /**
     * @return Will not return null.
     */
    IProject getProject();
    
    /**
     * @return The web content directory for the given web project.  Returned
     *         value will be determined by finding the configured web content
     *         folder for the Web project.  Will not be null.
     */
    IContainer getWebContentDir();

    /**
     * Get the application deployment location.
     * 
     * @return The container representing the root of the web application.
     *         Will not be null.
     */
    IContainer getWebappRoot();

    /**
     * @return The name of the file without any extension.  Will not be null.
     */
    String getPageFlowName();

    /**
     * Looked up by path, the same way getPageReference is.
     */
    IExternalPageFlow getExternalPageFlow(String path);

    List<IFormBeanReference> getFormBeanReferences();

    IFormBeanReference getFormBeanReference(String fullyQualifiedType);

    /**
     * Model objects currently flagged invalid. Each one still has an id usable with
     * getModelObjectById.
     */
    List<IPageFlowModelObject> getInvalids();

    /**
     * The id is the value returned by IPageFlowModelObject.getObjectId.
     */
    IPageFlowModelObject getModelObjectById(String id);

    List<IAction> getActions();

    /**
     * Needs both the action's name and its form bean type (null for none). getDominantLocalAction
     * takes only the method name.
     */
    IAction getAction(String name, String formBean);

    IAction getDominantLocalAction(String method);

    /**
     * The bean supplies the new action's settings.
     */
    void requestAddAction(ActionBean actionBean);

    List<IExceptionHandler> getExceptionHandlers();

    IExceptionHandler getExceptionHandler(String name);

    /**
     * Add and special controller artifact representing an exception handler to
     * this model.
     */
    void requestAddExceptionHandler(ExceptionHandlerBean exception);

    /**
     * Adds a form bean described by the given bean object.
     */
    void requestAddFormBean(FormBeanObject formBean);

    List<IReturnAction> getReturnActions();

    IReturnAction getReturnAction(String name);

    List<IPageReference> getPageReferences();

    IPageReference getPageReference(String path);

    /**
     * Add a node to this model if the page referenced by this path does not
     * exist yet.
     * 
     * @param bean
     * @param pageName
     */
    void requestAddPageReference(NetUIJSPBaseBean bean, String pageName);

    /**
     * Convenience method for the same one defined in this class but the
     * Forward will be set on the reference before the save is flushed.
     * 
     * @param bean
     * @param pageName
     * @param originator
     */
    void requestAddPageReference(NetUIJSPBaseBean bean, String pageName, IForward originator);

    /**
     * Shared flow references are keyed by name, as requestAddSharedFlowReference takes a name and
     * a type.
     */
    List<ISharedFlowReference> getSharedFlowReferences();

    ISharedFlowReference getSharedFlowReference(String name);

    void requestAddSharedFlowReference(String name, String type, boolean createField);

    List<IControlReference> getControlReferences();

    IControlReference getControlReference(String fieldName);

    /**
     * Looks up a Tiles definition by definition name.
     */
    ITilesDefinitionReference getTilesDefinition(String name);

    List<ITilesDefinitionReference> getTilesDefinitions();
}
