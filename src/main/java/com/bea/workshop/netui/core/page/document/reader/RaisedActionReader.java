package com.bea.workshop.netui.core.page.document.reader;

import com.bea.workshop.common.util.jdt.JavaUtil;
import com.bea.workshop.netui.core.page.document.ActionTag;
import com.bea.workshop.netui.core.page.document.ActionTagInfoProvider;
import com.bea.workshop.web.jsp.core.util.JspDocumentUtil;
import com.bea.workshop.web.project.core.taglib.model.ITaglib;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Finds actions raised from JSP/HTML tags and from RaiseAction annotations.
 */
public class RaisedActionReader {

    public static final String RAISE_ACTION_ANNOTATION = "org.apache.beehive.netui.pageflow.annotations.Jpf.RaiseAction";

    /**
     * Called once per element and matching tag definition. An element whose name maps to several
     * definitions can be reported more than once.
     */
    public interface RaisedActionProcessor {
        /**
         * Called for every raised action.
         * @param actionName the name of the action event
         * @param elt the JSP/HTML element that raised the action
         * @param actionTagInfo meta-data about the action attribute
         */
        void processRaisedAction(String actionName, Element elt, ActionTag actionTagInfo);
    }

    /**
     * Return the name of the action we're dealing with.
     *
     * @param elt The element that contains the action reference.
     * @param tagInfo Information about the tag and the action attribute name.
     *
     * @return the name of the action we're dealing with, or <code>null</code>
     * if the attribute doesn't hold a valid action.
     */
    public static String getActionName(Element elt, ActionTag tagInfo)
    {
        String action = elt.getAttribute(tagInfo.getActionAttr());
        if (action == null)
        {
            return null;
        }

        if (tagInfo.getType() == ActionTag.Type.Path)
        {
            // Everything from the last '?' on is dropped. "a.do?x?y" leaves "a.do?x", which fails
            // the ".do" check below.
            int paramIndex = action.lastIndexOf('?');
            if (paramIndex >= 0)
            {
                action = action.substring(0, paramIndex);
            }

            // Check that we have a valid Page Flow path
            //
            if (!action.endsWith(".do"))
            {
                return null;
            }
            // Worked example: "/app/list.do?x=1" becomes "/app/list". The whole path is returned,
            // not just its last segment.
            action = action.substring(0, action.length() - ".do".length());

            // ".do" alone and "foo/.do" are rejected here.
            if (action.length() == 0 || action.endsWith("/"))
                return null;

            String[] segments = action.split("/");

            if (segments.length == 0)
                return null;

            for (String seg : segments)
            {
                // Empty segments, such as the one from a leading '/', are allowed. The others must
                // be Java identifiers, so "a.b.do" fails because "a.b" is not one.
                if (seg.length() > 0 && !JavaUtil.isIdentifier(seg))
                    return null;
            }
        }
        else if (!isValidActionName(action))
        {
            return null;
        }

        return action;
    }

    /**
     * Process all raised actions in a JSP file.
     * @param jspFile the IFile of the JSP page
     * @param domDoc the DOM of the JSP page
     * @param project the WTP project that contains the JSP page
     * @param processor a callback object that is called with each action found in the JSP page
     */
    public static void processRaisedActions(IFile jspFile,
                                            Document domDoc,
                                            IProject project,
                                            RaisedActionProcessor processor)
    {
        WebProject webProject = WebProjectManager.getWebProject(project);
        // Outside a web project nothing is reported.
        if (webProject == null)
        {
            return;
        }
        boolean isJsp = JspDocumentUtil.isJspDocument(domDoc);

        // We need to get all the taglib imports.  Then, get the ActionTag info
        // and see if we have any tag from these taglibs in our JSP page.
        //
        Map<String, String> allTaglibImports = JspDocumentUtil.getTaglibImports(domDoc);
        Map<String, List<ActionTag>> actionTagInfo = ActionTagInfoProvider.getActionTagInfo();

        // Now, map<tagName, actionTag>
        //
        Map<String, List<ActionTag>> relevantTags = new HashMap<String, List<ActionTag>>();

        // Get the tags we care about from the loaded taglibs
        //
        if (isJsp)
        {
            for (String uri : allTaglibImports.keySet())
            {
                ITaglib taglib = webProject.findTagLib(uri, jspFile);
                if (taglib != null)
                {
                    // The lookup uses the taglib's reliable URN rather than the URI written in the
                    // import. This matches the URI given in the extension.
                    List<ActionTag> tags = actionTagInfo.get(taglib.getReliableURN());
                    if (tags != null)
                    {
                        // The page's own prefix becomes part of the key, so elements are matched
                        // by their prefixed name.
                        String prefix = allTaglibImports.get(uri);
                        addRelevantTags(tags, prefix, relevantTags);
                    }
                }
            }
        }

        // Get the HTML action tags.  There's no namespace so there's no need to check.
        //
        List<ActionTag> htmlTags = actionTagInfo.get("");
        if (htmlTags != null)
        {
            addRelevantTags(htmlTags, "", relevantTags);
        }

        // From there, go through all the tags we care about and see which ones we have in
        // the JSP file.  We do this by going through the DOM tree.
        //
        if (!relevantTags.isEmpty())
        {
            // Without DocumentTraversal the DOM is not walked and nothing is reported.
            if (domDoc instanceof DocumentTraversal) {
                // SHOW_ELEMENT makes every returned node an Element, which the cast below relies
                // on. Nodes come back in document order.
                NodeIterator iter = ((DocumentTraversal)domDoc).createNodeIterator(domDoc, NodeFilter.SHOW_ELEMENT, null, false);
                Node node = iter.nextNode();
                while (node != null)
                {
                    Element elt = (Element)node;
                    String tagName = elt.getTagName();
                    if (tagName != null)
                    {
                        // An exact, case-sensitive lookup: "FORM" does not match the "form" entry.
                        List<ActionTag> tagDefs = relevantTags.get(tagName);
                        if (tagDefs != null && !tagDefs.isEmpty())
                        {
                            for (ActionTag tagDef : tagDefs)
                            {
                                String actionName = getActionName(elt, tagDef);
                                if (actionName != null)
                                {
                                    processor.processRaisedAction(actionName, elt, tagDef);
                                }
                            }
                        }
                    }
                    node = iter.nextNode();
                }
            } else {
                assert false : "Expected JSP document to implement DocumentTraversal";
            }
        }
    }

