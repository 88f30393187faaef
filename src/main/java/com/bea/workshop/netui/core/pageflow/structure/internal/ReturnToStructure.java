/*
 * Link destination for a forward's return-to target, storing the forward's return-to value as its
 * type and the forward identifier the caller supplies.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

/**
 * See <code>ILinkDestinationStructure</code>
 */
public class ReturnToStructure extends AbstractLinkDestinationStructure
{
    private String _type;
    private String _forwardIdentifier;

    public ReturnToStructure( ForwardStructure fwd, String forwardIdentifier )
    {
        _type = fwd.getReturnTo();
        _forwardIdentifier = forwardIdentifier;
        // Copies the forward's inherited state onto this destination.
        if ( fwd.isInherited() )
            setInherited();
    }


    public String getForwardIdentifier()
    {
        return _forwardIdentifier;
    }


    public String getType()
    {
        return _type;
    }
}
