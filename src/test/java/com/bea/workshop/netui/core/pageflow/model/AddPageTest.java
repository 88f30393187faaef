// Pages from a page flow: a page added from a page flow, made from the page templates, with the forward's path pointing at it.
package com.bea.workshop.netui.core.pageflow.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.page.beans.NetUIJSPBaseBean;
import com.bea.workshop.netui.core.page.beans.netui.AnchorBean;
import com.bea.workshop.netui.core.page.model.PageManager;

/**
 * Each request goes through a forward of the show action, and the test checks three things: the
 * controller source, the reloaded model and the new page files.
 */
class AddPageTest {
    /**
     * Both forwards start at the same path, so the test can see each one retargeted on its own:
     * next ends at detail.jsp and edit ends at edit.faces.
     */
    private static final String SHOW = "package pages;\n" + PageFlowModelTest.IMPORTS
        + "@Jpf.Controller\n"
        + "public class PagesController extends org.apache.beehive.netui.pageflow.PageFlowController {\n"
        + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"next\", path = \"later.jsp\"),\n"
        + "        @Jpf.Forward(name = \"edit\", path = \"later.jsp\") })\n"
        + "    public Forward show() { return new Forward(\"next\"); }\n"
        + "}\n";

    private static IProject _project;
    private static IFile _controller;

    @BeforeAll
    static void setUp() throws Exception {
        // The project is Faces-enabled, which the Faces page added below relies on for its .faces
        // path and its backing class.
        _project = TestProjects.facesWebProject("addpages");
        _controller = TestProjects.write(_project, "src/pages/PagesController.java", SHOW);
        // Waits for the build of the new controller so that the model read next sees the
        // controller's annotations.
        TestProjects.joinAutoBuild();
    }

    @Test
    void jspAndFacesPagesAreMadeAndTheForwardsPointAtThem() throws Exception {
        // Used at once, with no wait for an update, unlike the model helper in PageFlowEditTest.
        IPageFlowModel model = PageFlowManager.getSynchronousPageFlowModel(_controller);
        NetUIJSPBaseBean jsp = new NetUIJSPBaseBean();
        // The anchor's action is written into the new JSP; the check on detail.jsp expects an
        // anchor to show whose text is also show.
        AnchorBean anchor = new AnchorBean();
        anchor.setActionName("show");
        jsp.setAnchorBean(anchor);
        // The null form type picks show, which takes no form; the forward passed is the one whose
        // path is rewritten.
        model.requestAddPageReference(jsp, "detail.jsp", model.getAction("show", null).getForward("next"));

        NetUIJSPBaseBean faces = new NetUIJSPBaseBean();
        // With the Faces flag set, the forward is written with path edit.faces rather than
        // edit.jsp, and the page gets a backing class.
        faces.setFaces(true);
        model.requestAddPageReference(faces, "edit.jsp", model.getAction("show", null).getForward("edit"));

        // Both pages are made under the flow's web folder and each forward names its page, the Faces one by its
        // Faces path; the JSP page holds the link the bean carries, the Faces page has its backing class.
        String source = TestProjects.read(_controller);
        // Pages land under WebContent in a folder named after the controller's package, pages.
        IFile detail = _project.getFile("WebContent/pages/detail.jsp");
        IFile edit = _project.getFile("WebContent/pages/edit.jsp");
        assertTrue(source.contains("@Jpf.Forward(name = \"next\", path = \"detail.jsp\")"), source);
        assertTrue(source.contains("@Jpf.Forward(name = \"edit\", path = \"edit.faces\")"), source);
        // The model, brought up to date, leads from the forwards to the new pages.
        model = PageFlowManager.getSynchronousPageFlowModel(_controller);
        // The model was read again after the edits, so the action and its forwards are looked up
        // afresh.
        IAction show = model.getAction("show", null);
        assertEquals(detail, ((IPageReference) show.getForward("next").getDestination()).getFile());
        assertEquals(edit, ((IPageReference) show.getForward("edit").getDestination()).getFile());
        assertTrue(TestProjects.read(detail).contains("<netui:anchor action=\"show\">show</netui:anchor>"));
        // The backing class is named from the flow's package plus the page name: pages plus edit
        // gives pages.edit.
        assertEquals("pages.edit", PageManager.getSynchronousPageModel(edit).getBackingFile().getArtifact()
            .getFullyQualifiedName());
    }
}
