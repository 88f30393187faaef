// Page-flow reading: controllers read into the page-flow model, the inventory, the controller lookup, model events.
package com.bea.workshop.netui.core.pageflow.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.common.model.ModelEvent;
import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.host.EclipseHost;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure.DestinationType;

/**
 * All tests but the ones that make their own project read the one "flows" project that setUp fills
 * once. Tests that edit sources or delete files use a project of their own, so the shared
 * controller, page and model stay as written.
 */
public class PageFlowModelTest {
    /**
     * Every controller source in this test and in TilesDefinitionReferenceTest starts with these
     * two imports. A change here reaches both files.
     */
    static final String IMPORTS = "import org.apache.beehive.netui.pageflow.Forward;\n"
        + "import org.apache.beehive.netui.pageflow.annotations.Jpf;\n";
    /** An abstract base flow: its action help and forward toHelp are inherited, its cancel is overridden. */
    static final String BASE = "package base;\n" + IMPORTS
        + "@Jpf.Controller(forwards = { @Jpf.Forward(name = \"toHelp\", path = \"help.jsp\") })\n"
        + "public abstract class BaseFlow extends org.apache.beehive.netui.pageflow.PageFlowController {\n"
        + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"shown\", path = \"help.jsp\") })\n"
        + "    public Forward help() { return new Forward(\"shown\"); }\n"
        + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"gone\", path = \"bye.jsp\") })\n"
        + "    public Forward cancel() { return new Forward(\"gone\"); }\n"
        + "}\n";
    /**
     * ShopController extends base.BaseFlow and declares a simple action begin, a shared flow
     * reference named common and a catch whose page error.jsp is never written. The action order
     * takes the nested form bean, and cancel overrides the base cancel with its own forwards;
     * "common.home" raises the shared flow's home through the reference name.
     */
    static final String SHOP = "package shop;\n" + IMPORTS
        + "@Jpf.Controller(\n"
        + "    simpleActions = { @Jpf.SimpleAction(name = \"begin\", path = \"index.jsp\") },\n"
        + "    sharedFlowRefs = { @Jpf.SharedFlowRef(name = \"common\", type = shared.SharedFlow.class) },\n"
        + "    catches = { @Jpf.Catch(type = IllegalStateException.class, path = \"error.jsp\") })\n"
        + "public class ShopController extends base.BaseFlow {\n"
        + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"success\", path = \"index.jsp\"),\n"
        + "        @Jpf.Forward(name = \"again\", action = \"begin\") })\n"
        + "    public Forward order(OrderForm form) { return new Forward(\"success\"); }\n"
        + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"back\", action = \"order\"),\n"
        + "        @Jpf.Forward(name = \"home\", action = \"common.home\") })\n"
        + "    public Forward cancel() { return new Forward(\"back\"); }\n"
        + "    @Jpf.FormBean\n"
        + "    public static class OrderForm implements java.io.Serializable {\n"
        + "        private String _item;\n"
        + "        public String getItem() { return _item; }\n"
        + "        public void setItem(String item) { _item = item; }\n"
        + "    }\n"
        + "}\n";
    /**
     * The forward path here starts with a slash, so it is resolved against the webapp root rather
     * than a flow folder, as the first test asserts.
     */
    static final String SHARED = "package shared;\n" + IMPORTS
        + "@Jpf.Controller\n"
        + "public class SharedFlow extends org.apache.beehive.netui.pageflow.SharedFlowController {\n"
        + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"home\", path = \"/index.jsp\") })\n"
        + "    public Forward home() { return new Forward(\"home\"); }\n"
        + "}\n";

    /**
     * These handles are set once by setUp and never written again. The tests only read the model
     * of this project, so they can run in any order.
     */
    private static IProject _project;
    private static IFile _shop;
    private static IFile _shared;
    private static IFile _base;
    private static IFile _jsp;

