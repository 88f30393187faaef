/*
 * Message bundle structure for a form bean, built either from a source annotation or from an
 * annotation binding; both constructors take the bundle path from FormBeanReader and pass it to
 * init with a null second argument.
 */
package com.bea.workshop.netui.core.formbean.structure;

import com.bea.workshop.netui.core.common.structure.MessageBundleStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.FormBeanReader;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class FormBeanMessageBundleStructure extends MessageBundleStructure
{
    public FormBeanMessageBundleStructure(IType declaringType, NormalAnnotation annotation, IProject project) {
        super(declaringType, annotation);

        String bundlePath = FormBeanReader.getMessageBundlePath(annotation);

        init(bundlePath, null);
    }

    public FormBeanMessageBundleStructure(IType declaringType, IAnnotationBinding annotation, IProject project) {
        // The binding form has no annotation node, so the superclass receives null.
        super(declaringType, null);

        String bundlePath = FormBeanReader.getMessageBundlePath(annotation);

        init(bundlePath, null);
    }
}
