// Page edits: page inputs and raised actions written into JSP/JSF pages, and a JSF backing class edited,
// each edit seen in the file and in the page model read again.
package com.bea.workshop.netui.core.page.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.host.EclipseHost;
import com.bea.workshop.netui.core.page.structure.RaisedActionStructure;

/**
 * The edits run on the test's thread, where the workbench has no active window (validateEdit gets no shell), except
 * the read-only case, which runs on the UI thread.
 */
class PageEditTest {
    /**
     * The exact directive the edits write when a page lacks the netui-data taglib, with prefix
     * before uri and a space before %>.
     */
    private static final String DATA_TAGLIB = "<%@ taglib prefix=\"netui-data\" uri=\"" + TestProjects.NETUI_DATA + "\" %>\n";

    private static final String CART = "package shop;\n"
        + "import org.apache.beehive.controls.api.bean.Control;\n"
        + "import org.apache.beehive.netui.pageflow.annotations.Jpf;\n"
        + "@Jpf.FacesBacking\npublic class Cart {\n"
        + "    @Control\n    demo.OrderControl orders;\n"
        + "    @Jpf.CommandHandler(raiseActions = @Jpf.RaiseAction(action = \"next\"))\n"
        + "    public String nextClicked() { return \"next\"; }\n}\n";

    /**
     * Shared by all tests. Cart.java is changed only by the backing-class test; Locked.java is
     * expected to end every test unchanged.
     */
    private static IProject _project;

    @BeforeAll
    static void setUp() throws Exception {
        _project = TestProjects.pageProject("pageedits").getProject();
        TestProjects.write(_project, "src/demo/OrderControl.java", "package demo;\npublic interface OrderControl {}\n");
        TestProjects.write(_project, "src/shop/Cart.java", CART);
        TestProjects.write(_project, "src/shop/Locked.java", CART.replace("Cart", "Locked"));
        // Joined once, after all three sources are written, so the tests start with the build
        // already past those writes.
        TestProjects.joinAutoBuild();
    }

    @Test
    void pageInputsAreAddedWithTheirTaglibThenRenamedRetypedAndRemoved() throws Exception {
        IFile file = TestProjects.write(_project, "WebContent/inputs.jsp",
            "<%@ page language=\"java\"%>\n<html>\n  <body>\n  </body>\n</html>\n");

        // Each step asks for the page model again, so each edit works on the file as the previous
        // edit left it. Required true is written as required="true".
        page(file).requestAddPageInput("customer", "demo.Customer", true);
        page(file).requestAddPageInput("count", "java.lang.Integer", false);
        // The taglib directive is inserted only once, ahead of the first input. The second input
        // goes right after the first.
        assertEquals("<%@ page language=\"java\"%>\n" + DATA_TAGLIB
            + "<netui-data:declarePageInput name=\"customer\" required=\"true\" type=\"demo.Customer\"/>\n"
            + "<netui-data:declarePageInput name=\"count\" required=\"false\" type=\"java.lang.Integer\"/>\n"
            + "<html>\n  <body>\n  </body>\n</html>\n", text(file));
        assertEquals(Map.of("customer", "demo.Customer required", "count", "java.lang.Integer"), inputs(file));

        // The later steps look the input up as "total", so they pass only if the rename reached
        // the re-read model.
        page(file).getPageInput("count").requestSetName("total");
        page(file).getPageInput("total").requestSetType("java.lang.Long");
        page(file).getPageInput("total").requestSetNullable(true);
        page(file).getPageInput("customer").requestRemove();
        // Removing the last required input leaves the taglib directive in place, and total still
        // has required="false" after setNullable(true).
        assertEquals("<%@ page language=\"java\"%>\n" + DATA_TAGLIB
            + "<netui-data:declarePageInput name=\"total\" required=\"false\" type=\"java.lang.Long\"/>\n"
            + "<html>\n  <body>\n  </body>\n</html>\n", text(file));
        assertEquals(Map.of("total", "java.lang.Long"), inputs(file));
    }

    @Test
    void pageInputGoesAfterTheLastOneWithThePrefixThePageImportsTheTaglibUnder() throws Exception {
        // The page already imports the data taglib under the prefix "data" and declares input "a".
        String head = "<%@ taglib uri=\"" + TestProjects.NETUI_DATA + "\" prefix=\"data\"%>\n"
            + "<data:declarePageInput name=\"a\" type=\"A\"/>\n";
        IFile file = TestProjects.write(_project, "WebContent/prefixed.jsp", head + "<p>text</p>\n");

        page(file).requestAddPageInput("b", "B", true);
        // No second directive is added. The new input uses the "data" prefix and is placed right
        // after "a", before the page body.
        assertEquals(head + "<data:declarePageInput name=\"b\" required=\"true\" type=\"B\"/>\n<p>text</p>\n", text(file));
        assertEquals(Map.of("a", "A required", "b", "B required"), inputs(file));
    }

