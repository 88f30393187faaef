package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * This interface represents the navigation that occurs when some action is
 * executed.
 */
public interface IForward extends ILink, ISourceReference<NormalAnnotation>
{
    /**
     * Keys are the Forward class name plus ".<Property>.PROP", for example ".Path.PROP".
     */
    public static final String PROP_Path = Forward.class.getName() + ".Path.PROP";

    public static final String PROP_Action = Forward.class.getName() + ".Action.PROP";

    public static final String PROP_TilesDefinition = Forward.class.getName()
            + ".TilesDefinition.PROP";

    public static final String PROP_Form = Forward.class.getName() + ".Form.PROP";

    public static final String PROP_FormType = Forward.class.getName() + ".FormType.PROP";

    public static final String PROP_Name = Forward.class.getName() + ".Name.PROP";

    public static final String PROP_Redirect = Forward.class.getName() + ".Redirect.PROP";

    public static final String PROP_ExternalRedirect = Forward.class.getName()
            + ".ExternalRedirect.PROP";
    
    public static final String PROP_ReturnAction = Forward.class.getName() + ".ReturnAction.PROP";

    /**
     * This key ends in ".NavigateTo.PROP", not ".ReturnTo.PROP". Match it only through this
     * constant.
     */
    public static final String PROP_ReturnTo = Forward.class.getName() + ".NavigateTo.PROP";

    public static final String PROP_ValidationError = Forward.class.getName()
            + ".ValidationError.PROP";

    public static final String PROP_Destination = Forward.class.getName() + ".Destination.PROP";

    public static final String PROP_Type = Forward.class.getName() + ".Type.PROP";

    public static final String PROP_Conditional = Forward.class.getName() + ".Conditional.PROP";

    /**
     * Narrows ILink.getDestination to forward destinations.
     */
    IForwardDestination getDestination();

    /**
     * Narrows ILink.getOrigin to origins that can own forwards.
     */
    IForwardOrigin getOrigin();

    void requestSetName(String name);

    ValidationResult<String> validateName(String name);

    String getName();

    String getPath();

    String getAction();

    String getTilesDefinition();

    void requestSetRedirect(boolean redirect);

    void requestSetExternalRedirect(boolean external);

    boolean isRedirect();

    boolean isExternalRedirect();

    boolean isConditional();
    
    String getReturnAction();

    void requestSetReturnForm(String form);

    String getReturnForm();

    void requestSetReturnFormType(String formType);

    String getReturnFormType();

    /**
     * Adds a named output to this forward. The typeHint value describes the output type's
     * form.
     */
    void requestAddActionOutput(String name, String type, String typeHint,
	    boolean required);

    List<IActionOutput> getActionOutputs();

    IActionOutput getActionOutput(String name);

    /**
     * Get the return action that can be invoked in the destitation while this
     * forward is taking no action.
     * 
     * @return The returnTo value found on the forward.
     */
    String getReturnTo();

    /**
     * Should this forward only be used for validation errors as indicated by
     * its name.
     */
    boolean isValidationErrorForward();

    /**
     * Tells which kind of destination the forward targets: a path, an action, a Tiles definition
     * and so on.
     */
    IForwardStructure.DestinationType getType();

    void requestSetPath(String path);

    void requestSetAction(String action);

    void requestSetTilesDefinition(String tile);

    void requestSetReturnTo(String returnTo);

    void requestSetReturnAction(String returnAction);
    
    /**
     * Points the forward at a file. This is distinct from requestSetPath, which sets the raw path
     * text.
     */
    void requestSetDestination(IFile file);

}
