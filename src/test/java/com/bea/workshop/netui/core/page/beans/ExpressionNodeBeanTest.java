// Tag beans: the tag beans over an expression tree of a form bean, as the markup generators read them.
package com.bea.workshop.netui.core.page.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.expression.BasicNetuiDisplayFilter;
import com.bea.workshop.netui.core.expression.ExpressionSvc;
import com.bea.workshop.netui.core.page.beans.data.grid.GridParameterTagBean;
import com.bea.workshop.netui.core.page.beans.data.grid.GridSpanCellTagBean;
import com.bea.workshop.netui.core.page.beans.jsf.core.AttributeBean;
import com.bea.workshop.netui.core.page.beans.jsf.html.CommandButtonBean;
import com.bea.workshop.netui.core.page.beans.jsf.html.JsfFormTagBean;
import com.bea.workshop.netui.core.page.beans.netui.AnchorBean;
import com.bea.workshop.netui.core.page.beans.netui.ImageButtonBean;
import com.bea.workshop.netui.core.page.beans.netui.NetuiFormTagBean;

/**
 * Each test builds fresh bean trees over demo.OrderForm with the root name "actionForm". Selection
 * and type changes made in one test therefore never reach another; only the JSP is shared.
 */
class ExpressionNodeBeanTest {
    private static IFile _jsp;

    @BeforeAll
    static void setUp() throws Exception {
        _jsp = TestProjects.orderFormProject("beans");
    }

    @Test
    void beanTreeGivesDefaultTagsCategoriesAndItemCounts() {
        // Non-faces and inside a form, so this tree gets the NetUI input tags.
        ExpressionNodeBean form = bean(false, true);
        // Compared as maps, so only path-to-tag pairs count, not their order.
        assertEquals(Map.of("name", "textBox", "gift", "checkBox", "items.price", "span"),
            tags(form, "name", "gift", "items.price"));
        // The same form bean with faces on maps each property to the JSF tag instead.
        assertEquals(Map.of("name", "inputText", "gift", "selectBooleanCheckbox", "items.price", "outputText"),
            tags(bean(true, true), "name", "gift", "items.price"));
        // Outside a form every property is shown only, a boolean too.
        assertEquals("span", find(bean(false, false), "gift").getTagName());
        assertEquals("outputText", find(bean(true, false), "gift").getTagName());

        assertEquals(ExpressionNodeBean.CATEGORY_REPEATING, find(form, "items").getCategory());
        assertEquals(ExpressionNodeBean.CATEGORY_COMPLEX, find(form, "address").getCategory());
        assertEquals(ExpressionNodeBean.CATEGORY_EMPTY_REPEATER, find(form, "name").getCategory());

        // Repeating nodes are numbered in display order (by property name); their descendants share the number.
        assertEquals(Map.of("items", 0, "items.label", 0, "notes", 1, "tags", 2, "name", -1),
            counts(form, "items", "items.label", "notes", "tags", "name"));
        // Traced: tags is the third repeater in name order (items 0, notes 1, tags 2), so in the
        // faces tree its child binds through item2.
        assertEquals("#{item2.text}", find(bean(true, true), "tags.text").renderExpressionToString());
        // A repeater's own data source is its form path. A property beneath a repeater is reached
        // through container.item instead, as items.price shows.
        assertEquals("actionForm.tags", find(form, "tags").getDataSource());
        assertEquals("${container.item.price}", find(form, "items.price").getDataSource());
    }

    @Test
    void choosingTheElementTypeOfARawListRebuildsAndRenumbersTheTree() {
        // A fresh tree, so the raw notes list starts as a leaf.
        ExpressionNodeBean form = bean(false, true);
        ExpressionNodeBean notes = find(form, "notes");
        assertTrue(notes.isLeaf());
        assertEquals("container.item", notes.getDataSource());

        // Giving the raw list an element type turns notes into a repeater with a text child. Its
        // data source moves from container.item to actionForm.notes.
        notes.setDisambiguatedTypeName("demo.Tag");
        assertEquals("container.item.text", find(form, "notes.text").getDataSource());
        assertEquals("actionForm.notes", notes.getDataSource());
        List<Integer> orders = new ArrayList<>();
        for (Iterator<ExpressionNodeBean> i = form.getLeafPropertyIterator(); i.hasNext();) {
            orders.add(i.next().getDisplayOrder());
        }
        // Display order is a pre-order count with the root at 0: address 1, address.city 2, gift
        // 3, items 4, items.label 5, items.price 6, name 7, notes 8, notes.text 9, quantity 10,
        // tags 11, tags.text 12. Listing only the leaves gives this list.
        assertEquals(List.of(2, 3, 5, 6, 7, 9, 10, 12), orders);
        // After the rebuild, notes.text shares notes' number, and tags keeps 2.
        assertEquals(Map.of("notes", 1, "notes.text", 1, "tags.text", 2), counts(form, "notes", "notes.text", "tags.text"));
    }

