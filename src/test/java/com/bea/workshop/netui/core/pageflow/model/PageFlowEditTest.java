// Page-flow edits: edits of a page-flow controller written into its Java source, each seen in the
// file and in the page-flow model read again.
package com.bea.workshop.netui.core.pageflow.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.host.EclipseHost;
import com.bea.workshop.netui.core.common.model.IMessageBundle;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
import com.bea.workshop.netui.core.common.model.IValidationRule;
import com.bea.workshop.netui.core.common.model.ValidationRuleTypeUtil.RuleType;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.pageflow.beans.ActionBean;
import com.bea.workshop.netui.core.pageflow.beans.ExceptionHandlerBean;
import com.bea.workshop.netui.core.pageflow.beans.FormBeanPropertyBean;
import com.bea.workshop.netui.core.pageflow.beans.FormBeanObject;
import com.bea.workshop.netui.core.pageflow.beans.ForwardBean;

/**
 * The edits run on the test's thread, where the workbench has no active window (validateEdit gets no shell), except
 * the read-only case, which runs on the UI thread. Each test edits its own controller in one web project; the
 * asynchronous model is awaited after each edit. A test that checks only part of the edited source also builds it
 * and wants no compile error; where the whole source is compared, its text is known already.
 */
class PageFlowEditTest {
    private static final String FLOW = "package flow;\n" + PageFlowModelTest.IMPORTS
        + "@Jpf.Controller(simpleActions = { @Jpf.SimpleAction(name = \"begin\", path = \"index.jsp\") })\n"
        + "public class Flow extends org.apache.beehive.netui.pageflow.PageFlowController {\n"
        + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"next\", action = \"show\") })\n"
        + "    public Forward go() { return new Forward(\"next\"); }\n"
        + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"shown\", path = \"show.jsp\") })\n"
        + "    public Forward show() { return new Forward(\"shown\"); }\n"
        + "    @Jpf.FormBean\n"
        + "    public static class OrderForm implements java.io.Serializable {}\n"
        + "}\n";

    /**
     * One web project shared by every test; each test writes its controller under its own class
     * name in src/flow, so no two tests edit the same file.
     */
    private static IProject _project;

    /**
     * Runs once before all tests; joining the auto-build leaves the project built before the first
     * controller is written.
     */
    @BeforeAll
    static void setUp() throws Exception {
        _project = TestProjects.webProject("flowedits").getProject();
        TestProjects.joinAutoBuild();
    }

    /**
     * Members are appended after the existing simpleActions in the order they were requested.
     * Setting a flag back to false removes its member from the annotation instead of writing "=
     * false".
     */
    @Test
    void controllerAttributesAreWritten() throws Exception {
        IFile file = flow("Attrs");
        IPageFlowModel model = model(file);

        IController controller = model.getController();
        controller.requestSetNested(true);
        controller.requestSetLoginRequired(true);
        controller.requestSetRolesAllowed(List.of("admin", "clerk"));
        // The source is read straight after the requests without waiting, because the text is
        // already written; only the model's reread runs later, as a job.
        String text = text(file);
        assertTrue(text.contains("@Jpf.Controller(simpleActions = { @Jpf.SimpleAction(name = \"begin\", path = \"index.jsp\") }, "
            + "nested = true, loginRequired = true, rolesAllowed = { \"admin\", \"clerk\" })"), text);
        // Waits for the reread before asking the model, which would otherwise still show the old
        // values.
        updated(model);
        assertTrue(model.getController().isNested());
        assertTrue(model.getController().isLoginRequired());
        assertEquals(List.of("admin", "clerk"), model.getController().getRolesAllowed());
        compiles(file);

        controller.requestSetNested(false);
        controller.requestSetLoginRequired(false);
        text = text(file);
        // Both words must be gone from the whole source, so neither member may remain with a false
        // value.
        assertFalse(text.contains("nested") || text.contains("loginRequired"), text);
        updated(model);
        assertFalse(model.getController().isNested());
        assertFalse(model.getController().isLoginRequired());
    }

