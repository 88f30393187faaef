// New files from templates: page flows, shared flows, index pages and backing files made from the file templates
// in a web project, compiled and read back into the page-flow and page models.
package com.bea.workshop.netui.core.pageflow.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.common.filetemplate.core.FileTemplateGenerationFailedException;
import com.bea.workshop.common.filetemplate.core.FileTemplateService;
import com.bea.workshop.common.filetemplate.core.IFileTemplateBean;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.page.beans.NetUIJSPBaseBean;
import com.bea.workshop.netui.core.page.commands.NewBackingFileCommandAdapter;
import com.bea.workshop.netui.core.page.model.IPageModel;
import com.bea.workshop.netui.core.page.model.PageManager;
import com.bea.workshop.netui.core.pageflow.model.IAction;
import com.bea.workshop.netui.core.pageflow.model.IForward;
import com.bea.workshop.netui.core.pageflow.model.IPageFlowModel;
import com.bea.workshop.netui.core.pageflow.model.IPageReference;
import com.bea.workshop.netui.core.pageflow.model.PageFlowManager;
import com.bea.workshop.netui.core.pageflow.preferences.PageFlowTemplatePreferenceInitializer;
import com.bea.workshop.netui.core.pageflow.preferences.SharedFlowTemplatePreferenceInitializer;
import com.bea.workshop.netui.core.pageflow.template.BackingFileContextAdapter;
import com.bea.workshop.netui.core.util.NetUIJspManipulator;

/**
 * Each test makes files from the file templates in the Faces web project newflows. It then checks
 * the returned paths, that the Java files compile, and what the page-flow and page models read
 * back.
 */
class NewPageFlowTest {
    /**
     * The id of the backing file template; the last check of the backing file test looks up its
     * descriptor.
     */
    private static final String BACKING_TEMPLATE = "com.bea.wlw.netui.core.filetemplate.defaultBackingFile";

    private static IProject _project;

    @BeforeAll
    static void setUp() throws Exception {
        // A Faces web project, so nested Faces flows and backing files can be made in it.
        _project = TestProjects.facesWebProject("newflows");
        // Waits for the build, so the tests start from a built project.
        TestProjects.joinAutoBuild();
    }

    @Test
    void newPageFlowGivesAControllerReadBackWithItsBeginActionAndAnIndexPageAndItsPreviewWritesNothing()
            throws Exception {
        // Both flags are false, so the flow is neither nested nor given a backing file. The body
        // text goes into the index page.
        Map<String, IFileTemplateBean> context = NewPageFlowCommandAdapter.getPageFlowContext(_project,
            new Path("WebContent/orders"), "OrdersController", false, "<p>Orders</p>", false);

        // With the preview flag true, only the paths are returned and nothing is written. The
        // controller goes under src in the package orders, taken from the folder name; the page
        // stays in WebContent/orders.
        List<IPath> preview = NewPageFlowCommandAdapter.generatePreferredPageFlow(_project, context, true);
        assertEquals(List.of(new Path("/newflows/src/orders/OrdersController.java"),
            new Path("/newflows/WebContent/orders/index.jsp")), preview);
        assertFalse(_project.getFolder("src/orders").exists());
        assertFalse(_project.getFolder("WebContent/orders").exists());

        // Generating for real gives the same two paths as the preview.
        assertEquals(preview, NewPageFlowCommandAdapter.generatePreferredPageFlow(_project, context));
        IFile controller = _project.getFile("src/orders/OrdersController.java");
        // No error markers, so the generated controller compiles.
        assertEquals(List.of(), errors(controller));
        IPageFlowModel model = PageFlowManager.getSynchronousPageFlowModel(controller);
        assertFalse(model.getController().isSharedFlow());
        assertFalse(model.getController().isNested());
        // begin is looked up with no form bean.
        IAction begin = model.getAction("begin", null);
        assertTrue(begin.isSimple());
        // begin is a simple action whose first forward leads to the index page.
        IPageReference index = (IPageReference) begin.getForwards().get(0).getDestination();
        IFile page = _project.getFile("WebContent/orders/index.jsp");
        assertEquals(page, index.getFile());
        assertTrue(index.artifactExists());
        // The body text goes just before the end of the page's body; a flow that is not nested gets no Done link.
        String text = TestProjects.read(page);
        // The body text lands right before </body>, with the template's own \n after it.
        assertTrue(text.contains("<p>Orders</p>\n</body>"), text);
        assertFalse(text.contains("done"), text);
    }

