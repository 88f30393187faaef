/*
 * Describes a message bundle declared by a page flow annotation. The bundle path and name are read
 * from the annotation's attribute values after the superclass is set up, then passed to the shared
 * bundle initialisation.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.netui.core.common.structure.MessageBundleStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.MessageBundleReader;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class PageFlowMessageBundleStructure extends MessageBundleStructure
{
    public PageFlowMessageBundleStructure( IType type, NormalAnnotation mbAnno, IProject project )
    {
        super( type, mbAnno );
        List exprs = mbAnno.values();
        String bundlePath = MessageBundleReader.getBundlePath( exprs );
        String bundleName = MessageBundleReader.getBundleName( exprs );
        init( bundlePath, bundleName );
    }
}