    /**
     * Adds two actions through beans and checks the exact source the writer produces for each
     * kind.
     */
    @Test
    void actionsAreAddedFromABeanWithAForwardAndAFormAndAsASimpleAction() throws Exception {
        IFile file = flow("Adds");
        IPageFlowModel model = model(file);

        // A method action with one named forward and a form becomes a method whose single
        // parameter has the form's fully qualified type.
        ActionBean order = new ActionBean();
        order.setName("order");
        order.addForward(forward("done", "done.jsp"));
        FormBeanObject form = new FormBeanObject();
        form.setFullyQualifiedType("flow.Adds.OrderForm");
        order.setForm(form);
        model.requestAddAction(order);
        // A simple action is not written as a method; it joins the controller's simpleActions
        // array, and its forward's null name leaves only the path.
        ActionBean help = new ActionBean();
        help.setName("help");
        help.setSimple(true);
        help.addForward(forward(null, "help.jsp"));
        model.requestAddAction(help);
        // This bean is never added; with an empty path and an action set, the specified forward
        // path it reports is the action name.
        ActionBean next = new ActionBean();
        ForwardBean toNext = forward(null, "");
        toNext.setAction("next");
        next.addForward(toNext);
        assertTrue(next.hasSpecifiedForward());
        assertEquals("next", next.getSpecifiedForwardPath());
        // The new method is inserted before the existing form bean, indented with tabs while the
        // template uses four spaces. Its body stores the Forward in a local before returning it.
        assertEquals(FLOW.replace("class Flow ", "class Adds ")
            .replace("\"index.jsp\") }", "\"index.jsp\"), @Jpf.SimpleAction(name = \"help\", path = \"help.jsp\") }")
            .replace("    @Jpf.FormBean", "\t@Jpf.Action(forwards = { @Jpf.Forward(name = \"done\", path = \"done.jsp\") })\n"
                + "\tpublic Forward order(flow.Adds.OrderForm form) {\n\t\tForward forward = new Forward(\"done\");\n"
                + "\t\treturn forward;\n\t}\n    @Jpf.FormBean"), text(file));
        updated(model);
        // Actions are looked up by name and form type; the simple action below has no form, so
        // null is passed.
        IAction added = model.getAction("order", "flow.Adds.OrderForm");
        assertFalse(added.isSimple());
        assertEquals("done.jsp", added.getForward("done").getPath());
        assertEquals(model.getFormBeanReference("flow.Adds.OrderForm"), added.getFormBeanReference());
        IAction simple = model.getAction("help", null);
        assertTrue(simple.isSimple());
        assertEquals("help.jsp", ((IPageReference) simple.getForwards().get(0).getDestination()).getPath());
    }

    /**
     * Renaming rewrites incoming forwards, then a simple action becomes a method and a method
     * action is removed.
     */
    @Test
    void actionIsRenamedWithItsIncomingForwardThenASimpleActionConvertedAndAnActionRemoved() throws Exception {
        IFile file = flow("Renames");
        IPageFlowModel model = model(file);

        // The forward in go that named action = "show" is rewritten as path = "display.do", not as
        // action = "display".
        model.getAction("show", null).requestSetName("display");
        // The forward to the renamed action now names its path.
        assertEquals(FLOW.replace("class Flow ", "class Renames ").replace("action = \"show\"", "path = \"display.do\"")
            .replace("Forward show()", "Forward display()"), text(file));
        updated(model);
        IAction display = model.getAction("display", null);
        assertEquals(null, model.getAction("show", null));
        // The model still resolves the path "display.do" to the renamed action, so go's forward
        // leads to it.
        assertEquals(display, model.getAction("go", null).getForward("next").getDestination());

        // Converting begin empties the simpleActions array but leaves it written as "{ }". The new
        // method's forward is named success and keeps the simple action's path.
        model.getAction("begin", null).requestConvertToMethod();
        model.getAction("go", null).requestRemove();
        String text = text(file);
        assertTrue(text.contains("@Jpf.Controller(simpleActions = { })\n"), text);
        assertTrue(text.contains("\t@Jpf.Action(forwards = { @Jpf.Forward(name = \"success\", path = \"index.jsp\") })\n"
            + "\tpublic Forward begin() {\n\t\treturn new Forward(\"success\");\n\t}\n"), text);
        assertFalse(text.contains("go()"), text);
        updated(model);
        IAction begin = model.getAction("begin", null);
        assertFalse(begin.isSimple());
        assertEquals("index.jsp", begin.getForward("success").getPath());
        assertEquals(null, model.getAction("go", null));
        // go's forward was display's only incoming link, so removing go leaves none.
        assertTrue(display.getIncomingLinks().isEmpty());
        compiles(file);
    }

