package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.netui.core.common.model.IMessageBundleContainer;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;

import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * An interfaced used to interact with a Java controller which contains
 * actions, exception handlers, forwards, and other associated Beehive
 * Page Flow constructs.  
 */
public interface IController extends ISourceReference<TypeDeclaration>, IForwardOrigin,
        ICatchOrigin, IMessageBundleContainer<IPageFlowModel>
{
    /**
     * Each property key is this interface's qualified name plus ".PROP." and the property, for
     * example "com.bea.workshop.netui.core.pageflow.model.IController.PROP.RolesAllowed".
     * Listeners must compare against these constants, not retyped strings.
     */
    String PROP_RolesAllowed = IController.class.getName() + ".PROP.RolesAllowed";

    String PROP_TilesDefinitionsConfigs = IController.class.getName()
            + ".PROP.TilesDefinitionsConfigs";

    String PROP_LoginRequired = IController.class.getName() + ".PROP.LoginRequired";
    
    String PROP_ReadOnly = IController.class.getName() + ".PROP.ReadOnly";

    String PROP_Nested = IController.class.getName() + ".PROP.Nested";

    String PROP_Shared = IController.class.getName() + ".PROP.Shared";

    String PROP_InheritLocalPaths = IController.class.getName() + ".PROP.InheritLocalPaths";

    String PROP_Name = IController.class.getName() + ".PROP.Name";

    /**
     * The ControllerType key ends in ".PROP.ControllerType" and is separate from the IType
     * returned by getControllerType.
     */
    String PROP_ControllerType = IController.class.getName() + ".PROP.ControllerType";

    /**
     * @return The IType element for this {@link IController}.
     *         Will not be null.
     */
    IType getControllerType();

    /**
     * Paired with requestSetNested. A false value removes the "nested" attribute rather than
     * writing false.
     */
    boolean isNested();

    /**
     * Set whether or not this is a nested page flow or not.
     * The value of the "nested" attrubute will be juggled if necessary,
     * and if false, the attribute will be removed.
     *
     * @param val true if the attribute should be set or true.
     */
    void requestSetNested(boolean val);

    boolean isReadOnly();

    void requestSetReadOnly(boolean readOnly);

    boolean isLoginRequired();

    /**
     * Set whether or not this page flow requires the user to be
     * logged in.  The value of the "loginRequired" attrubute will be juggled
     * if necessary, and if false, the attribute will be removed.
     * 
     * @param loginRequired true if login is required, false otherwise.
     */
    void requestSetLoginRequired(boolean loginRequired);

    boolean isInheritLocalPaths();

    void requestSetInheritLocalPaths(boolean localPath);

    /**
     * Paired with requestSetRolesAllowed. The setter takes the whole list, so to add one role,
     * read this list, extend it and pass the full result.
     */
    List<String> getRolesAllowed();

    void requestSetRolesAllowed(List<String> rolesAllowed);

    List<String> getTilesDefinitionsConfigs();

    /**
     * Replaces the entire list of Tiles definition configs, not a single entry.
     */
    void requestSetTilesDefinitionsConfigs(List<String> tilesDefinitionsConfigs);

    /**
     * @return true if the flow whether this Page Flow is shared.
     *         A shared flow is essentially a shared state for
     *         other controllers.  Every time a shared flow is modified,
     *         the other controllers that use it will need to know about these
     *         changes.
     */
    boolean isSharedFlow();

    /**
     * A list of form beans that are tagged as validatable within a controller file.
     */
    List<IValidatableBean> getValidatableBeans();

    /**
     * Get a validatable bean given its fully qualified type.
     */
    IValidatableBean getValidatableBean(String type);

    /**
     * The type names the bean to tag as validatable. The properties give its validation rules.
     */
    void requestAddValidatableBean(String type, List<ValidatablePropertyStructure> properties);
}
