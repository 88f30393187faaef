/*
 * Holds one exception catch rule: exception type, handler method, forward path, and message or
 * message key. It is built either from a Catch annotation in source or from a model ICatch; the
 * second route rewrites relative paths so they resolve from the shared flow that declared them.
 * The link destination is attached later by setDestination, which also validates it against the
 * path.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.netui.core.pageflow.document.reader.CatchReader;
import com.bea.workshop.netui.core.pageflow.model.ICatch;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * Structure info for an individual Catch annotation.
 */
public class CatchStructure extends LinkStructure {

	String _type;
	String _method;
	String _path;
	String _message;
	String _messageKey;
	ILinkDestinationStructure _destination;
			

	/**
	 * @param declaringType Enclosing type
	 * @param catchAnnotation The Catch annotation from source
	 */
	public CatchStructure(IType declaringType, NormalAnnotation catchAnnotation) {
		super(declaringType, catchAnnotation);
		// The exception type is read from the annotation itself, and the other attributes from its
		// list of value pairs.
		List catchAttrs = catchAnnotation.values();
		_type = CatchReader.getType(catchAnnotation);
		_method = CatchReader.getMethod(catchAttrs);
		_path = CatchReader.getPath(catchAttrs);
		_message = CatchReader.getMessage(catchAttrs);
		_messageKey = CatchReader.getMessageKey(catchAttrs);
	}

    /**
     * A relative path is qualified here: an action path gets the SharedFlow ref name as
     * prefix, any other path is resolved against sharedFlowWebContentPath.
     * @param catchObj
     * @param sharedFlowRefName
     * @param sharedFlowWebContentPath
     */
    public CatchStructure(ICatch catchObj, String sharedFlowRefName, IPath sharedFlowWebContentPath)
    {
        // No source annotation is passed, so this structure is not tied to a node in source.
        super(catchObj.getDeclaringType(), null);
        
        _type = catchObj.getExceptionType();
        _method = catchObj.getMethod();
        _path = catchObj.getPath();
        
        // Empty paths and paths starting with "/" are left as they are; only relative paths are
        // qualified.
        if ( ! StringUtil.isEmpty(_path) )
        {
            if ( ! _path.startsWith("/") )
            {
                if ( PathUtil.isActionPath(_path) )
                {
                    // An action reference is routed to the shared flow by prefix: with ref name
                    // "common", an action path p becomes "common.p".
                    _path = sharedFlowRefName + "." + _path;
                }
                else
                {
                    IPath fwdPath = new Path(_path);
                    fwdPath = sharedFlowWebContentPath.append(fwdPath);
                    // Any other relative path is resolved under the shared flow's web content
                    // folder and given a leading slash, so "error.jsp" under "flows/common"
                    // becomes "/flows/common/error.jsp".
                    _path = "/" + fwdPath.toPortableString();
                }
            }
        }
        
        _message = catchObj.getMessage();
        _messageKey = catchObj.getMessageKey();
    }

	public String getType() {
		return _type;
	}
	
	public String getMethod() {
		return _method;
	}
	
	public String getPath() {
		return _path;
	}
	
	public String getMessage() {
		return _message;
	}
	
	public String getMessageKey() {
		return _messageKey;
	}

	public ILinkDestinationStructure getDestination() {
		return _destination;
	}
	
	public void setDestination(ILinkDestinationStructure destination, IProject project) {
		// The destination is stored before validation, and the check uses this catch's path, which
		// may already have been qualified by the model-based constructor.
		_destination = destination;
		validateDestination(_destination, _path, project);
	}

	public boolean overrides(AbstractStructure struct) {
        // Two catches clash only when they handle the same exception type; method, path and
        // messages are ignored.
        assert struct instanceof CatchStructure;
        CatchStructure other = (CatchStructure) struct;
        return ObjectUtil.areEqual(getType(), other.getType());
	}
	
	
}