    @Test
    void raisedActionIsAddedAsAnAnchorAndRenamedInEveryTagThatRaisesIt() throws Exception {
        String taglib = "<%@ taglib uri=\"" + TestProjects.NETUI_HTML + "\" prefix=\"netui\"%>\n";
        IFile file = TestProjects.write(_project, "WebContent/actions.jsp", taglib
            + "<netui:html>\n  <netui:body>\n    <a href=\"cart.do?step=2\">Cart</a>\n  </netui:body>\n</netui:html>\n");

        // The new anchor lands just before the closing body tag and is labelled "Call" plus the
        // action name. It is renamed to pay through a fresh lookup.
        page(file).requestAddRaisedAction("checkout", null);
        page(file).getRaisedAction("checkout", null).requestSetName("pay");
        // A plain link's action keeps what follows its name.
        page(file).getRaisedAction("cart", null).requestSetName("basket");
        assertEquals(taglib + "<netui:html>\n  <netui:body>\n    <a href=\"basket.do?step=2\">Cart</a>\n"
            + "<netui:anchor action=\"pay\">Call checkout</netui:anchor>\n  </netui:body>\n</netui:html>\n", text(file));
        // The value shown for each action is getTagId(); for these tags that is the link text.
        assertEquals(Map.of("basket", "Cart", "pay", "Call checkout"), actions(page(file).getRaisedActions()));
    }

    @Test
    void facesPageGetsAFormWithItsTaglibOnlyWhenItHasNone() throws Exception {
        String core = "<%@ taglib uri=\"" + TestProjects.JSF_CORE + "\" prefix=\"f\"%>\n";
        IFile file = TestProjects.write(_project, "WebContent/faces.jsp", core + "<f:view>\n</f:view>\n");

        // The first add creates an h:form inside f:view and adds the JSF html directive after the
        // existing core directive. The second add reuses that form, so one form and one directive
        // appear.
        page(file).requestAddRaisedAction("next", null);
        page(file).requestAddRaisedAction("back", null);
        assertEquals(core + "<%@ taglib prefix=\"h\" uri=\"" + TestProjects.JSF_HTML + "\" %>\n<f:view>\n<h:form>\n"
            + "<h:commandLink action=\"next\" value=\"Call next\"></h:commandLink>\n"
            + "<h:commandLink action=\"back\" value=\"Call back\"></h:commandLink></h:form>\n</f:view>\n", text(file));
        assertEquals(Map.of("next", "Call next", "back", "Call back"), actions(page(file).getRaisedActions()));
    }

    @Test
    void backingClassGetsAFieldAPropertyAndACommandHandlerWhichIsRenamedAndRemoved() throws Exception {
        // The edits go through the model of WebContent/shop/Cart.jsp, but the assertions read
        // src/shop/Cart.java, where they land.
        IFile source = _project.getFile("src/shop/Cart.java");
        IFile file = TestProjects.write(_project, "WebContent/shop/Cart.jsp",
            "<%@ taglib uri=\"" + TestProjects.JSF_CORE + "\" prefix=\"f\"%>\n<f:view>\n</f:view>\n");

        backing(file).requestAddField("count", "Integer");
        backing(file).requestAddProperty("label", "String");
        backing(file).requestAddCommandHandler("saveClicked",
            List.of(new RaisedActionStructure("save", "order"), new RaisedActionStructure("done", null)));
        // The members are appended in request order. The property gets a field initialised with
        // new String(), a getter and a setter. The handler returns the name of its first raised
        // action, "save".
        String added = "\tprivate Integer count;\n"
            + "\tprivate String label = new String();\n"
            + "\tpublic String getLabel() {\n\t\treturn label;\n\t}\n"
            + "\tpublic void setLabel(String value) {\n\t\tthis.label = value;\n\t}\n"
            + "\t@Jpf.CommandHandler(raiseActions = { @Jpf.RaiseAction(action = \"save\", outputFormBean = \"order\"),\n"
            + "\t\t\t@Jpf.RaiseAction(action = \"done\") })\n"
            + "\tpublic java.lang.String saveClicked() {\n\t\treturn \"save\";\n\t}\n";
        // "}\n}\n" matches only the last method's brace followed by the class's closing brace, so
        // the added members go between them.
        assertEquals(CART.replace("}\n}\n", "}\n" + added + "}\n"), text(source));
        // Actions raised from an annotation report a null tag id; outputFormBean appears only for
        // "save".
        assertEquals(Map.of("done", "null", "save", "null -> order"),
            actions(backing(file).getCommandHandler("saveClicked").getRaisedActions()));

        backing(file).getCommandHandler("saveClicked").requestSetName("storeClicked");
        assertTrue(text(source).contains("public java.lang.String storeClicked() {"));
        // Sorted, so the assertion does not depend on the order the model lists its handlers.
        assertEquals(List.of("nextClicked", "storeClicked"), handlers(file));
        // An action a handler raises is renamed in its annotation, and one is added to it.
        backing(file).getCommandHandler("nextClicked").getRaisedAction("next", null).requestSetName("forward");
        backing(file).getCommandHandler("nextClicked").requestAddRaisedAction("cancel", "order");
        // requestRemove reports through an IStatus; it is OK here because Cart.java is writable.
        assertTrue(backing(file).getCommandHandler("storeClicked").requestRemove().isOK());
        ((ControlReference) backing(file).getControlReference("orders")).requestRemove();
        // Expected text: the control field is gone. The single RaiseAction becomes an array of
        // forward and cancel. The added members remain except the removed handler, cut off at its
        // first "\t@Jpf".
        assertEquals(CART.replace("    @Control\n    demo.OrderControl orders;\n", "")
            .replace("@Jpf.RaiseAction(action = \"next\"))", "{ @Jpf.RaiseAction(action = \"forward\"), "
                + "@Jpf.RaiseAction(action = \"cancel\", outputFormBean = \"order\") })")
            .replace("}\n}\n", "}\n" + added.substring(0, added.indexOf("\t@Jpf")) + "}\n"), text(source));
        assertEquals(List.of("nextClicked"), handlers(file));
        assertEquals(Map.of("forward", "null", "cancel", "null -> order"),
            actions(backing(file).getCommandHandler("nextClicked").getRaisedActions()));
        assertTrue(backing(file).getControlReferences().isEmpty());
    }