    @BeforeAll
    static void setUp() throws Exception {
        _project = TestProjects.webProject("flows").getProject();
        // writeFlows returns only the controller file. The other handles are built from the same
        // paths writeFlows writes, so a path changed there must be changed here too.
        _shop = writeFlows(_project);
        _shared = _project.getFile("src/shared/SharedFlow.java");
        _base = _project.getFile("src/base/BaseFlow.java");
        // The page lies in WebContent/shop, the folder named after the controller's package, which
        // is the folder the lookups map to ShopController.
        _jsp = _project.getFile("WebContent/shop/index.jsp");
    }

    /** Writes the shared flow, the base flow, the shop controller and its page; returns the controller. */
    public static IFile writeFlows(IProject project) throws Exception {
        // The shared flow, the base flow and the page are written first and the shop controller
        // last, so the returned file is the controller's.
        TestProjects.write(project, "src/shared/SharedFlow.java", SHARED);
        TestProjects.write(project, "src/base/BaseFlow.java", BASE);
        TestProjects.write(project, "WebContent/shop/index.jsp", "<html><body>Shop</body></html>\n");
        return TestProjects.write(project, "src/shop/ShopController.java", SHOP);
    }

    @Test
    void synchronousModelHoldsTheControllersActionsForwardsPagesAndSharedFlowReference() {
        // The synchronous model is read on the calling thread, so no job has to be joined here,
        // unlike getPageFlowModel in the edit tests.
        IPageFlowModel model = PageFlowManager.getSynchronousPageFlowModel(_shop);

        assertTrue(model.isValidState());
        // order and cancel come from ShopController, begin from its simple action, help from
        // BaseFlow and common.home from the shared flow reference. A Set hides a duplicate cancel,
        // so the next test counts the cancels itself.
        assertEquals(Set.of("order", "cancel", "begin", "help", "common.home"), names(model.getActions()));
        // An action is looked up by name and form bean type. The nested form class is written with
        // dots, and actions without a form pass null.
        IAction order = model.getAction("order", "shop.ShopController.OrderForm");
        // The action's path is its name with ".do" appended, so "order" gives "order.do".
        assertEquals("order.do", order.getPath());
        IForward success = order.getForward("success");
        assertEquals("index.jsp", success.getPath());
        IPageReference index = model.getPageReference("index.jsp");
        // assertSame shows that the model holds one page reference per path, shared by every
        // forward that names it.
        assertSame(index, success.getDestination());
        assertEquals(_jsp, index.getFile());
        assertTrue(index.artifactExists());
        // A forward to an action leads to that model object; the simple action's default forward to its page.
        IAction begin = model.getAction("begin", null);
        assertTrue(begin.isSimple());
        assertSame(begin, order.getForward("again").getDestination());
        assertEquals(DestinationType.Action, order.getForward("again").getType());
        // A simple action has a single forward, its default, so index 0 is the forward to
        // index.jsp.
        assertSame(index, begin.getForwards().get(0).getDestination());

        // The catch leads to a page reference for a page that does not exist yet.
        ICatch c = model.getController().getCatch("java.lang.IllegalStateException");
        // The cast holds because the catch names a page path, which makes its destination a page
        // reference.
        IPageReference error = (IPageReference) c.getDestination();
        assertEquals("error.jsp", error.getPath());
        // A relative path resolves in the controller's folder, so "error.jsp" becomes
        // WebContent/shop/error.jsp even though no such file was written.
        assertEquals(_project.getFile("WebContent/shop/error.jsp"), error.getFile());
        assertFalse(error.artifactExists());

        IFormBeanReference form = model.getFormBeanReference("shop.ShopController.OrderForm");
        assertSame(form, order.getFormBeanReference());

        // The shared flow reference, its model, and the shared action a forward raises through it.
        ISharedFlowReference common = model.getSharedFlowReference("common");
        assertEquals("shared.SharedFlow", common.getType());
        // The shared flow reference leads to a full model of its own, whose file is the shared
        // flow source written in setUp.
        assertEquals(_shared, common.getSharedFlowModel().getFile());
        IAction home = model.getAction("common.home", null);
        assertTrue(home.isShared());
        assertEquals(List.of(home), common.getActions());
        // The "home" forward of cancel names "common.home", so its destination is the same action
        // object as the shared action listed above.
        assertSame(home, model.getAction("cancel", null).getForward("home").getDestination());
        // The shared action's forward is resolved against the webapp root.
        assertEquals(_project.getFile("WebContent/index.jsp"), ((IPageReference) home.getForward("home").getDestination()).getFile());
        // The list of invalid objects is passed as the failure message, so a failing run shows
        // which objects were rejected.
        assertTrue(model.getInvalids().isEmpty(), model.getInvalids().toString());
        // The page's model is its controller's.
        assertSame(model, PageFlowManager.getSynchronousPageFlowModel(_jsp));
    }

