package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.netui.core.common.model.IValidatablePropertyContainer;

import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;

/**
 * An action is at once a forward origin, a catch origin and a path destination other links can
 * point to. Its property key constants are built from Action's class name.
 */
public interface IAction extends
                                           IForwardOrigin,
                                           ICatchOrigin,
                                           IPathDestination,
                                           IValidatablePropertyContainer<IPageFlowModel, ASTNode> ,
                                           ISourceReference<ASTNode>

{

    /**
     * Suffix used with action names in request paths. getName returns the name without it, so
     * "begin" pairs with "begin.do".
     */
    String ACTION_EXTENSION    = ".do";
    String BEGIN_ACTION_NAME  = "begin";
    
    /**
     * The key suffix follows the class name with no separator. PROP_IsGlobal is Action's fully
     * qualified name followed directly by "Global.PROP". Keys stay distinct only through their
     * suffixes.
     */
    String PROP_IsGlobal = Action.class.getName() + "Global.PROP";
    String PROP_Overloaded = Action.class.getName() + "Overloaded.PROP";
    /**
     * Change key for the simple flag. Forward treats forwards of a simple action specially: the
     * unnamed default forward cannot be renamed or removed, and no action outputs can be added.
     */
    String PROP_Simple = Action.class.getName() + "Simple.PROP";
    /**
     * Change key for the name. getName gives the name without the ".do" extension.
     */
    String PROP_Name = Action.class.getName() + "Name.PROP";
    String PROP_FormBeanType = Action.class.getName() + "FormBeanType.PROP";
    String PROP_UseFormBean = Action.class.getName() + "UseFormBean.PROP";
    String PROP_UseFormBeanFieldType = Action.class.getName() + "UseFormBeanFieldType.PROP";
    String PROP_RolesAllowed = Action.class.getName() + "RolesAllowed.PROP";
    String PROP_LoginRequired = Action.class.getName() + "LoginRequired.PROP";
    String PROP_ReadOnly = Action.class.getName() + "ReadOnly.PROP";
    /**
     * Change key for the shared flag. Forward.isShared and canDelete follow the shared state of
     * the owning action.
     */
    String PROP_Shared = Action.class.getName() + "Shared.PROP";

    /**
     * Add a representation of an implicit forward from this action to the specified
     * {@link IPathDestination destination JSP} to the action.
     * 
     * @param dest the {@link IPathDestination destination JSP} to which this action implicitly forwards
     * @param name the name of the new forward
     */
    public abstract void requestAddValidationErrorForward( IPathDestination dest, String name );

    /**
     * Convert a normal {@link Forward} to a {@link Catch}
     * @param forward the {@link Forward} to convert
     * @param exception the thrown exception for the {@link Catch} that is created
     */
    public abstract void requestChangeForwardToCatch( IForward forward, String exception );

    
    /**
     * Convert an {@link ICatch} to a validation error forward
     * @param catchEntry the {@link ICatch} to convert
     * @param name the name of the newly created validation error forward
     */
    public abstract void requestChangeCatchToValidationForward( ICatch catchEntry, String name );

    
    /**
     * Convert an {@link ICatch} to a {@link Forward}
     * @param catchEntry the {@link ICatch} to convert
     * @param name the name of the newly created {@link Forward}
     */
    public abstract void requestChangeCatchToForward( ICatch catchEntry, String name );

    
    /**
     * Convert a {@link Forward} to a validation error forward
     * @param forward the {@link Forward} to convert
     * @param name the name of the newly created validation error forward, or null to keep the
     * forward's name
     */
    public abstract void requestChangeForwardToValidationErrorForward( IForward forward, String name );

    
    /**
     * Convert a validation error forward to a normal {@link Forward}
     * @param forward the validation error forward to convert
     * @param name the name of the newly created {@link Forward}, or null to keep the forward's name
     */
    public abstract void requestChangeValidationErrorForwardToForward( IForward forward, String name );

    /**
     * The name of this action, without the file extension, etc
     */
    public abstract String getName();

    /**
     * Set the name of the action form class used for running this action
     */
    public void requestSetFormClass( String className );

    /**
     * Get the name of the formBean class used to run this action.  This may
     * be <code>null</code> if there is no associated form.
     */
    public String getFormClass();

    /**
     * Get a reference to the formBean used to run this action.  This may
     * be <code>null</code> if there is no associated form. This handles the case where the
     * useFormBean attribute is used on an action.
     */
    public IFormBeanReference getFormBeanReference();

    /**
     * Set the name of the useBean property.
     */
    public void requestSetUseFormBean( String propName );

    /**
     * Get the name of the useBean property.
     * 
     * @return the useFormBean attribute. This value will be
     *         <code>null</code> if the property was not set.
     */
    public String getUseFormBean();

    /**
     * Get the fully qualified type of the property specified in the
     * useFormBean attribute. This handles the case where the useFormBean
     * is used on an action. The value may be <code>null</code> if
     * it isn't set.
     */
    public String getUseFormBeanFieldType();

    /**
     * Set the roles that can run this action
     */
    public void requestSetRolesAllowed( List<String> roles );

    /**
     * The roles that can run this action
     */
    public List<String> getRolesAllowed();

    /**
     * Set whether login is required to run this action
     */
    public void requestSetLoginRequired( boolean required );

    /**
     * Whether login is required to run this action
     */
    public boolean isLoginRequired();

    /**
     * Set whether this action is readonly
     */
    public void requestSetReadOnly( boolean readOnly );

    /**
     * Whether this action is readonly
     */
    public boolean isReadOnly();

    /**
     * Is the action a begin action
     */
    public boolean isBegin();

    /**
     * Whether this is a global action
     */
    public boolean isGlobal();

    /**
     * Whether this is an overloaded action
     */
    public boolean isOverloaded();

    /**
     * Is this a simple action
     */
    public boolean isSimple();

    /**
     * Is this a shared action
     */
    public boolean isShared();

    
    /**
     * Return the reference to the shared flow.  If this isn't
     * a shared action then this method will return <code>null</code>.
     * @return the reference to the shared flow
     */
    public ISharedFlowReference getSharedFlowReference();

    /**
     * If this action is from a shared flow, that {@link IPageFlowModel model} is returned.
     * @return if this action is from a shared flow, that {@link IPageFlowModel model} is returned, otherwise 
     *         <code>null</code> is returned
     */
    public IPageFlowModel getExternalModel();

    /**
     * Does this action have a validation error forward?
     */
    public abstract boolean hasValidationErrorForward();

    /**
     * Add a {@link Catch} that is defined by a method on the action
     * to invoke.
     * @param exception the thrown exception that this {@link Catch} handles
     * @param method the method on the action to call
     * @param message the message to use for an {@link ActionOutput} corresponding to
     * this element <em>or</em> <code>null</code>
     * @param messageKey the i18n message key to use for an {@link ActionOutput} corresponding to
     * this element <em>or</em> <code>null</code>
     */
    public void requestAddMethodCatch( String exception, String method, String message, String messageKey );

    /**
     * Set the name of this action.
     */
    void requestSetName(String shortName);

    /**
     * Validates a given name value for this model object.  If the name is valid,
     * then the validation result is returned with a status of
     * {@link ValidationResult.Result#Ok}.
     */
    ValidationResult<String> validateName(String shortName);

    /**
     * Convert this {@link Action page flow action} to a {@link ActionMethod page flow action method}
     */
    public abstract void requestConvertToMethod();

}
