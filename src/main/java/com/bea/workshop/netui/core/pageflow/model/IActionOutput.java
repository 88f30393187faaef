package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.ISourceReference;

import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * An action output carried by a forward. Forward refuses to add one when the forward belongs to a
 * simple action. These keys put a "." between Action Output's class name and the suffix, unlike
 * the IAction keys.
 */
public interface IActionOutput extends ISourceReference<NormalAnnotation>,
                                                   IPageFlowModelObject {

    /**
     * @see IActionOutputStructure#getName()
     */
    public static final String PROP_Name = ActionOutput.class.getName()
            + ".Name.PROP";

    /**
     * @see IActionOutputStructure#getType()
     */
    public static final String PROP_Type = ActionOutput.class.getName()
            + ".Type.PROP";

    /**
     * @see IActionOutputStructure#getTypeHint()
     */
    public static final String PROP_TypeHint = ActionOutput.class.getName()
            + ".TypeHint.PROP";
    
    /**
     * The key suffix is "Required", not "IsRequired", so compare keys through this constant rather
     * than rebuilding the string.
     */
    public static final String PROP_IsRequired = ActionOutput.class.getName()
            + ".Required.PROP";

    /**
     * The forward that this ActionOutput belongs
     * @return the forward that this ActionOutput belongs
     */
    public IForward getForward();

    /**
     * Request a change to the name of this action output.
     *
     * @param name Name of the action output.
     */
    public void requestSetName(String name);

    /**
     * The name of this Action Output.
     * @return The name of this Action Output.
     */
    public String getName();

    /**
     * Request a change to the type of this ActionOutput
     * @param type The fully-qualified type of the value represented by this ActionOutput
     */
    public void requestSetType(String type);

    /**
     * The fully-qualified type of the value represented by this ActionOutput
     * @return The fully-qualified type of the value represented by this ActionOutput
     */
    public String getType();

    /**
     * Request a change to the typeHint of this ActionOutput.
     * @param hint The fully-qualified type hint of the value represented by this ActionOutput
     */
    public void requestSetTypeHint(String hint);

    /**
     * The fully-qualified type hint of the value represented by this ActionOutput
     * @return The fully-qualified type hint of the value represented by this ActionOutput
     */
    public String getTypeHint();

    /**
     * Request a change to the "required" state of this ActionOutput.
     * @param required Whether this ActionOutput is required
     */
    public void requestSetRequired(boolean required);

    /**
     * Whether this ActionOutput is required
     * @return Whether this ActionOutput is required
     */
    public boolean isRequired();
}