    @Test
    void commandHandlerNameMustBeANewJavaIdentifier() throws Exception {
        IFile file = TestProjects.write(_project, "WebContent/shop/Locked.jsp",
            "<%@ taglib uri=\"" + TestProjects.JSF_CORE + "\" prefix=\"f\"%>\n<f:view/>\n");
        ICommandHandler handler = backing(file).getCommandHandler("nextClicked");
        // Checks run in this order: empty name, then Java identifier syntax, then clash with an
        // existing handler. A valid new name gives result Ok with a null message.
        assertEquals("Error: A command handler name is required.", result(handler.validateName("")));
        assertEquals("Error: The command handler name must be a valid Java identifier.", result(handler.validateName("2nd")));
        assertEquals("Error: A command handler with this name already exists.", result(handler.validateName("nextClicked")));
        assertEquals("Ok: null", result(handler.validateName("goOn")));
    }

    @Test
    void readOnlyBackingClassRefusesTheEditOnTheUiThreadToo() throws Exception {
        IFile source = _project.getFile("src/shop/Locked.java");
        IFile file = TestProjects.write(_project, "WebContent/shop/Locked.jsp",
            "<%@ taglib uri=\"" + TestProjects.JSF_CORE + "\" prefix=\"f\"%>\n<f:view/>\n");
        ICommandHandler handler = backing(file).getCommandHandler("nextClicked");
        // Cleared again in the finally block, so later tests that read Locked.java find it
        // writable.
        setReadOnly(source, true);
        try {
            // Run through syncCall, unlike the other edits. The status must be an error, the
            // source unchanged, and the handler still listed.
            IStatus status = EclipseHost.get().syncCall(handler::requestRemove);
            assertFalse(status.isOK());
            assertEquals(CART.replace("Cart", "Locked"), text(source));
            assertEquals(List.of("nextClicked"), handlers(file));
        } finally {
            setReadOnly(source, false);
        }
    }

    /**
     * Reads the file's attributes, changes the read-only flag, and writes them back with
     * setResourceAttributes.
     */
    private static void setReadOnly(IFile file, boolean readOnly) throws Exception {
        ResourceAttributes attributes = file.getResourceAttributes();
        attributes.setReadOnly(readOnly);
        file.setResourceAttributes(attributes);
    }

    /**
     * Asked for again at every call site, so each step sees the model as it stands after the
     * previous edit.
     */
    private static IPage page(IFile file) {
        return PageManager.getSynchronousPageModel(file).getPage();
    }

    private static IBackingFile backing(IFile file) {
        return PageManager.getSynchronousPageModel(file).getBackingFile();
    }

    private static Map<String, String> inputs(IFile file) {
        // A TreeMap keeps the entries sorted, and since map equality ignores order, comparing it
        // with Map.of still works.
        Map<String, String> inputs = new TreeMap<>();
        for (IPageInput input : page(file).getPageInputs()) {
            inputs.put(input.getName(), input.getType() + (input.isRequired() ? " required" : ""));
        }
        return inputs;
    }

    private static Map<String, String> actions(List<IRaisedAction> actions) {
        // toMap throws IllegalStateException on a duplicate name, so two raised actions with the
        // same name fail the test here.
        return actions.stream().collect(Collectors.toMap(IRaisedAction::getName,
            a -> a.getTagId() + (a.getOutputFormBean() == null ? "" : " -> " + a.getOutputFormBean())));
    }

    private static List<String> handlers(IFile file) {
        return backing(file).getCommandHandlers().stream().map(ICommandHandler::getName).sorted().collect(Collectors.toList());
    }

    private static String result(ValidationResult<String> result) {
        return result.getResult() + ": " + result.getMessage();
    }

    private static String text(IFile file) throws Exception {
        return TestProjects.read(file);
    }
}
