/*
 * Link destination standing for a forward with no path, keeping only the forward's identifier and
 * its inherited flag.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.netui.core.pageflow.model.ILink;

import java.util.List;

/**
 * A link recording structure which represents a web path that is not
 * specified.<br>
 * <br>
 * See <code>ILinkDestinationStructure</code>
 */
public class UnspecifiedPathStructure extends AbstractLinkDestinationStructure
{
    String _forwardIdentifier;


    public UnspecifiedPathStructure( ForwardStructure fwd, String forwardIdentifier )
    {
        _forwardIdentifier = forwardIdentifier;

        if ( fwd.isInherited() )
            setInherited();
    }

    public String getForwardIdentifier()
    {
        return _forwardIdentifier;
    }


    public List<ILink> getIncomingLinks()
    {
        // With assertions enabled this call fails; otherwise it returns null, so callers get no
        // incoming links from this type.
        assert false;
        return null;
    }
    

    public int getLinkCount()
    {
        // Likewise fails under assertions and otherwise reports zero links.
        assert false;
        return 0;
    }
}
