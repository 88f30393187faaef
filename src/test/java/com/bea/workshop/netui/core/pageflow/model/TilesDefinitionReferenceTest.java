// Tiles: the tiles definitions files a page flow names, read through the XMLBeans binding of the plug-in.
package com.bea.workshop.netui.core.pageflow.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.xmlbeans.XmlException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.Test;

import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument;
import com.bea.workshop.netui.core.pageflow.model.tiles.TilesDefinitionsDocument;

/**
 * Each test makes its own web project with its own tiles files.
 */
public class TilesDefinitionReferenceTest {
    /**
     * Log statuses are counted only when they carry this plug-in's ID.
     */
    private static final String PLUGIN_ID = "com.bea.workshop.netui.core";

    /** A controller naming the tiles files {@code configs}, with forwards to the tiles definitions {@code defs}. */
    private static String controller(String name, String configs, String... defs) {
        // Each definition gives a forward named "to-" plus its name, and all but the first are
        // preceded by a comma. For defs "a" and "b" this gives a forward "to-a" with
        // tilesDefinition "a", then ",\n" and a forward "to-b".
        StringBuilder forwards = new StringBuilder();
        for (String def : defs) {
            forwards.append(forwards.length() == 0 ? "" : ",\n        ")
                .append("@Jpf.Forward(name = \"to-").append(def).append("\", tilesDefinition = \"").append(def).append("\")");
        }
        // The action again always forwards to main.page, so that definition is referenced even
        // when defs leaves it out.
        return "package tiles;\n" + PageFlowModelTest.IMPORTS
            + "@Jpf.Controller(tilesDefinitionsConfigs = { " + configs + " })\n"
            + "public class " + name + " extends org.apache.beehive.netui.pageflow.PageFlowController {\n"
            + "    @Jpf.Action(forwards = { " + forwards + " })\n"
            + "    public Forward show() { return null; }\n"
            + "    @Jpf.Action(forwards = { @Jpf.Forward(name = \"again\", tilesDefinition = \"main.page\") })\n"
            + "    public Forward again() { return null; }\n"
            + "}\n";
    }

    /**
     * Every definition gets the same layout path. No names give an empty tiles-definitions root.
     */
    private static String tiles(String... names) {
        StringBuilder text = new StringBuilder("<?xml version=\"1.0\"?>\n<tiles-definitions>\n");
        for (String name : names) {
            text.append("  <definition name=\"").append(name).append("\" path=\"/layout.jsp\"/>\n");
        }
        return text.append("</tiles-definitions>\n").toString();
    }

    /**
     * "name -> project-relative path of its tiles file (or null)" for each name, looked up on a job thread: there
     * the parse finds the type system through the thread's context class loader (Equinox's context finder).
     */
    private static List<String> lookUpInAJob(IPageFlowModel model, String... names) throws InterruptedException {
        List<String> found = new CopyOnWriteArrayList<>();
        Job job = Job.create("tiles lookup", monitor -> {
            for (String name : names) {
                // The lookup calls getTilesConfigFile on the result directly, so
                // getTilesDefinition must give a reference for every name asked for here.
                IFile file = model.getTilesDefinition(name).getTilesConfigFile();
                found.add(name + " -> " + (file == null ? null : file.getProjectRelativePath()));
            }
            return Status.OK_STATUS;
        });
        job.schedule();
        // After the join, the job's status is checked, so an exception thrown in the job fails the
        // test with that status as the message.
        job.join();
        assertEquals(IStatus.OK, job.getResult().getSeverity(), String.valueOf(job.getResult()));
        return found;
    }

    @Test
    void eachTilesReferenceGivesTheFirstConfiguredFileThatDefinesIt() throws Exception {
        IProject project = TestProjects.webProject("tiles").getProject();
        // both.page is defined in both files, so the order of the configured files decides which
        // one is found.
        TestProjects.write(project, "WebContent/WEB-INF/tiles-main.xml", tiles("main.page", "both.page"));
        TestProjects.write(project, "WebContent/WEB-INF/tiles-more.xml", tiles("more.page", "both.page"));
        IFile file = TestProjects.write(project, "src/tiles/TilesController.java", controller("TilesController",
            "\"/WEB-INF/tiles-main.xml\", \"/WEB-INF/tiles-more.xml\"", "main.page", "more.page", "both.page", "nowhere.page"));

        IPageFlowModel model = PageFlowManager.getSynchronousPageFlowModel(file);

        // The configured files are kept in the order the annotation lists them.
        assertEquals(List.of("/WEB-INF/tiles-main.xml", "/WEB-INF/tiles-more.xml"), model.getController().getTilesDefinitionsConfigs());
        // nowhere.page is defined in no file, yet a forward names it, so it still has a reference.
        assertEquals(Set.of("main.page", "more.page", "both.page", "nowhere.page"),
            model.getTilesDefinitions().stream().map(ITilesDefinitionReference::getName).collect(Collectors.toSet()));
        // Forwards to the same definition, from two actions, lead to one reference.
        ITilesDefinitionReference main = model.getTilesDefinition("main.page");
        assertSame(main, model.getAction("show", null).getForward("to-main.page").getDestination());
        assertSame(main, model.getAction("again", null).getForward("again").getDestination());
        // The two links are the forward "to-main.page" of show and the forward "again" of again.
        assertEquals(2, main.getLinkCount());
        // both.page gives tiles-main.xml because that file is listed first. nowhere.page has no
        // file, so the line reads "null".
        assertEquals(List.of("main.page -> WebContent/WEB-INF/tiles-main.xml", "more.page -> WebContent/WEB-INF/tiles-more.xml",
            "both.page -> WebContent/WEB-INF/tiles-main.xml", "nowhere.page -> null"),
            lookUpInAJob(model, "main.page", "more.page", "both.page", "nowhere.page"));
    }

