// Form-bean reading: a form-bean class (source, and binary through bindings) read into the form-bean model, merged with its
// superclass.
package com.bea.workshop.netui.core.formbean.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.netui.core.common.model.IMessageBundle;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
import com.bea.workshop.netui.core.common.model.IValidationLocaleRules;
import com.bea.workshop.netui.core.common.model.IValidationRule;
import com.bea.workshop.netui.core.TestProjects;

/**
 * Each test reads a form bean through read, which waits for the model's first update and asserts
 * the model is valid. It then compares the result as string digests built by properties, rules and
 * rule, so one equality checks a whole part of the model.
 */
class FormBeanModelTest {
    /**
     * The superclass: a validatable "id" with a bare required rule, and "version", which has a
     * getter but no setter. Other tests copy it into other packages with replace("demo", ...),
     * which here only touches the package declaration.
     */
    private static final String BASE = "package demo;\n"
        + "import org.apache.beehive.netui.pageflow.annotations.Jpf;\n"
        + "@Jpf.FormBean\npublic class BaseForm {\n"
        + "    private String _id;\n"
        + "    @Jpf.ValidatableProperty(validateRequired = @Jpf.ValidateRequired)\n"
        + "    public String getId() { return _id; }\n"
        + "    public void setId(String id) { _id = id; }\n"
        + "    public long getVersion() { return 1; }\n}\n";
    /**
     * The rules on "name" are the source of the expected digests "Required key=name.required" and
     * "MaxLength message=too long {chars=20}". The messageBundle value becomes the bundle path
     * "demo.OrderMessages".
     */
    private static final String ORDER = "package demo;\n"
        + "import org.apache.beehive.netui.pageflow.annotations.Jpf;\n"
        + "@Jpf.FormBean(messageBundle = \"demo.OrderMessages\")\npublic class OrderForm extends BaseForm {\n"
        + "    private String _name;\n    private int _count;\n"
        + "    @Jpf.ValidatableProperty(displayName = \"Name\",\n"
        + "        validateRequired = @Jpf.ValidateRequired(messageKey = \"name.required\"),\n"
        + "        validateMaxLength = @Jpf.ValidateMaxLength(chars = 20, message = \"too long\"))\n"
        + "    public String getName() { return _name; }\n"
        + "    public void setName(String name) { _name = name; }\n"
        + "    public int getCount() { return _count; }\n"
        + "    public void setCount(int count) { _count = count; }\n}\n";

    /** A form bean nested in a page flow, overriding a property of its superclass. */
    private static final String SHOP_FLOW = "package demo;\n"
        + "import org.apache.beehive.netui.pageflow.annotations.Jpf;\n"
        + "public class ShopFlow {\n"
        + "    @Jpf.FormBean\n    public static class CartForm extends BaseForm {\n"
        + "        public String getId() { return null; }\n"
        + "        public void setId(String id) {}\n"
        + "        @Jpf.ValidatableProperty(localeRules = @Jpf.ValidationLocaleRules(language = \"fr\",\n"
        + "            validateMinLength = @Jpf.ValidateMinLength(chars = 3)))\n"
        + "        public String getCode() { return null; }\n    }\n}\n";

    /**
     * Set once in setUp and shared by every test, so all classes written there exist for each
     * test. The edit test rewrites edit/BaseForm in this project, which is why that package has
     * its own copies apart from demo.
     */
    private static IProject _project;

    @BeforeAll
    static void setUp() throws Exception {
        _project = TestProjects.pageProject("formbeans").getProject();
        TestProjects.write(_project, "src/demo/BaseForm.java", BASE);
        TestProjects.write(_project, "src/demo/OrderForm.java", ORDER);
        // The properties file holds the key named by OrderForm's required rule; the tests check
        // only the bundle path, never this text.
        TestProjects.write(_project, "src/demo/OrderMessages.properties", "name.required=A name is needed\n");
        TestProjects.write(_project, "src/demo/ShopFlow.java", SHOP_FLOW);
        // Classes of their own for the test that changes the superclass.
        TestProjects.write(_project, "src/edit/BaseForm.java", BASE.replace("demo", "edit"));
        // ChildForm has no @Jpf.FormBean annotation, so it names no bundle, and its only own
        // property is the getter-only "note".
        TestProjects.write(_project, "src/edit/ChildForm.java", "package edit;\npublic class ChildForm extends BaseForm {\n"
            + "    public String getNote() { return null; }\n}\n");
        // Runs after all writes, so every class above is written before the first model is
        // requested.
        TestProjects.joinAutoBuild();
    }

