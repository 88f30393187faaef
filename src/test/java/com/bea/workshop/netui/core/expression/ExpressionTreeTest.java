// Expression trees over a form bean of a workspace project, as the binding wizards read them.
package com.bea.workshop.netui.core.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.expression.ExpressionSvc.ELType;

class ExpressionTreeTest {
    /**
     * The JSP of the order-form project, set once for the whole class. It is the file the
     * expression service resolves type names against, and every test shares this project,
     * including files that an earlier test wrote.
     */
    private static IFile _jsp;

    @BeforeAll
    static void setUp() throws Exception {
        // The tests expect this project to provide demo.OrderForm and the types its properties
        // use: Item, Tag and Address.
        _jsp = TestProjects.orderFormProject("expression");
        IProject project = _jsp.getProject();
        // Minimal Forward and FormData classes in the framework package give the display filter
        // those exact type names to recognise.
        TestProjects.write(project, "src/org/apache/beehive/netui/pageflow/Forward.java",
            "package org.apache.beehive.netui.pageflow;\npublic class Forward {}\n");
        TestProjects.write(project, "src/org/apache/beehive/netui/pageflow/FormData.java",
            "package org.apache.beehive.netui.pageflow;\npublic class FormData {\n"
                + "    public String getBeanName() { return null; }\n}\n");
        // FlowForm mixes properties the basic filter must hide with ones it keeps. It hides kind
        // (a Class), next (a Forward), the beanName inherited from FormData and the implicit class
        // property. It keeps own, any (an Object) and self (its own type).
        TestProjects.write(project, "src/demo/FlowForm.java", "package demo;\n"
            + "public class FlowForm extends org.apache.beehive.netui.pageflow.FormData {\n"
            + "    public String getOwn() { return null; }\n    public Class getKind() { return null; }\n"
            + "    public org.apache.beehive.netui.pageflow.Forward getNext() { return null; }\n"
            + "    public Object getAny() { return null; }\n    public FlowForm getSelf() { return null; }\n}\n");
    }

    @Test
    void formBeanTreeListsItsPropertiesWithTypesAndFlags() {
        ExpressionNode root = tree("actionForm", "demo.OrderForm", ELType.NETUI_EL_TYPE).getRootNode();

        // Map equality ignores order, so this checks names and types but not the order of the
        // children.
        Map<String, String> types = new LinkedHashMap<>();
        root.getChildren().forEach(n -> types.put(n.getPropertyName(), n.getTypeName()));
        // The type name keeps the generic form as declared, so the List's argument stays the
        // simple name Tag.
        assertEquals(Map.of("name", "java.lang.String", "quantity", "int", "gift", "boolean", "items", "demo.Item[]",
            "tags", "java.util.List<Tag>", "notes", "java.util.List", "address", "demo.Address"), types);
        // Arrays and Lists count as repeating whether raw or generic; the non-simple set adds the
        // nested address bean.
        assertEquals(Set.of("items", "tags", "notes"), names(root, ExpressionNode::isRepeatingType));
        assertEquals(Set.of("items", "tags", "notes", "address"), names(root, n -> !n.isSimpleType()));
        // In a plain action-form context every OrderForm property is both readable and writable.
        assertTrue(names(root, n -> !n.isReadable() || !n.isWritable()).isEmpty());

        // Array elements and the List's type argument give the children of the repeating properties.
        assertEquals(Set.of("label", "price"), names(child(root, "items"), n -> true));
        // The declared type argument Tag is resolved in the form's package to demo.Tag.
        assertEquals("demo.Tag", child(root, "tags").getDisambiguatedTypeName());
        assertEquals(Set.of("text"), names(child(root, "tags"), n -> true));
        assertEquals(Set.of("city"), names(child(root, "address"), n -> true));
        assertTrue(child(root, "name").isLeaf());
    }