    /**
     * Each kind of forward writes a different member: path, action, navigateTo or returnAction.
     */
    @Test
    void forwardsOfEachKindAreAddedAndAForwardGetsAnotherPathAndRedirects() throws Exception {
        IFile file = flow("Forwards");
        IPageFlowModel model = model(file);

        // Through the interface, as a client calls them: destination first, then the forward's name.
        IForwardOrigin controller = model.getController();
        // Forwards on the controller go into a new forwards member of @Jpf.Controller, after
        // simpleActions.
        controller.requestAddPathForward("home.jsp", "home");
        controller.requestAddActionForward("go", "again");
        IForwardOrigin show = model.getAction("show", null);
        // A return-to forward is written as navigateTo = Jpf.NavigateTo.currentPage.
        show.requestAddReturnTo("back");
        // An exit is written as returnAction naming the given action, here done.
        show.requestAddExit("done", "leave");
        IForward shown = show.getForward("shown");
        // Both changes land on the same annotation; redirect is written after the changed path.
        shown.requestSetPath("shown2.jsp");
        shown.requestSetRedirect(true);
        assertEquals(FLOW.replace("class Flow ", "class Forwards ")
            .replace("\"index.jsp\") })", "\"index.jsp\") }, forwards = { @Jpf.Forward(name = \"home\", path = \"home.jsp\"), "
                + "@Jpf.Forward(name = \"again\", action = \"go\") })")
            .replace("path = \"show.jsp\") }", "path = \"shown2.jsp\", redirect = true), "
                + "@Jpf.Forward(name = \"back\", navigateTo = Jpf.NavigateTo.currentPage), "
                + "@Jpf.Forward(name = \"leave\", returnAction = \"done\") }"), text(file));
        updated(model);
        IController global = model.getController();
        // The model types destinations by kind: a page reference, the action, a navigate-to and a
        // return action.
        assertEquals("home.jsp", ((IPageReference) global.getForward("home").getDestination()).getPath());
        assertEquals(model.getAction("go", null), global.getForward("again").getDestination());
        IAction action = model.getAction("show", null);
        assertEquals("currentPage", ((INavigateTo) action.getForward("back").getDestination()).getType());
        assertEquals(model.getReturnAction("done"), action.getForward("leave").getDestination());
        assertEquals("shown2.jsp", action.getForward("shown").getPath());
        assertTrue(action.getForward("shown").isRedirect());
    }

    /**
     * Chains conversions through forward, validation error forward and catch, rereading the model
     * between steps.
     */
    @Test
    void forwardsCatchesAndValidationErrorForwardsAreConvertedIntoEachOther() throws Exception {
        IFile file = flow("Converts");
        IPageFlowModel model = model(file);

        // Through the interface: the second argument names the new forward.
        IPathDestination page = model.getPageReference("show.jsp");
        // On a simple action the validation error forward is written inside its @Jpf.SimpleAction.
        model.getAction("begin", null).requestAddValidationErrorForward(page, "invalid");
        IAction go = model.getAction("go", null);
        // The catch must reach the model before it can be fetched for conversion, hence the wait
        // that follows.
        go.requestAddCatch(page, "java.lang.IllegalStateException", null, null);
        updated(model);
        // Each conversion takes its action, forward or catch from the model as it stood after the
        // last update.
        go = model.getAction("go", null);
        // The catch becomes go's validationErrorForward named failed, and go keeps an empty
        // catches array.
        go.requestChangeCatchToValidationForward(go.getCatch("java.lang.IllegalStateException"), "failed");
        IAction show = model.getAction("show", null);
        // shown becomes a validation error forward named invalid, then a plain forward again, then
        // a catch, and finally the forward recovered. All keep show.jsp as their destination.
        show.requestChangeForwardToValidationErrorForward(show.getForward("shown"), "invalid");
        updated(model);
        show = model.getAction("show", null);
        assertTrue(show.getForward("invalid").isValidationErrorForward());
        show.requestChangeValidationErrorForwardToForward(show.getForward("invalid"), "again");
        updated(model);
        show = model.getAction("show", null);
        show.requestChangeForwardToCatch(show.getForward("again"), "java.lang.IllegalArgumentException");
        updated(model);
        show = model.getAction("show", null);
        show.requestChangeCatchToForward(show.getCatch("java.lang.IllegalArgumentException"), "recovered");
        // The whole-text comparison fixes exact spacing, including "{@Jpf.Forward" with no space
        // after the brace and the empty catches arrays left behind.
        assertEquals(FLOW.replace("class Flow ", "class Converts ")
            .replace("\"index.jsp\") }", "\"index.jsp\", validationErrorForward = @Jpf.Forward(name = \"invalid\", path = \"show.jsp\")) }")
            .replace("action = \"show\") })", "action = \"show\") }, catches = { }, "
                + "validationErrorForward = @Jpf.Forward(name = \"failed\", path = \"show.jsp\"))")
            .replace("{ @Jpf.Forward(name = \"shown\", path = \"show.jsp\") })",
                "{@Jpf.Forward(name = \"recovered\", path = \"show.jsp\") }, catches = { })"), text(file));
        updated(model);
        show = model.getAction("show", null);
        assertEquals("show.jsp", show.getForward("recovered").getPath());
        assertTrue(show.getCatches().isEmpty());
        assertTrue(model.getAction("go", null).getForward("failed").isValidationErrorForward());
        assertTrue(model.getAction("begin", null).getForward("invalid").isValidationErrorForward());
    }