    @Test
    void sourceFormBeanGivesItsOwnAndInheritedPropertiesRulesAndBundle() throws Exception {
        IFormBean bean = read("demo.OrderForm", _project);
        // Own properties show the bare type and inherited ones end in " inherited". "version" is
        // read-only because BASE declares no setter. Map.of equals the TreeMap because map
        // equality ignores order.
        assertEquals(Map.of("name", "java.lang.String", "count", "int", "id", "java.lang.String inherited",
            "version", "long read-only inherited"), properties(bean));

        assertEquals(List.of("demo.OrderMessages"),
            bean.getMessageBundles().stream().map(IMessageBundle::getBundlePath).collect(Collectors.toList()));

        // toMap throws IllegalStateException on a duplicate key, so a property reported twice
        // fails here rather than being silently merged.
        Map<String, IValidatableProperty<?>> validatable = bean.getValidatableProperties().stream()
            .collect(Collectors.toMap(IValidatableProperty::getPropertyName, p -> p));
        // "count" and "version" carry no @Jpf.ValidatableProperty, so only "name" and the
        // inherited "id" are validatable.
        assertEquals(Set.of("name", "id"), validatable.keySet());
        IValidatableProperty<?> name = validatable.get("name");
        assertEquals("Name", name.getDisplayName());
        // List equality makes rule order part of the expectation: required before max length, as
        // written in the annotation.
        assertEquals(List.of("Required key=name.required", "MaxLength message=too long {chars=20}"), rules(name));
        // The inherited rule has no key, message or parameters, so its digest is the rule type
        // alone.
        assertEquals(List.of("Required"), rules(validatable.get("id")));
    }

    @Test
    void nestedFormBeanOverridingAnInheritedPropertyWithLocaleRules() throws Exception {
        // The nested class is named with dots, not '$', both on request and in
        // getFullyQualifiedType.
        IFormBean bean = read("demo.ShopFlow.CartForm", _project);
        assertEquals("demo.ShopFlow.CartForm", bean.getFullyQualifiedType());
        // The getter it declares again hides the superclass's: one property "id", its own.
        assertEquals(Map.of("id", "java.lang.String", "code", "java.lang.String read-only",
            "version", "long read-only inherited"), properties(bean));

        IValidatableProperty<?> code = bean.getValidatableProperty("code");
        // The annotation on getCode sets only localeRules, so the min-length rule sits under the
        // "fr" entry and the general rule list stays empty.
        assertTrue(code.getValidationRules().isEmpty());
        assertEquals(1, code.getValidationLocaleRules().size());
        IValidationLocaleRules<?> fr = (IValidationLocaleRules<?>) code.getValidationLocaleRules().get(0);
        assertEquals("fr", fr.getLanguage());
        assertEquals(List.of("MinLength {chars=3}"),
            fr.getValidationRules().stream().map(FormBeanModelTest::rule).collect(Collectors.toList()));
        // The superclass's rules for "id" still apply.
        assertEquals(List.of("Required"), rules(bean.getValidatableProperty("id")));
    }

    @Test
    void editOfTheSuperclassReachesTheModel() throws Exception {
        // Uses the model itself rather than read, because the test must keep the model to see it
        // change after the superclass is edited.
        FormBeanModel model = FormBeanManager.getFormBeanModel("edit.ChildForm", _project);
        model.waitForInitialUpdate();
        // Without a bundle of its own, and with a superclass without one, it has none.
        assertTrue(model.getFormBean().getMessageBundles().isEmpty());
        // "note" is ChildForm's own; "id" and "version" come from edit.BaseForm.
        assertEquals(Set.of("note", "id", "version"), properties(model.getFormBean()).keySet());

        // The rewrite gives BaseForm a bundle and inserts isActive() before getVersion. That
        // yields a getter-only boolean property "active", which the child must pick up without
        // being edited itself.
        TestProjects.write(_project, "src/edit/BaseForm.java", BASE.replace("demo", "edit")
            .replace("@Jpf.FormBean", "@Jpf.FormBean(messageBundle = \"edit.Base\")")
            .replace("public long getVersion", "public boolean isActive() { return true; }\n    public long getVersion"));
        // JobManager.join waits only for jobs whose belongsTo accepts the model as family. The
        // model's update after the write must run as such a job, or the assertions below may see
        // the old bean.
        Job.getJobManager().join(model, null);
        assertEquals(Set.of("note", "id", "version", "active"), properties(model.getFormBean()).keySet());
        assertEquals("edit.Base", model.getFormBean().getMessageBundles().get(0).getBundlePath());
        // The bundle is declared on the superclass only, so the child's copy must be flagged
        // inherited.
        assertTrue(((MessageBundle) model.getFormBean().getMessageBundles().get(0)).isInherited());
    }