    @Test
    void nestedNodesRenderInEachElType() {
        ExpressionNode root = tree("actionForm", "demo.OrderForm", ELType.NETUI_EL_TYPE).getRootNode();
        ExpressionNode city = child(child(root, "address"), "city");
        assertEquals("actionForm.address.city", city.renderExpressionToString(ELType.NETUI_EL_TYPE));
        assertEquals("${actionForm.address.city}", city.renderExpressionToString(ELType.JSP_2_0_EL_TYPE));
        // The JSF overload takes a nesting level; level 0 gives the plain root name.
        assertEquals("#{actionForm.address.city}", city.renderExpressionToString(ELType.JSF_1_0_EL_TYPE, 0));
        // Java rendering turns each segment into a getter call.
        assertEquals("actionForm.getAddress().getCity()", city.renderExpressionToString(ELType.JAVA_EL_TYPE));

        // Below a repeating property the expression names the current element; JSF names it by its level.
        ExpressionNode label = child(child(root, "items"), "label");
        // The one-argument overload uses the tree's own EL type, NETUI here, with 0 as the level.
        assertEquals("container.item.label", label.renderExpressionToString(0));
        // At level 2 the current element is named item2.
        assertEquals("#{item2.label}", label.renderExpressionToString(ELType.JSF_1_0_EL_TYPE, 2));
        // A NetUI tree renders a read-only property in JSP 2.0 EL.
        assertEquals("${container.item.price}", child(child(root, "items"), "price").renderExpressionToString(0));

        // A tree built for JSF renders in JSF syntax even through the level-only overload.
        ExpressionNode jsfCity = child(child(tree("actionForm", "demo.OrderForm", ELType.JSF_1_0_EL_TYPE).getRootNode(),
            "address"), "city");
        assertEquals("#{actionForm.address.city}", jsfCity.renderExpressionToString(0));
    }

    @Test
    void readOnlyBindingContextsMakeTheWholeTreeReadOnly() {
        // A pageInput root names a read-only context, so its properties lose writability while
        // staying readable.
        ExpressionTree pageInput = tree("pageInput.order", "demo.OrderForm", ELType.NETUI_EL_TYPE);
        assertTrue(pageInput.isRootContextReadOnly());
        ExpressionNode name = child(pageInput.getRootNode(), "name");
        assertTrue(name.isReadable());
        assertFalse(name.isWritable());
        assertEquals("${pageInput.order.name}", name.renderExpressionToString(0));

        // An index after the context name still matches it.
        assertTrue(tree("requestScope[0]", "demo.OrderForm", ELType.NETUI_EL_TYPE).isRootContextReadOnly());
        // Only a whole leading segment names the context.
        ExpressionTree other = tree("pageInputs", "demo.OrderForm", ELType.NETUI_EL_TYPE);
        assertFalse(other.isRootContextReadOnly());
        assertTrue(child(other.getRootNode(), "name").isWritable());
    }

    @Test
    void displayFilterHidesClassForwardAndInheritedPlatformAndFrameworkProperties() {
        assertEquals(Set.of("own", "any", "self"), names(tree("form", "demo.FlowForm", ELType.NETUI_EL_TYPE).getRootNode(),
            n -> true));
        // The framework type's own properties stay.
        assertEquals(Set.of("beanName"), names(tree("form", "org.apache.beehive.netui.pageflow.FormData",
            ELType.NETUI_EL_TYPE).getRootNode(), n -> true));
        // Without a filter every bean property is a child.
        ExpressionTree unfiltered = ExpressionSvc.get().getExpressionTree(new String[] { "form" }, "demo.FlowForm", _jsp,
            ELType.NETUI_EL_TYPE, null);
        // A null display filter keeps all seven properties, including kind, next, the inherited
        // beanName and class.
        assertEquals(Set.of("own", "kind", "next", "any", "self", "beanName", "class"), names(unfiltered.getRootNode(), n -> true));
    }