    @Test
    void selectionIteratorsFollowTheSelectedNodes() {
        ExpressionNodeBean form = bean(false, true);
        // Deselecting tags does not deselect tags.text, which still shows up among the selected
        // leaves below.
        find(form, "gift").setSelected(false);
        find(form, "items.price").setSelected(false);
        find(form, "tags").setSelected(false);

        // Paths come out in display order, which here is also alphabetical; gift and items.price
        // are gone.
        assertEquals(List.of("address.city", "items.label", "name", "notes", "quantity", "tags.text"),
            paths(form.getSelectedLeafPropertyIterator()));
        // A node counts while any of its descendants is selected.
        assertEquals(List.of("address", "address.city", "items", "items.label", "name", "notes", "quantity", "tags",
            "tags.text"), paths(form.getSelectedPropertyIterator()));
        // With its only child now deselected, tags has no selected descendant left, so its lineage
        // reports not selected.
        find(form, "tags.text").setSelected(false);
        assertFalse(find(form, "tags").isLineageSelected());
    }

    @Test
    void addedBeansTakeThePrefixesOfTheirOwners() {
        NameValuePairBean parameter = new NameValuePairBean();
        AnchorBean anchor = new AnchorBean();
        // The parameter is attached before the prefix is set, so the prefix has to travel down to
        // an existing child.
        anchor.setParameters(List.of(parameter));
        anchor.setNetuiHtmlPrefix("nh");
        assertEquals("nh", parameter.getPrefix());
        assertTrue(parameter.getRequiresNetuiHtmlTaglib());

        NetuiFormTagBean netuiForm = new NetuiFormTagBean();
        ImageButtonBean button = new ImageButtonBean();
        netuiForm.setExpressionNodeBean(bean(false, true));
        netuiForm.setActionName("submit");
        // With an expression tree and an action name but no button, the form is not yet valid.
        assertFalse(netuiForm.isValid());
        netuiForm.setButtonBean(button);
        assertTrue(netuiForm.isValid());
        netuiForm.setNetuiHtmlPrefix("nh");
        assertEquals("nh", button.getPrefix());
        // The html prefix also reaches nodes deep in the expression tree, not only the button.
        assertEquals("nh", find(netuiForm.getExpressionNodeBean(), "items.label").getPrefix());

        JsfFormTagBean jsfForm = new JsfFormTagBean();
        CommandButtonBean command = new CommandButtonBean();
        AttributeBean attribute = new AttributeBean();
        command.addAttribute(attribute);
        jsfForm.setExpressionNodeBean(bean(true, true));
        jsfForm.setCommandButtonBean(command);
        // The core prefix travels two levels, from the form through the command button to its
        // attribute.
        jsfForm.setJsfCorePrefix("core");
        assertEquals("core", attribute.getPrefix());
        assertTrue(attribute.getRequiresJsfCoreTaglib());

        GridSpanCellTagBean cell = new GridSpanCellTagBean();
        GridParameterTagBean gridParameter = new GridParameterTagBean();
        cell.setParameters(List.of(gridParameter));
        cell.setNetuiHtmlPrefix("nh");
        // The html and data prefixes are independent: the grid parameter takes each from the cell
        // separately.
        cell.setNetuiDataPrefix("nd");
        assertEquals("nh", gridParameter.getPrefix());
        assertEquals("nd", gridParameter.getNetuiDataPrefix());
    }

    /**
     * faces chooses JSF over NetUI tags, and inForm chooses input tags over display-only ones. The
     * root expression is always actionForm of type demo.OrderForm.
     */
    private static ExpressionNodeBean bean(boolean faces, boolean inForm) {
        return new ExpressionNodeBean(ExpressionSvc.get().getExpressionTree(new String[] { "actionForm" }, "demo.OrderForm",
            _jsp, ExpressionSvc.ELType.NETUI_EL_TYPE, new BasicNetuiDisplayFilter()).getRootNode(), faces, inForm);
    }

    /** The node at a property path below the root, e.g. "items.label". */
    private static ExpressionNodeBean find(ExpressionNodeBean root, String path) {
        // Walks one child level per dotted name segment. A segment with no matching child throws
        // and fails the test.
        ExpressionNodeBean node = root;
        for (String name : path.split("\\.")) {
            node = node.getChildren().stream().filter(c -> c.getPropertyName().equals(name)).findFirst().orElseThrow();
        }
        return node;
    }

    private static Map<String, String> tags(ExpressionNodeBean root, String... paths) {
        Map<String, String> result = new java.util.HashMap<>();
        for (String path : paths) {
            result.put(path, find(root, path).getTagName());
        }
        return result;
    }

    private static Map<String, Integer> counts(ExpressionNodeBean root, String... paths) {
        Map<String, Integer> result = new java.util.HashMap<>();
        for (String path : paths) {
            result.put(path, find(root, path).getItemCount());
        }
        return result;
    }

    private static List<String> paths(Iterator<ExpressionNodeBean> beans) {
        List<String> result = new ArrayList<>();
        while (beans.hasNext()) {
            // Strips the root name from each path. This relies on every path starting with
            // "actionForm.", which holds for trees built by bean().
            result.add(beans.next().getPropertyPath().substring("actionForm.".length()));
        }
        return result;
    }
}