    @Test
    void binaryFormBeanIsReadThroughBindings() throws Exception {
        // The classes of another project, compiled, are a class folder on this project's build path.
        IProject lib = TestProjects.pageProject("formbeanlib").getProject();
        TestProjects.write(lib, "src/lib/BaseForm.java", BASE.replace("demo", "lib"));
        TestProjects.write(lib, "src/lib/OrderForm.java", ORDER.replace("demo", "lib"));
        // An explicit full build, so the class files exist before the check below and before the
        // other project points at them.
        lib.build(IncrementalProjectBuilder.FULL_BUILD, null);
        assertTrue(lib.getFile("bin/lib/OrderForm.class").exists());
        IJavaProject user = TestProjects.pageProject("formbeanuser");
        // getRawClasspath returns an array; it is copied into a list so one entry can be appended
        // and the whole path set back.
        List<IClasspathEntry> entries = new ArrayList<>(List.of(user.getRawClasspath()));
        // A workspace-absolute path to the library project's output folder, with no source
        // attachment, so its types can only be read from class files.
        entries.add(JavaCore.newLibraryEntry(new Path("/formbeanlib/bin"), null, null));
        user.setRawClasspath(entries.toArray(new IClasspathEntry[0]), null);
        TestProjects.joinAutoBuild();

        IFormBean bean = read("lib.OrderForm", user.getProject());
        // isBinary proves the bean was read from the class file and not from source.
        assertTrue(bean.getIType().isBinary());
        assertEquals(Map.of("name", "java.lang.String", "count", "int", "id", "java.lang.String inherited",
            "version", "long read-only inherited"), properties(bean));
        // No properties file was written in lib, so this path comes from the annotation value
        // alone, rewritten to "lib.OrderMessages" by the replace.
        assertEquals(List.of("lib.OrderMessages"),
            bean.getMessageBundles().stream().map(IMessageBundle::getBundlePath).collect(Collectors.toList()));
        // Two: the own "name" and the inherited "id".
        assertEquals(2, bean.getValidatableProperties().size());
    }

    @Test
    void sameTypeNameInAnotherProjectGivesThatProjectsModel() throws Exception {
        IProject other = TestProjects.pageProject("formbeansother").getProject();
        TestProjects.write(other, "src/demo/OrderForm.java", "package demo;\npublic class OrderForm {\n"
            + "    public String getCode() { return null; }\n}\n");
        TestProjects.joinAutoBuild();
        // Reading the same type name in _project first means a model for "demo.OrderForm" already
        // exists when the other project's is requested. The expectation below holds only if the
        // result follows the project.
        read("demo.OrderForm", _project);
        assertEquals(Map.of("code", "java.lang.String read-only"), properties(read("demo.OrderForm", other)));
    }

    private static IFormBean read(String type, IProject project) throws Exception {
        FormBeanModel model = FormBeanManager.getFormBeanModel(type, project);
        model.waitForInitialUpdate();
        // On failure, the model's toString is the assertion message.
        assertTrue(model.isValidState(), model.toString());
        return model.getFormBean();
    }

    private static Map<String, String> properties(IFormBean bean) {
        // A TreeMap keeps the keys sorted, so a failing equality prints both maps in a stable
        // order.
        Map<String, String> result = new TreeMap<>();
        for (IFormBeanProperty p : bean.getFormBeanProperties()) {
            // Digest "<type>[ read-only][ inherited]"; for example, BASE's getVersion seen from
            // OrderForm gives "long read-only inherited".
            result.put(p.getName(), p.getType() + (p.isReadOnly() ? " read-only" : "") + (p.isInherited() ? " inherited" : ""));
        }
        return result;
    }

    private static List<String> rules(IValidatableProperty<?> property) {
        return property.getValidationRules().stream().map(FormBeanModelTest::rule).collect(Collectors.toList());
    }

    private static String rule(IValidationRule r) {
        // Digest "<type>[ key=k][ message=m][ {params}]", with the parameters copied into a
        // TreeMap so they print sorted by name; the max-length rule on "name" gives "MaxLength
        // message=too long {chars=20}".
        return r.getType() + (r.getMessageKey() != null ? " key=" + r.getMessageKey() : "")
            + (r.getMessage() != null ? " message=" + r.getMessage() : "")
            + (r.getParameters().isEmpty() ? "" : " " + new TreeMap<>(r.getParameters()));
    }
}
