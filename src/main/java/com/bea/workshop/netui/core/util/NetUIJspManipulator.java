package com.bea.workshop.netui.core.util;

import com.bea.workshop.netui.core.page.beans.NetUIJSPBaseBean;
import com.m7.wide.LogMgr;
import com.m7.wide.mldoc.CharacterContent;
import com.m7.wide.mldoc.DocModifierUtil;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.DocumentException;
import com.m7.wide.mldoc.DocumentFactory;
import com.m7.wide.mldoc.DocumentUtil;
import com.m7.wide.project.ProjectManager;
import com.m7.wide.project.WebProject;
import com.m7.wide.webapp.WebApp;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

/**
 * Utility to make adjustments to existing jsp or jsf content.  Updates can
 * include the addition of page inputs, a nested "done" link and body
 * content.
 */
public class NetUIJspManipulator
{
    // The type of the file.
    private static enum Type
    {
        JSP,
        JSF
    }
    
    
    // The platform specific new-line string.
    private String NL = System.getProperty( "line.separator" );
    
    
    
    /**
     * Adjust the JSF contents with the specification in the given 
     * NetUIJSPBaseBean bean;
     * 
     * @param project The netui project.
     * @param contents The contents to be adjusted.
     * @param bean The specification of the adjustments.
     * @param outputPath The path of the file.
     * @return The adjusted document contents.
     */
    public String adjustJsfContents(
        IProject project,
        String contents,
        NetUIJSPBaseBean bean,
        IPath outputPath )
    {
        return adjustContents( project, contents, bean, outputPath, Type.JSF );
    }
    
    
    
    /**
     * Adjust the JSP contents with the specification in the given 
     * NetUIJSPBaseBean bean;
     * 
     * @param project The netui project.
     * @param contents The contents to be adjusted.
     * @param bean The specification of the adjustments.
     * @param outputPath The path of the file.
     * @return The adjusted document contents.
     */
    public String adjustJspContents(
        IProject project,
        String contents,
        NetUIJSPBaseBean bean,
        IPath outputPath )
    {
        return adjustContents( project, contents, bean, outputPath, Type.JSP );
    }
    
    
    
    /**
     * Get the char set for the contents at the path.
     * 
     * @param project The project in which the content resides.
     * @param contents The contents.
     * @param outputPath The path of the file.
     * @return The char set of the content.  NULL if there is a problem
     *          determining the char set.
     */
    public String getCharset(
        IProject project,
        String contents,
        IPath outputPath )
    {
        assert project != null;
        assert contents != null;
        assert outputPath != null;
        
        // Null when the project is not a web project or the document cannot be created.
        Document document = getDocument( project, contents, getURL( project, outputPath ) );
        return document == null ? null : document.getCharsetName();
    }
    
    
    
    /**
     * Adjust the contents of the document with the specification in the given 
     * bean.  The adjustments will be added to the modified document contents.  
     * The original file will not be modified.
     * 
     * @param project The netui project.
     * @param contents The contents to be adjusted.
     * @param bean The specification of the adjustments.
     * @param outputPath The path of the file.
     * @param adjustmentType Whether to adjust the file as JSP or JSF.
     * @return The adjusted document contents or the originally supplied contents if there definitely were no modifications.
     */
    private String adjustContents(
        IProject project,
        String contents,
        NetUIJSPBaseBean bean,
        IPath outputPath ,
        Type adjustmentType )
    {
        assert project != null;
        assert contents != null;
        assert bean != null;
        assert outputPath != null;
        

        Document document = getDocument( project, contents, getURL( project, outputPath ) );
        if( document == null ) {
            /*
             * Something went wrong when creating document, so we desperately
             * return the original contents.
             */
            return contents;
        }
        
        // Captured before any change so that document-level edits (page inputs, taglib insertion)
        // are detected even when no text insertion reports an update.
        int modifCount = document.getModifCount();
        
        
        String netuiTagLibPrefix = 
            DocumentUtil.getTagPrefixByUniqueId( 
                document, 
                "http://beehive.apache.org/netui/tags-html-1.0" );
        // The prefix is used both to build the done anchor and to find the html/body tags. It
        // falls back to "netui" when the page declares none.
        if( netuiTagLibPrefix == null || netuiTagLibPrefix.trim().length() == 0 ) 
            netuiTagLibPrefix = "netui";
        
        
        // Page inputs go first and are written back to the document. The source text is fetched
        // afterwards, so the later insertions work on text that already holds the inputs and
        // taglib.
        addPageInputs( document, netuiTagLibPrefix, bean );
        
        CharacterContent charContent = DocumentUtil.getDocSourceText( document );
        
        boolean wasUpdated = false;
        
        switch( adjustmentType )
        {
            case JSP:
                wasUpdated = addJspNestedLink( charContent, netuiTagLibPrefix, bean );
                break;
                
            case JSF:
                wasUpdated = addJsfNestedLink( charContent, netuiTagLibPrefix, bean );
                break;
        }
        
        // addBody is placed before the || so it always runs. It finds the end of body again after
        // the link was inserted, so the body text lands after the done link, just before the
        // closing body tag.
        wasUpdated = addBody( charContent, netuiTagLibPrefix, bean ) || wasUpdated;
        
        // The original string is returned only when no insertion happened and the document's
        // modification count is unchanged.
        if( !wasUpdated && (modifCount == document.getModifCount()) )
            return contents;
        else 
            return charContent.toString();
    }
    
    
    