    @Test
    void inheritedActionsAndForwardsComeFromTheSuperclassUnlessOverridden() {
        IPageFlowModel model = PageFlowManager.getSynchronousPageFlowModel(_shop);

        // help is declared only in BaseFlow, so the model marks it inherited and keeps BaseFlow as
        // its declaring type.
        IAction help = model.getAction("help", null);
        assertTrue(help.isInherited());
        assertEquals("base.BaseFlow", help.getDeclaringType().getFullyQualifiedName());
        // Inherited paths resolve in the subclass's folder (inheritLocalPaths is off).
        IPageReference page = (IPageReference) help.getForward("shown").getDestination();
        // help.jsp exists nowhere, yet the path from BaseFlow resolves to WebContent/shop and not
        // to the base package's folder.
        assertEquals(_project.getFile("WebContent/shop/help.jsp"), page.getFile());
        IForward toHelp = model.getController().getForward("toHelp");
        assertTrue(toHelp.isInherited());
        // The class-level forward toHelp of BaseFlow and the action forward "shown" both name
        // help.jsp, so they share one page reference.
        assertSame(page, toHelp.getDestination());

        // cancel is declared again: the subclass's action with its own forwards replaces the inherited one.
        List<IAction> cancels = model.getActions().stream().filter(a -> a.getName().equals("cancel")).collect(Collectors.toList());
        assertEquals(1, cancels.size());
        assertFalse(cancels.get(0).isInherited());
        assertEquals(Set.of("back", "home"), cancels.get(0).getForwards().stream().map(IForward::getName).collect(Collectors.toSet()));
        // bye.jsp is named only by the overridden BaseFlow cancel, so no page reference is made
        // for it. An overridden action's forwards do not reach the model.
        assertNull(model.getPageReference("bye.jsp"));
    }

    @Test
    void theJspAndItsFolderLeadToTheControllerAndTheInventoryListsEveryFlow() {
        assertTrue(PageFlowDescriber.isPageFlowProject(_project));
        assertEquals("shop.ShopController", PageFlowManager.getFlowType(_jsp).getFullyQualifiedName());
        // The page's folder leads to the same controller as the page itself and the controller's
        // own source.
        assertEquals("shop.ShopController", PageFlowManager.getFlowType(_jsp.getParent()).getFullyQualifiedName());
        assertEquals("shop.ShopController", PageFlowManager.getFlowType(_shop).getFullyQualifiedName());
        // The shop folder has no shared flow. The folder handle for package shared, where no file
        // is written, maps to the shared flow type.
        assertNull(PageFlowManager.getSharedFlowType(_jsp.getParent()));
        assertEquals("shared.SharedFlow", PageFlowManager.getSharedFlowType(_project.getFolder("WebContent/shared")).getFullyQualifiedName());

        PageFlowProject inventory = PageFlowManager.getPageFlowProject(_project);
        // containsAll is used so that the check holds whatever other files the inventory lists.
        // The list is printed on failure.
        assertTrue(inventory.getPageFlowFiles().containsAll(List.of(_shop, _shared, _base)), inventory.getPageFlowFiles().toString());
        // The shared flow is the only file listed as a shared flow. The base and shop controllers
        // are plain page flows.
        assertEquals(List.of(_shared), List.copyOf(inventory.getSharedFlowFiles()));
        assertTrue(PageFlowDescriber.isPageFlow(_shop));
        assertTrue(PageFlowDescriber.isRunnable(_shop));
        // BaseFlow is abstract, so it counts as a page flow but not as a runnable one.
        assertFalse(PageFlowDescriber.isRunnable(_base), "abstract");
        assertTrue(PageFlowDescriber.isSharedFlow(_shared));
        // The page leads to a controller but is not a page flow itself.
        assertFalse(PageFlowDescriber.isPageFlow(_jsp));
    }

