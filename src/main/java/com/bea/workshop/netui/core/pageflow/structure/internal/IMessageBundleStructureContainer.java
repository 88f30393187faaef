/*
 * Lets a structure expose the message bundles it declares as a list.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.netui.core.common.structure.MessageBundleStructure;

import java.util.List;

public interface IMessageBundleStructureContainer
{
    List<MessageBundleStructure> getMessageBundles();
}