    @Test
    void ambiguousTypesWaitForAChosenTypeAndSelfReferenceIsExpandedOnce() {
        ExpressionNode root = tree("actionForm", "demo.OrderForm", ELType.NETUI_EL_TYPE).getRootNode();
        ExpressionNode notes = child(root, "notes");
        ExpressionNode tags = child(root, "tags");
        // notes is a raw List, so its element type is unknown; tags declares Tag as its type
        // argument.
        assertTrue(notes.isAmbiguousType());
        assertFalse(tags.isAmbiguousType());
        // An ambiguous node has no children until a type is chosen for it.
        assertTrue(notes.isLeaf());

        // Choosing demo.Address makes notes expand as an Address, giving it the single child city.
        notes.setDisambiguatedTypeName("demo.Address");
        assertEquals(Set.of("city"), names(notes, n -> true));
        // Clearing drops the chosen type but keeps the one the declaration gives.
        root.getTree().clearDisambiguatedTypes();
        assertNull(notes.getDisambiguatedTypeName());
        assertTrue(notes.isLeaf());
        // Clearing resets only chosen types, so tags keeps the type its declaration gives.
        assertEquals("demo.Tag", tags.getDisambiguatedTypeName());

        ExpressionNode flowForm = tree("form", "demo.FlowForm", ELType.NETUI_EL_TYPE).getRootNode();
        // An Object property is ambiguous in the same way as a raw List.
        assertTrue(child(flowForm, "any").isAmbiguousType());
        // The root's own type does not count, so "self" is shown once with its children but without itself.
        assertEquals(Set.of("own", "any"), names(child(flowForm, "self"), n -> true));
    }

    @Test
    void chainNamesAreImplicitPropertiesAndTakeTypeArgumentsFromTheController() throws Exception {
        // Written into the shared project and then used as the context file in place of the JSP,
        // so the type names resolve from the controller's package.
        IFile controller = TestProjects.write(_jsp.getProject(), "src/demo/Controller.java", "package demo;\n"
            + "import org.apache.beehive.netui.pageflow.annotations.Jpf;\n@Jpf.Controller\npublic class Controller {}\n");
        // A two-name chain: pageInput is the context and tags is the property, given the type
        // java.util.List<Tag>.
        ExpressionTree chain = ExpressionSvc.get().getExpressionTree(new String[] { "pageInput", "tags" },
            "java.util.List<Tag>", controller, ELType.NETUI_EL_TYPE, new BasicNetuiDisplayFilter());
        // The test takes the root's first child as the node for the chain's last name, tags.
        ExpressionNode tags = chain.getRootNode().getChildren().get(0);
        // Built before the tree asks for read or write methods: readable without a getter.
        assertTrue(tags.isReadable());
        assertNull(tags.getReadMethod());
        assertEquals("demo.Tag", tags.getDisambiguatedTypeName());
        // tags repeats, so its element's property is rendered through container.item in JSP 2.0
        // EL.
        assertEquals("${container.item.text}", child(tags, "text").renderExpressionToString(0));
    }

    /**
     * Builds a one-name chain resolved against the shared JSP, with the basic NetUI display
     * filter.
     */
    private static ExpressionTree tree(String name, String type, ELType elType) {
        return ExpressionSvc.get().getExpressionTree(new String[] { name }, type, _jsp, elType, new BasicNetuiDisplayFilter());
    }

    private static ExpressionNode child(ExpressionNode node, String name) {
        // orElseThrow fails the test with NoSuchElementException when no child has that name.
        return node.getChildren().stream().filter(n -> n.getPropertyName().equals(name)).findFirst().orElseThrow();
    }

    private static Set<String> names(ExpressionNode node, java.util.function.Predicate<ExpressionNode> test) {
        // Collecting into a TreeSet makes the Set comparisons independent of child order.
        return node.getChildren().stream().filter(test).map(ExpressionNode::getPropertyName).collect(Collectors.toCollection(TreeSet::new));
    }
}