    @Test
    void aFolderOfAnotherProjectWithTheSameLayoutLeadsToThatProjectsController() throws Exception {
        // The second project has exactly the same paths and differs only in the project. A lookup
        // keyed on the folder path alone would hand it the first project's controller.
        IProject other = TestProjects.webProject("flows-copy").getProject();
        writeFlows(other);
        IFile jsp = other.getFile("WebContent/shop/index.jsp");
        // Both lookups run without a change in between, so the second may be answered from the folder cache.
        assertEquals(_project.getName(), PageFlowManager.getFlowType(_jsp).getJavaProject().getElementName());
        assertEquals(other.getName(), PageFlowManager.getFlowType(jsp).getJavaProject().getElementName());
    }

    @Test
    void anEditOfTheControllerReachesTheModelAndItsListeners() throws Exception {
        // A project of its own, because the edits below would change the shared "flows" model.
        IProject project = TestProjects.webProject("edits").getProject();
        String source = "package cart;\n" + IMPORTS + "@Jpf.Controller\n"
            + "public class CartController extends org.apache.beehive.netui.pageflow.PageFlowController {\n"
            + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"shown\", path = \"cart.jsp\") })\n"
            + "    public Forward show() { return new Forward(\"shown\"); }\n"
            + "}\n";
        IFile file = TestProjects.write(project, "src/cart/CartController.java", source);
        // The background model is read in a job. Reading its actions before waitForInitialUpdate
        // could see an empty model.
        IPageFlowModel model = PageFlowManager.getPageFlowModel(file);
        ((PageFlowModel) model).waitForInitialUpdate();
        assertEquals(Set.of("show"), names(model.getActions()));
        // The listener lists are written from the threads that send the events, not from the test
        // thread, so a thread-safe list is used.
        List<String> heard = new CopyOnWriteArrayList<>();
        // The adapter overrides only three callbacks, so events of any other kind leave heard
        // unchanged.
        model.addListener(new PageFlowEventAdapter() {
            @Override
            public void actionAdded(ModelEvent evt) {
                heard.add("added " + ((IAction) evt.getSource()).getName());
            }

            @Override
            public void forwardAdded(ModelEvent evt) {
                heard.add("added forward " + ((IForward) evt.getSource()).getName());
            }

            @Override
            public void pageReferenceChanged(ModelEvent evt) {
                heard.add("changed page " + ((IPageReference) evt.getSource()).getPath());
            }
        });
        List<PageFlowProject> changedProjects = new CopyOnWriteArrayList<>();
        PageFlowProject inventory = PageFlowManager.getPageFlowProject(project);
        // The listener is kept in a variable so that the same instance can be removed later.
        IPageFlowProjectListener projectListener = changedProjects::add;
        inventory.addListener(projectListener);

        // "}\n}" matches the brace that closes show and the brace that closes the class, so pay is
        // inserted after show and the class still ends with one brace.
        TestProjects.write(project, "src/cart/CartController.java", source.replace("}\n}", "}\n"
            + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"paid\", path = \"cart.jsp\") })\n"
            + "    public Forward pay() { return new Forward(\"paid\"); }\n}"));
        // The model is used as its own job family, so joining it waits for the update the write
        // started.
        Job.getJobManager().join(model, null);

        assertEquals(Set.of("show", "pay"), names(model.getActions()));
        // The list must match exactly, so pay is reported before its forward and no page event
        // came. cart.jsp already had a reference from show.
        assertEquals(List.of("added pay", "added forward paid"), heard);
        // The page the forwards lead to comes into being.
        TestProjects.write(project, "WebContent/cart/cart.jsp", "<html/>\n");
        Job.getJobManager().join(model, null);
        // The page event is the third thing heard, after the two events of the edit above.
        assertEquals("changed page cart.jsp", heard.get(2));
        assertTrue(model.getPageReference("cart.jsp").artifactExists());
        // The rescan of the inventory tells its listeners on the UI thread.
        IFile other = TestProjects.write(project, "src/cart/OtherController.java",
            source.replace("CartController", "OtherController"));
        // Joining the inventory waits for its rescan. The empty run on the UI thread lets the
        // notifications the rescan queued there run first.
        Job.getJobManager().join(inventory, null);
        EclipseHost.get().syncRun(() -> { });
        // The listener is removed before the assertions, so later events cannot add to
        // changedProjects.
        inventory.removeListener(projectListener);
        assertTrue(changedProjects.contains(inventory), changedProjects.toString());
        assertTrue(inventory.getPageFlowFiles().contains(other));
    }

