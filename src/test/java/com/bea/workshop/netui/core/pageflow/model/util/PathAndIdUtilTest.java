// Paths and ids: the path rules (PathUtil, FacesUtil, ProjectUtil.getWebappRoot) and object ids (IdUtil) the page-flow model rests on.
package com.bea.workshop.netui.core.pageflow.model.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bea.workshop.common.util.Pair;
import com.bea.workshop.netui.core.TestProjects;
import com.bea.workshop.netui.core.pageflow.model.IPageFlowModel;
import com.bea.workshop.netui.core.pageflow.model.IPageFlowModelObject;
import com.bea.workshop.netui.core.pageflow.model.PageFlowManager;
import com.bea.workshop.netui.core.pageflow.model.PageFlowModelTest;
import com.bea.workshop.netui.core.util.ProjectUtil;

/**
 * The tests share one web project, "paths", and the page-flow model read from it once in setUp.
 * The first and last tests only query that model. The other two build their own projects
 * ("paths-plain", "faces"), so the tests may run in any order.
 */
class PathAndIdUtilTest {
    private static IProject _project;
    /**
     * The controller file that PageFlowModelTest.writeFlows writes. The id checked in the last
     * test shows it at src/shop/ShopController.java, yet its forward path ends in .jpf.
     */
    private static IFile _shop;
    private static IPageFlowModel _model;

    @BeforeAll
    static void setUp() throws Exception {
        _project = TestProjects.webProject("paths").getProject();
        _shop = PageFlowModelTest.writeFlows(_project);
        // Taken once and kept in a static field, so every test that queries it sees the same
        // object instances; the assertSame loop at the end depends on that.
        _model = PageFlowManager.getSynchronousPageFlowModel(_shop);
    }

    @Test
    void pathsAreComparedJudgedLocalOrExternalAndCompacted() {
        // Relative and absolute paths resolve as PageFlowModelTest shows through the model; one with a scheme does not.
        assertNull(PathUtil.getAbsolutePath("http://host/index.jsp", _model));
        // "index.jsp" is read against the flow's folder /shop, so it names /shop/index.jsp and not
        // the webapp-root page /index.jsp.
        assertTrue(PathUtil.areEquivalentPaths("index.jsp", "/shop/index.jsp", _model));
        assertFalse(PathUtil.areEquivalentPaths("index.jsp", "/index.jsp", _model));
        // Only a page directly in the flow's folder is local.
        assertFalse(PathUtil.isExternalPath("index.jsp", _model));
        assertTrue(PathUtil.isExternalPath("sub/index.jsp", _model));
        // compactPath collapses doubled slashes and drops the query and fragment:
        // "a//b.do?x=1#top" loses "//" to "/", then "?x=1#top", leaving "a/b.do".
        assertEquals("a/b.do", PathUtil.compactPath("a//b.do?x=1#top"));
        // The "//" after the scheme is kept while the later doubled slashes collapse, so a URL
        // keeps its host part.
        assertEquals("http://h/a/b.do", PathUtil.compactPath("http://h//a//b.do"));
        // From a page's folder two levels below the project, the path climbs both levels.
        assertEquals("./../../WebContent/other/b.jsp", PathUtil.getRelativePath("p", "p/WebContent/folder/", "p/WebContent/other/b.jsp"));
    }

    @Test
    void foldersMapBetweenTheWebappAndTheSourceTree() throws Exception {
        // getPageFlowOutputPaths answers the pair (webapp folder, source folder) whichever side it
        // is given. Both calls below map WebContent/shop and src/shop to the same pair.
        Pair<?, ?> fromWeb = PathUtil.getPageFlowOutputPaths(_project, new Path("WebContent/shop"));
        assertEquals(new Path("WebContent/shop"), fromWeb.getFirst());
        assertEquals(new Path("src/shop"), fromWeb.getSecond());
        Pair<?, ?> fromSource = PathUtil.getPageFlowOutputPaths(_project, new Path("src/shop"));
        assertEquals(new Path("WebContent/shop"), fromSource.getFirst());
        assertEquals(new Path("src/shop"), fromSource.getSecond());

        // A controller's forward path is its .jpf below the source root; a page's is below the webapp root.
        assertEquals("/shop/ShopController.jpf", PathUtil.getForwardPathForFile(_project, _shop));
        assertEquals("/shop/index.jsp", PathUtil.getForwardPathForFile(_project, _project.getFile("WebContent/shop/index.jsp")));

        // Without web.xml the webapp root of a file is the source folder holding it.
        IProject plain = TestProjects.javaProject("paths-plain").getProject();
        IFile file = TestProjects.write(plain, "src/a/B.java", "package a; class B {}\n");
        assertEquals(_project.getFolder("WebContent"), ProjectUtil.getWebappRoot(_shop));
        assertEquals(plain.getFolder("src"), ProjectUtil.getWebappRoot(file));
    }