    /**
     * Uses its own nested controller with a control field and two forwards.
     */
    @Test
    void exitIsRenamedAReturnToRetypedThenRemovedAndAControlFieldRemoved() throws Exception {
        // A stub Control annotation and a Db interface, so the field's annotation and type are
        // present in the project.
        String bean = "src/org/apache/beehive/controls/api/bean/";
        TestProjects.write(_project, bean + "Control.java", "package org.apache.beehive.controls.api.bean;\npublic @interface Control {}\n");
        TestProjects.write(_project, "src/ctl/Db.java", "package ctl;\npublic interface Db {}\n");
        String source = "package flow;\n" + PageFlowModelTest.IMPORTS + "@Jpf.Controller(nested = true)\n"
            + "public class Returns extends org.apache.beehive.netui.pageflow.PageFlowController {\n"
            + "    @org.apache.beehive.controls.api.bean.Control protected ctl.Db _db;\n"
            + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"back\", navigateTo = Jpf.NavigateTo.currentPage),\n"
            + "        @Jpf.Forward(name = \"leave\", returnAction = \"done\") })\n"
            + "    public Forward finish() { return new Forward(\"leave\"); }\n"
            + "}\n";
        // This controller is written with its text as given, not from FLOW.
        IFile file = TestProjects.write(_project, "src/flow/Returns.java", source);
        IPageFlowModel model = model(file);

        // Renaming the return action rewrites its returnAction string; the source holds "done"
        // only once, so one replace gives the expected text.
        model.getReturnAction("done").requestSetName("finished");
        ((INavigateTo) model.getAction("finish", null).getForward("back").getDestination()).requestSetType("previousPage");
        assertEquals(source.replace("\"done\"", "\"finished\"").replace("currentPage", "previousPage"), text(file));
        updated(model);
        assertEquals(null, model.getReturnAction("done"));
        IForward leave = model.getAction("finish", null).getForward("leave");
        assertEquals(model.getReturnAction("finished"), leave.getDestination());
        INavigateTo back = (INavigateTo) model.getAction("finish", null).getForward("back").getDestination();
        assertEquals("previousPage", back.getType());

        // Removing back also drops the line break and indent before leave, which stays inside the
        // braces.
        back.requestRemove();
        // The control field is removed as a whole line.
        model.getControlReference("_db").requestRemove();
        assertEquals(source.replace("\"done\"", "\"finished\"").replace("    @org.apache.beehive.controls.api.bean.Control protected ctl.Db _db;\n", "")
            .replace("@Jpf.Forward(name = \"back\", navigateTo = Jpf.NavigateTo.currentPage),\n        ", ""), text(file));
        updated(model);
        assertEquals(List.of("leave"), model.getAction("finish", null).getForwards().stream().map(IForward::getName)
            .collect(Collectors.toList()));
        assertTrue(model.getControlReferences().isEmpty());
    }

    /**
     * The handler must be read back into the model before an action can catch to it.
     */
    @Test
    void exceptionHandlerIsAddedAndAnActionCatchesToIt() throws Exception {
        IFile file = flow("Catches");
        IPageFlowModel model = model(file);

        ExceptionHandlerBean bean = new ExceptionHandlerBean();
        bean.setName("onError");
        bean.setType("java.lang.IllegalStateException");
        bean.addForward(forward("failed", "error.jsp"));
        // Adds a handler method; the wait that follows makes it visible to getExceptionHandler.
        model.requestAddExceptionHandler(bean);
        updated(model);
        IExceptionHandler handler = model.getExceptionHandler("onError");
        ICatchOrigin go = model.getAction("go", null);
        // Arguments are the handler, the message and the message key.
        go.requestAddCatch(handler, "Failed", "go.failed");
        String text = text(file);
        // The catch names the exception by its simple name. Members are written as messageKey,
        // method, type, message, and the new catches array starts on a new, tab-indented line.
        assertTrue(text.contains("@Jpf.Action(forwards = { @Jpf.Forward(name = \"next\", action = \"show\") }, catches = {\n"
            + "\t\t\t@Jpf.Catch(messageKey = \"go.failed\", method = \"onError\", type = IllegalStateException.class, "
            + "message = \"Failed\") })\n    public Forward go()"), text);
        // The generated handler takes the exception, the action name, the message and the form,
        // and returns the named forward.
        assertTrue(text.contains("\t@Jpf.ExceptionHandler(forwards = { @Jpf.Forward(name = \"failed\", path = \"error.jsp\") })\n"
            + "\tpublic Forward onError(IllegalStateException ex, String actionName, String message, Object form) {\n"
            + "\t\treturn new Forward(\"failed\");\n\t}\n"), text);
        updated(model);
        handler = model.getExceptionHandler("onError");
        assertEquals("java.lang.IllegalStateException", handler.getExceptionType());
        assertEquals("error.jsp", handler.getForward("failed").getPath());
        // The catch is found by the fully qualified type although the source writes the simple
        // name.
        ICatch c = model.getAction("go", null).getCatch("java.lang.IllegalStateException");
        // Three values joined into one string, so one assertion shows all of them on failure.
        assertEquals("onError Failed go.failed", c.getMethod() + " " + c.getMessage() + " " + c.getMessageKey());
        assertEquals(handler, c.getDestination());
        compiles(file);
    }

