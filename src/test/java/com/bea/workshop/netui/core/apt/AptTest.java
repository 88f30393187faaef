// APT: NetUI APT switched on for a project, then a build reaches the proxied page-flow factory.
package com.bea.workshop.netui.core.apt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.apt.core.util.AptConfig;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.jupiter.api.Test;

import com.bea.workshop.netui.core.TestProjects;

/**
 * Runs against a real workspace project and calls a full build, so it needs a running Eclipse
 * platform with the JDT APT plug-in loaded.
 */
class AptTest {
    @Test
    void addNetuiAptProxyEnablesAptWithThePluginOnTheFactoryPathAndABuildOfAControllerReachesTheProxiedFactory()
            throws Exception {
        IJavaProject jp = TestProjects.javaProject("apt");
        IProject project = jp.getProject();

        NetuiAptConfig.addNetuiAptProxy(jp);

        // Reads the .factorypath file straight from disk through its location. The (?s) flag lets
        // the dot match newlines, so the match succeeds if any entry in the multi-line file has
        // these three attributes in this order.
        String factoryPath = Files.readString(project.getFile(".factorypath").getLocation().toFile().toPath());
        assertTrue(factoryPath.matches("(?s).*kind=\"PLUGIN\" id=\"com.bea.workshop.netui.core\" enabled=\"true\".*"), factoryPath);
        assertTrue(AptConfig.isEnabled(jp));

        // A minimal PageFlowController is written into the project's own sources so that
        // DemoController's superclass resolves when the build compiles it.
        TestProjects.write(project, "src/org/apache/beehive/netui/pageflow/PageFlowController.java",
            "package org.apache.beehive.netui.pageflow;\npublic class PageFlowController {}\n");
        TestProjects.write(project, "src/demo/DemoController.java", "package demo;\n"
            + "import org.apache.beehive.netui.pageflow.annotations.Jpf;\n"
            + "@Jpf.Controller\npublic class DemoController extends org.apache.beehive.netui.pageflow.PageFlowController {}\n");

        // A Messager notice during a build is not a marker: JDT APT writes it to the platform log.
        List<String> notes = new CopyOnWriteArrayList<>();
        // Only statuses from the JDT APT plug-in are kept. The copy-on-write list accepts
        // additions from another thread while the final assertion iterates over it.
        ILogListener listener = (status, plugin) -> {
            if ("org.eclipse.jdt.apt.core".equals(status.getPlugin())) {
                notes.add(status.getMessage());
            }
        };
        Platform.addLogListener(listener);
        try {
            // The full build compiles both written files and runs the annotation processors.
            // Joining the auto-build family also waits for any build that the file writes
            // triggered, so that no notice arrives after the listener is removed.
            project.build(IncrementalProjectBuilder.FULL_BUILD, null);
            Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
        } finally {
            // Removing the listener in finally keeps it from outliving the test, even when the
            // build throws.
            Platform.removeLogListener(listener);
        }
        // On failure the assertion message prints every collected note.
        assertTrue(notes.stream().anyMatch(n -> n.contains("page flow controller: demo.DemoController")), notes.toString());
    }
}
