/*
 * Holds one forward of a page flow, read either from a forward annotation in the source or from an
 * IForward of another model. The second constructor rewrites relative paths and actions with a
 * prefix so they resolve from the local flow. Callers later attach a destination, which is checked
 * for a faces mismatch, and the action outputs. getType picks the destination kind by field
 * precedence, and inheritance and overriding work by name.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.netui.core.pageflow.document.reader.ForwardReader;
import com.bea.workshop.netui.core.pageflow.model.IForward;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class ForwardStructure extends LinkStructure
    implements IForwardStructure
{
    String _name;
    boolean _validationErrorForward;
    boolean _conditional;
    String _path;
    String _action;
    String _tilesDefinition;
    String _outputFormBeanType;
    String _outputFormBean;
    String _returnTo;
    String _returnAction;
    boolean _redirect;
    boolean _externalRedirect;
    String _forwardIdentifier;
    
    /**
     * Null until setDestination is called.
     */
    ILinkDestinationStructure _destination;
    /**
     * Null until setActionOutputs is called; setInherited skips it then.
     */
    List<ActionOutputStructure> _actionOutputs;
    
    /**
     * Conditional forwards take their name from the condition attribute instead of the name
     * attribute. The output form bean type is read from the whole annotation, and every other
     * value from its attribute list.
     */
    public ForwardStructure( IType parent, NormalAnnotation fwdAnno, boolean validationError, boolean conditional )
    {
        super( parent, fwdAnno );
        List fwdAttrs = fwdAnno.values();
        _conditional = conditional;
        if( _conditional )
        {
            _name = ForwardReader.getCondition( fwdAttrs );
        }
        else
        {
            _name = ForwardReader.getName( fwdAttrs );
        }

        _path = ForwardReader.getPath( fwdAttrs );
        _action = ForwardReader.getAction( fwdAttrs );
        _tilesDefinition = ForwardReader.getTilesDefinition( fwdAttrs );
        _outputFormBeanType = ForwardReader.getOutputFormBeanType( fwdAnno );
        _outputFormBean = ForwardReader.getOutputFormBean( fwdAttrs );
        _returnTo = ForwardReader.getNavigateTo( fwdAttrs );
        _returnAction = ForwardReader.getReturnAction( fwdAttrs );
        _redirect = ForwardReader.isRedirect( fwdAttrs );
        _externalRedirect = ForwardReader.isExternalRedirect( fwdAttrs );
        _validationErrorForward = validationError;
    }

    /**
     * No annotation node is passed because the forward has no local source; partPrefix is put
     * before relative action paths and actions.
     */
    public ForwardStructure( IForward forward, String partPrefix, IPath controllerPath )
    {
        super( forward.getDeclaringType(), null );
        _conditional = forward.isConditional();
        _name = forward.getName();
        _path = forward.getPath();
        _action = forward.getAction();
        
        // a path that does not start with a '/' is relative: action paths get the prefix,
        // other paths are resolved against the controller path
        if( !StringUtil.isEmpty( _path ) )
        {
            if( !_path.startsWith( "/" ) )
            {
                if( PathUtil.isActionPath( _path ) )
                {
                    // A relative action path keeps its text after the prefix and a dot, with no
                    // leading slash added.
                    _path = partPrefix + "." + _path;
                }
                else
                {
                    // With a controller path of flows/sub, a path of page.jsp becomes
                    // /flows/sub/page.jsp, since the portable string uses forward slashes.
                    IPath fwdPath = new Path( _path );
                    fwdPath = controllerPath.append( fwdPath );
                    _path = "/" + fwdPath.toPortableString();
                }
            }
        }

        // actions are prefixed so they can be told apart from the local ones
        if( !StringUtil.isEmpty( _action ) )
        {
            _action = partPrefix + "." + _action;
        }
        
        _tilesDefinition = forward.getTilesDefinition();
        _outputFormBeanType = forward.getReturnFormType();
        _outputFormBean = forward.getReturnForm();
        _returnTo = forward.getReturnTo();
        _returnAction = forward.getReturnAction();
        _redirect = forward.isRedirect();
        _externalRedirect = forward.isExternalRedirect();
        _validationErrorForward = forward.isValidationErrorForward();
    }
    
    public String getName()
    {
        return _name;
    }
    
    public void setName( String name )
    {
        _name = name;
    }
    
    public boolean isConditional()
    {
        return _conditional;
    }
    
    public boolean isValidationErrorForward()
    {
        return _validationErrorForward;
    }
    
    public String getPath()
    {
        return _path;
    }
    
    public String getAction()
    {
        return _action;
    }
    
    public String getTilesDefinition()
    {
        return _tilesDefinition;
    }
    
    public String getOutputFormBeanType()
    {
        return _outputFormBeanType;
    }
    
    public String getOutputFormBean()
    {
        return _outputFormBean;
    }
    
    public String getReturnTo()
    {
        return _returnTo;
    }
    
    public String getReturnAction()
    {
        return _returnAction;
    }
    
    public boolean isRedirect()
    {
        return _redirect;
    }
    
    public boolean isExternalRedirect()
    {
        return _externalRedirect;
    }
    
    public ILinkDestinationStructure getDestination()
    {
        return _destination;
    }

    /**
     * Records the destination and checks it against this forward's path, which may add an error
     * diagnostic. For a forward built from an IForward, this is the already rewritten path.
     */
    public void setDestination( ILinkDestinationStructure destination, IProject project )
    {
        _destination = destination;
        validateDestination( _destination, _path, project );
    }
    
    public List<ActionOutputStructure> getActionOutputs()
    {
        return _actionOutputs;
    }

    public void setActionOutputs( List<ActionOutputStructure> list )
    {
        _actionOutputs = list;
    }

    /**
     * The first non-empty field wins in the order path, action, return action, navigate-to, tiles
     * definition. For example, a forward with both a path and an action reports Path.
     */
    public DestinationType getType()
    {
        if( !StringUtil.isEmpty( getPath() ) )
            return DestinationType.Path;
        else if( !StringUtil.isEmpty( getAction() ) )
            return DestinationType.Action;
        else if( !StringUtil.isEmpty( getReturnAction() ) )
            return DestinationType.ReturnAction;
        else if( !StringUtil.isEmpty( getReturnTo() ) )
            return DestinationType.NavigateTo;
        else if( !StringUtil.isEmpty( getTilesDefinition() ) )
            return DestinationType.TilesDefinition;
        else
            return DestinationType.Unspecified;
    }

    /**
     * Marks the action outputs inherited as well, so the outputs of a forward taken from a base
     * flow are treated the same as the forward.
     */
    @Override
    public void setInherited()
    {
        super.setInherited();
        
        if ( _actionOutputs != null )
        {
            for ( ActionOutputStructure ao : _actionOutputs )
            {
                ao.setInherited();
            }
        }
    }

    /**
     * Only ForwardStructure arguments are expected. The match is by name alone, so a forward
     * replaces an inherited one of the same name whatever its destination.
     */
    @Override
    public boolean overrides( AbstractStructure struct )
    {
        assert struct instanceof ForwardStructure;
        ForwardStructure other = (ForwardStructure) struct;
        return ObjectUtil.areEqual( getName(), other.getName() );
    }
}