    /**
     * Inserts the page inputs just before the html tag, or at the start of the file if there is
     * none, then makes sure the data-binding taglib is declared.
     */
    private void addPageInputs(
        Document document,
        String netuiTagLibPrefix,
        NetUIJSPBaseBean bean )
    {
        String inputs = bean.getPageInputs();
        if( inputs == null || inputs.trim().equals( "" ) )
            return;
        
        CharacterContent content = DocumentUtil.getDocSourceText( document );
        content.insert(
            getAboveHtml( content.toString(), netuiTagLibPrefix ),
            inputs + NL );
        // Written back so the taglib lookup and insertion below see the inserted inputs.
        document.setText( content.toString() );
        
        
        String prefix = DocumentUtil.getTagPrefixByUniqueId( document, "http://beehive.apache.org/netui/tags-databinding-1.0" );
        if( prefix == null || prefix.trim().length() == 0 ) 
            prefix = "netui-data";
        
        // If the taglib for the netui data namespace is not present on the page, add it.
        DocModifierUtil.insertTagLib( document, prefix, "http://beehive.apache.org/netui/tags-databinding-1.0" );
    }
    
    
    
    private boolean addJspNestedLink(
        CharacterContent content,
        String netuiTagLibPrefix,
        NetUIJSPBaseBean bean )
    {
        if( bean.isControllerNested() )
        {
            StringBuilder doneLink = new StringBuilder( 64 );
            doneLink.append( "<" ).append( netuiTagLibPrefix );
            doneLink.append( ":anchor action=\"done\">Done</" ).append( netuiTagLibPrefix );
            doneLink.append( ":anchor>" ).append( NL );

            int endOfBodyOffset = getEndOfBody( content.toString(), netuiTagLibPrefix );
            content.insert( endOfBodyOffset, doneLink.toString() );
            return true;
        }
        
        return false;
    }
    
    
    
    private boolean addJsfNestedLink(
        CharacterContent content,
        String netuiTagLibPrefix,
        NetUIJSPBaseBean bean )
    {
        if( bean.isControllerNested() )
        {
            // The JSF link uses the literal "h" prefix. The NetUI prefix serves only to find the
            // end of the body.
            String doneLink = 
                "<h:form><h:commandLink action=\"done\"/></h:form>" 
                + NL;

            int endOfBodyOffset = getEndOfBody( content.toString(), netuiTagLibPrefix );
            content.insert( endOfBodyOffset, doneLink );
            return true;
        }
        
        return false;
    }
    
    
    
    private boolean addBody(
        CharacterContent content,
        String netuiTagLibPrefix,
        NetUIJSPBaseBean bean )
    {
        String body = bean.getJSPBody();
        if( body == null || body.trim().equals( "" ) )
            return false;
        
        int endOfBodyOffset = getEndOfBody( content.toString(), netuiTagLibPrefix );
        content.insert(
            endOfBodyOffset,
            body + NL );
        
        return true;
    }
    
    
    
    private Document getDocument( IProject project, String contents, URL uri )
    {
        // Looked up by project name; a project unknown to ProjectManager yields no document.
        WebProject webProject = ProjectManager.getProjectManager().getProject( project.getName() );
    
        if ( webProject == null )
        {
            return null;
        }
    
        // Only the project's first web app is used.
        WebApp webApp = webProject.getWebApp( 0 );
        assert webApp != null : "null webapp";
    
        
        Document document = null;
        try
        {
            document = DocumentFactory.createDocument( uri, webApp, false );
        }
        catch( DocumentException ex )
        {
            LogMgr.getUnhandledExceptionLogger().error( "NetUIJspManipulator.getDocument", ex );
            return null;
        }
    
        // The document is created from the file's URL, but its text is replaced by the supplied
        // contents, so edits are made on those contents and not on the file.
        document.setText( contents );
        
        return document;
    }
    
    
    
    private URL getURL( IProject project, IPath relativePath )
    {
        IPath absolutePath = project.getFullPath().append( relativePath );
        IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile( absolutePath );

        URL url = null;
        try
        {
            // When conversion fails the error is logged and null is returned.
            url = file.getLocationURI().toURL();
        }
        catch( MalformedURLException e )
        {
            LogMgr.getUnhandledExceptionLogger().error( "NetUIJspManipulator.getURL", e );
        }
        
        return url;
    }
    
    
    
    /**
     * Search order is "<prefix:html", then "<html", then "<HTML". The first match wins, and other
     * casings are not found. With no match the offset is 0, the start of the content.
     */
    private int getAboveHtml( String content, String netuiTagLibPrefix )
    {
        int offset = content.indexOf( "<" + netuiTagLibPrefix + ":html" );
        if( offset < 0 )
        {
            offset = content.indexOf( "<html" );
            if( offset < 0 )  offset = content.indexOf( "<HTML" );
        }
        
        if( offset < 0 ) offset = 0;
        
        return offset;
    }
    
    
    
    /**
     * Same search order for the closing body tag. With no match the offset is the content length,
     * so the insertion is appended at the end.
     */
    private int getEndOfBody( String content, String netuiPrefix )
    {
        int offset = content.indexOf( "</" + netuiPrefix + ":body" );
        if( offset < 0 )
        {
            offset = content.indexOf( "</body" );
            if( offset < 0 )  offset = content.indexOf( "</BODY" );
        }
        
        if( offset < 0 )  offset = content.length();
        
        return offset;
    }
}
