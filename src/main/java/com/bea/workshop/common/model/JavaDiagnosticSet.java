/*
 * Filters a compilation unit's problems down to the errors that start inside a given AST node, and
 * wraps each one as a source diagnostic. The problems are read once when the set is made, and
 * every getDiagnostics call scans all of them.
 */
package com.bea.workshop.common.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * The compile errors of one parsed compilation unit, handed out per AST node: a structure read
 * from a node gets the errors that start inside that node. Warnings are left out, since they do not
 * make a model object invalid.
 */
public class JavaDiagnosticSet {

    private final IProblem[] _problems;

    public JavaDiagnosticSet(CompilationUnit cu) {
        _problems = cu.getProblems();
    }

    /**
     * @return the errors whose source range starts within the node, as source diagnostics
     */
    public List<IDiagnostic> getDiagnostics(ASTNode node) {
        List<IDiagnostic> result = new ArrayList<IDiagnostic>();
        int start = node.getStartPosition();
        // The end is exclusive: a node at 100 with length 20 covers 100 to 119, so an error
        // starting at 120 is left out. An error inside a nested node is also returned for every
        // node that encloses it.
        int end = start + node.getLength();
        for (IProblem problem : _problems) {
            if (problem.isError() && problem.getSourceStart() >= start && problem.getSourceStart() < end) {
                result.add(new SourceDiagnostic(problem));
            }
        }
        return result;
    }

    /**
     * A compiler error at a source range.
     */
    private static final class SourceDiagnostic extends BaseDiagnostic {

        private final int _start;

        SourceDiagnostic(IProblem problem) {
            super(Level.Error, problem.getMessage());
            _start = problem.getSourceStart();
        }

        @Override
        public boolean isSourceDiagnostic() {
            return true;
        }

        @Override
        public boolean equals(Object o) {
            // super.equals has already required the same class, so this cast only ever meets a
            // SourceDiagnostic. The same message at two offsets gives two distinct diagnostics.
            return super.equals(o) && ((SourceDiagnostic) o)._start == _start;
        }

        @Override
        public int hashCode() {
            return super.hashCode() + _start;
        }
    }
}
