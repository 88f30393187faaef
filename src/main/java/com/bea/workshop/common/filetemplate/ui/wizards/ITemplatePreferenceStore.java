/*
 * A getter and setter pair over one stored template id, shared by the wizards of one kind.
 */
package com.bea.workshop.common.filetemplate.ui.wizards;

/**
 * Stores the id of the template that template wizards of one kind offer first.
 */
public interface ITemplatePreferenceStore {

    String getPreferredTemplateID();

    void setPreferredTemplateID(String templateID);
}