    @Test
    void facesPathsFollowTheFilterMappingAndDefaultSuffixOfWebXml() throws Exception {
        IProject project = TestProjects.webProject("faces").getProject();
        // This web.xml sets the two things the FacesUtil calls below read: the DEFAULT_SUFFIX
        // context parameter (.xhtml) and the *.jsf url-pattern of the filter mapped to
        // PageFlowFacesFilter.
        TestProjects.write(project, "WebContent/WEB-INF/web.xml", "<web-app xmlns=\"http://java.sun.com/xml/ns/j2ee\">\n"
            + "<context-param><param-name>javax.faces.DEFAULT_SUFFIX</param-name><param-value>.xhtml</param-value></context-param>\n"
            + "<filter><filter-name>pff</filter-name>\n"
            + "  <filter-class>org.apache.beehive.netui.pageflow.PageFlowFacesFilter</filter-class></filter>\n"
            + "<filter-mapping><filter-name>pff</filter-name><url-pattern>*.jsf</url-pattern></filter-mapping>\n"
            + "</web-app>\n");
        // A path counts as a faces path when it matches the filter's url-pattern: .jsf matches,
        // .jsp does not.
        assertTrue(FacesUtil.isFacesPath(project, "/a/start.jsf"));
        assertFalse(FacesUtil.isFacesPath(project, "/a/start.jsp"));
        // makeFacesPath swaps the default-suffix extension for the mapped one (.xhtml to .jsf),
        // and getFilePathForFacesPath turns it back.
        assertEquals("/a/start.jsf", FacesUtil.makeFacesPath(project, "/a/start.xhtml"));
        assertEquals("/a/start.xhtml", FacesUtil.getFilePathForFacesPath(project, "/a/start.jsf"));

        // A changed web.xml is read again: without the mapping and the parameter the defaults apply.
        TestProjects.write(project, "WebContent/WEB-INF/web.xml", "<web-app/>\n");
        assertFalse(FacesUtil.isFacesPath(project, "/a/start.jsf"));
        // The fallback suffix is "jsp" without a dot, while the configured value was written as
        // ".xhtml". With no mapping, makeFacesPath falls back to the ".faces" extension.
        assertEquals("jsp", FacesUtil.getDefaultFacesSuffix(project));
        assertEquals("/a/start.faces", FacesUtil.makeFacesPath(project, "/a/start.jsp"));
    }

    @Test
    void everyObjectHasItsOwnIdAndIsFoundByIt() {
        // An action's id is "action:" plus its name and ".do", then "#" and the form type when the
        // action takes a form. The next line shows the null-form case, which has no suffix.
        assertEquals("action:order.do#shop.ShopController.OrderForm", IdUtil.getObjectId(_model.getAction("order", "shop.ShopController.OrderForm")));
        assertEquals("action:cancel.do", IdUtil.getObjectId(_model.getAction("cancel", null)));
        // A forward owned by an action appends the owner's id between "@" signs after
        // "#"-separated type, name and path. This keeps forwards of the same name on different
        // actions apart.
        assertEquals("forward:Path#success#index.jsp#@action:order.do#shop.ShopController.OrderForm@",
            IdUtil.getObjectId(_model.getAction("order", "shop.ShopController.OrderForm").getForward("success")));
        // Forwards and catches of the controller do not embed their origin.
        assertEquals("forward:Path#toHelp#help.jsp", IdUtil.getObjectId(_model.getController().getForward("toHelp")));
        assertEquals("catch:java.lang.IllegalStateException#error.jsp",
            IdUtil.getObjectId(_model.getController().getCatch("java.lang.IllegalStateException")));
        // A page reference's id pairs the reference name with the file's project-relative
        // location.
        assertEquals("page-reference:index.jsp#WebContent/shop/index.jsp", IdUtil.getObjectId(_model.getPageReference("index.jsp")));
        assertEquals("shared-flow-ref:common#shared.SharedFlow", IdUtil.getObjectId(_model.getSharedFlowReference("common")));
        assertEquals("page-flow:/src/shop/ShopController.java/ShopController.java", IdUtil.getObjectId(_model.getController()));

        // The round trip needs ids to be unique and resolvable: each object's id must give back
        // that very instance. The id is the failure message, so a failing case names the object.
        for (IPageFlowModelObject object : _model.getModelObjectsByClass(IPageFlowModelObject.class)) {
            assertSame(object, _model.getModelObjectById(object.getObjectId()), object.getObjectId());
        }
    }
}