    /**
     * The new form bean is written as a member class of the controller.
     */
    @Test
    void formBeanIsAddedAsAMemberClass() throws Exception {
        IFile file = flow("Forms");
        IPageFlowModel model = model(file);

        FormBeanObject bean = new FormBeanObject();
        bean.setName("AddressForm");
        FormBeanPropertyBean city = new FormBeanPropertyBean();
        city.setName("city");
        city.setType("String");
        bean.addProperty(city);
        model.requestAddFormBean(bean);
        String text = text(file);
        // The writer imports Jpf.FormBean and writes the short @FormBean, unlike the template's
        // @Jpf.FormBean.
        assertTrue(text.contains("import org.apache.beehive.netui.pageflow.annotations.Jpf.FormBean;\n"), text);
        // The generated class is Serializable with serialVersionUID 1L, a private field per
        // property and a setter, checked in the next assertion.
        assertTrue(text.contains("\t@FormBean\n\tpublic static class AddressForm implements java.io.Serializable {\n"
            + "\t\tprivate static final long serialVersionUID = 1L;\n\t\n\t\tprivate String city;\n"), text);
        assertTrue(text.contains("\t\tpublic void setCity(String city) {\n\t\t\tthis.city = city;\n\t\t}\n\t}\n"), text);
        updated(model);
        // The reference is keyed by the nested class's full name, flow.Forms.AddressForm, while
        // getType gives the simple name.
        assertEquals("AddressForm", model.getFormBeanReference("flow.Forms.AddressForm").getType());
        compiles(file);
    }

    @Test
    void sharedFlowReferenceIsAddedWithAFieldAndRemoved() throws Exception {
        // A shared flow controller in its own package for the reference to point at.
        IFile shared = TestProjects.write(_project, "src/shared/Common.java", "package shared;\n" + PageFlowModelTest.IMPORTS
            + "@Jpf.Controller\npublic class Common extends org.apache.beehive.netui.pageflow.SharedFlowController {}\n");
        IFile file = flow("Shares");
        IPageFlowModel model = model(file);

        // The reference is written into @Jpf.Controller, and a field sharedFlow1 annotated with
        // @Jpf.SharedFlowField is added, as the next assertions show.
        model.requestAddSharedFlowReference("common", "shared.Common", true);
        String text = text(file);
        assertTrue(text.contains("\"index.jsp\") }, sharedFlowRefs = { @Jpf.SharedFlowRef(name = \"common\", "
            + "type = shared.Common.class) })\n"), text);
        assertTrue(text.contains("    @Jpf.SharedFlowField(name = \"common\")\n\tshared.Common sharedFlow1;\n"), text);
        updated(model);
        ISharedFlowReference common = model.getSharedFlowReference("common");
        assertEquals("shared.Common", common.getType());
        // The reference resolves to the model of the shared controller's own file.
        assertEquals(shared, common.getSharedFlowModel().getFile());

        common.requestRemove();
        // Removal leaves an empty sharedFlowRefs array.
        assertTrue(text(file).contains("\"index.jsp\") }, sharedFlowRefs = { })\n"));
        updated(model);
        assertEquals(null, model.getSharedFlowReference("common"));
        compiles(file);
    }

