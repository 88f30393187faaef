/*
 * Models one page input declared on a page: its name, type and required flag. It is built from a
 * PageInputStructure, matched to later structures by name, and refreshed with their type and
 * required values. Changes requested through the setters and requestRemove are not applied to the
 * fields directly. Instead a PageRequestRunner calls PageInputWriter to edit the page's DOM
 * document, locating the declaration by the input's current name.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.page.document.writer.PageInputWriter;
import com.bea.workshop.netui.core.page.structure.PageInputStructure;

final class PageInput extends AbstractModelObject<IPageModel, PageInputStructure> implements IPageInput
{

    PageInput(PageModel model, PageInputStructure struct)
    {
        // The parent is always the model's page, which is why the factory needs no parent
        // argument.
        super(model, model.getPage());
        _name.setValue(struct.getName());
        _type.setValue(struct.getType());
        _required.setValue(struct.isRequired());
    }

    @Override
    protected boolean isMatch(PageInputStructure struct)
    {
        // Identity is the name alone, so a rename makes the old input disappear and a new one
        // appear when the structure is reconciled, instead of updating this object.
        return ObjectUtil.areEqual(_name.getValue(), struct.getName());
    }

    @Override
    protected void update(PageInputStructure struct)
    {
        // The name is not refreshed here, since it is the key isMatch already found equal.
        _type.setValue(struct.getType());
        _required.setValue(struct.isRequired());
    }

    @Override
    public final void requestSetName(String name)
    {
        _name.requestSetValue(name);
    }

    public final void requestSetType(String type)
    {
        _type.requestSetValue(type);
    }

    public final void requestSetNullable(boolean nullable)
    {
        // Nullable is the inverse of required, so requestSetNullable(true) asks for required to
        // become false.
        _required.requestSetValue(!nullable);
    }

    @Override
    public final void requestRemove()
    {
        RequestRunner runner = new PageRequestRunner((PageModel)getModelInternal())
        {
            @Override
            protected void runRequest()
            {
                // The writer finds the declaration to delete by the input's current name in the
                // page's DOM document.
                PageInputWriter.delete(PageInput.this.getName(), ((PageModel)PageInput.this.getModel()).getDOMDocument(), PageInput.this.getModel().getArtifact());
            }
        };

        runRequest(runner);
    }

    @Override
    public String getName()
    {
        return (String)_name.getValue();
    }

    @Override
    public String getType()
    {
        return (String)_type.getValue();
    }

    public boolean isRequired()
    {
        return (Boolean)_required.getValue();
    }

    /**
     * Used by Page.getChildUpdateSets to create objects for inputs that appear in a new structure.
     */
    final static IModelObjectFactory<PageInput, PageModel, PageInputStructure> getFactory()
    {
        return new IModelObjectFactory<PageInput, PageModel, PageInputStructure>()
        {
            @Override
            public PageInput create(PageModel model, PageInputStructure struct)
            {
                return new PageInput(model, struct);
            }

        };
    }

    private AbstractModelObject.Attribute _name
        = new PageInputAttribute<String>(PROP_Name)
        {
            @Override
            public void updateArtifact(String value)
            {
                // Passes the old name, read before any change, together with the new value, so the
                // writer can find the existing declaration before renaming it.
                PageInputWriter.setName(PageInput.this.getName(), value, ((PageModel)PageInput.this.getModel()).getDOMDocument(), PageInput.this.getModel().getArtifact());
            }
        };

    private AbstractModelObject.Attribute _type
        = new PageInputAttribute<String>(PROP_Type)
        {
            @Override
            public void updateArtifact(String value)
            {
                // The current name locates the declaration whose type is rewritten.
                PageInputWriter.setType(PageInput.this.getName(), value, ((PageModel)PageInput.this.getModel()).getDOMDocument(), PageInput.this.getModel().getArtifact());
            }
        };

    /**
     * Required defaults to true until the constructor sets it from the structure.
     */
    private AbstractModelObject.Attribute _required
        = new PageInputAttribute<Boolean>(PROP_Required, true)
        {
            @Override
            public void updateArtifact(Boolean value)
            {
                PageInputWriter.setRequired(PageInput.this.getName(), value, ((PageModel)PageInput.this.getModel()).getDOMDocument(), PageInput.this.getModel().getArtifact());
            }
        };

    /**
     * Binds each attribute to this PageInput and makes an attribute edit run as a page request.
     * The subclass's updateArtifact is deferred into a PageRequestRunner on this input's model.
     */
    private abstract class PageInputAttribute<V> extends AbstractModelObject.Attribute
    {
        public PageInputAttribute(String name)
        {
            super(PageInput.this, name);
        }

        public PageInputAttribute(String name, V value)
        {
            super(PageInput.this, name, value);
        }

        @Override
        protected RequestRunner createUpdateArtifactRequestRunner(final Object value)
        {
            return new PageRequestRunner((PageModel)PageInput.this.getModelInternal())
            {
                @Override
                protected void runRequest() throws ModelEditException
                {
                    // The requested value is captured when the runner is made and written only
                    // when the request runs.
                    PageInputAttribute.this.updateArtifact(value);
                }
            };
        }
    }

}
