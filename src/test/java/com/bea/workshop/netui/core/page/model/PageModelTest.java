// Page reading: JSP and JSF pages (with a backing class) read into the page model; the action-raising tags.
package com.bea.workshop.netui.core.page.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.common.model.ModelEvent;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.page.document.ActionTag;
import com.bea.workshop.netui.core.page.document.ActionTagInfoProvider;

/**
 * Each test writes its own pages or classes into the shared project `pages`, or into a project of
 * its own, and reads them back through `PageManager`. Each test uses different file names, so no
 * test sees another test's files.
 */
class PageModelTest {
    /**
     * Imports NetUI HTML under the prefix netui and data binding under netui-data. The tags in
     * `ORDER_JSP` and the rewritten changing.jsp use exactly these prefixes; a tag whose prefix no
     * taglib imports is read as a plain element.
     */
    private static final String TAGLIBS = "<%@ taglib uri=\"" + TestProjects.NETUI_HTML + "\" prefix=\"netui\"%>\n"
        + "<%@ taglib uri=\"" + TestProjects.NETUI_DATA + "\" prefix=\"netui-data\"%>\n";
    /**
     * The page declares two inputs. customer has no required attribute and is read as required;
     * count sets required="false". It also has two action-raising tags: an anchor with the body
     * text Details and a form with no body text. The same text is also written as a .jspf, a .txt
     * and a page of a project that is not a web project, where it must give no model.
     */
    private static final String ORDER_JSP = "<%@ page language=\"java\" contentType=\"text/html;charset=UTF-8\"%>\n"
        + TAGLIBS
        + "<netui-data:declarePageInput name=\"customer\" type=\"demo.Customer\"/>\n"
        + "<netui-data:declarePageInput name=\"count\" type=\"java.lang.Integer\" required=\"false\"/>\n"
        + "<netui:html>\n  <body>\n"
        + "    <netui:anchor action=\"showDetails\">Details</netui:anchor>\n"
        + "    <netui:form action=\"submitOrder\">\n    </netui:form>\n"
        + "  </body>\n</netui:html>\n";

    private static final String HOME = "package faces;\n"
        + "import org.apache.beehive.controls.api.bean.Control;\n"
        + "import org.apache.beehive.netui.pageflow.annotations.Jpf;\n"
        + "@Jpf.FacesBacking\npublic class Home {\n"
        + "    @Control\n    demo.OrderControl orders;\n"
        + "    @Jpf.CommandHandler(raiseActions = { @Jpf.RaiseAction(action = \"next\"),\n"
        + "        @Jpf.RaiseAction(action = \"save\", outputFormBean = \"order\") })\n"
        + "    public void nextClicked() {}\n"
        + "    @Jpf.CommandHandler\n    public void reset() {}\n"
        + "    public void helper() {}\n}\n";

    /**
     * Set once in setUp and used by every test but the one that makes its own project.
     */
    private static IProject _project;

    /**
     * The Java sources are all written before any page model listens to the project: a Java model lookup run by a
     * listener's job while a new package is added can leave JDT's Java model without that package.
     */
    @BeforeAll
    static void setUp() throws Exception {
        _project = TestProjects.pageProject("pages").getProject();
        // The control interface comes first, since Home's field orders has that type.
        TestProjects.write(_project, "src/demo/OrderControl.java", "package demo;\npublic interface OrderControl {}\n");
        TestProjects.write(_project, "src/faces/Home.java", HOME);
        // plain.Page has a command handler but no @Jpf.FacesBacking; the last test relies on that.
        TestProjects.write(_project, "src/plain/Page.java", "package plain;\npublic class Page {\n"
            + "    @org.apache.beehive.netui.pageflow.annotations.Jpf.CommandHandler\n    public void go() {}\n}\n");
        // Waits for the build, so the types can be looked up before any page is read.
        TestProjects.joinAutoBuild();
    }

