// Type availability: listeners hear when a watched type appears in or goes from a project.
package com.bea.workshop.netui.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.junit.jupiter.api.Test;

import com.bea.workshop.netui.core.TestProjects;

class TypeAvailabilityManagerTest {

    @Test
    void aListenerHearsAWatchedTypeComeAndGo() throws Exception {
        IJavaProject project = TestProjects.javaProject("types");
        TestProjects.write(project.getProject(), "src/a/Present.java", "package a;\npublic class Present {}\n");
        // Filled by the manager's own job while the test thread reads its size, so it needs no
        // extra locking.
        List<String> heard = new CopyOnWriteArrayList<>();
        ITypeAvailabilityListener listener = new ITypeAvailabilityListener() {
            public void typeAdded(IType type) {
                heard.add("added " + type.getFullyQualifiedName());
            }

            public void typeRemoved(IType type) {
                heard.add("removed " + type.getFullyQualifiedName());
            }
        };
        TypeAvailabilityManager manager = TypeAvailabilityManager.getInstance();
        // a.Present already exists, so registering for it reports "added" at once; the assertion
        // two lines down runs without waiting.
        manager.addListener(listener, project, "a.Present", true);
        // a.Later has no source yet, so this registration reports nothing until the file appears.
        manager.addListener(listener, project, "a.Later", true);
        assertEquals(List.of("added a.Present"), heard);

        IFile later = TestProjects.write(project.getProject(), "src/a/Later.java", "package a;\npublic class Later {}\n");
        // awaitSize returns quietly on timeout. A missed event therefore shows up only in the
        // final assertEquals.
        awaitSize(heard, 2);
        later.delete(true, null);
        awaitSize(heard, 3);
        // Both registrations are removed on the shared singleton so it keeps no listener after the
        // test.
        manager.removeListener(listener, project, "a.Present");
        manager.removeListener(listener, project, "a.Later");
        assertEquals(List.of("added a.Present", "added a.Later", "removed a.Later"), heard);
    }

    /** The manager tells its listeners from a job of its own. */
    private static void awaitSize(List<String> heard, int size) throws InterruptedException {
        // At most 100 sleeps of 50 ms each, about 5 seconds per wait, stopping early once enough
        // events arrived.
        for (int i = 0; i < 100 && heard.size() < size; i++) {
            Thread.sleep(50);
        }
    }
}
