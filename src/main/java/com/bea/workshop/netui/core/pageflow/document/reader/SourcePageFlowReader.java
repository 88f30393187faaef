/*
 * Builds the PageFlowStructure model for a page-flow controller from its parsed Java source. The
 * constructor finds the controller class and its controller annotation in the AST.
 * createPageFlowStructure then creates a diagnostic set for the unit and calls each create method
 * in turn. Those methods walk nested annotations (forwards, catches, validatable beans, properties
 * and rules, action outputs) and turn them into structure objects, all tied to the same IType and
 * each given the diagnostics reported for its own AST node. Within each list, a new structure that
 * overrides one already added is dropped, so the earlier entry is kept.
 */
package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.common.model.JavaDiagnosticSet;
import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.controls.core.model.reference.ControlReferenceReader;
import com.bea.workshop.controls.core.model.reference.ControlReferenceStructure;
import com.bea.workshop.netui.core.common.structure.MessageBundleStructure;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ActionOutputStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ActionStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.CatchStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ExceptionHandlerStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.FormBeanStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ForwardStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.PageFlowMessageBundleStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.PageFlowStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.SharedFlowReferenceStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ValidatableBeanStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class SourcePageFlowReader implements IPageFlowReader {
    
    /**
     * Passed to every structure created here; it also supplies the project for message bundles,
     * controls and form beans.
     */
    private IType _type;
    /**
     * Handed only to control reference and form bean structures.
     */
    private ICompilationUnit _icu;
    /**
     * May be null; the constructor then leaves _mainClass and _controllerAnnotation null, and
     * isValidState returns false.
     */
    private CompilationUnit _cu;
    private TypeDeclaration _mainClass;
    /**
     * Assigned only in createPageFlowStructure, so every create method that looks up diagnostics
     * needs that call to have run first on this reader.
     */
    private JavaDiagnosticSet _problems;
    /**
     * Annotation of _mainClass; createPageFlowStructure checks that it is a NormalAnnotation
     * before reading forwards and catches from it.
     */
    private Annotation _controllerAnnotation;
    /**
     * Used only to choose which control fields of the controller class are visible.
     */
    private String _subClassType;
        
    /**
     * The controller class and annotation are located here rather than on each create call; when
     * no controller class is found, the annotation also stays null.
     */
    public SourcePageFlowReader(IType type, ICompilationUnit icu, CompilationUnit cu, String subClassType) {
        _type = type;
        _icu = icu;
        _cu = cu;
        _subClassType = subClassType;
        if (_cu != null) {
            _mainClass = ControllerReader.getControllerClass(_cu);
            if (_mainClass != null) {
                _controllerAnnotation = ControllerReader.getControllerAnnotation(_mainClass);
            }
        }

    }
    
    /**
     * True only when a parsed unit was given and a controller class was found in it;
     * createPageFlowStructure does not check this itself.
     */
    public boolean isValidState() {
        return _cu != null && _mainClass != null;
    }
    
    /**
     * Replaces _problems on every call, so diagnostics always come from a fresh JavaDiagnosticSet
     * over _cu; for a shared flow setSharedFlowReferences is never called.
     */
    public PageFlowStructure createPageFlowStructure(boolean shared) {
        _problems = new JavaDiagnosticSet(_cu);
        PageFlowStructure structure = new PageFlowStructure(_type, _mainClass, _controllerAnnotation, shared);
        if (_controllerAnnotation instanceof NormalAnnotation) {
            structure.setForwards(createForwardStructures(_controllerAnnotation));
            structure.setCatches(createCatchStructures(_controllerAnnotation));
        }
        structure.setValidatableBeans(createValidatableBeanStructures());
        structure.setMessageBundles(createMessageBundleStructures());
        if (!shared)
            structure.setSharedFlowReferences(createSharedFlowReferenceStructures());
        structure.setControls(createControlStructures());
        structure.setActions(createActionStructures());
        structure.setFormBeans(createFormBeanStructures());
        structure.setExceptionHandlers(createExceptionHandlerStructures());
        return structure;       
    }
    
    /**
     * Each bean returned carries its validatable properties, which in turn carry validation rules
     * and locale rules built by the private helpers below.
     */
    public List<ValidatableBeanStructure> createValidatableBeanStructures() {
        List<NormalAnnotation> annotations = ValidatableBeanReader.getAllValidatableBeans(_controllerAnnotation);
        if (annotations.isEmpty()) {
            return Collections.emptyList();
        }
        
        ArrayList<ValidatableBeanStructure> validatableBeanStructures = new ArrayList<ValidatableBeanStructure>(annotations.size());
        for (NormalAnnotation annotation : annotations) {
            ValidatableBeanStructure struct = new ValidatableBeanStructure(_type, annotation);
            // The check runs before diagnostics and properties are built, so a skipped bean costs
            // no further reading.
            if(listContains(validatableBeanStructures, struct))
                continue;
            
            struct.addDiagnostics(_problems.getDiagnostics(annotation));
            
            struct.setValidatableProperties(createValidatablePropertyStructures(annotation));
            validatableBeanStructures.add(struct);
        }
        return validatableBeanStructures;
    }
    
    public List<MessageBundleStructure> createMessageBundleStructures() {
        List<NormalAnnotation> annotations = MessageBundleReader.getAllMessageBundles(_controllerAnnotation);
        if (annotations.isEmpty()) {
            return Collections.emptyList();
        }
        
        List<MessageBundleStructure> structs = new ArrayList<MessageBundleStructure>(annotations.size());
        for (NormalAnnotation annotation : annotations) {
            // Message bundles use the PageFlowMessageBundleStructure subtype, which also needs the
            // project taken from _type.
            MessageBundleStructure struct = new PageFlowMessageBundleStructure(_type, annotation, _type.getJavaProject().getProject());
            if (listContains(structs, struct)) 
                continue;
            
            struct.addDiagnostics(_problems.getDiagnostics(annotation));
            structs.add(struct);
        }
        return structs;
    }
    
    /**
     * Called from createPageFlowStructure only when the flow is not shared.
     */
    public List<SharedFlowReferenceStructure> createSharedFlowReferenceStructures() {
        List<NormalAnnotation> annotations = SharedFlowReader.getSharedFlowRefs(_controllerAnnotation);
        if (annotations.isEmpty()) {
            return Collections.emptyList();
        }
        
        List<SharedFlowReferenceStructure> structs = new ArrayList<SharedFlowReferenceStructure>(annotations.size());
        for (NormalAnnotation annotation : annotations) {
            SharedFlowReferenceStructure struct = new SharedFlowReferenceStructure(_type, annotation);
            if(listContains(structs, struct)) 
                continue;
            
            struct.addDiagnostics(_problems.getDiagnostics(annotation));
            structs.add(struct);
        }
        return structs;
    }

    public List<ControlReferenceStructure> createControlStructures() {
        // Control fields come from the controller class body rather than the annotation, and
        // diagnostics are looked up on each field declaration.
        List<FieldDeclaration> controlFields = ControlReferenceReader.getVisibleControlFields(_mainClass, _subClassType);
        if (controlFields.isEmpty()) {
            return Collections.emptyList();
        }
        
        ArrayList<ControlReferenceStructure> controlStructures = new ArrayList<ControlReferenceStructure>(controlFields.size());
        for (FieldDeclaration controlField : controlFields) {
            ControlReferenceStructure struct = new ControlReferenceStructure(_type, controlField, _icu, _type.getJavaProject().getProject());
            if (listContains(controlStructures, struct)) {
                continue;
            }
            
            struct.addDiagnostics(_problems.getDiagnostics(controlField));
            controlStructures.add(struct);
        }
        return controlStructures;
    }
    
    /**
     * Builds actions in two passes, annotated action methods first and then simple actions
     * declared in the controller annotation. Both passes add to one list and share the
     * listContains check, so a simple action that overrides an action method already listed is
     * skipped.
     */
    public List<ActionStructure> createActionStructures() {
        ArrayList<ActionStructure> actionStructures = new ArrayList<ActionStructure>();
        // Get the action structures for the action methods
        List<MethodDeclaration> actionMethods = ActionReader.getActionMethods(_mainClass);
        for (MethodDeclaration actionMethod : actionMethods) {
            Annotation actionAnnotation = ActionReader.getActionAnnotation(actionMethod);
            ActionStructure action = new ActionStructure(_type, actionMethod, actionAnnotation, _mainClass);
            if(listContains(actionStructures, action)) {
                continue;
            }
            
            action.addDiagnostics(_problems.getDiagnostics(actionMethod));
            // Forwards, the validation error forward, catches and validatable properties are read
            // only when the action annotation has members; otherwise the action keeps just its
            // diagnostics.
            if (actionAnnotation instanceof NormalAnnotation) {
                action.setForwards(createForwardStructures(actionAnnotation));
                
                // Create the validation forward if there was one
                NormalAnnotation validationErrorForwardAnnotation = ForwardReader.getValidationErrorForward(actionAnnotation);
                if (validationErrorForwardAnnotation != null) {
                    // Appended after the regular forwards with isValidationError true;
                    // createAndAddForwardStructure drops it if it overrides one of them.
                    createAndAddForwardStructure(action.getForwards(), validationErrorForwardAnnotation, true);
                }
                
                action.setCatches(createCatchStructures(actionAnnotation));
                // The cast holds because of the instanceof check that guards this block.
                action.setValidatableProperties(createValidatablePropertyStructures((NormalAnnotation)actionAnnotation));
            }
            
            actionStructures.add(action);
        }
        
        // Get the action structures for the simple actions
        List<NormalAnnotation> simpleActions = ActionReader.getSimpleActions(_controllerAnnotation);
        for (NormalAnnotation ann : simpleActions) {
            // A simple action has no method declaration, so its structure is built from the
            // annotation alone.
            ActionStructure actionStructure = new ActionStructure(_type, ann, _mainClass);
            if (listContains(actionStructures, actionStructure)) {
                continue;
            }
            actionStructure.addDiagnostics(_problems.getDiagnostics(ann));
            // Forwards come from createSimpleActionForwardStructures (conditional forwards plus a
            // default), not from createForwardStructures.
            actionStructure.setForwards(createSimpleActionForwardStructures(ann));
            // Create the validation forward if there was one
            NormalAnnotation validationErrorForwardAnnotation = ForwardReader.getValidationErrorForward(ann);
            if (validationErrorForwardAnnotation != null) {
                createAndAddForwardStructure(actionStructure.getForwards(), validationErrorForwardAnnotation, true);
            }
            actionStructure.setCatches(createCatchStructures(ann));
            actionStructure.setValidatableProperties(createValidatablePropertyStructures(ann));
            actionStructures.add(actionStructure);
        }
        return actionStructures;
    }
    
    public List<FormBeanStructure> createFormBeanStructures() {
        // Form beans are the type declarations the reader finds inside the controller class; each
        // also gets the compilation unit and project.
        List<TypeDeclaration> classes = FormBeanReader.getAllFormBeans(_mainClass);
        if (classes.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList<FormBeanStructure> formBeanStructures = new ArrayList<FormBeanStructure>(classes.size());
        for (TypeDeclaration javaClass : classes) {
            FormBeanStructure struct = new FormBeanStructure(_type, javaClass, _icu, _type.getJavaProject().getProject());
            struct.addDiagnostics(_problems.getDiagnostics(javaClass));
            formBeanStructures.add(struct);
        }
        return formBeanStructures;
    }
    
    public List<ExceptionHandlerStructure> createExceptionHandlerStructures() {
        // Exception handlers are methods of the controller class; their forwards are read from the
        // structure's own annotation, and only when it has members.
        List<MethodDeclaration> methods = ExceptionHandlerReader.getAllExceptionHandlers(_mainClass);
        if (methods.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList<ExceptionHandlerStructure> exceptionHandlerStructures = new ArrayList<ExceptionHandlerStructure>(methods.size());
        for (MethodDeclaration method : methods) {
            ExceptionHandlerStructure eh = new ExceptionHandlerStructure(_type, method);
            if (listContains(exceptionHandlerStructures, eh)) {
                continue;
            }
            eh.addDiagnostics(_problems.getDiagnostics(method));
            Annotation ehAnnotation = eh.getAnnotation();
            if (ehAnnotation instanceof NormalAnnotation) {
                eh.setForwards(createForwardStructures(ehAnnotation));
            }
            exceptionHandlerStructures.add(eh);
        }
        return exceptionHandlerStructures;
    }
    
    /**
     * Used for both validatable beans and actions: reads the parent's validatableProperties
     * entries, and for each property builds its direct rules and its per-locale rule groups.
     */
    private List<ValidatablePropertyStructure> createValidatablePropertyStructures(NormalAnnotation parent) {
        List<NormalAnnotation> annotations = ValidatablePropertyReader.getValidatableProperties(parent);
        if (annotations.isEmpty()) {
            return Collections.emptyList();
        }
        
        List<ValidatablePropertyStructure> validatablePropertyStructures = new ArrayList<ValidatablePropertyStructure>(annotations.size());
        for (NormalAnnotation annotation : annotations) {
            ValidatablePropertyStructure struct = new ValidatablePropertyStructure(_type, annotation);
            if (listContains(validatablePropertyStructures, struct)) {
                continue;
            }
            
            struct.addDiagnostics(_problems.getDiagnostics(annotation));
            
            // Add validation rules
            struct.setValidationRules(createValidationRuleStructures(annotation));
            struct.setValidationLocaleRules(createValidationLocaleRulesStructures(annotation));
            validatablePropertyStructures.add(struct);
        }
        return validatablePropertyStructures;
    }
    
    /**
     * Each locale entry holds its own rules, built with the same helper that properties use.
     */
    private List<ValidationLocaleRulesStructure> createValidationLocaleRulesStructures(NormalAnnotation parent) {
        List<NormalAnnotation> annotations = ValidationLocaleRulesReader.getValidationLocaleRules(parent);
        if (annotations.isEmpty()) {
            return Collections.emptyList();
        }
        
        ArrayList<ValidationLocaleRulesStructure> validationLocaleRulesStructures = new ArrayList<ValidationLocaleRulesStructure>(annotations.size());
        for (NormalAnnotation annotation : annotations) {
            ValidationLocaleRulesStructure struct = new ValidationLocaleRulesStructure(_type, annotation);
            if(listContains(validationLocaleRulesStructures, struct)) {
                continue;
            }
            
            struct.addDiagnostics(_problems.getDiagnostics(annotation));
            struct.setValidationRules(createValidationRuleStructures(annotation));
            validationLocaleRulesStructures.add(struct);
        }
        return validationLocaleRulesStructures;
    }
    
    /**
     * Leaf level of the validation tree; rules get diagnostics but no nested structures.
     */
    private List<ValidationRuleStructure> createValidationRuleStructures(NormalAnnotation parent) {
        List<NormalAnnotation> annotations = ValidationRuleReader.getValidationRules(parent);
        if (annotations.isEmpty()) {
            return Collections.emptyList();
        }
        
        ArrayList<ValidationRuleStructure> validationRuleStructures = new ArrayList<ValidationRuleStructure>(annotations.size());
        for (NormalAnnotation annotation : annotations) {
            ValidationRuleStructure struct = new ValidationRuleStructure(_type, annotation);
            if(listContains(validationRuleStructures, struct)) {
                continue;
            }
            
            struct.addDiagnostics(_problems.getDiagnostics(annotation));
            validationRuleStructures.add(struct);
        }
        return validationRuleStructures;
    }

    /**
     * Unlike the other helpers it has no empty-list shortcut and always returns a new ArrayList,
     * so the result can be appended to later; each forward also gets its action outputs.
     */
    private List<ForwardStructure> createForwardStructures(Annotation parent) {
        List<NormalAnnotation> forwardAnnotations = ForwardReader.getForwards(parent);
        List<ForwardStructure> forwardStructures = new ArrayList<ForwardStructure>(forwardAnnotations.size());
        for (NormalAnnotation forwardAnnotation : forwardAnnotations) {
            createAndAddForwardStructure(forwardStructures, forwardAnnotation, false);
        }
        return forwardStructures;        
    }
    
    /**
     * Simple actions are special because they can define conditional forwards and
     * have sort of a default forward as well.  If the conditional forward isn't
     * taken, then the default forward is taken.
     */
    private List<ForwardStructure> createSimpleActionForwardStructures(NormalAnnotation parent) {
        List<ForwardStructure> forwardStructures = new ArrayList<ForwardStructure>();
        List<NormalAnnotation> forwardAnnotations = ForwardReader.getConditionalForwards(parent);
        for (NormalAnnotation forwardAnnotation : forwardAnnotations) {
            // Conditional forwards are built with the last flag true and, unlike those from
            // createAndAddForwardStructure, get no action outputs.
            ForwardStructure struct = new ForwardStructure(_type, forwardAnnotation, false, true);
            if (listContains(forwardStructures, struct))
                continue;
            
            struct.addDiagnostics(_problems.getDiagnostics(forwardAnnotation));
            forwardStructures.add(struct);
        }
        
        // Now add the default forward.  The default forward is the page associated with the
        // action
        ForwardStructure defaultForward = new ForwardStructure(_type, parent, false, false);
        defaultForward.addDiagnostics(_problems.getDiagnostics(parent));
        // The default forward's name is cleared, and it is appended last without an overrides
        // check; for example, two distinct conditional forwards give a three-entry list.
        defaultForward.setName(null);
        forwardStructures.add(defaultForward);
        return forwardStructures;
    }
    
    /**
     * Adds the forward with its diagnostics and action outputs unless it overrides an entry
     * already in structs, so structs must be mutable.
     */
    private void createAndAddForwardStructure(List<ForwardStructure> structs, NormalAnnotation forwardAnnotation, boolean isValidationError) {
        ForwardStructure struct = new ForwardStructure(_type, forwardAnnotation, isValidationError, false);
        if (listContains(structs, struct)) {
            return;
        }
        structs.add(struct);
        struct.addDiagnostics(_problems.getDiagnostics(forwardAnnotation));
        struct.setActionOutputs(createActionOutputStructures(forwardAnnotation));        
    }
    
    /**
     * Reads the action outputs nested in a forward annotation; an overriding duplicate is dropped
     * as in the other helpers.
     */
    private List<ActionOutputStructure> createActionOutputStructures(Annotation fwd) {
        List<NormalAnnotation> annotations = ActionOutputReader.getAllActionOutputs(fwd);
        if (annotations.isEmpty()) {
            return Collections.emptyList();
        }
        
        ArrayList<ActionOutputStructure> actionOutputStructures = new ArrayList<ActionOutputStructure>(annotations.size());
        for (NormalAnnotation annotation : annotations) {
            ActionOutputStructure struct = new ActionOutputStructure(_type, annotation);
            if (listContains(actionOutputStructures, struct)) {
                continue;
            }
            
            struct.addDiagnostics(_problems.getDiagnostics(annotation));
            actionOutputStructures.add(struct);
        }
        return actionOutputStructures;
    }
    
    /**
     * The parent is either the controller annotation or an action annotation.
     */
    private List<CatchStructure> createCatchStructures(Annotation parent) {
        List<NormalAnnotation> catchAnnotations = CatchReader.getCatches(parent);
        if (catchAnnotations.isEmpty()) {
            return Collections.emptyList();
        }
        
        List<CatchStructure> catchStructures = new ArrayList<CatchStructure>(catchAnnotations.size());
        for (NormalAnnotation catchAnnotation : catchAnnotations) {
            CatchStructure struct = new CatchStructure(_type, catchAnnotation);
            if(listContains(catchStructures, struct))
                continue;
            
            struct.addDiagnostics(_problems.getDiagnostics(catchAnnotation));
            catchStructures.add(struct);
        }
        return catchStructures;
    }

    /**
     * Linear scan that returns true as soon as the new struct overrides any existing entry;
     * building a list of n entries can cost up to n(n-1)/2 overrides calls, e.g. 6 for n = 4.
     */
    private <T extends AbstractStructure> boolean listContains(List<T> list, T struct) {
        for (T other : list) {
            if (struct.overrides(other)) {
                return true;
            }
        }
        return false;
    }
    
}
