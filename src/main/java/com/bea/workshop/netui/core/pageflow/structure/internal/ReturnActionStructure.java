/*
 * Link destination naming the action a forward returns to, copying the forward's inherited flag so
 * it counts as inherited whenever the forward does.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

/**
 * See <code>ILinkDestinationStructure</code>
 */
public class ReturnActionStructure extends AbstractLinkDestinationStructure
{
    private String _name;

    public ReturnActionStructure( ForwardStructure fwd )
    {
        _name = fwd.getReturnAction();
        if ( fwd.isInherited() )
            setInherited();
    }

    public String getName()
    {
        return _name;
    }
}
