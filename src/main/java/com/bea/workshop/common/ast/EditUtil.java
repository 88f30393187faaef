/*
 * Brackets a series of recorded edits: startEdit makes the unit a working copy and builds a
 * WriterContext over a fresh parse, callers record changes through WriterUtil or the context's
 * rewrites, and endEdit turns them into one text edit. Each startEdit must be matched by exactly
 * one endEdit, because endEdit always discards the working copy that startEdit began.
 */
package com.bea.workshop.common.ast;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;

/**
 * Starts and ends an edit session on a compilation unit. The unit is held as a working copy for
 * the session; at the end the recorded AST and import changes are applied to it as one text edit
 * and saved, so both the file and the Java model change.
 */
public final class EditUtil {

    private EditUtil() {
    }

    /**
     * Opens the unit as a working copy and parses it, with bindings, for the edits to come.
     */
    public static WriterContext startEdit(ICompilationUnit icu) throws CoreException {
        // Checked before becomeWorkingCopy, because afterwards the unit is a working copy either
        // way; a unit that already had pending changes is then not saved by endEdit.
        boolean hadUnsavedChanges = icu.isWorkingCopy() && icu.hasUnsavedChanges();
        icu.becomeWorkingCopy(null);
        return new WriterContext(icu, ReaderUtil.parse(icu, true), hadUnsavedChanges);
    }

    /**
     * Applies the recorded changes to the unit and saves it, unless it was open with unsaved
     * changes before the edit (those stay with their editor). The working copy is released in any
     * case.
     *
     * @throws BadLocationException if the changes no longer fit the unit's text
     */
    public static void endEdit(WriterContext ctx) throws CoreException, BadLocationException {
        ICompilationUnit icu = ctx.getICompilationUnit();
        try {
            MultiTextEdit edit = new MultiTextEdit();
            TextEdit astEdit = ctx.getASTRewrite().rewriteAST();
            // Empty edits are left out so that a session with no changes takes the early return
            // below and the file is not touched.
            if (astEdit.hasChildren()) {
                edit.addChild(astEdit);
            }
            if (ctx.getImportRewrite().hasRecordedChanges()) {
                TextEdit importEdit = ctx.getImportRewrite().rewriteImports(null);
                if (importEdit.hasChildren()) {
                    edit.addChild(importEdit);
                }
            }
            if (!edit.hasChildren()) {
                return;
            }
            try {
                icu.applyTextEdit(edit, null);
            } catch (JavaModelException e) {
                // Unwraps a position error so callers get the declared BadLocationException rather
                // than a model exception.
                if (e.getException() instanceof BadLocationException) {
                    throw (BadLocationException) e.getException();
                }
                throw e;
            }
            if (!ctx.hadUnsavedChanges()) {
                icu.commitWorkingCopy(false, null);
            }
        } finally {
            icu.discardWorkingCopy();
        }
    }
}
