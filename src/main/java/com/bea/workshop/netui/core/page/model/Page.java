/*
 * Represents one JSP page as a model object and keeps it in step with a parsed PageStructure. The
 * constructor and each later update copy the file and the Faces/JSP flags into attributes, and
 * switch the model's backing-file listener on or off to match. getChildUpdateSets pairs the page's
 * current raised actions and page inputs with those in a new structure, so the base updater can
 * reconcile the children. Edit requests add a page input or a raised action by building a
 * PageRequestRunner and passing it to runRequest. The runner inserts the tag into the model's DOM
 * document through JspDocumentUtil.insertTag.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.BaseModelUpdater;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.util.Pair;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.netui.core.page.structure.PageStructure;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.web.jsp.core.beans.GenericTagBean;
import com.bea.workshop.web.jsp.core.util.JspDocumentUtil;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

final class Page extends AbstractModelObject<IPageModel, PageStructure> implements IPage {

    /**
     * Registers with the model, then runs update so the file, flags and listener state are set
     * from the first structure before the object is used.
     */
    public Page(PageModel model, PageStructure struct)
    {
        super(model);
        update(struct);
    }

    /**
     * A structure matches only when its file equals the model's artifact file; the page's own
     * attributes are not compared.
     */
    protected boolean isMatch(PageStructure other)
    {
        return getModel().getArtifact().equals(other.getFile());
    }

    @Override
    protected void update(PageStructure other)
    {
        PageStructure struct = other;

        // setValue records the values read from the structure; the request methods below change
        // the page by editing the document instead of setting these attributes.
        _file.setValue(struct.getFile());
        _faces.setValue(struct.isFaces());
        _jsp.setValue(struct.isJsp());

        // Runs on every update, so a page that stops being a Faces page has its backing-file
        // listener turned off again, and a page that becomes one has it turned on.
        if (isFaces())
            ((PageModel)getModelInternal()).getEventAdapter().ensureBackingFileListener(true);
        else
            ((PageModel)getModelInternal()).getEventAdapter().ensureBackingFileListener(false);
    }

    /**
     * Builds one update set per child kind, each holding the current children, the children found
     * in the structure and a factory for new ones. The raised-action factory receives this page;
     * the page-input factory does not, because PageInput finds its parent through model.getPage().
     */
    protected List<ChildUpdateSet> getChildUpdateSets(PageStructure struct)
    {
        ChildUpdateSet raisedActionUpdateSet = new ChildUpdateSet(
                BaseModelUpdater.castToModelObjectList(getRaisedActions(), RaisedAction.class),
                struct.getRaisedActions(),
                RaisedAction.getFactory(this));

        ChildUpdateSet pageInputUpdateSet = new ChildUpdateSet(
                BaseModelUpdater.castToModelObjectList(getPageInputs(), PageInput.class),
                struct.getPageInputs(),
                PageInput.getFactory());

        // Raised actions are listed before page inputs, and the base updater receives them in that
        // order.
        List<ChildUpdateSet> childUpdateSets = new ArrayList<ChildUpdateSet>();
        childUpdateSets.add(raisedActionUpdateSet);
        childUpdateSets.add(pageInputUpdateSet);

        return childUpdateSets;
    }

    @Override
    public final boolean isFaces()
    {
        // The unboxing cast cannot meet null before the first update, because the attribute is
        // built with a default of false.
        return (Boolean)_faces.getValue();
    }

    @Override
    public final boolean isJsp()
    {
        return (Boolean)_jsp.getValue();
    }

    @Override
    public final List<IPageInput> getPageInputs()
    {
        // Page inputs are looked up among all model objects of type IPageInput, not read from a
        // field of this page.
        return getModel().getModelObjectsByClass(IPageInput.class);
    }

    @Override
    public final IPageInput getPageInput(String name)
    {
        // With assertions disabled, a null name reaches String.equals(null), which is false for
        // every input, so the method returns null.
        assert name != null : "Can't search for pageinput with null name";

        List<IPageInput> pageInputs = getPageInputs();

        // Linear, case-sensitive scan; if several inputs share a name the first one in list order
        // is returned, and if none match the result is null.
        for (int i = 0; i < pageInputs.size(); i++)
        {
            IPageInput pageInput = pageInputs.get(i);

            if (pageInput.getName().equals(name))
                return pageInput;
        }

        return null;
    }

    @Override
    public final void requestAddPageInput(final String name, final String type, final boolean required)
    {
        // Only checked when assertions are enabled; otherwise the declarePageInput tag is inserted
        // into whatever page this is.
        assert isJsp() : "Can't add page inputs to a non-jsp page";

        // The edit runs inside runRequest of this anonymous runner rather than immediately, so it
        // goes through the request handling shared by every page edit.
        RequestRunner runner = new PageRequestRunner((PageModel)getModelInternal())
        {
            @Override
            protected void runRequest() throws ModelEditException {
                GenericTagBean bean = new GenericTagBean();
                Map<String, String> attrs = new HashMap<String, String>();

                attrs.put("name", name);
                attrs.put("type", type);
                // The required flag is written as the text "true" or "false".
                attrs.put("required", Boolean.toString(required));

                IFile file = getModel().getArtifact();
                IProject project = file.getProject();

                WebProject webProject = WebProjectManager.getWebProject(project);
                // Reference tags passed to insertTag: the declarePageInput tag name as it is
                // written in this file, then the taglib and page directives. Each is paired with
                // FALSE here, while the raised-action inserts below pair theirs with TRUE.
                List<Pair<String, Boolean>> refTags = new ArrayList<Pair<String, Boolean>>();
                // createTagName builds the declarePageInput tag name for this file from the
                // databinding taglib URI, the netui-data prefix and the web project.
                refTags.add(new Pair(JspDocumentUtil.createTagName(file,
                                                                   "http://beehive.apache.org/netui/tags-databinding-1.0",
                                                                   "netui-data",
                                                                   "declarePageInput",
                                                                   webProject),
                                     Boolean.FALSE));
                refTags.add(new Pair<String, Boolean>("jsp:directive.taglib", Boolean.FALSE));
                refTags.add(new Pair<String, Boolean>("jsp:directive.page", Boolean.FALSE));

                // No body text is passed, so the inserted tag carries only the three attributes
                // built above.
                JspDocumentUtil.insertTag(bean,
                                          "http://beehive.apache.org/netui/tags-databinding-1.0",
                                          "netui-data",
                                          "declarePageInput",
                                          attrs,
                                          null,
                                          refTags,
                                          false,
                                          true,
                                          file,
                                          getModel().getDOMDocument(), webProject);
            }
        };

        runRequest(runner);
    }

    @Override
    public IRaisedAction getRaisedAction(String name, String outputForm)
    {
        // Raised actions are held by the model and looked up there for this page by action name
        // and output form.
        return ((PageModel)getModel()).getRaisedActionFor(this, name, outputForm);
    }

    @Override
    public List<IRaisedAction> getRaisedActions()
    {
        return ((PageModel)getModel()).getRaisedActionsFor(this);
    }

    @Override
    public void requestAddRaisedAction(final String name, final String formBean)
    {
        RequestRunner runner = new PageRequestRunner((PageModel)getModelInternal())
        {
            @Override
            protected void runRequest() throws ModelEditException
            {
                IFile file = getModel().getArtifact();
                IProject project = file.getProject();

                WebProject webProject = WebProjectManager.getWebProject(project);

                // Faces is tested before JSP, so a page with both flags set gets a JSF command
                // link and never a NetUI anchor.
                if ((Boolean)_faces.getValue())
                {
                    // Looks for an existing JSF html form tag in the artifact, identified by the
                    // html taglib URI rather than by a prefix.
                    boolean hasFormTag = JspDocumentUtil.hasTag(getModel().getArtifact(),
                                                                "http://java.sun.com/jsf/html",
                                                                "form",
                                                                webProject);

                    // The command link inserted below uses the h:form tag as its only reference,
                    // so an empty form is inserted first when the page has none. The form's own
                    // references are netui:body, plain body, f:view and plain view, in that order.
                    if (!hasFormTag)
                    {
                        // Inside this block the local formBean hides the method's formBean
                        // parameter.
                        GenericTagBean formBean = new GenericTagBean();
                        // The empty map from Collections is immutable, so insertTag must only read
                        // it.
                        Map<String, String> formAttrs = Collections.emptyMap();
                        List<Pair<String, Boolean>> formRefTags = new ArrayList<Pair<String, Boolean>>();

                        formRefTags.add(new Pair(JspDocumentUtil.createTagName(file,
                                                                               "http://beehive.apache.org/netui/tags-html-1.0",
                                                                               "netui",
                                                                               "body",
                                                                               webProject),
                                                                               Boolean.TRUE));
                        formRefTags.add(new Pair<String, Boolean>("body", Boolean.TRUE));
                        formRefTags.add(new Pair(JspDocumentUtil.createTagName(file,
                                                                               "http://java.sun.com/jsf/core",
                                                                               "f",
                                                                               "view",
                                                                               webProject),
                                                                               Boolean.TRUE));
                        formRefTags.add(new Pair<String, Boolean>("view", Boolean.TRUE));

                        JspDocumentUtil.insertTag(formBean,
                                                  "http://java.sun.com/jsf/html",
                                                  "h",
                                                  "form",
                                                  formAttrs,
                                                  formBean.getBodyText(),
                                                  formRefTags,
                                                  true,
                                                  true,
                                                  file,
                                                  getModel().getDOMDocument(),
                                                  webProject);
                    }

                    GenericTagBean bean = new GenericTagBean();

                    // For Faces the action name is used both on the bean and as the action
                    // attribute of the link.
                    bean.setActionName(name);

                    Map<String, String> attrs = new HashMap<String, String>();
                    attrs.put("action", name);
                    // The link's value text comes from the "call-action" resource, formatted with
                    // the action name.
                    attrs.put("value", _resourceLoader.resource("call-action", new Object[] { name }));

                    List<Pair<String, Boolean>> refTags = new ArrayList<Pair<String, Boolean>>();
                    // The link is placed relative to the h:form tag, which the block above
                    // guarantees exists.
                    refTags.add(new Pair(JspDocumentUtil.createTagName(file,
                                                                       "http://java.sun.com/jsf/html",
                                                                       "h",
                                                                       "form",
                                                                       webProject),
                                                                       Boolean.TRUE));

                    JspDocumentUtil.insertTag(bean,
                                              "http://java.sun.com/jsf/html",
                                              "h",
                                              "commandLink",
                                              attrs,
                                              bean.getBodyText(),
                                              refTags,
                                              true,
                                              true,
                                              file,
                                              getModel().getDOMDocument(),
                                              webProject);
                }
                else if ((Boolean)_jsp.getValue())
                {
                    // JSP pages get a NetUI anchor. Its text goes in the tag body, not in a value
                    // attribute, and its references are netui:body, plain body and the template
                    // section tag.
                    GenericTagBean bean = new GenericTagBean();

                    bean.setActionName(name);
                    bean.setBodyText(_resourceLoader.resource("call-action", new Object[] { name }));

                    Map<String, String> attrs = new HashMap<String, String>();
                    attrs.put("action", name);

                    List<Pair<String, Boolean>> refTags = new ArrayList<Pair<String, Boolean>>();
                    refTags.add(new Pair(JspDocumentUtil.createTagName(file,
                                                                       "http://beehive.apache.org/netui/tags-html-1.0",
                                                                       "netui",
                                                                       "body",
                                                                       webProject),
                                                                       Boolean.TRUE));
                    refTags.add(new Pair<String, Boolean>("body", Boolean.TRUE));
                    refTags.add(new Pair(JspDocumentUtil.createTagName(file,
                                                                       "http://beehive.apache.org/netui/tags-template-1.0",
                                                                       "netui-template",
                                                                       "section",
                                                                       webProject),
                                         Boolean.TRUE));

                    JspDocumentUtil.insertTag(bean,
                                              "http://beehive.apache.org/netui/tags-html-1.0",
                                              "netui",
                                              "anchor",
                                              attrs,
                                              bean.getBodyText(),
                                              refTags,
                                              true,
                                              true,
                                              file,
                                              getModel().getDOMDocument(),
                                              webProject);
                }
                else
                {
                    // Neither Faces nor JSP: PathUtil.makeDo turns the action name into a path,
                    // which becomes both the bean's action name and the href of a plain HTML link.
                    String actionPath = PathUtil.makeDo(name);

                    GenericTagBean bean = new GenericTagBean();

                    bean.setActionName(actionPath);
                    bean.setBodyText(_resourceLoader.resource("call-action", new Object[] {name}));

                    Map<String, String> attrs = new HashMap<String, String>();
                    attrs.put("href", actionPath);

                    List<Pair<String, Boolean>> refTags = new ArrayList<Pair<String, Boolean>>();
                    // The only reference is the plain body element.
                    refTags.add(new Pair<String, Boolean>("body", Boolean.TRUE));

                    // The URI and prefix are null because a plain a element belongs to no tag
                    // library.
                    JspDocumentUtil.insertTag(bean,
                                              null,
                                              null,
                                              "a",
                                              attrs,
                                              bean.getBodyText(),
                                              refTags,
                                              true,
                                              true,
                                              file,
                                              getModel().getDOMDocument(),
                                              webProject);
                }
            }
        };

        runRequest(runner);
    }

    /**
     * One loader shared by all pages; it supplies the localized "call-action" text used for every
     * raised-action link.
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader(Page.class);
    /**
     * The Faces and JSP flags default to false until the first update; the file attribute has no
     * default.
     */
    private AbstractModelObject.Attribute _faces = new Attribute(this, PROP_Faces, false);
    private AbstractModelObject.Attribute _jsp = new Attribute(this, PROP_Jsp, false);
    private AbstractModelObject.Attribute _file = new Attribute(this, PROP_File);

    private static final String TEMPLATE_PAGE_TAGS_ANCHOR = "com.bea.workshop.netui.ui.jsp.commands.AnchorCommand";
    private static final String TEMPLATE_PAGE_TAGS_DECLARE_PAGE_INPUT = "com.bea.workshop.netui.ui.jsp.commands.DeclarePageInputCommand";
}
