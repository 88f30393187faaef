// Upgrade: the project upgrade participants and the domain library check.
package com.bea.workshop.netui.core.upgrade;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.JavaCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bea.workshop.common.upgrade.IProjectUpgradeParticipant.Action;
import com.bea.workshop.controls.core.apt.classpath.BeehiveNetuiJars;
import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.host.EclipseHost;
import com.bea.workshop.netui.core.internal.NetUiUpgradeParticipant;
import com.bea.workshop.netui.core.upgrade.domain.DomainUpgradeNetuiLibCondition;
import com.bea.workshop.wls.core.WebLogicServerInstall;
import com.bea.workshop.wls.core.upgrade.IDomainUpgradeCondition.Result;

/**
 * Each test makes its own project or temporary folder, so the tests share only the constants
 * below.
 */
class UpgradeTest {
    /**
     * The nature id the participant strips; it stays in the .project text while no plug-in
     * provides it.
     */
    private static final String OLD_NATURE = "com.bea.wlw.netui.core.NetUINature";
    /**
     * The two library names are written verbatim into the domain's config.xml by the domain helper
     * and must be matched as they stand.
     */
    private static final String NETUI = "beehive-netui-1.0.1-10.0#1.0@1.0.2.2";
    private static final String NETUI_RESOURCES = "beehive-netui-resources-1.0.1-10.0#1.0@1.0.2.2";

    @Test
    void netUiUpgradeParticipantRemovesOnlyTheOldNature() throws Exception {
        EclipseHost.get();
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("natureupgrade");
        // The old nature is not installed, so it can only come from a .project already on disk.
        Path dir = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("natureupgrade").toFile().toPath();
        Files.createDirectories(dir);
        Files.writeString(dir.resolve(".project"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<projectDescription>"
            + "<name>natureupgrade</name><comment></comment><projects></projects><buildSpec></buildSpec><natures>"
            + "<nature>" + JavaCore.NATURE_ID + "</nature><nature>" + OLD_NATURE + "</nature></natures></projectDescription>\n");
        project.create(null);
        // The project must be open before check and getDescription can read its natures.
        project.open(null);
        NetUiUpgradeParticipant participant = new NetUiUpgradeParticipant();

        assertTrue(participant.check(project));
        // Compared with Set equality, so Action's equals decides: exactly one EDIT of .project is
        // expected and nothing else.
        assertEquals(Set.of(new Action(Action.Type.EDIT, project.getFile(".project"))), participant.getActions(project));
        participant.execute(project, null);

        // Only the Java nature remains, both in the workspace description and in the file on disk.
        // A second check then reports nothing left to do.
        assertArrayEquals(new String[] { JavaCore.NATURE_ID }, project.getDescription().getNatureIds());
        assertFalse(Files.readString(dir.resolve(".project")).contains(OLD_NATURE));
        assertFalse(participant.check(project));
    }

    @Test
    void factoryPathParticipantReplacesTheBeehiveJarsByTheNetuiProxy() throws Exception {
        IProject project = TestProjects.javaProject("factorypathupgrade").getProject();
        StringBuilder entries = new StringBuilder();
        // One VARJAR entry per BeehiveNetuiJars jar under the snapshot folder, plus one unrelated
        // entry that must survive the upgrade.
        List<String> jars = new BeehiveNetuiJars().getJars();
        for (String jar : jars) {
            entries.append("<factorypathentry kind=\"VARJAR\" id=\"WEBLOGIC_HOME/beehive/apache-beehive-svn-snapshot/")
                .append(jar).append("\" enabled=\"true\" runInBatchMode=\"false\"/>\n");
        }
        entries.append("<factorypathentry kind=\"VARJAR\" id=\"OTHER_HOME/lib/other.jar\" enabled=\"true\" runInBatchMode=\"false\"/>\n");
        TestProjects.write(project, ".factorypath", "<factorypath>\n" + entries + "</factorypath>\n");
        NetuiFactoryPathUpgradeParticipant participant = new NetuiFactoryPathUpgradeParticipant();

        assertTrue(participant.check(project), "the .factorypath lists the Beehive NetUI jars under their ids");
        participant.execute(project, null);

        // Read from disk through the file's location, so the assertions see what execute wrote.
        String factoryPath = Files.readString(project.getFile(".factorypath").getLocation().toFile().toPath());
        assertFalse(factoryPath.contains("apache-beehive-svn-snapshot"), factoryPath);
        assertTrue(factoryPath.contains("id=\"OTHER_HOME/lib/other.jar\""), factoryPath);
        // (?s) lets .* cross line breaks, since the expected PLUGIN entry sits somewhere among
        // several lines.
        assertTrue(factoryPath.matches("(?s).*kind=\"PLUGIN\" id=\"com.bea.workshop.netui.core\" enabled=\"true\".*"), factoryPath);
        assertFalse(participant.check(project));
    }

    @Test
    void domainConditionAsksForTheTwoNetuiLibrariesOn10Domains(@TempDir File tmp) throws Exception {
        DomainUpgradeNetuiLibCondition condition = new DomainUpgradeNetuiLibCondition();
        // The install folder is never created; these cases must be decided without it.
        WebLogicServerInstall install = new WebLogicServerInstall(new File(tmp, "wls"));

        assertEquals(Result.UPGRADE_AVAILABLE, condition.check(install, domain(tmp, "lacking", "10.0.0.0", NETUI)));
        // The resources name is padded with a space and a newline and listed before NETUI, yet
        // both libraries still count as present.
        assertEquals(Result.NO_UPGRADE_NEEDED, condition.check(install, domain(tmp, "has", "10.0.0.0", " " + NETUI_RESOURCES + "\n", NETUI)));
        // A 10.3 domain needs nothing even with neither library listed.
        assertEquals(Result.NO_UPGRADE_NEEDED, condition.check(install, domain(tmp, "other", "10.3.0.0")));
        // The "no-config" folder is never created, and the condition answers NO_UPGRADE_NEEDED
        // rather than failing.
        assertEquals(Result.NO_UPGRADE_NEEDED, condition.check(install, new File(tmp, "no-config")));
    }

    /** A domain folder whose config/config.xml, namespaced as WebLogic writes it, has the version and libraries. */
    private static File domain(File parent, String name, String version, String... libraries) throws Exception {
        // The root element carries a default namespace, so the condition has to match namespaced
        // elements. Each library is added with an AdminServer target.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<domain xmlns=\"http://www.bea.com/ns/weblogic/920/domain\"><name>" + name + "</name>"
            + "<domain-version>" + version + "</domain-version>");
        for (String library : libraries) {
            xml.append("<library><name>").append(library).append("</name><target>AdminServer</target></library>");
        }
        File dir = new File(parent, name);
        // The config folder must exist before writeString can create config.xml inside it.
        Files.createDirectories(dir.toPath().resolve("config"));
        Files.writeString(dir.toPath().resolve("config/config.xml"), xml.append("</domain>\n"));
        return dir;
    }
}
