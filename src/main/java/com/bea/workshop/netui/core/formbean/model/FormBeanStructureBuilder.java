/*
 * Builds the structure of a form bean model from its Java type and hands the result to the model
 * root. build takes the workspace modify rule for the project, checks that the IType and its
 * project exist, and requires a supertype hierarchy, which this builder caches. It then resolves a
 * type binding, through ASTParser.createBindings for a binary type or through a parsed compilation
 * unit for a source type, and reads it with BindingFormBeanReader. The structure for the type is
 * merged with those of its superclasses up to, but not including, Object. Whatever happens, build
 * ends by setting the valid state, the read-only flag and one ChildUpdateSet for the FormBean
 * child, whose structure is null when anything failed.
 */
package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.model.AbstractStructureBuilder;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ModelStructureRoot;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.formbean.structure.BindingFormBeanReader;
import com.bea.workshop.netui.core.formbean.structure.FormBeanStructure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class FormBeanStructureBuilder extends AbstractStructureBuilder {    

    // ---------------------------- CONSTRUCTORS -------------------------------------    
    /**
     * Create a FormBeanStructureBuilder
     * @param model FormBeanModel for this builder
     */
    public FormBeanStructureBuilder(FormBeanModel model) {
        // Every method dereferences _model, so it must not be null.
        assert model != null;

        _model = model;        
    }

    public void build(ModelStructureRoot root, IProgressMonitor monitor) {
        assert root != null;
        
        FormBeanStructure struct = null;
        ITypeHierarchy typeHierarchy = null;
        // Defaults used when there is no artifact: the root is then reported valid and read-only
        // with a null structure.
        boolean readOnly = true;
        boolean validState = true;
        
        if (_model.getArtifact() != null) {
        
            // Running the actual parsing is an atomic operation. Can't let another thread take 
            // this model while this one hasn't finished parsing yet.
            IProject project = _model.getArtifact().getJavaProject().getProject();
            IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
            // Taking the project's modify rule keeps another job from changing the project while
            // the type is parsed.
            ISchedulingRule rule = ruleFactory.modifyRule(project);
            try {
                Job.getJobManager().beginRule(rule, monitor);

                // The artifact is checked again once the rule is held, because it may have been
                // removed or changed since the outer check; a missing type or a missing Java
                // project makes the state invalid.
                if (_model.getArtifact() == null || (_model.getArtifact() != null && 
                    (!_model.getArtifact().exists() || 
                     !_model.getArtifact().getJavaProject().exists()))) {
                    validState = false;
                    LoggingService.logDebug(NetuiPlugin.getDefault(), "FormBeanStructureBuilder: validState=false; " +
                                "_model.getArtifact(): " + _model.getArtifact());
                    if (_model.getArtifact() != null) {
                        LoggingService.logDebug(NetuiPlugin.getDefault(), "FormBeanStructureBuilder: validState=false; " +
                                "_model.getArtifact().exists(): " + _model.getArtifact().exists());
                    }
                }
                
                if (validState) {
                    // Here the hierarchy only serves as a validity check; a null result marks the
                    // state invalid.
                    typeHierarchy = getTypeHierarchy();
                    if (typeHierarchy == null) {
                        validState = false;
                        LoggingService.logDebug(NetuiPlugin.getDefault(), "FormBeanStructureBuilder: validState=false; " +
                                "typeHierarchy is null");
                    }
                }
                
                if (validState) {
                    ITypeBinding typeBinding = null;

                    IType type = _model.getArtifact();
                    // A binary type has no source to parse, so its binding is created directly
                    // from the Java element.
                    if (type.isBinary()) {
                        // Binary type: create the binding through the parser
                        ASTParser parser = ASTParser.newParser(AST.JLS3);
                        parser.setProject(type.getJavaProject());
                        IBinding[] bindings = parser.createBindings(new IJavaElement[] { type }, null);

                        // Only the first returned binding is used; if it is not a type binding,
                        // typeBinding stays null and the state becomes invalid below.
                        if (bindings.length != 0 && bindings[0] instanceof ITypeBinding) {
                            typeBinding = (ITypeBinding) bindings[0];
                        }

                        if (typeBinding == null) {
                            LoggingService.logDebug(NetuiPlugin.getDefault(), "FormBeanStructureBuilder: validState=false; " +
                                    "main type binding is null; got back " + bindings.length + " from parser");
                            if (bindings.length > 0) {
                                LoggingService.logDebug(NetuiPlugin.getDefault(), "FormBeanStructureBuilder: validState=false; " +
                                        "main type binding is null; first binding from parser: " + bindings[0]);
                            }
                        }
                    } else {
                        // Bindings must be resolved, or resolveBinding on the found declaration
                        // would return null.
                        CompilationUnit cu = ReaderUtil.parse(type.getCompilationUnit(), /* resolveBindings */ true);
                        // The '.' separator gives names such as "a.Outer.Inner", the form
                        // ITypeBinding.getQualifiedName uses, so nested form beans can be matched.
                        String fqType = type.getFullyQualifiedName('.');
                        TypeDeclaration td = findFormBeanType(cu, fqType);
                        if (td != null) {
                            typeBinding = td.resolveBinding();
                            if (typeBinding == null) {
                                LoggingService.logDebug(NetuiPlugin.getDefault(), "FormBeanStructureBuilder: validState=false; " +
                                        "type binding for main type declaration is null");
                            }
                        } else {
                            LoggingService.logDebug(NetuiPlugin.getDefault(), "FormBeanStructureBuilder: validState=false; " +
                                    "main type declaration is null");
                        }
                    }

                    if (typeBinding == null) {
                        validState = false;
                    } else {
                        // A type with no compilation unit, such as a binary one, is reported
                        // read-only.
                        readOnly = type.getCompilationUnit() == null;

                        BindingFormBeanReader reader = new BindingFormBeanReader(typeBinding);                    
                        // An invalid reader leaves struct null, so the form bean child is updated
                        // with no structure.
                        validState = reader.isValid();
                        if (validState) {
                            struct = createMergedStructure(typeBinding, reader);
                        } else {
                            LoggingService.logDebug(NetuiPlugin.getDefault(), "FormBeanStructureBuilder: validState=true; " +
                                    "reader.isValid() is false");
                        }
                    }
                }
                
            } finally {
                // endRule is in finally so the rule is released even when beginRule or any step
                // above throws.
                Job.getJobManager().endRule(rule);
            }
        }
        
        // update the form bean child
        ChildUpdateSet<FormBean,FormBeanModel,FormBeanStructure> updateSet =
            new ChildUpdateSet<FormBean,FormBeanModel,FormBeanStructure>(_model.getFormBean(), struct, new IModelObjectFactory<FormBean,FormBeanModel,FormBeanStructure>() {
                public FormBean create(FormBeanModel model, FormBeanStructure struct) {
                    return new FormBean(model, struct);
                }                
            });                                

        // The root gets exactly one update set, for the single FormBean child.
        List<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>();
        updateSets.add(updateSet);
        root.setValidState(validState);
        root.setReadOnly(readOnly);
        root.setChildUpdateSets(updateSets);
    }    

    /**
     * The list holds the main type's structure at index 0, then one structure per superclass, from
     * nearest to farthest.
     */
    private FormBeanStructure createMergedStructure(ITypeBinding mainType, BindingFormBeanReader mainTypeReader) {
        ArrayList<FormBeanStructure> superStructures = new ArrayList<FormBeanStructure>();
        FormBeanStructure mainStructure = mainTypeReader.createFormBeanStructure();
        superStructures.add(mainStructure);
        
        ITypeBinding superType = mainType.getSuperclass();
        if (superType != null && !superType.getQualifiedName().equals(Object.class.getName())) {
            walkUp(superType, superStructures);
        }
        
        // Merge each super structure into its subclass structure, starting at the topmost one.
        if (superStructures.size() > 1) {
            // Example: Main extends A extends B gives [Main, A, B]; i=2 merges B into A, then i=1
            // merges A into Main, so Main receives members from both ancestors.
            for (int i = superStructures.size() - 1; i > 0; i--) {
                superStructures.get(i - 1).merge(superStructures.get(i));
            }
        }

        // Merging happens in place, so the returned main structure is the one that received all
        // superclass members.
        assert mainStructure == superStructures.get(0);
        return mainStructure;
    }

    private void walkUp(ITypeBinding type, List<FormBeanStructure> structures) {
        BindingFormBeanReader reader = new BindingFormBeanReader(type);
        // The walk stops at the first superclass the reader rejects; classes above it are not
        // included even if they would be valid.
        if (reader.isValid()) {
            structures.add(reader.createFormBeanStructure());
            ITypeBinding superType = type.getSuperclass();
            if (superType != null && !superType.getQualifiedName().equals(Object.class.getName())) {
                walkUp(superType, structures);
            }
        }
    }

// ------------------------------- FOR INHERITED BEAN MEMBERS -------------------------------------------                    
                    
    /**
     * Get the {@link ITypeHierarchy} for the FormBeanModel.  TypeHierarchy will be cached
     * and reused until resetTypeHierarchy is called.
     * @return type hierarchy or null if not available
     */
    public ITypeHierarchy getTypeHierarchy() {
        // The hierarchy is built once and reused until resetTypeHierarchy clears it.
        if (_typeHierarchy == null) {
            IType type = _model.getArtifact();

            // Returning null here caches nothing, so the next call tries again.
            if (!type.exists()) return null;
            if (!type.getJavaProject().getProject().isAccessible()) return null;

            try {
                _typeHierarchy = type.newSupertypeHierarchy(null);
            }
            catch (JavaModelException jme) {
                LoggingService.logException(NetuiPlugin.getDefault(), jme);
                // When assertions are disabled, the failure is only logged and null is returned
                // uncached.
                assert false : "Couldn't get type hierarchy";
            }
        }
        return _typeHierarchy;
    }

    /**
     * Force the type hierarchy to be recomputed from the IType the next time it's requested.
     */
    public void resetTypeHierarchy() { _typeHierarchy = null; }
    
    /**
     * Find a type declaration representing fqType within the specified compilation unit,
     * checking inner types as well.
     * @param cu compilation unit to search
     * @param fqType fully qualified type name of types to find
     * @return TypeDeclaration for fqType
     */
    TypeDeclaration findFormBeanType(CompilationUnit cu, String fqType) {
	    // The copy acts as a breadth-first work queue: inner types are appended while iterating,
	    // and the loop re-reads the size, without changing the AST's own list.
	    List types = new ArrayList(cu.types());

	    for (int i = 0; i < types.size(); i++) {
            Object o = types.get(i);

            if (o instanceof TypeDeclaration) {
                TypeDeclaration td = (TypeDeclaration) o;
                ITypeBinding binding = td.resolveBinding();

                // A declaration whose binding cannot be resolved is not returned, but its inner
                // types are still queued and checked.
                if (binding != null && binding.getQualifiedName().equals(fqType)) return td;

                // Get all inner types and check them as well
                TypeDeclaration[] innerTypes = td.getTypes();
                for (TypeDeclaration innerType : innerTypes) types.add(innerType);
            }
        }

        // Null means no top-level or nested declaration in the unit has the requested name.
        return null;
    }

// --------------------------------- FIELDS ------------------------------------
    private FormBeanModel _model;    
    private ITypeHierarchy _typeHierarchy; // Used for inherited bean members
}
