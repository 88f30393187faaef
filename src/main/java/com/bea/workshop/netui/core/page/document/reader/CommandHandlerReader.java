package com.bea.workshop.netui.core.page.document.reader;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Finds methods of a type that carry the CommandHandler annotation.
 */
public class CommandHandlerReader {
    
    public final static String COMMAND_HANDLER_ANNOTATION = "org.apache.beehive.netui.pageflow.annotations.Jpf.CommandHandler";
    
    /**
     * Find a command handler in the specified type with the name, name
     * @param type
     * @param name
     * @return the matching command handler method, or null if none.
     */
    public static MethodDeclaration findCommandHandler(TypeDeclaration type, String name) {
        MethodDeclaration[] methods = type.getMethods();
        
        // Methods are tried in declaration order and the first annotated one with that exact
        // simple name is returned. With overloads, later ones are never returned. A null name
        // matches nothing.
        for (MethodDeclaration p : methods) {
            if ((isValidCommandHandler(p)) && 
                    (p.getName().getIdentifier().equals(name))) {
                return p;
            }
        }
        return null;
    }
    
    /**
     * 
     * @param type
     * @return all Command Handler Methods
     */
    public static List<MethodDeclaration> getCommandHandlers(TypeDeclaration type) {
        // A new list is returned each call. It is empty when the type has no annotated methods.
        List<MethodDeclaration> commandHandlers = new ArrayList<MethodDeclaration>();
        
        MethodDeclaration[] methods = type.getMethods();
        for (MethodDeclaration p : methods) {
            if (isValidCommandHandler(p)) {
                commandHandlers.add(p);
            }
        }
        
        return commandHandlers;
    }

    /**
     * Is the method a valid CommandHandler?
     * @param method
     * @return true if the method has the CommandHandler annotation.
     */
    private static boolean isValidCommandHandler(MethodDeclaration method) {
        // Presence of the annotation is enough; its members are not inspected.
        Annotation annot = getCommandHandlerAnnotation(method);
        if (annot == null) {
            return false;
        }
        return true;
    }

    /**
     * Get the CommandHandler annotation on this method.
     * @param method
     * @return the CommandHandler annotation, or null if none.
     */
    public static Annotation getCommandHandlerAnnotation(MethodDeclaration method) {
        return com.bea.workshop.common.ast.ReaderUtil.findAnnotationMatch(method, COMMAND_HANDLER_ANNOTATION);
    }
}
