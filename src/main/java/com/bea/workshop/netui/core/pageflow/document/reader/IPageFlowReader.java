package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.netui.core.pageflow.structure.internal.PageFlowStructure;

/**
 * Contract for readers that build a PageFlowStructure, for a shared flow or a page flow as the flag says.
 */
public interface IPageFlowReader
{
    boolean isValidState();

    PageFlowStructure createPageFlowStructure( boolean shared );
}