    @Test
    void jspPageGivesItsPageInputsAndRaisedActionsWithTheirTagMarkers() throws Exception {
        IFile file = TestProjects.write(_project, "WebContent/order/Order.jsp", ORDER_JSP);

        // The synchronous model is read when it is asked for, so the page's content can be checked
        // without waiting for a job.
        IPageModel model = PageManager.getSynchronousPageModel(file);
        IPage page = model.getPage();
        assertTrue(page.isJsp());
        assertFalse(page.isFaces());
        // A JSP without Faces tags has no backing file.
        assertNull(model.getBackingFile());

        Map<String, String> inputs = new TreeMap<>();
        for (IPageInput input : page.getPageInputs()) {
            // Each input becomes its type plus " required" when required. For example, customer
            // gives "demo.Customer required" and count gives "java.lang.Integer".
            inputs.put(input.getName(), input.getType() + (input.isRequired() ? " required" : ""));
        }
        assertEquals(Map.of("customer", "demo.Customer required", "count", "java.lang.Integer"), inputs);

        // The anchor's tag id is its body text, Details. The form has no text, so its tag id is
        // the tag name netui:form.
        assertEquals(Map.of("showDetails", "Details", "submitOrder", "netui:form"), actions(page.getRaisedActions()));
        IRaisedAction anchor = model.getRaisedActions("showDetails").get(0);
        // Identity, not equality: the raised action's container is the very page object the model
        // gives.
        assertTrue(anchor.getContainer() == page);
        IMarker marker = anchor.getSourceMarker();
        String tag = "<netui:anchor action=\"showDetails\">Details</netui:anchor>";
        // The file's content is ORDER_JSP itself, so the marker's character range must equal the
        // tag's offsets in that string. It runs from the anchor's "<" to just past its end tag.
        assertEquals(ORDER_JSP.indexOf(tag), marker.getAttribute(IMarker.CHAR_START, -1));
        assertEquals(ORDER_JSP.indexOf(tag) + tag.length(), marker.getAttribute(IMarker.CHAR_END, -1));
    }

    /**
     * Maps each action's name to its tag id, plus " -> bean" when it has an output form bean.
     * `Collectors.toMap` throws on a repeated name, so every list passed here must hold each name
     * once.
     */
    private static Map<String, String> actions(List<IRaisedAction> actions) {
        return actions.stream().collect(Collectors.toMap(IRaisedAction::getName,
            a -> a.getTagId() + (a.getOutputFormBean() == null ? "" : " -> " + a.getOutputFormBean())));
    }

    @Test
    void facesPageGivesItsBackingFileWithCommandHandlersAndControlReference() throws Exception {
        // The page's path WebContent/faces/Home.jsp leads to the class faces.Home written in
        // setUp. The f:view makes it a Faces page.
        IFile file = TestProjects.write(_project, "WebContent/faces/Home.jsp",
            "<%@ taglib uri=\"" + TestProjects.JSF_CORE + "\" prefix=\"f\"%>\n"
                + "<%@ taglib uri=\"" + TestProjects.JSF_HTML + "\" prefix=\"h\"%>\n"
                + "<f:view>\n  <h:form>\n    <h:commandLink action=\"next\" value=\"Go on\"/>\n  </h:form>\n</f:view>\n");

        IPageModel model = PageManager.getSynchronousPageModel(file);
        // The type name comes from the page's folder and file name: faces plus Home gives
        // faces.Home.
        assertEquals("faces.Home", model.getBackingFileTypeName());
        assertTrue(model.getPage().isFaces());
        // For commandLink the label is the value attribute, "Go on".
        assertEquals(Map.of("next", "Go on"), actions(model.getPage().getRaisedActions()));

        IBackingFile backing = model.getBackingFile();
        assertNotNull(backing);
        assertEquals("faces.Home", backing.getArtifact().getFullyQualifiedName());
        // helper has no @Jpf.CommandHandler, so only two handlers are found; names are sorted,
        // since the order is not checked.
        assertEquals(List.of("nextClicked", "reset"),
            backing.getCommandHandlers().stream().map(ICommandHandler::getName).sorted().collect(Collectors.toList()));
        ICommandHandler next = backing.getCommandHandler("nextClicked");
        // Actions raised by an annotation have no tag id, so the helper prints "null". save, with
        // outputFormBean order, gives "null -> order".
        assertEquals(Map.of("next", "null", "save", "null -> order"), actions(next.getRaisedActions()));
        assertTrue(backing.getCommandHandler("reset").getRaisedActions().isEmpty());
        // The marker of an action a command handler raises spans its annotation in the backing class.
        IMarker marker = next.getRaisedAction("save", "order").getSourceMarker();
        String annotation = "@Jpf.RaiseAction(action = \"save\", outputFormBean = \"order\")";
        // The marker lies on the backing Java file, not on the page.
        assertEquals("/pages/src/faces/Home.java", marker.getResource().getFullPath().toString());
        assertEquals(HOME.indexOf(annotation), marker.getAttribute(IMarker.CHAR_START, -1));
        assertEquals(HOME.indexOf(annotation) + annotation.length(), marker.getAttribute(IMarker.CHAR_END, -1));
        // The page raises "next" too: the model gives both.
        assertEquals(2, model.getRaisedActions("next").size());

        // The control reference is looked up by its field name.
        IBackingFileControlReference control = backing.getControlReference("orders");
        assertNotNull(control);
        assertEquals("demo.OrderControl", control.getFullyQualifiedType());
        assertEquals(1, backing.getControlReferences().size());
    }