    @Test
    void nestedFacesPageFlowAlsoGivesTheBackingFileOfItsIndexPageAndTheDoneLink() throws Exception {
        Map<String, IFileTemplateBean> context = NewPageFlowCommandAdapter.getPageFlowContext(_project,
            new Path("WebContent/survey"), "SurveyController", true, null, true);

        // A nested Faces flow also makes a third file, src/survey/index.java: the backing file of
        // its index page.
        assertEquals(List.of(new Path("/newflows/src/survey/SurveyController.java"),
            new Path("/newflows/WebContent/survey/index.jsp"), new Path("/newflows/src/survey/index.java")),
            NewPageFlowCommandAdapter.generatePreferredPageFlow(_project, context));
        IFile controller = _project.getFile("src/survey/SurveyController.java");
        assertEquals(List.of(), errors(controller));
        assertEquals(List.of(), errors(_project.getFile("src/survey/index.java")));

        IPageFlowModel model = PageFlowManager.getSynchronousPageFlowModel(controller);
        assertTrue(model.getController().isNested());
        // The nested flow's done action returns to the caller through the return action named after the package.
        assertEquals("surveyDone", model.getAction("done", null).getForward("done").getReturnAction());
        // The begin action's Faces path leads to the index page.
        IForward begin = model.getAction("begin", null).getForwards().get(0);
        IFile page = _project.getFile("WebContent/survey/index.jsp");
        // The forward's path uses the Faces extension, yet its destination resolves to index.jsp.
        assertEquals("index.faces", begin.getPath());
        assertEquals(page, ((IPageReference) begin.getDestination()).getFile());
        String text = TestProjects.read(page);
        // On a Faces page the Done link is an h:commandLink inside an h:form.
        assertTrue(text.contains("<h:form><h:commandLink action=\"done\"/></h:form>\n</body>"), text);

        IPageModel pageModel = PageManager.getSynchronousPageModel(page);
        assertTrue(pageModel.getPage().isFaces());
        // The backing file is found from the page path survey/index.jsp, which gives survey.index.
        assertEquals("survey.index", pageModel.getBackingFile().getArtifact().getFullyQualifiedName());
    }

    @Test
    void newSharedFlowIsReadBackAsASharedFlow() throws Exception {
        // A shared flow is made from a folder under src; no page is made.
        Map<String, IFileTemplateBean> context = NewPageFlowCommandAdapter.getSharedFlowContext(_project,
            new Path("src/common"), "CommonFlow");

        assertEquals(List.of(new Path("/newflows/src/common/CommonFlow.java")),
            NewPageFlowCommandAdapter.generatePreferredSharedFlow(_project, context));
        IFile flow = _project.getFile("src/common/CommonFlow.java");
        assertEquals(List.of(), errors(flow));
        assertTrue(PageFlowManager.getSynchronousPageFlowModel(flow).getController().isSharedFlow());
    }