    @Test
    void controlFieldsAndNestedFlowsBecomeReferencesOfTheModel() throws Exception {
        IProject project = TestProjects.webProject("refs").getProject();
        // Stub annotation types are written into the project so the @Control fields below resolve
        // inside the project itself.
        String bean = "src/org/apache/beehive/controls/api/bean/";
        TestProjects.write(project, bean + "Control.java", "package org.apache.beehive.controls.api.bean;\npublic @interface Control {}\n");
        TestProjects.write(project, bean + "ControlInterface.java",
            "package org.apache.beehive.controls.api.bean;\npublic @interface ControlInterface {}\n");
        // ctl.Db is a control interface, while ctl.Gone is never written, so _gone's control stays
        // null.
        TestProjects.write(project, "src/ctl/Db.java", "package ctl;\n@org.apache.beehive.controls.api.bean.ControlInterface\npublic interface Db {}\n");
        // NestController is nested, and its returnAction "nestDone" names an action of the flow
        // that called it.
        IFile nested = TestProjects.write(project, "src/nest/NestController.java", "package nest;\n" + IMPORTS
            + "@Jpf.Controller(nested = true)\n"
            + "public class NestController extends org.apache.beehive.netui.pageflow.PageFlowController {\n"
            + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"back\", returnAction = \"nestDone\") })\n"
            + "    public Forward finish() { return null; }\n"
            + "}\n");
        // MainController forwards to the nested flow by its .jpf path and to logout, an action it
        // does not declare itself.
        IFile file = TestProjects.write(project, "src/main/MainController.java", "package main;\n" + IMPORTS
            + "@Jpf.Controller\n"
            + "public class MainController extends org.apache.beehive.netui.pageflow.PageFlowController {\n"
            + "    @org.apache.beehive.controls.api.bean.Control protected ctl.Db _db;\n"
            + "    @org.apache.beehive.controls.api.bean.Control protected ctl.Gone _gone;\n"
            + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"in\", path = \"/nest/NestController.jpf\") })\n"
            + "    public Forward go() { return null; }\n"
            + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"out\", action = \"logout\") })\n"
            + "    public Forward nestDone() { return null; }\n"
            + "}\n");
        // global.Global declares logout, the action MainController's forward "out" is resolved to.
        TestProjects.write(project, "src/global/Global.java", "package global;\n" + IMPORTS
            + "@Jpf.Controller\n"
            + "public class Global extends org.apache.beehive.netui.pageflow.PageFlowController {\n"
            + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"bye\", path = \"/index.jsp\") })\n"
            + "    public Forward logout() { return null; }\n"
            + "}\n");
        assertTrue(PageFlowDescriber.isNested(nested));
        IPageFlowModel model = PageFlowManager.getPageFlowModel(file);
        ((PageFlowModel) model).waitForInitialUpdate();
        // The models of the nested flow and of global.Global are read in the background; their first updates
        // bring this one up to date.
        Job.getJobManager().join(PageFlowManager.getPageFlowModel(nested), null);
        Job.getJobManager().join(PageFlowManager.getGlobalAppModel(project), null);
        Job.getJobManager().join(model, null);

        assertEquals("ctl.Db", model.getControlReference("_db").getFullyQualifiedType());
        assertNotNull(model.getControlReference("_db").getControl());
        // ctl.Gone has no source, so the control reference keeps its declared type but finds no
        // control.
        assertNull(model.getControlReference("_gone").getControl());
        IExternalPageFlow flow = model.getExternalPageFlow("/nest/NestController.jpf");
        assertSame(flow, model.getAction("go", null).getForward("in").getDestination());
        assertEquals(nested, flow.getFile());
        assertTrue(flow.isNested());
        // Returning from the nested flow raises nestDone here.
        List<IActionCall> calls = model.getModelObjectsByClass(IActionCall.class);
        assertEquals(1, calls.size());
        assertSame(flow, calls.get(0).getOrigin());
        assertSame(model.getAction("nestDone", null), calls.get(0).getDestination());
        // An action this flow does not declare is taken from global.Global.
        IAction logout = (IAction) model.getAction("nestDone", null).getForward("out").getDestination();
        // logout comes from global.Global, so it is marked global and its declaring source exists.
        assertTrue(logout.isGlobal());
        assertTrue(logout.artifactExists());
    }

