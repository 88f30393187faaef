// Form-bean edits: a form bean's validatable properties, their rules and locale rules, and its default message bundle written
// into its source, each edit seen in the file and in the (asynchronous) form-bean model once it has been updated.
package com.bea.workshop.netui.core.formbean.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
import com.bea.workshop.netui.core.common.model.IValidationLocaleRules;
import com.bea.workshop.netui.core.common.model.IValidationRule;
import com.bea.workshop.netui.core.common.model.ValidationRuleTypeUtil.RuleType;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;

class FormBeanEditTest {
    private static final String SIGNUP = "package demo;\n"
        + "public class SignupForm {\n"
        + "    private String _email;\n"
        + "    public String getEmail() { return _email; }\n"
        + "    public void setEmail(String email) { _email = email; }\n}\n";

    /**
     * Shared by all tests. Two tests read SignupForm and JUnit fixes no order between them, so the
     * refusal test compares the text before and after instead of fixed content.
     */
    private static IProject _project;

    @BeforeAll
    static void setUp() throws Exception {
        _project = TestProjects.pageProject("formbeanedits").getProject();
        TestProjects.write(_project, "src/demo/SignupForm.java", SIGNUP);
        // AddressForm is already a form bean with one validatable property, zip, that has a
        // display name.
        TestProjects.write(_project, "src/demo/AddressForm.java", "package demo;\n"
            + "import org.apache.beehive.netui.pageflow.annotations.Jpf;\n"
            + "@Jpf.FormBean\npublic class AddressForm {\n"
            + "    @Jpf.ValidatableProperty(displayName = \"Zip\")\n"
            + "    public String getZip() { return null; }\n"
            + "    public void setZip(String zip) {}\n}\n");
        // Waits for the build the writes triggered, so the models are first read after the sources
        // are compiled.
        TestProjects.joinAutoBuild();
    }

    @Test
    void validatablePropertyWithARuleAndTheDefaultBundleAreAddedAndTheRuleChanged() throws Exception {
        FormBeanModel model = read("demo.SignupForm");
        IFile source = _project.getFile("src/demo/SignupForm.java");

        IFormBean bean = model.getFormBean();
        // The rule structure takes parameters, type, message and message key first; the remaining
        // arguments stay null here.
        bean.requestAddValidatableProperty("email", "E-mail", "email.label", List.of(new ValidationRuleStructure(
            Map.of("chars", 40), RuleType.MaxLength, "too long", null, null, null, null)), null);
        bean.requestAddMessageBundle("demo.SignupMessages", null, false);
        // The source already shows the edits when the requests return, before the model's update
        // job has run.
        String text = text(source);
        assertTrue(text.contains("\nimport org.apache.beehive.netui.pageflow.annotations.Jpf;\n"), text);
        assertTrue(text.contains("@Jpf.FormBean(messageBundle = \"demo.SignupMessages\")\npublic class SignupForm {"), text);
        // The attributes are written in a fixed order: display name, then key, then the rule, with
        // the rule's message before its chars parameter.
        assertTrue(text.contains("@Jpf.ValidatableProperty(displayName = \"E-mail\", displayNameKey = \"email.label\", "
            + "validateMaxLength = @Jpf.ValidateMaxLength(message = \"too long\", chars = 40))"), text);
        // The model only reflects the new source after its update job finishes.
        updated(model);
        assertEquals("demo.SignupMessages", model.getFormBean().getMessageBundle(null).getBundlePath());
        IValidatableProperty<?> email = model.getFormBean().getValidatableProperty("email");
        assertEquals("E-mail/email.label", email.getDisplayName() + "/" + email.getDisplayNameKey());
        // The rules helper renders as type, key, message and parameters; here key=null because
        // only a message was given.
        assertEquals(List.of("MaxLength key=null message=too long {chars=40}"), rules(email.getValidationRules()));

        IValidationRule rule = email.getValidationRules().get(0);
        // Each of the three requests edits the source on its own.
        rule.requestSetParameters(Map.of("chars", 60));
        rule.requestSetMessage(null);
        rule.requestSetMessageKey("email.tooLong");
        // Setting the message to null removes that attribute, and the key is appended after chars.
        assertTrue(text(source).contains(
            "validateMaxLength = @Jpf.ValidateMaxLength(chars = 60, messageKey = \"email.tooLong\"))"));
        updated(model);
        assertEquals(List.of("MaxLength key=email.tooLong message=null {chars=60}"),
            rules(model.getFormBean().getValidatableProperty("email").getValidationRules()));
    }