    @Test
    void backingFileOfAJsfPageCompilesAndIsFoundAsThePagesBackingFile() throws Exception {
        // A Faces page, so the generated class is read as its backing file.
        IFile page = TestProjects.write(_project, "WebContent/cart/Cart.jsp",
            "<%@ taglib uri=\"" + TestProjects.JSF_CORE + "\" prefix=\"f\"%>\n<f:view>\n</f:view>\n");
        Map<String, IFileTemplateBean> context =
            NewBackingFileCommandAdapter.getBackingFileContext(_project, page.getProjectRelativePath());

        // The preview returns the path but writes nothing, as the next line checks.
        List<IPath> preview = NewBackingFileCommandAdapter.previewBackingFile(_project, context);
        assertEquals(List.of(new Path("/newflows/src/cart/Cart.java")), preview);
        assertFalse(_project.getFolder("src/cart").exists());
        assertEquals(preview, NewBackingFileCommandAdapter.generateBackingFile(_project, context));
        assertEquals(List.of(), errors(_project.getFile("src/cart/Cart.java")));
        // The model finds the new class as the page's backing file once the build has run in
        // errors.
        assertEquals("cart.Cart",
            PageManager.getSynchronousPageModel(page).getBackingFile().getArtifact().getFullyQualifiedName());

        // The template names the adapter that makes its bean from a page's bean.
        assertInstanceOf(BackingFileContextAdapter.class,
            FileTemplateService.getFileTemplateDescriptorByID(BACKING_TEMPLATE).getContextAdapter());
    }

    @Test
    void pageInputsGoAboveTheHtmlTagWithTheDataBindingTaglibAndTheDoneLinkAndBodyBeforeTheBodyEnd() throws Exception {
        // The bean holds the page inputs as text, to be put into the template.
        NetUIJSPBaseBean bean = new NetUIJSPBaseBean();
        bean.setPageInputs("<netui-data:declarePageInput name=\"order\" type=\"demo.Order\"/>");
        String template = "<%@ page contentType=\"text/html;charset=ISO-8859-15\"%>\n<html><body></body></html>\n";
        NetUIJspManipulator manipulator = new NetUIJspManipulator();
        IPath path = new Path("WebContent/inputs.jsp");

        // Traced: the netui-data taglib directive goes after the page directive, then the inputs
        // line ends with System.lineSeparator() and goes above <html>. The template's own lines
        // keep their \n.
        String adjusted = manipulator.adjustJspContents(_project, template, bean, path);
        assertEquals("<%@ page contentType=\"text/html;charset=ISO-8859-15\"%>\n"
            + "<%@ taglib uri=\"" + TestProjects.NETUI_DATA + "\" prefix=\"netui-data\"%>\n"
            + "<netui-data:declarePageInput name=\"order\" type=\"demo.Order\"/>" + System.lineSeparator()
            + "<html><body></body></html>\n", adjusted);
        // The charset is read from the contentType of the page directive.
        assertEquals("ISO-8859-15", manipulator.getCharset(_project, adjusted, path));
        // With nothing to add, the text comes back unchanged.
        assertEquals(template, manipulator.adjustJspContents(_project, template, new NetUIJSPBaseBean(), path));

        // A nested flow's page gets its Done link, and the body text after it, under the page's NetUI prefix.
        NetUIJSPBaseBean nested = new NetUIJSPBaseBean();
        // The nested flag makes the Done link go in; setJSPBody adds the text that follows it.
        nested.setControllerNested(true);
        nested.setJSPBody("Hi");
        String netui = "<%@ taglib uri=\"" + TestProjects.NETUI_HTML + "\" prefix=\"n\"%>\n"
            + "<n:html><n:body></n:body></n:html>\n";
        String nl = System.lineSeparator();
        // The Done anchor takes the page's own NetUI prefix n. It goes right after <n:body>, and
        // the link and the text each end with a line separator.
        assertEquals(netui.replace("<n:body>", "<n:body><n:anchor action=\"done\">Done</n:anchor>" + nl + "Hi" + nl),
            manipulator.adjustJspContents(_project, netui, nested, path));
    }

