package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.ISourceReference;

import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * A catch runs either a method in the page flow, then forwards to getPath, or goes straight to a
 * target. Its message or message key become an action output on the resulting forward, and either
 * may be null. PROP_Destination ends in ".Prop" while the other keys end in ".PROP", and none has
 * a separator after the class name. Compare keys only through these constants.
 */
public interface ICatch extends ILink, ISourceReference<NormalAnnotation> {

    /**
     * @see ICatchStructure#getExceptionType()
     */
    public static final String PROP_ExceptionType = Catch.class.getName()
            + "ExceptionType.PROP";

    /**
     * @see ICatchStructure#getMethod()
     */
    public static final String PROP_Method = Catch.class.getName()
            + "Method.PROP";

    /**
     * @see ICatchStructure#getPath()
     */
    public static final String PROP_Path = Catch.class.getName() + "Path.PROP";

    /**
     * The destination of this catch.
     */
    public static final String PROP_Destination = Catch.class.getName()
            + "Destination.Prop";

    /**
     * A message to convert to an {@link ActionOutput} when
     * this action runs either the catch's target JSP
     * or the catch's target action.
     */
    public static final String PROP_Message = Catch.class.getName()
            + "Message.PROP";

    /**
     * A message key to convert to an {@link ActionOutput} when
     * this action runs either the catch's target JSP
     * or the catch's target action.
     */
    public static final String PROP_MessageKey = Catch.class.getName()
            + "MessageKey.PROP";

    /**
     * The source of this Catch.
     */
    public ICatchOrigin getOrigin();

    /**
     * The exception to catch. This will be the fully qualified
     * classname of the exception.
     */
    public String getExceptionType();

    /**
     * The name of the method in the page flow that runs this catch.
     */
    public String getMethod();

    /**
     * The path to forward to after running this catch's method.
     */
    public String getPath();

    /**
     * The message that will be passed to the forward resulting from
     * this Catch. This can be <code>null</code>.
     */
    public String getMessage();

    /**
     * The i18n message that will be passed to the forward resulting from
     * this Catch. This can be <code>null</code>.
     */
    public String getMessageKey();

    /**
     * Set the path to which we will forward after the catch is handled.
     */
    public void requestSetPath( String path );

    /**
     * Set the method that this catch will invoke.
     */
    public void requestSetMethod( String method );

    /**
     * Set the {@link #getMessage() message}
     */
    public void requestSetMessage( String msg );

    /**
     * Set the {@link #getMessageKey() message key}
     */
    public void requestSetMessageKey( String key );
}
