package com.bea.workshop.netui.core.pageflow.document.reader;

import com.bea.workshop.netui.core.pageflow.structure.internal.PageFlowStructure;

/**
 * Contract for readers that build a PageFlowStructure, with annotation folding set by the flag.
 */
public interface IPageFlowReader
{
    boolean isValidState();

    PageFlowStructure createPageFlowStructure( boolean annotationFoldingEnabled );
}
