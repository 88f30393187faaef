package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.ISourceReference;
import com.bea.workshop.common.model.ValidationResult;

import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * PageFlow Catch Model Representation:
 * 
 * Class Catch => Interface ExceptionHandler
 * 
 * Important attributes:
 * 
 * name method execute is the page flow method containing the interested
 * annotation exceptionType the class of the exeception to be caught formBean
 * the associated form bean in use if any
 * 
 */
public interface IExceptionHandler extends IForwardOrigin, ILinkDestination, IArtifactModelObject,
        ISourceReference<MethodDeclaration>
{
    /**
     * The key is the ExceptionHandler class name with "Name.PROP" appended directly, with no dot
     * between them. The other keys here follow the same pattern.
     */
    String PROP_Name = ExceptionHandler.class.getName() + "Name.PROP";

    String PROP_ExceptionType = ExceptionHandler.class.getName() + "ExceptionType.PROP";

    String PROP_FormBeanType = ExceptionHandler.class.getName() + "FormBeanType.PROP";
 
    String PROP_ReadOnly = ExceptionHandler.class.getName() + "ReadOnly.PROP";

    /**
     * getExceptionType falls back to this value when the handler names no exception type.
     */
    String DEFAULT_EXCEPTION_TYPE = "java.lang.Exception";

    /**
     * This is a fully qualified class name, kept in the same package format as getFormClassType.
     */
    String DEFAULT_FORM_CLASS_TYPE = "org.apache.beehive.netui.pageflow.FormData";

    /**
     * @return The name of this exception handler in a controller.
     */
    String getName();

    /**
     * @return The qualified name of the exception this handler is
     *         designed to catch.  Will not be null.  If no 
     *         value is specified, then an exception of type
     *         {@link #DEFAULT_EXCEPTION_TYPE Exception} is assumed.
     */
    String getExceptionType();

    String getFormClassType();

    boolean isReadOnly();

    /**
     * Run validateName first. This setter takes the name as given.
     */
    void requestSetName(String name);

    ValidationResult<String> validateName(String name);

}