    @Test
    void pageWithoutTagsGivesEmptyListsAndNonPagesGiveNoModel() throws Exception {
        // A .jsp without any tags still gets a valid model; its lists are empty, not null.
        IFile empty = TestProjects.write(_project, "WebContent/empty.jsp", "Nothing to see.\n");
        IPageModel model = PageManager.getSynchronousPageModel(empty);
        assertTrue(model.isValidState());
        assertTrue(model.getPage().getPageInputs().isEmpty());
        assertTrue(model.getPage().getRaisedActions().isEmpty());

        // A .jspf fragment gets no model.
        assertNull(PageManager.getSynchronousPageModel(TestProjects.write(_project, "WebContent/part.jspf", ORDER_JSP)));
        // A file that is no page gets no model from the asynchronous lookup either.
        assertNull(PageManager.getPageModel(TestProjects.write(_project, "src/demo/notes.txt", ORDER_JSP)));
        // A page of a project that is no web project (no web.xml) gets no model either.
        IProject plain = TestProjects.javaProject("noweb").getProject();
        // The same page content in a project without web.xml gives null.
        assertNull(PageManager.getSynchronousPageModel(TestProjects.write(plain, "WebContent/order.jsp", ORDER_JSP)));
    }

    @Test
    void raisedActionRulesForHtmlPathsQualifiedNamesRepeatedActionsAndUnimportedTaglibs() throws Exception {
        // The descriptor path stands in for the taglib's URI here, so n is the NetUI HTML prefix.
        // The last tag's netui prefix is imported by no taglib on this page.
        IFile file = TestProjects.write(_project, "WebContent/rules.jsp",
            // The NetUI taglib named by its descriptor's path: the descriptor's own URI counts.
            "<%@ taglib uri=\"/WEB-INF/tld/netui-tags-html.tld\" prefix=\"n\"%>\n"
                + "<a href=\"list.do?page=2\">List</a>\n"
                + "<form action=\"/app/save.do\"></form>\n"
                + "<a href=\"other.jsp\">Other</a>\n<a href=\"a.b.do\">Dotted path</a>\n"
                + "<n:anchor action=\"shop.begin\">Shop</n:anchor>\n"
                + "<n:button action=\"a.b.c\"/>\n"
                + "<n:anchor action=\"again\">One</n:anchor>\n<n:imageButton action=\"again\"/>\n"
                // No taglib is imported with this prefix: a plain element.
                + "<netui:anchor action=\"unknown\">Unknown</netui:anchor>\n");

        IPageModel model = PageManager.getSynchronousPageModel(file);
        // Traced: list.do?page=2 gives "list", with the .do and the query dropped. /app/save.do
        // keeps its leading path and gives "/app/save", and the form has no text, so its tag id is
        // "form". other.jsp and a.b.do give nothing. shop.begin is kept as a qualified name, while
        // a.b.c is not in the map. "again", raised by two tags, is one entry whose tag id reads "2
        // tags". netui:anchor is skipped.
        assertEquals(Map.of("list", "List", "/app/save", "form", "shop.begin", "Shop", "again", "2 tags"),
            actions(model.getPage().getRaisedActions()));
    }

