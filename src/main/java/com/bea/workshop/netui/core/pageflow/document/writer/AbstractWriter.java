/*
 * Base class for the page-flow annotation writers, giving every subclass a static removeElement
 * that hands node removal to WriterUtil.
 */
package com.bea.workshop.netui.core.pageflow.document.writer;

import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;

import org.eclipse.jdt.core.dom.ASTNode;

public abstract class AbstractWriter {

    public static void removeElement(ASTNode node, WriterContext ctx) {
        WriterUtil.removeElement(node, ctx);
    }

}
