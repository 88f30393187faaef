/*
 * Proxy for the Beehive page flow annotation processor factory. The constructor passes the
 * factory's fully qualified class name to the proxy base class, and the loader for it comes from
 * NetuiAnnotationProcessorFactory. supportedAnnotationTypes lists the exact Jpf annotation names
 * that the APT framework should route to this factory. Because no wildcard is used, an annotation
 * that is missing from the list is not handed to the factory.
 */
package com.bea.workshop.netui.core.apt;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class PageFlowAnnotationProcessorFactoryProxy extends NetuiAnnotationProcessorFactory {

	public PageFlowAnnotationProcessorFactoryProxy() {
		// This name must match the factory class that the NetUI APT class loader can load. A typo
		// here would leave the proxy with no real factory to delegate to.
		super("org.apache.beehive.netui.compiler.apt.PageFlowAnnotationProcessorFactory");
	}

	/**
	 * A new list is wrapped on each call, and callers get an unmodifiable view: trying to add or
	 * remove entries throws UnsupportedOperationException. The names use dotted nested-type form,
	 * such as Jpf.Controller, rather than binary names containing a dollar sign. When adding a
	 * page flow annotation, append its name here, or processing will skip it.
	 */
	@Override
	public Collection<String> supportedAnnotationTypes() {
		// Page flow annotation types handled by the proxied factory.
		return Collections.unmodifiableCollection(Arrays.asList(
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCustomRule",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMinLength",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.Catch",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCustomVariable",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.MessageBundle",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidatableBean",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.Controller",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateDate",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ActionOutput",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateType",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.MessageArg",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateURL",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.Action",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMaxLength",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ConditionalForward",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidationLocaleRules",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ExceptionHandler",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.SimpleAction",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateCreditCard",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateRange",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateRequired",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ViewProperties",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateValidWhen",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateEmail",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.FormBean",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidateMask",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.Forward",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.ValidatableProperty",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.RaiseAction",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.FacesBacking",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.PageFlowField",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.CommandHandler",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.SharedFlowField",
			"org.apache.beehive.netui.pageflow.annotations.Jpf.SharedFlowRef" 			
		));
	}
	
}