    @Test
    void templatePreferencesAreInitializedAndTheStoredTemplateIdsAreTheOnesTheCommandsUse() throws Exception {
        // Checks the defaults the initializers store.
        IPreferenceStore store = NetuiPlugin.getDefault().getPreferenceStore();
        assertEquals("com.bea.wlw.netui.core.filetemplate.newPageFlow",
            store.getDefaultString(PageFlowTemplatePreferenceInitializer.PREF_DEFAULT_PAGE_FLOW_TEMPLATE));
        assertEquals("com.bea.wlw.netui.core.filetemplate.newSharedFlow",
            store.getDefaultString(SharedFlowTemplatePreferenceInitializer.PREF_DEFAULT_SHARED_FLOW_TEMPLATE));

        PageFlowTemplatePreferenceInitializer pageFlows = PageFlowTemplatePreferenceInitializer.get();
        SharedFlowTemplatePreferenceInitializer sharedFlows = SharedFlowTemplatePreferenceInitializer.get();
        try {
            // Both ids are set to templates that do not exist; the finally block sets them back
            // for the other tests.
            pageFlows.setPreferredTemplateID("unknown.pageFlow");
            sharedFlows.setPreferredTemplateID("unknown.sharedFlow");
            assertEquals("unknown.pageFlow", pageFlows.getPreferredTemplateID());
            Map<String, IFileTemplateBean> flow = NewPageFlowCommandAdapter.getPageFlowContext(_project,
                new Path("WebContent/other"), "OtherController", false, null, false);
            // Generation fails, and the message names the unknown id.
            assertTrue(assertThrows(FileTemplateGenerationFailedException.class,
                () -> NewPageFlowCommandAdapter.generatePreferredPageFlow(_project, flow)).getMessage()
                .contains("unknown.pageFlow"));
            Map<String, IFileTemplateBean> shared = NewPageFlowCommandAdapter.getSharedFlowContext(_project,
                new Path("src/other"), "OtherFlow");
            assertTrue(assertThrows(FileTemplateGenerationFailedException.class,
                () -> NewPageFlowCommandAdapter.generatePreferredSharedFlow(_project, shared)).getMessage()
                .contains("unknown.sharedFlow"));
        } finally {
            // An empty id sets the built-in one again.
            pageFlows.setPreferredTemplateID("");
            // A null id also sets the built-in shared flow id again, as checked below.
            sharedFlows.setPreferredTemplateID(null);
        }
        assertEquals("com.bea.wlw.netui.core.filetemplate.newPageFlow", pageFlows.getPreferredTemplateID());
        assertEquals("com.bea.wlw.netui.core.filetemplate.newSharedFlow", sharedFlows.getPreferredTemplateID());
        // The failed generation wrote nothing.
        assertFalse(_project.getFolder("WebContent/other").exists());
    }

    @Test
    void anEmptyControllerNameIsRefusedAndNothingIsWritten() throws Exception {
        // The context is made with an empty controller name.
        Map<String, IFileTemplateBean> context = NewPageFlowCommandAdapter.getPageFlowContext(_project,
            new Path("WebContent/empty"), "", false, null, false);

        // Both a preview and generation from the default template refuse the empty name.
        assertThrows(FileTemplateGenerationFailedException.class,
            () -> NewPageFlowCommandAdapter.generatePreferredPageFlow(_project, context, true));
        assertThrows(FileTemplateGenerationFailedException.class,
            () -> NewPageFlowCommandAdapter.generateDefaultPageFlow(_project, context));
        // Neither the Java folder nor the web folder was created.
        assertFalse(_project.getFolder("src/empty").exists());
        assertFalse(_project.getFolder("WebContent/empty").exists());
    }

    /** The Java problems of the file with severity error, once the project is built. */
    static List<String> errors(IFile file) throws Exception {
        // Waits for the build, so the markers match the file's current content.
        TestProjects.joinAutoBuild();
        // Markers of subtypes count too, on the file alone. A marker without a severity reads as 0
        // and is dropped; a missing message reads as "".
        return Arrays.stream(file.findMarkers(IJavaModelMarker.JAVA_MODEL_PROBLEM_MARKER, true, IResource.DEPTH_ZERO))
            .filter(m -> m.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR)
            .map(m -> m.getAttribute(IMarker.MESSAGE, "")).collect(Collectors.toList());
    }
}