    /**
     * Construct a list of tags we're interested in and put it in a map with the tag name as the key.
     * @param tags the <code>List</code> of <code>ActionTag</code> we're starting from
     * @param prefix the namespace prefix of these tags
     * @param relevantTags the <code>Map</code> containing the result
     */
    private static void addRelevantTags(List<ActionTag> tags, String prefix, Map<String, List<ActionTag>> relevantTags)
    {
        for (ActionTag tag : tags)
        {
            String tagName = ReaderUtil.createTagName(prefix, tag.getTagName());
            List<ActionTag> tagDefs = relevantTags.get(tagName);
            if (tagDefs == null)
            {
                tagDefs = new ArrayList<ActionTag>();
                relevantTags.put(tagName, tagDefs);
            }
            tagDefs.add(tag);
        }
    }

    /**
     * Return the Raised Action Annotation for the specified raised action and parent
     * @param parent the Annotation that should contain the Raised Action Annotation
     * @param name the action name to match
     * @return the NormalAnnotation which represent the Raised Action Annotation
     */
    public static NormalAnnotation findRaisedAction(Annotation parent, String name) {
        // Marker and single-member annotations cannot hold raiseActions, so they give null.
        if (!(parent instanceof NormalAnnotation)) {
            return null;
        }
        NormalAnnotation normParent = (NormalAnnotation)parent;
        List<Expression> exprs = com.bea.workshop.common.ast.ReaderUtil.getExpressionArray(normParent, "raiseActions");
        for (Expression expr : exprs) {
            if (expr.getNodeType() == ASTNode.NORMAL_ANNOTATION){
                NormalAnnotation ann = (NormalAnnotation) expr;
                // The validity check runs first and rejects a null action name, so the following
                // equals is not called on null.
                if (isValidRaisedActionSource(ann) && getActionName(ann).equals(name)) {
                    return ann;
                }
            }
        }
        return null;
    }
    
    /**
     * Get a list of Raised Action Annotations 
     * @param parent
     * @return a list of Raised Action Annotations
     */
    public static List<NormalAnnotation> getRaisedActions(Annotation parent) {
        if (!(parent instanceof NormalAnnotation)) {
            // The returned empty list is immutable.
            return Collections.emptyList();
        }
        
        List<NormalAnnotation> raisedActionList = new ArrayList<NormalAnnotation>();
        List<Expression> exprs = com.bea.workshop.common.ast.ReaderUtil.getExpressionArray((NormalAnnotation)parent, "raiseActions");
        for (Expression expr : exprs) {
            if (expr.getNodeType() == ASTNode.NORMAL_ANNOTATION){
                NormalAnnotation ann = (NormalAnnotation) expr;
                if (isValidRaisedActionSource(ann)) {
                    raisedActionList.add(ann);
                }
            }
        }
        return raisedActionList;
    }
    
    /**
     * Is the declaration a valid raised action?
     * 
     * @param ann
     * @return true if the annotation is a valid raised action.
     */
    private static boolean isValidRaisedActionSource(Annotation ann) {
        if (!(ann instanceof NormalAnnotation)) {
            return false;
        }
        if (!com.bea.workshop.common.ast.ReaderUtil.isAnnotationOfType(ann, RAISE_ACTION_ANNOTATION)) {
            return false;
        }
        // Only RaiseAction annotations whose action passes isValidActionName are counted.
        String name = getActionName((NormalAnnotation)ann);
        if (!isValidActionName(name)) {
            return false;
        }
        return true;
    }

    /**
     * Get the Action Name 
     * @param annotation
     * @return the Action Name
     */
    public static String getActionName(NormalAnnotation annotation) {
        return com.bea.workshop.common.ast.ReaderUtil.getExpressionValue(annotation, "action");
    }
    
    /**
     * Get the Output Form.
     * @param annotation
     * @return the output form
     */
    public static String getOutputForm(NormalAnnotation annotation) {
        return com.bea.workshop.common.ast.ReaderUtil.getExpressionValue(annotation, "outputFormBean");
    }
    
    /**
     * Is the name, name.action, in the format controller.action where both controller and action are valid Java Identifiers
     * @param action
     * @return true if the action field is valid
     */
    public static boolean isValidActionName(String action) {
        if ((action == null) || (action.length() == 0)) {
            return false;
        }
        // The part before the first dot is dropped, not checked. "ctrl.go" checks "go", and
        // "a.b.c" checks "b.c", which fails. A leading dot (i == 0) keeps the whole string, so
        // ".go" fails.
        int i = action.indexOf('.');
        if (i > 0 && i < action.length()) {
            action = action.substring(i + 1);
        }
        return JavaUtil.isIdentifier(action);
    }
}