    @Test
    void aMalformedFileIsLoggedAndSkippedAMissingOneSkippedAndAFileChangedOnDiskReadAfresh() throws Exception {
        IProject project = TestProjects.webProject("tilesBroken").getProject();
        // The elements are never closed, so parsing broken.xml fails. gone.xml is never written at
        // all.
        IFile broken = TestProjects.write(project, "WebContent/WEB-INF/broken.xml", "<tiles-definitions><definition name=\"more.page\">");
        TestProjects.write(project, "WebContent/WEB-INF/tiles-more.xml", tiles("more.page"));
        IFile file = TestProjects.write(project, "src/tiles/BrokenController.java", controller("BrokenController",
            "\"/WEB-INF/broken.xml\", \"/WEB-INF/gone.xml\", \"/WEB-INF/tiles-more.xml\"", "more.page"));
        IPageFlowModel model = PageFlowManager.getSynchronousPageFlowModel(file);
        // The parse errors the plug-in logs.
        List<IStatus> logged = new CopyOnWriteArrayList<>();
        // Only XmlException statuses from this plug-in are kept, so other log entries are ignored.
        ILogListener listener = (status, plugin) -> {
            if (PLUGIN_ID.equals(status.getPlugin()) && status.getException() instanceof XmlException) {
                logged.add(status);
            }
        };
        Platform.addLogListener(listener);
        try {
            // broken.xml fails to parse and gone.xml does not exist, so more.page is found in the
            // third configured file.
            assertEquals(List.of("more.page -> WebContent/WEB-INF/tiles-more.xml"), lookUpInAJob(model, "more.page"));
            // Exactly one error is logged, for broken.xml. The missing gone.xml logs no
            // XmlException.
            assertEquals(1, logged.size(), logged.toString());
            assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
            // A tiles file that fails to parse does not make the model invalid.
            assertTrue(model.isValidState());

            // Mended behind the workspace's back: the lookup refreshes the file before it reads it.
            Files.writeString(broken.getLocation().toFile().toPath(), tiles("more.page"));
            // broken.xml is listed first and now defines more.page, so it wins over
            // tiles-more.xml.
            assertEquals(List.of("more.page -> WebContent/WEB-INF/broken.xml"), lookUpInAJob(model, "more.page"));
            // The count stays at one, so the mended file logged no new error.
            assertEquals(1, logged.size(), logged.toString());
        } finally {
            // The log listener is removed in finally because the platform keeps it after the test
            // ends.
            Platform.removeLogListener(listener);
        }
    }

    @Test
    void parsingASampleGivesItsDefinitionsPutsAndPutLists() throws Exception {
        String sample = "<?xml version=\"1.0\"?>\n<tiles-definitions>\n"
            + "  <definition name=\"base\" path=\"/layout.jsp\">\n"
            + "    <icon><small-icon>s.gif</small-icon></icon>\n"
            + "    <put name=\"title\" value=\"Shop\" type=\"string\" direct=\"true\"/>\n"
            + "    <put name=\"body\" value=\"/body.jsp\" type=\"page\"/>\n"
            + "    <putList name=\"menu\">\n"
            + "      <add value=\"/a.jsp\" type=\"page\"/>\n"
            + "      <item value=\"Home\" link=\"/home.do\"/>\n"
            + "      <bean classtype=\"demo.Link\"><set-property property=\"href\" value=\"/x\"/></bean>\n"
            + "      <putList name=\"sub\"><add value=\"inner\"/></putList>\n"
            + "    </putList>\n"
            + "  </definition>\n"
            + "  <definition name=\"child\" extends=\"base\"/>\n"
            + "</tiles-definitions>\n";

        // The binding parses plain bytes, with no workspace or page flow model involved.
        TilesDefinitionsDocument doc = TilesDefinitionsDocument.Factory.parse(
            new ByteArrayInputStream(sample.getBytes(StandardCharsets.UTF_8)));

        // validate checks the parsed document against the binding's schema.
        assertTrue(doc.validate());
        DefinitionDocument.Definition[] defs = doc.getTilesDefinitions().getDefinitionArray();
        assertEquals(List.of("base", "child"), List.of(defs[0].getName(), defs[1].getName()));
        assertEquals("base", defs[1].getExtends());
        assertEquals("s.gif", defs[0].getIcon().getSmallIcon().getStringValue());
        List<String> puts = new ArrayList<>();
        for (PutDocument.Put put : defs[0].getPutArray()) {
            puts.add(put.getName() + "=" + put.getValue() + " " + put.getType() + " " + put.getDirect());
        }
        // direct is unset on the body put, so its getter gives null, which prints as "null".
        assertEquals(List.of("title=Shop string true", "body=/body.jsp page null"), puts);
        PutListDocument.PutList menu = defs[0].getPutListArray(0);
        assertEquals("menu", menu.getName());
        // getType returns a value whose toString is the attribute text "page".
        assertEquals("page", menu.getAddArray(0).getType().toString());
        assertEquals("/home.do", menu.getItemArray(0).getLink());
        BeanDocument.Bean bean = menu.getBeanArray(0);
        assertEquals("demo.Link href=/x", bean.getClasstype() + " " + bean.getSetPropertyArray(0).getProperty()
            + "=" + bean.getSetPropertyArray(0).getValue());
        PutListDocument.PutList sub = menu.getPutListArray(0);
        assertEquals("sub inner", sub.getName() + " " + sub.getAddArray(0).getValue());
        // child extends base, but the binding does not copy inherited puts, so child's own put
        // array is empty.
        assertEquals(0, defs[1].getPutArray().length);
    }
}