    /**
     * Adds a validatable bean for the template's OrderForm, with one property and two rules, then
     * changes a rule's parameter.
     */
    @Test
    void validatableBeanIsAddedWithAPropertyAndTwoRulesAndARuleChanged() throws Exception {
        IFile file = flow("Validates");
        IPageFlowModel model = model(file);

        // The rules are Required with no parameters and MaxLength with chars 20; each has its
        // message.
        model.getController().requestAddValidatableBean("flow.Validates.OrderForm", List.of(new ValidatablePropertyStructure(
            "item", "Item", null, List.of(new ValidationRuleStructure(Map.of(), RuleType.Required, "needed", null, null, null, null),
                new ValidationRuleStructure(Map.of("chars", 20), RuleType.MaxLength, "too long", null, null, null, null)), null)));
        String text = text(file);
        // Rules are written as validateRequired and validateMaxLength members of the property,
        // with chars after the message.
        assertTrue(text.contains("validatableBeans = { @Jpf.ValidatableBean(type = flow.Validates.OrderForm.class, "
            + "validatableProperties = {\n\t\t@Jpf.ValidatableProperty(propertyName = \"item\", displayName = \"Item\", "
            + "validateRequired = @Jpf.ValidateRequired(message = \"needed\"), "
            + "validateMaxLength = @Jpf.ValidateMaxLength(message = \"too long\", chars = 20)) }) })\n"), text);
        updated(model);
        IValidatableProperty<?> item = model.getController().getValidatableBean("flow.Validates.OrderForm").getValidatableProperty("item");
        assertEquals("Item", item.getDisplayName());
        // Map.of() prints as {}, so a rule without parameters ends in "{}".
        assertEquals(List.of("Required needed {}", "MaxLength too long {chars=20}"), rules(item));

        // Changing the parameter map rewrites chars from 20 to 30 in place and leaves the message.
        item.getNonCustomValidationRule(RuleType.MaxLength).requestSetParameters(Map.of("chars", 30));
        assertTrue(text(file).contains("validateMaxLength = @Jpf.ValidateMaxLength(message = \"too long\", chars = 30))"));
        updated(model);
        item = model.getController().getValidatableBean("flow.Validates.OrderForm").getValidatableProperty("item");
        assertEquals(List.of("Required needed {}", "MaxLength too long {chars=30}"), rules(item));
        compiles(file);
    }

    /**
     * A bundle edit writes both the annotation and a properties file.
     */
    @Test
    void messageBundleIsAddedWithItsFileAndAMessageSetThenRemoved() throws Exception {
        IFile file = flow("Messages");
        IPageFlowModel model = model(file);

        // Besides the annotation, the bundle path flow.messages leads to a new file at
        // src/flow/messages.properties, checked next.
        model.getController().requestAddMessageBundle("flow.messages", null, true);
        assertTrue(text(file).contains("\"index.jsp\") }, messageBundles = { @Jpf.MessageBundle(bundlePath = \"flow.messages\") })\n"));
        IFile properties = _project.getFile("src/flow/messages.properties");
        assertTrue(properties.exists());
        updated(model);
        // Looked up with null, the same value given as the second argument when the bundle was
        // added.
        IMessageBundle<?> bundle = model.getController().getMessageBundle(null);
        assertEquals("flow.messages", bundle.getBundlePath());
        assertEquals(properties, bundle.getBundleArtifact());

        bundle.requestSetMessage("greeting", "Hello");
        bundle.requestSetMessage("farewell", "Bye");
        // The entry stands on its own line, with a newline on each side.
        assertTrue(text(properties).contains("\ngreeting=Hello\n"), text(properties));
        assertEquals("Hello", bundle.getMessage("greeting"));
        // Removal rewrites the properties file, so only farewell remains as a key.
        bundle.requestRemoveMessage("greeting");
        assertFalse(text(properties).contains("greeting"), text(properties));
        assertEquals(List.of("farewell"), bundle.getKeys());
        compiles(file);
    }

    /**
     * validateName gives an Error result with a message, or Ok with a null message.
     */
    @Test
    void actionAndForwardNamesMustBeNew() throws Exception {
        IPageFlowModel model = model(flow("Names"));
        IAction go = model.getAction("go", null);
        // An empty name, then one that is not a Java identifier, then the name of an existing
        // action.
        assertEquals("Error: An action name is required.", result(go.validateName("")));
        assertEquals("Error: The action name must be a valid Java identifier.", result(go.validateName("1bad")));
        assertEquals("Error: An action with this name already exists.", result(go.validateName("show")));
        assertEquals("Ok: null", result(go.validateName("leave")));
        IForward next = go.getForward("next");
        assertEquals("Error: A forward name is required.", result(next.validateName("")));
        // The forward's own current name counts as taken.
        assertEquals("Error: A forward with this name already exists.", result(next.validateName("next")));
        assertEquals("Ok: null", result(next.validateName("onward")));
        // The unnamed forward of a simple action is its default forward.
        IForward begin = model.getAction("begin", null).getForwards().get(0);
        assertEquals("Error: The default forward of a simple action cannot be renamed.", result(begin.validateName("start")));
    }