    @Test
    void localeRulesAreAddedAndChangedThroughTheValidatableProperty() throws Exception {
        FormBeanModel model = read("demo.AddressForm");
        IFile source = _project.getFile("src/demo/AddressForm.java");

        IValidatableProperty<?> zip = model.getFormBean().getValidatableProperty("zip");
        // The locale is language fr, country CA, with no variant.
        zip.requestAddValidationLocaleRules("fr", "CA", null,
            List.of(new ValidationRuleStructure(Map.of(), RuleType.Required, null, "zip.required", null, null, null)));
        zip.requestSetDisplayName("Postal code");
        updated(model);
        // Fetched again after the update, so the assertions read the model's current property.
        zip = model.getFormBean().getValidatableProperty("zip");
        assertEquals("Postal code", zip.getDisplayName());
        // Locale rules are looked up by language, country and variant; the cast narrows the
        // wildcard-typed result.
        IValidationLocaleRules<?> locale = (IValidationLocaleRules<?>) zip.getValidationLocaleRules("fr", "CA", null);
        assertEquals(List.of("Required key=zip.required message=null"), rules(locale.getValidationRules()));

        locale.requestSetApplyToUnhandledLocales(true);
        // The country change moves the rules to a new lookup key, which is why the later lookup
        // uses BE.
        locale.requestSetCountry("BE");
        String text = text(source);
        // The written form puts country before language and applyToUnhandledLocales last, inside a
        // tab-indented array.
        assertTrue(text.contains("@Jpf.ValidatableProperty(displayName = \"Postal code\", localeRules = {\n"
            + "\t\t\t@Jpf.ValidationLocaleRules(country = \"BE\", language = \"fr\", validateRequired = "
            + "@Jpf.ValidateRequired(messageKey = \"zip.required\"), applyToUnhandledLocales = true) })"), text);
        updated(model);
        zip = model.getFormBean().getValidatableProperty("zip");
        locale = (IValidationLocaleRules<?>) zip.getValidationLocaleRules("fr", "BE", null);
        assertTrue(locale.isApplyToUnhandledLocales());
        assertEquals(1, locale.getValidationRules().size());
    }

    @Test
    void propertyThatDoesNotExistAndNamedBundleAreRefusedBeforeAnyEdit() throws Exception {
        IFormBean bean = read("demo.SignupForm").getFormBean();
        String before = text(_project.getFile("src/demo/SignupForm.java"));
        // An empty name, and a name with no bean property behind it (phone), are both rejected.
        assertThrows(IllegalArgumentException.class, () -> bean.requestAddValidatableProperty("", "E-mail", null, null, null));
        assertThrows(IllegalArgumentException.class, () -> bean.requestAddValidatableProperty("phone", null, null, null, null));
        // A form bean holds only the default bundle, which has no name.
        assertThrows(IllegalArgumentException.class, () -> bean.requestAddMessageBundle("demo.Other", "other", false));
        // Unchanged text shows that the argument checks run before any edit of the source.
        assertEquals(before, text(_project.getFile("src/demo/SignupForm.java")));
    }

    private static FormBeanModel read(String type) throws Exception {
        FormBeanModel model = FormBeanManager.getFormBeanModel(type, _project);
        // Blocks until the model has first been read from the source, so the tests never see an
        // empty model.
        model.waitForInitialUpdate();
        return model;
    }

    /** Waits for the update job the edit's change of the source scheduled. */
    private static void updated(FormBeanModel model) throws InterruptedException {
        // Joining on the model waits for every job whose belongsTo returns true for it, and
        // returns at once when none is scheduled.
        Job.getJobManager().join(model, null);
    }

    private static List<String> rules(List<?> rules) {
        // Each rule is cast to IValidationRule. Parameters are appended only when non-empty, so a
        // Required rule prints without braces.
        return rules.stream().map(r -> (IValidationRule) r).map(r -> r.getType() + " key=" + r.getMessageKey()
            + " message=" + r.getMessage() + (r.getParameters().isEmpty() ? "" : " " + r.getParameters()))
            .collect(Collectors.toList());
    }

    private static String text(IFile file) throws Exception {
        return TestProjects.read(file);
    }
}
