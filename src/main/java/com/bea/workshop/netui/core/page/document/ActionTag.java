package com.bea.workshop.netui.core.page.document;

/**
 * An instance of this class defines a special tag that raises an action event and the attribute
 * name that holds the postback URI.
 */
public class ActionTag
{
    /**
     * Package-private with no setters; ActionTagInfoProvider fills these in right after
     * construction. The tag name and action attribute can be null when an extension leaves the
     * attribute out.
     */
    String _actionAttr;
    String _tagName;
    Type _type;

    /**
     * An enumeration that gives information about the format of the action URI.
     */
    public static enum Type {
        /**
         * The action URI is an action name, optionally qualified by a controller name.
         */
        Action,

        /**
         * The action URI is a path that ends in <code>.do</code>.
         */
        Path
    }

    /**
     * Return the name of the tag.
     *
     * @return Returns the tag name.
     */
    public String getTagName()
    {
        return _tagName;
    }

    /**
     * Return the action attribute name.
     *
     * @return Returns the action attribute for the tag.
     */
    public String getActionAttr()
    {
        return _actionAttr;
    }

    /**
     * Return the action URI type.
     *
     * @return Returns the type of the action URI.
     */
    public Type getType()
    {
        return _type;
    }
}
