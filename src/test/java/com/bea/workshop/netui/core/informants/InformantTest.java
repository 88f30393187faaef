// Informants: the annotation informants, on ASTs with bindings of a project that has the Jpf annotations.
package com.bea.workshop.netui.core.informants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;
import com.bea.workshop.netui.core.TestProjects;

class InformantTest {
    private static final String JPF = "org.apache.beehive.netui.pageflow.annotations.Jpf.";
    private static final String CONTROLLER = JPF + "Controller";

    private static ICompilationUnit _flow;
    private static ICompilationUnit _other;
    /**
     * The top-level Flow declaration, parsed once with bindings and reused by every test.
     */
    private static TypeDeclaration _top;

    @BeforeAll
    static void setUp() throws Exception {
        IJavaProject jp = TestProjects.javaProject("informants");
        _flow = JavaCore.createCompilationUnitFrom(TestProjects.write(jp.getProject(), "src/demo/Flow.java",
            "package demo;\nimport org.apache.beehive.netui.pageflow.annotations.Jpf;\n"
                + "@Jpf.Controller\npublic class Flow {\n    public static class Inner {}\n}\n"));
        _other = JavaCore.createCompilationUnitFrom(TestProjects.write(jp.getProject(), "src/demo/Other.java",
            "package demo;\npublic class Other {}\n"));
        // _top's AST comes from _flow, so pairing it with _other in a call deliberately gives the
        // informant a node from a different compilation unit.
        _top = type(_flow);
    }

    @Test
    void controllerInformantAllowsJpfControllerOnlyOnTheTopLevelType() {
        // Compared as a List, so the informant's order matters: Controller first, then FormBean,
        // then ViewProperties.
        List<InformantAnnotationMetadata> top = controller(_top, _flow);
        assertEquals(List.of(CONTROLLER, JPF + "FormBean", JPF + "ViewProperties"), names(top));
        assertTrue(top.stream().allMatch(m -> m.isAllowed() && m.isEnabled()), top.toString());

        // getTypes()[0] is Inner. On a nested type Controller is offered but not allowed, while
        // ViewProperties stays allowed.
        List<InformantAnnotationMetadata> nested = controller(_top.getTypes()[0], _flow);
        assertFalse(find(nested, CONTROLLER).isAllowed(), nested.toString());
        assertTrue(find(nested, JPF + "ViewProperties").isAllowed(), nested.toString());
    }

    @Test
    void controllerInformantDisablesAllForAnAstOfAnotherCompilationUnit() {
        // The informant still returns its annotations for the mismatched unit, but marks every one
        // of them not enabled.
        List<InformantAnnotationMetadata> result = controller(_top, _other);
        assertFalse(result.isEmpty());
        assertTrue(result.stream().noneMatch(InformantAnnotationMetadata::isEnabled), result.toString());
    }

    @Test
    void formBeanAndJsfBackingInformantsOfferTheirClassLevelAnnotations() throws Exception {
        // No existing annotations are passed, and the content type is the form-bean one, which
        // narrows the offer to FormBean alone.
        List<InformantAnnotationMetadata> formBean = new NetUIFormBeanInformant().getAnnotations(_top, "TYPE",
            contentType("com.bea.workshop.netui.core.netuiFormBean"), List.of(), _flow);
        assertEquals(List.of(JPF + "FormBean"), names(formBean));

        List<InformantAnnotationMetadata> backing = new JSFBackingInformant().getAnnotations(_top, "TYPE",
            contentType("com.bea.workshop.netui.core.jsfBackingBean"), List.of(), _flow);
        assertEquals(List.of(JPF + "FacesBacking"), names(backing));
        assertTrue(backing.get(0).isAllowed());
        // Control is offered on fields but its type is not on this project's build path.
        List<InformantAnnotationMetadata> fields = new JSFBackingInformant().getAnnotations(_top, "FIELD",
            contentType("com.bea.workshop.netui.core.jsfBackingBean"), List.of(), _flow);
        assertFalse(find(fields, "org.apache.beehive.controls.api.bean.Control").isAllowed(), fields.toString());
    }

    @Test
    void controllerAndJsfBackingInformantsOfferNothingForAnotherContentType() {
        IContentType formBean = contentType("com.bea.workshop.netui.core.netuiFormBean");
        // Both informants are given the form-bean content type rather than their own, and both
        // return an empty list.
        assertTrue(new NetUIControllerInformant().getAnnotations(_top, "TYPE", formBean, List.of(), _flow).isEmpty());
        assertTrue(new JSFBackingInformant().getAnnotations(_top, "TYPE", formBean, List.of(), _flow).isEmpty());
    }

    private static List<InformantAnnotationMetadata> controller(TypeDeclaration node, ICompilationUnit icu) {
        // modifiers() is a raw List that mixes Modifier and Annotation nodes, so only the
        // Annotation instances are kept.
        @SuppressWarnings("unchecked")
        List<Annotation> existing = ((List<Object>) node.modifiers()).stream().filter(Annotation.class::isInstance)
            .map(Annotation.class::cast).collect(Collectors.toList());
        return new NetUIControllerInformant().getAnnotations(node, "TYPE",
            contentType("com.bea.workshop.netui.core.pageFlowController"), existing, icu);
    }

    private static TypeDeclaration type(ICompilationUnit icu) {
        // Parsing from the ICompilationUnit with bindings on resolves names against the project's
        // build path. types().get(0) is the first top-level type, here Flow.
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        parser.setSource(icu);
        parser.setResolveBindings(true);
        return (TypeDeclaration) ((CompilationUnit) parser.createAST(null)).types().get(0);
    }

    /** The content type plugin.xml declares, as the informant's host hands it in. */
    private static IContentType contentType(String id) {
        // A content type id missing from the registry fails here with the id as the message,
        // instead of surfacing as a null later inside the informant.
        return Objects.requireNonNull(Platform.getContentTypeManager().getContentType(id), id);
    }

    private static List<String> names(List<InformantAnnotationMetadata> metadata) {
        return metadata.stream().map(InformantAnnotationMetadata::getFullyQualifiedAnnoName).collect(Collectors.toList());
    }

    private static InformantAnnotationMetadata find(List<InformantAnnotationMetadata> metadata, String name) {
        // A name that is absent throws NoSuchElementException and fails the test, rather than
        // yielding null.
        return metadata.stream().filter(m -> m.getFullyQualifiedAnnoName().equals(name)).findFirst().orElseThrow();
    }
}
