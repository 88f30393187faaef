/*
 * Link destination for a forward's Tiles definition, storing the definition name taken from the
 * forward and copying the forward's inherited flag.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

/**
 * See <code>ILinkDestinationStructure</code>
 */
public class TilesDefinitionReferenceStructure extends AbstractLinkDestinationStructure
{
    private String _name;

    public TilesDefinitionReferenceStructure( ForwardStructure fwd )
    {
        _name = fwd.getTilesDefinition();
        if ( fwd.isInherited() )
            setInherited();
    }


    public String getName()
    {
        return _name;
    }
}
