/*
 * Holds the state of one edit session; it is created only through EditUtil.startEdit, since the
 * constructor is package-private. The ASTRewrite and the ImportRewrite are made over the same
 * parsed tree, so their edits line up on the unit's text when endEdit combines them. Two maps fill
 * gaps that bindings leave: annotations built during the session get their type recorded by name,
 * and type lookups by name are cached.
 */
package com.bea.workshop.common.ast;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ImportRewrite;

/**
 * One edit session on a compilation unit, from {@link EditUtil#startEdit} to
 * {@link EditUtil#endEdit}: the unit, its DOM tree (with bindings) on which the edits are recorded,
 * the ASTRewrite that records them and the ImportRewrite that records the imports they need.
 */
public class WriterContext {

    private final ICompilationUnit _icu;
    private final CompilationUnit _astRoot;
    private final ASTRewrite _rewrite;
    private final ImportRewrite _importRewrite;
    private final boolean _hadUnsavedChanges;

    /** Qualified type names of the annotations created in this session, which have no binding. */
    private final Map<Annotation, String> _newAnnotationTypes = new HashMap<Annotation, String>();
    /**
     * Caches findType results, misses included as null, so a type that is not on the class path is
     * looked up only once per session.
     */
    private final Map<String, ITypeBinding> _typeBindings = new HashMap<String, ITypeBinding>();

    WriterContext(ICompilationUnit icu, CompilationUnit astRoot, boolean hadUnsavedChanges) {
        _icu = icu;
        _astRoot = astRoot;
        // The rewrite must record on the tree's own AST, which is also the AST WriterUtil uses to
        // create new nodes.
        _rewrite = ASTRewrite.create(astRoot.getAST());
        // true starts from the tree's existing imports, so addImport knows which names are already
        // imported and adds only what is missing.
        _importRewrite = ImportRewrite.create(astRoot, true);
        _hadUnsavedChanges = hadUnsavedChanges;
    }

    public ICompilationUnit getICompilationUnit() {
        return _icu;
    }

    public CompilationUnit getCompilationUnit() {
        return _astRoot;
    }

    public ASTRewrite getASTRewrite() {
        return _rewrite;
    }

    ImportRewrite getImportRewrite() {
        return _importRewrite;
    }

    /**
     * Whether the unit was open with unsaved changes when the edit started; it is then left
     * unsaved at the end.
     */
    boolean hadUnsavedChanges() {
        return _hadUnsavedChanges;
    }

    void setNewAnnotationType(Annotation annotation, String qualifiedName) {
        // ASTNode equals is identity, so the map answers only for the exact node passed in.
        _newAnnotationTypes.put(annotation, qualifiedName);
    }

    String getNewAnnotationType(Annotation annotation) {
        return _newAnnotationTypes.get(annotation);
    }

    /**
     * The binding of the named type as seen from the unit's project, or null if it is not on the
     * project's class path.
     */
    ITypeBinding findType(String qualifiedName) {
        // containsKey rather than a null check, so a cached miss is not searched again.
        if (_typeBindings.containsKey(qualifiedName)) {
            return _typeBindings.get(qualifiedName);
        }
        ITypeBinding binding = null;
        try {
            IType type = _icu.getJavaProject().findType(qualifiedName);
            if (type != null) {
                ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
                parser.setProject(_icu.getJavaProject());
                // createBindings turns the Java element into a DOM binding without parsing the
                // unit; the result array follows the order of the elements given.
                IBinding[] bindings = parser.createBindings(new IJavaElement[]{type}, null);
                if (bindings.length > 0 && bindings[0] instanceof ITypeBinding) {
                    binding = (ITypeBinding) bindings[0];
                }
            }
        } catch (JavaModelException e) {
            // A model failure is logged and treated as not found, and that null is cached like a
            // real miss.
            LoggingService.logException(NetuiPlugin.getDefault(), e);
        }
        _typeBindings.put(qualifiedName, binding);
        return binding;
    }
}