    @Test
    void aProjectTheAnalysisGateFindsNoWebProjectGetsNoModel() throws Exception {
        // The project is created as a web project and then loses web.xml, so the analysis gate
        // finds no web project in it.
        IProject project = TestProjects.webProject("flowNoWeb").getProject();
        // The superclass is swapped for PageFlowController because this project has no
        // base.BaseFlow.
        IFile file = TestProjects.write(project, "src/shop/ShopController.java", SHOP.replace("base.BaseFlow",
            "org.apache.beehive.netui.pageflow.PageFlowController"));
        project.getFile("WebContent/WEB-INF/web.xml").delete(true, null);

        // The controller type is still found without web.xml. Only the models are held back.
        assertEquals("shop.ShopController", PageFlowManager.getFlowType(file).getFullyQualifiedName());
        assertNull(PageFlowManager.getSynchronousPageFlowModel(file));
        // Asked for the background model, the gate tells the user once per resource.
        assertNull(PageFlowManager.getPageFlowModel(file));
        // The first request for the background model opens one dialog, whose title closeDialogs
        // returns.
        assertEquals(List.of("Source Analysis Not Enabled"), closeDialogs());
        // The second request for the same file opens no dialog.
        assertNull(PageFlowManager.getPageFlowModel(file));
        assertEquals(List.of(), closeDialogs());

        // Once web.xml is back, the gate lets the model be read again.
        TestProjects.write(project, "WebContent/WEB-INF/web.xml", "<web-app/>\n");
        assertNotNull(PageFlowManager.getSynchronousPageFlowModel(file));
    }

    /**
     * Closes the dialogs open on the UI thread; a dialog opened there later (asyncExec) opens before this
     * runs, and runs this in its own event loop.
     */
    private static List<String> closeDialogs() throws Exception {
        // The shells are read and closed on the UI thread. Only visible shells with a parent are
        // closed, so top-level windows stay open.
        return EclipseHost.get().syncCall(() -> {
            List<String> titles = new java.util.ArrayList<>();
            for (Shell shell : Display.getCurrent().getShells()) {
                if (shell.getParent() != null && shell.isVisible()) {
                    titles.add(shell.getText());
                    shell.close();
                }
            }
            return titles;
        });
    }

    /**
     * Collecting into a Set drops order and duplicates, so callers compare names without either.
     */
    private static Set<String> names(List<IAction> actions) {
        return actions.stream().map(IAction::getName).collect(Collectors.toSet());
    }
}