    /**
     * Annotations written without parentheses or braces gain them when a member or array element
     * is added.
     */
    @Test
    void markerControllerAnnotationAndASingleForwardWithoutBracesGrowNamedMembersAndAnArray() throws Exception {
        String source = "package flow;\n" + PageFlowModelTest.IMPORTS + "@Jpf.Controller\n"
            + "public class Marked extends org.apache.beehive.netui.pageflow.PageFlowController {\n"
            + "    @Jpf.Action(forwards = @Jpf.Forward(name = \"shown\", path = \"show.jsp\"))\n"
            + "    public Forward show() { return new Forward(\"shown\"); }\n"
            + "}\n";
        IFile file = TestProjects.write(_project, "src/flow/Marked.java", source);
        IPageFlowModel model = model(file);

        // The marker @Jpf.Controller gains "(nested = true)".
        model.getController().requestSetNested(true);
        // The single unbraced forward becomes an array, with the new forward after it; the new
        // forward leads back to show itself.
        model.getAction("show", null).requestAddActionForward("show", "again");
        assertEquals(source.replace("@Jpf.Controller\n", "@Jpf.Controller(nested = true)\n")
            .replace("forwards = @Jpf.Forward(name = \"shown\", path = \"show.jsp\")", "forwards = { "
                + "@Jpf.Forward(name = \"shown\", path = \"show.jsp\"), @Jpf.Forward(name = \"again\", action = \"show\") }"),
            text(file));
        updated(model);
        assertTrue(model.getController().isNested());
        assertEquals(model.getAction("show", null), model.getAction("show", null).getForward("again").getDestination());
    }

    @Test
    void markerActionAnnotationGrowsAMemberAndASimpleActionsSingleCatchIsKeptWhenConverted() throws Exception {
        String source = "package flow;\n" + PageFlowModelTest.IMPORTS
            + "@Jpf.Controller(simpleActions = { @Jpf.SimpleAction(name = \"begin\", path = \"index.jsp\", "
            + "catches = @Jpf.Catch(type = IllegalStateException.class, path = \"error.jsp\")) })\n"
            + "public class Single extends org.apache.beehive.netui.pageflow.PageFlowController {\n"
            + "    @Jpf.Action\n"
            + "    public Forward go() { return null; }\n"
            + "}\n";
        IFile file = TestProjects.write(_project, "src/flow/Single.java", source);
        IPageFlowModel model = model(file);

        model.getAction("go", null).requestSetLoginRequired(true);
        model.getAction("begin", null).requestConvertToMethod();
        String text = text(file);
        assertTrue(text.contains("@Jpf.Controller(simpleActions = { })\n"), text);
        assertTrue(text.contains("    @Jpf.Action(loginRequired = true)\n    public Forward go()"), text);
        // The catch stays a single value without braces in the converted method's annotation.
        assertTrue(text.contains("\t@Jpf.Action(forwards = { @Jpf.Forward(name = \"success\", path = \"index.jsp\") }, "
            + "catches = @Jpf.Catch(type = IllegalStateException.class, path = \"error.jsp\"))\n\tpublic Forward begin()"), text);
        updated(model);
        assertTrue(model.getAction("go", null).isLoginRequired());
        assertEquals("error.jsp", model.getAction("begin", null).getCatch("java.lang.IllegalStateException").getPath());
    }

    /**
     * An edit to a controller held in a working copy goes into the working copy, not into the
     * file.
     */
    @Test
    void editOfAControllerOpenWithUnsavedChangesStaysInItsWorkingCopy() throws Exception {
        IFile file = flow("Open");
        IPageFlowModel model = model(file);
        // The working copy gets a change that is not saved, so the file and the buffer differ.
        ICompilationUnit unit = JavaCore.createCompilationUnitFrom(file);
        unit.becomeWorkingCopy(null);
        try {
            unit.getBuffer().replace(0, 0, "// edited\n");
            model.getController().requestSetLoginRequired(true);
            // The file on disk is still the unedited copy.
            assertEquals(FLOW.replace("class Flow ", "class Open "), text(file));
            // The new member is written after the buffer's own prepended comment, so both changes
            // are in the unsaved source.
            assertEquals("// edited\n" + FLOW.replace("class Flow ", "class Open ")
                .replace("\"index.jsp\") })", "\"index.jsp\") }, loginRequired = true)"), unit.getSource());
        } finally {
            // Discarded whatever happens, so the unsaved changes are dropped and the file is left
            // without a working copy.
            unit.discardWorkingCopy();
        }
    }

    /**
     * Makes the file read-only, then asks for an edit that must be refused.
     */
    @Test
    void readOnlyControllerRefusesTheEditOnTheUiThread() throws Exception {
        IFile file = flow("Locked");
        IPageFlowModel model = model(file);
        ResourceAttributes attributes = file.getResourceAttributes();
        attributes.setReadOnly(true);
        file.setResourceAttributes(attributes);
        try {
            IAction go = model.getAction("go", null);
            // Runs the removal on the UI thread and returns the IStatus it produced.
            IStatus status = EclipseHost.get().syncCall(go::requestRemove);
            // The workspace's answer to validateEdit, before any edit began.
            assertEquals(IStatus.ERROR + " " + ResourcesPlugin.PI_RESOURCES, status.getSeverity() + " " + status.getPlugin());
            // The refused edit left the source unchanged.
            assertEquals(FLOW.replace("class Flow ", "class Locked "), text(file));
        } finally {
            // Makes the file writable again even when an assertion fails.
            attributes.setReadOnly(false);
            file.setResourceAttributes(attributes);
        }
    }