    @Test
    void pageRewrittenOnDiskIsReadAgain() throws Exception {
        IFile file = TestProjects.write(_project, "WebContent/changing.jsp", ORDER_JSP);
        IPageModel model = PageManager.getSynchronousPageModel(file);
        // Before the rewrite the page has its two inputs from ORDER_JSP.
        assertEquals(2, model.getPage().getPageInputs().size());
        List<String> events = new ArrayList<>();
        // Records each event as a string, so both its kind and its order can be checked.
        model.addListener(new PageEventAdapter() {
            @Override
            public void pageInputAdded(ModelEvent evt) {
                events.add("+input " + ((IPageInput) evt.getSource()).getName());
            }

            @Override
            public void pageInputRemoved(ModelEvent evt) {
                events.add("-input " + ((IPageInput) evt.getSource()).getName());
            }

            @Override
            public void raisedActionAdded(ModelEvent evt) {
                events.add("+action " + ((IRaisedAction) evt.getSource()).getName());
            }

            @Override
            public void raisedActionRemoved(ModelEvent evt) {
                events.add("-action " + ((IRaisedAction) evt.getSource()).getName());
            }

            @Override
            public void modelUpdateFinished(ModelEvent evt) {
                events.add("finished");
            }
        });

        // The new content drops customer, count, showDetails and submitOrder, and adds the input
        // total and the action pay.
        TestProjects.write(_project, "WebContent/changing.jsp", TAGLIBS
            + "<netui-data:declarePageInput name=\"total\" type=\"java.math.BigDecimal\"/>\n"
            + "<netui:anchor action=\"pay\">Pay</netui:anchor>\n");
        // The model is updated in place: the lookup gives the very same instance, so listeners
        // added earlier still hear its changes.
        assertTrue(model == PageManager.getSynchronousPageModel(file));
        assertEquals(List.of("total"),
            model.getPage().getPageInputs().stream().map(IPageInput::getName).collect(Collectors.toList()));
        assertEquals(Map.of("pay", "Pay"), actions(model.getPage().getRaisedActions()));
        // modelUpdateFinished must come after every add and remove.
        assertEquals("finished", events.get(events.size() - 1));
        // The order of the add and remove events is not fixed, so they are sorted before being
        // compared; there must be exactly six.
        assertEquals(List.of("+action pay", "+input total", "-action showDetails", "-action submitOrder", "-input count",
            "-input customer"), events.subList(0, events.size() - 1).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    void backingClassWrittenAfterThePageAndThenEditedIsSeen() throws Exception {
        // A project of its own, where the page's model is the only listener.
        IProject project = TestProjects.pageProject("laterpages").getProject();
        // Waits for the new project's build before the page is written, so the page is read into a
        // built project.
        TestProjects.joinAutoBuild();
        IFile file = TestProjects.write(project, "WebContent/later/Later.jsp",
            "<%@ taglib uri=\"" + TestProjects.JSF_CORE + "\" prefix=\"f\"%>\n<f:view></f:view>\n");
        IPageModel model = PageManager.getSynchronousPageModel(file);
        // No class later.Later exists yet, so there is no backing file.
        assertNull(model.getBackingFile());

        String backing = "package later;\nimport org.apache.beehive.netui.pageflow.annotations.Jpf;\n"
            + "@Jpf.FacesBacking\npublic class Later {\n    @Jpf.CommandHandler\n    public void first() {}\n}\n";
        TestProjects.write(project, "src/later/Later.java", backing);
        // The class is written after the page, so a background job must tell the model. The lambda
        // gives null until the backing file shows up, which keeps await polling.
        assertEquals(List.of("first"), await(file, m -> m.getBackingFile() == null ? null : handlers(m.getBackingFile())));

        TestProjects.write(project, "src/later/Later.java",
            backing.replace("first() {}\n", "first() {}\n    @Jpf.CommandHandler\n    public void second() {}\n"));
        // The backing file already exists with one handler, so polling waits for the count to
        // reach two, not for the file.
        assertEquals(List.of("first", "second"), await(file, m -> handlers(m.getBackingFile()).size() == 2
            ? handlers(m.getBackingFile()) : null));
    }

    @Test
    void asynchronousModelIsBuiltInTheBackgroundAndFollowsARename() throws Exception {
        IFile file = TestProjects.write(_project, "WebContent/moving.jsp", ORDER_JSP);
        // getPageModel gives the asynchronous model. The cast reaches isSynchronous and
        // waitForInitialUpdate, which the interface does not declare.
        PageModel model = (PageModel) PageManager.getPageModel(file);
        assertFalse(model.isSynchronous());
        // Without this wait the page could still be unread, and the action map below would be
        // empty.
        model.waitForInitialUpdate();
        assertEquals(Map.of("showDetails", "Details", "submitOrder", "netui:form"), actions(model.getPage().getRaisedActions()));

        // The relative path "moved.jsp" is taken against the file's parent folder, so the file
        // ends up at WebContent/moved.jsp.
        file.move(new Path("moved.jsp"), true, null);
        IFile moved = _project.getFile("WebContent/moved.jsp");
        // The model follows the rename: its artifact becomes the moved file, and the lookup by the
        // new file gives the same instance.
        assertEquals(moved, model.getArtifact());
        assertTrue(model == PageManager.getPageModel(moved));
    }

    private static List<String> handlers(IBackingFile backing) {
        // Sorted, so the result can be compared with a list however the backing file orders its
        // handlers.
        return backing.getCommandHandlers().stream().map(ICommandHandler::getName).sorted().collect(Collectors.toList());
    }

    /** Polls the synchronous model of the page until the function gives a value (background jobs tell it of changes). */
    private static <T> T await(IFile file, Function<IPageModel, T> value) throws InterruptedException {
        // Up to 100 tries, 100 ms apart: about ten seconds in all. On timeout it returns null, so
        // the caller's assertEquals fails instead of hanging.
        for (int i = 0; i < 100; i++) {
            // The model is fetched again on each try, so the check always uses the current model
            // for the file.
            T result = value.apply(PageManager.getSynchronousPageModel(file));
            if (result != null) {
                return result;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    void facesTaglibWithoutAViewOrABackingClassWithoutFacesBackingGivesNoBackingFile() throws Exception {
        String taglibs = "<%@ taglib uri=\"" + TestProjects.JSF_CORE + "\" prefix=\"f\"%>\n";
        IFile noView = TestProjects.write(_project, "WebContent/noview.jsp", taglibs + "<f:verbatim>x</f:verbatim>\n");
        // Importing the JSF core taglib alone does not make a Faces page; f:verbatim without
        // f:view leaves it a plain JSP.
        assertFalse(PageManager.getSynchronousPageModel(noView).getPage().isFaces());

        // plain.Page has a command handler but no @Jpf.FacesBacking.
        assertNotNull(ClassUtil.getType("plain.Page", _project));
        // The path WebContent/plain/Page.jsp leads to plain.Page, which exists, so a missing
        // backing file can only come from its lack of @Jpf.FacesBacking. An f:subview also makes
        // the page a Faces page.
        IFile subview = TestProjects.write(_project, "WebContent/plain/Page.jsp",
            taglibs + "<f:subview id=\"s\"></f:subview>\n");
        IPageModel model = PageManager.getSynchronousPageModel(subview);
        assertTrue(model.getPage().isFaces());
        assertNull(model.getBackingFile());
    }

    @Test
    void actionTagRegistryHoldsTheContributedTagsAndThePlainHtmlOnes() {
        // Keyed by taglib URI; the empty key holds the plain HTML tags.
        Map<String, List<ActionTag>> info = ActionTagInfoProvider.getActionTagInfo();
        // containsAll, since the NetUI HTML taglib contributes more tags than these two.
        assertTrue(names(info.get(TestProjects.NETUI_HTML)).containsAll(List.of("anchor@action", "form@action")));
        assertEquals(List.of("commandButton@action", "commandLink@action"), names(info.get(TestProjects.JSF_HTML)));
        // Plain HTML tags are of type Path: their attribute holds a path such as list.do. JSF's
        // commandButton is of type Action: its attribute names the action itself.
        assertEquals(List.of("a@href", "form@action"), names(info.get("")));
        assertEquals(ActionTag.Type.Path, info.get("").get(0).getType());
        assertEquals(ActionTag.Type.Action, info.get(TestProjects.JSF_HTML).get(0).getType());
    }

    private static List<String> names(List<ActionTag> tags) {
        // Each tag becomes "name@attribute", for example "anchor@action".
        return tags.stream().map(t -> t.getTagName() + "@" + t.getActionAttr()).collect(Collectors.toList());
    }
}
