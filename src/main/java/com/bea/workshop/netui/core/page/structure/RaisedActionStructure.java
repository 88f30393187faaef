/*
 * Holds the name, form bean and display label of one raised action as read from a page, with the
 * label taken from the tag that raises it. Each call to setTagIdFromElement counts one more tag.
 * Only the first tag's text is used; any later call replaces the label with a message giving the
 * tag count.
 */
package com.bea.workshop.netui.core.page.structure;

import com.bea.workshop.common.util.ResourceLoader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Records the results of reading a raised action.
 */

public class RaisedActionStructure {
	private static ResourceLoader _resourceLoader = new ResourceLoader(RaisedActionStructure.class);
    private String _name;
    private String _formBean;
    private String _tagId;
    /**
     * Number of tags seen so far; package-visible and starting at zero.
     */
    int _tagCount = 0;
    
    public RaisedActionStructure(String name, String formBean) {
        // The label stays null until setTagIdFromElement is called.
        _name = name;
        _formBean = formBean;
    }
    
    public RaisedActionStructure(String name, String formBean, Element tag) {
        this(name, formBean);
        setTagIdFromElement(tag);
    }

    public void setTagIdFromElement(Element tag) {
    	assert tag != null;
    	_tagCount++;
    	if (_tagCount > 1) { 
    		// For example, on the second tag _tagCount becomes 2 and the label becomes the
    		// "multiple-tags" resource formatted with 2, replacing the first tag's text.
    		_tagId = _resourceLoader.resource("multiple-tags", new Object[] {_tagCount});
    	} else { 
	    	String tagName = tag.getTagName();
	    	// Suffix tests are case-sensitive, so tags ending in "Button" or "Anchor" never enter
	    	// the lowercase branches. For a button, the label falls back from value to alt.
	    	if (tagName.endsWith("button")) {
	            _tagId = tag.getAttribute("value");
	            if (_tagId == null || _tagId.length() == 0) {
	                _tagId = tag.getAttribute("alt");
	            }
	        } 
	        else if (tagName.endsWith("anchor")
	            || tagName.equals("a"))  {
	            
	            NodeList children = tag.getChildNodes();
	            for (int i = 0; i < children.getLength(); i++) {
	                Node child = children.item(i);
	                if (child instanceof Text) {
	                    _tagId = ((Text)child).getData();
	                    break;
	                }
	            }
	        } 
	        else if (tagName.endsWith("imageAnchor"))  {
	            _tagId = tag.getAttribute("alt");
	        }
	        else if (tagName.endsWith("commandButton") 
	            || tagName.endsWith("commandLink")) {
	            _tagId = tag.getAttribute("value");
	        }       
	        // Any tag whose chosen text is empty or absent, including a tag of no listed kind, is
	        // labelled with its own tag name.
	        if (_tagId == null || _tagId.length() == 0) {
	            _tagId = tagName;
	        }
	    }
    }
    
    public String getName() {
        return _name;
    }
    
    public String getFormBean() {
        return _formBean;
    }
    
    public String getTagId() {
        return _tagId;
    }

}