    /**
     * An edit the writer cannot apply is logged once, under this plugin's id.
     */
    @Test
    void failedEditIsLoggedUnderThisPlugin() throws Exception {
        // go's forwards member holds the name X instead of an array.
        IFile file = TestProjects.write(_project, "src/flow/Odd.java", FLOW.replace("class Flow ", "class Odd ")
            .replace("forwards = { @Jpf.Forward(name = \"next\", action = \"show\") }", "forwards = X"));
        IPageFlowModel model = model(file);
        // A thread-safe list, so entries added from whichever thread does the logging are visible
        // to the assertions.
        List<String> logged = new CopyOnWriteArrayList<>();
        // Records each logged status as its plugin id, a space and its message.
        ILogListener listener = (status, plugin) -> logged.add(status.getPlugin() + " " + status.getMessage());
        Platform.addLogListener(listener);
        try {
            // forwards holds a name, not an array: the writer refuses the new member.
            model.getAction("go", null).requestAddPathForward("a.jsp", "a");
        } finally {
            // Removed in a finally, so logging after this test is not recorded.
            Platform.removeLogListener(listener);
        }
        assertEquals(1, logged.size(), logged.toString());
        // The plugin id is followed by the space the listener adds, so the prefix matches only
        // this exact id.
        assertTrue(logged.get(0).startsWith("com.bea.workshop.netui.core "), logged.toString());
    }

    /**
     * A forward bean with a name and a path; the name may be null, as for a simple action's
     * default forward.
     */
    private static ForwardBean forward(String name, String path) {
        ForwardBean forward = new ForwardBean();
        forward.setName(name);
        forward.setPath(path);
        return forward;
    }

    /**
     * Renders each rule as type, message and parameter map, e.g. "MaxLength too long {chars=20}",
     * so rules compare as one list of strings.
     */
    private static List<String> rules(IValidatableProperty<?> property) {
        return property.getValidationRules().stream().map(r -> (IValidationRule<?>) r)
            .map(r -> r.getType() + " " + r.getMessage() + " " + r.getParameters()).collect(Collectors.toList());
    }

    /**
     * Yields "Error: <message>" or, for a valid name, "Ok: null".
     */
    private static String result(ValidationResult<String> result) {
        return result.getResult() + ": " + result.getMessage();
    }

    /** Writes a copy of FLOW as flow/name.java. */
    private static IFile flow(String name) throws Exception {
        // Only "class Flow " is replaced, so the class is renamed and nothing else in the template
        // changes; the path under src/flow matches its package.
        return TestProjects.write(_project, "src/flow/" + name + ".java", FLOW.replace("class Flow ", "class " + name + " "));
    }

    /**
     * Builds first, then gets the model and waits until its first read of the source is done, so
     * tests start from a complete model.
     */
    private static IPageFlowModel model(IFile file) throws Exception {
        TestProjects.joinAutoBuild();
        IPageFlowModel model = PageFlowManager.getPageFlowModel(file);
        ((PageFlowModel) model).waitForInitialUpdate();
        return model;
    }

    /** Waits for the update job the edit's change of the source scheduled. */
    private static void updated(IPageFlowModel model) throws InterruptedException {
        // Waits for every job whose family is this model; with none scheduled, it returns at once.
        Job.getJobManager().join(model, null);
    }

    /** The edited source compiles in the project. */
    private static void compiles(IFile file) throws Exception {
        // Builds first so the problem markers reflect the edited source.
        TestProjects.joinAutoBuild();
        // Java problem markers and their subtypes on this file only.
        IMarker[] problems = file.findMarkers("org.eclipse.jdt.core.problem", true, IResource.DEPTH_ZERO);
        StringBuilder errors = new StringBuilder();
        for (IMarker problem : problems) {
            // Only errors count; warnings are ignored, and a marker without a severity is read as
            // 0, which is not an error.
            if (problem.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR) {
                errors.append(problem.getAttribute(IMarker.MESSAGE, "")).append('\n');
            }
        }
        // Expects no error messages and reports the file's text on failure.
        assertEquals("", errors.toString(), text(file));
    }

    private static String text(IFile file) throws Exception {
        return TestProjects.read(file);
    }
}
