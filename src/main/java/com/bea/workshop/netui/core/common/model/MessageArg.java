package com.bea.workshop.netui.core.common.model;

import com.bea.workshop.common.util.ObjectUtil;

import java.io.Serializable;

/**
 * Represents a runtime message argument used in a message by a struts1 
 * action or validation rule.
 */
public class MessageArg implements Serializable {
	
	/**
	 * Fixed at 1, so every serialized form is treated as compatible. Change it when the field
	 * layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

    protected String _arg;
    protected String _argKey;
    protected String _bundleName;
    /**
     * Order of this argument among the message's arguments; no range is enforced.
     */
    protected int _position;


    /**
     * Creates a new message argument with the given parameters.
     * 
     * @param arg The String, if any, associated with this argument.
     * @param argKey The argKey, if any, of the message.
     * @param bundleName The bundle of the message specified within the UI of this
     *   argument (the argKey exists in this MessageBundle).
     * @param position The ordered position of this argument against other arguments
     *  in the message.
     */
    public MessageArg(String arg, String argKey, String bundleName, int position){
        _arg = arg;
        _argKey = argKey;
        _bundleName = bundleName;
        _position = position;
    }


    /**
     * Returns the String argument displayed within the message.
     * @return The String, if any, associated with this argument.
     */
    public String getArg(){
        return _arg;
    }
    

    /**
     * Returns the argKey value if message argument is a message argKey.
     * @return The message argKey, if any, associated with this argument.
     */
    public String getArgKey(){
        return _argKey;
    }

    
    /**
     * Returns the bundle of the message specified within the UI of this
     * argument (the argKey exists in this MessageBundle).
     */
    public String getBundleName(){
    	return _bundleName;
    }
    

    /**
     * Returns the ordered position of this message.
     */
    public int getPosition(){
    	return _position;
    }
    
    
    /**
     * Override of Object.hashCode().
     */
    @Override
    public int hashCode() {
        // Concatenation turns null fields into "null" instead of throwing. For example, arg "a",
        // argKey null, bundle "b" and position 1 hash the string "anullb1". Different fields can
        // build the same string, such as "ab"+"c" and "a"+"bc", but equals still tells them apart.
        return (_arg + _argKey + _bundleName + _position).hashCode();
    }
    
    
    
    /**
     * Override of Object.equals().
     * Returns true if two MessageArg objects represent
     * the same argument (argument, argKey, bundle name, and position).
     */
    @Override
    public boolean equals(Object other) {
        // instanceof also rejects null.
        if (!(other instanceof MessageArg))
            return false;

        MessageArg ma = (MessageArg) other;
        
        // Compares the same four fields that hashCode uses, which keeps equal objects' hash codes
        // equal.
        return ObjectUtil.areEqual(_arg, ma.getArg())
            && ObjectUtil.areEqual(_argKey, ma.getArgKey())
            && ObjectUtil.areEqual(_bundleName, ma.getBundleName())
        	&& _position == ma.getPosition();
    }
    
}
