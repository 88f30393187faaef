package com.bea.workshop.netui.core.page.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * A utility class for getting information from the action tags.
 */
public class ActionTagInfoProvider
{
    private static final String ACTION_TAG_EXTENSION_POINT_ID = "com.bea.workshop.netui.core.NetuiActionTag";
    private static final String ELEMENT_TAGLIB = "taglib";
    private static final String ELEMENT_TAG = "tag";
    private static final String URI = "URI";
    private static final String NAME = "tagName";
    private static final String ACTION_ATTR = "actionAttr";
    private static final String TYPE = "type";
    private static final String TYPE_PATH = "path";

    /**
     * Built once on first call and kept for the life of the class. Every caller gets this same
     * map, so a change made by one caller is seen by all later callers.
     */
    private static Map<String, List<ActionTag>> _actionTagInfo;

    /**
     * Get the information about the tags in each taglibs that raise an action event.
     * @return a <code>HashMap</code> with the taglib URIs as keys and a list of {@link ActionTag}
     * objects as values.
     */
    public static synchronized Map<String, List<ActionTag>> getActionTagInfo()
    {
        // Build the data contained in the extensions if not done already.
        //
        if (_actionTagInfo == null)
        {
            // The map is assigned before it is filled. Because the method is synchronized, a
            // concurrent first caller waits and never sees it half built.
            _actionTagInfo = new HashMap<String, List<ActionTag>>();

            IExtensionRegistry extensionReg = Platform.getExtensionRegistry();

            // First, go through the action tag extension point.
            //
            IConfigurationElement[] contributions = extensionReg.getConfigurationElementsFor(ACTION_TAG_EXTENSION_POINT_ID);

            for (IConfigurationElement taglib : contributions)
            {
                if (taglib.getName().equals(ELEMENT_TAGLIB))
                {
                    String taglibURI = taglib.getAttribute(URI);
                    ArrayList<ActionTag> actionTags = new ArrayList<ActionTag>();

                    IConfigurationElement[] tags = taglib.getChildren();
                    for (IConfigurationElement tag : tags)
                    {
                        if (tag.getName().equals(ELEMENT_TAG))
                        {
                            ActionTag actionTag = new ActionTag();
                            actionTag._tagName = tag.getAttribute(NAME);
                            actionTag._actionAttr = tag.getAttribute(ACTION_ATTR);

                            // Set the kind of URI.
                            //
                            String tagTypeString = tag.getAttribute(TYPE);
                            // The match is exact and case-sensitive. A missing type, "Path" or any
                            // other value gives Action; only "path" gives Path.
                            if (tagTypeString == null || !tagTypeString.equals(TYPE_PATH))
                            {
                                actionTag._type = ActionTag.Type.Action;
                            }
                            else
                            {
                                actionTag._type = ActionTag.Type.Path;
                            }
                            actionTags.add(actionTag);
                        }
                    }
                    // A taglib with no tag children is never added, so a lookup for it gives null,
                    // not an empty list.
                    if (actionTags.size() > 0)
                    {
                        // If two contributions share a URI, the later one replaces the earlier
                        // list. A missing URI attribute becomes a null key.
                        _actionTagInfo.put(taglibURI, actionTags);
                    }
                }
            }

            // Add the URI attributes in certain HTML tags in the map.  The map key is a zero-length
            // string, indicating that this rule is always applied.
            //
            ArrayList<ActionTag> htmlTags = new ArrayList<ActionTag>();

            // The "a" tag.
            //
            ActionTag anchorTag = new ActionTag();
            // Plain HTML links are treated as paths, so only an href ending in ".do" counts as an
            // action.
            anchorTag._tagName = "a";
            anchorTag._actionAttr = "href";
            anchorTag._type = ActionTag.Type.Path;
            htmlTags.add(anchorTag);

            // The "form" tag.
            //
            ActionTag formTag = new ActionTag();
            formTag._tagName = "form";
            formTag._actionAttr = "action";
            formTag._type = ActionTag.Type.Path;
            htmlTags.add(formTag);

            // The empty key holds the plain HTML tags and is looked up with an empty prefix by
            // RaisedActionReader. A contribution whose URI is "" is overwritten here.
            _actionTagInfo.put("", htmlTags);
        }

        return _actionTagInfo;
    }
}
