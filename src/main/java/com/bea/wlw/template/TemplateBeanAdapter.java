package com.bea.wlw.template;

/**
 * Base class of the beans that fill code templates (see
 * {@code com.bea.workshop.common.template.core.TemplateService}). A template reads the bean's
 * JavaBean properties by name, e.g. {@code $bean.name} calls {@code getName()}; this class adds
 * no state of its own.
 */
public abstract class TemplateBeanAdapter {
}
