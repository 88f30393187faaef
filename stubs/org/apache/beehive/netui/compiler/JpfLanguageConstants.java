/*
 * Stand-in for Apache Beehive's page-flow compiler interface of the same name, which no package
 * registry serves. The plug-in's AnnotationConstants extends it and uses none of its members, so
 * it declares none.
 */
package org.apache.beehive.netui.compiler;

public interface JpfLanguageConstants
{
}
