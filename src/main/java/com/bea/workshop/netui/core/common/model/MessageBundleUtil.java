/*
 * Reads and writes Java properties bundles through Eclipse text file buffers, and maps between
 * bundle files and dotted resource names using the project's source folders. Reads connect to the
 * file's shared buffer, encode the document text with the buffer's charset and load it. Writes
 * store the properties over the whole document on the display thread and commit to disk only when
 * the buffer was clean beforehand. Name lookups walk the Java project's package fragment roots and
 * match source folders by path prefix, with getResourceFolder supplying the folder used for
 * bundles that do not exist yet. Failures are logged and trip an assertion rather than propagate;
 * only the createResourceFile methods declare CoreException.
 */
package com.bea.workshop.netui.core.common.model;

import com.bea.workshop.common.ui.util.ThreadUtil;
import com.bea.workshop.common.util.fileio.FolderUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.widgets.Display;
import org.eclipse.text.edits.ReplaceEdit;

public class MessageBundleUtil
{
    /**
     * Compared against IPath.getFileExtension, which returns the extension without its leading
     * dot.
     */
    private static final String PROPERTIES = "properties";
    /**
     * Appended to and stripped from resource names; its length of 11 is what
     * getResourceNameFromFile cuts off the end of a name.
     */
    private static final String DOT_PROPERTIES = ".properties";
    
    
    /**
     * Reads through the shared text file buffer rather than the file on disk, so text that has
     * been edited but not yet saved in that buffer is what gets loaded.
     */
    public static final Properties readPropertiesFromFile(IFile iFile)
    {
        // With assertions disabled, a CoreException leaves this empty instance in place, so
        // callers get empty properties and never null.
        Properties props = new Properties();
        ITextFileBufferManager bufferManager = FileBuffers.getTextFileBufferManager();
        IPath path = iFile.getFullPath();
        try
        {
            try
            {
                ITextFileBuffer buffer = null;
                // connect is reference-counted; the disconnect in the finally block releases this
                // caller's hold whether or not the read succeeds.
                bufferManager.connect(path, null);
                buffer = bufferManager.getTextFileBuffer(path);
                props = MessageBundleUtil.readPropertiesFromBuffer(buffer);
            }
            finally
            {
                bufferManager.disconnect(path, null);
            }
        }
        catch(CoreException e)
        {
            LoggingService.logException(NetuiPlugin.getDefault(),e);
            assert false : "Error reading properties from file: " + iFile;
        }

        assert (props != null) : "Null properties read from file: " + iFile;
        return props;
    }
    
    
    public static final Properties readPropertiesFromBuffer(ITextFileBuffer buffer)
    {
        Properties props = new Properties();
        IDocument doc = buffer.getDocument();
        String docContents = doc.get();
        
        // The text is turned back into bytes in the buffer's charset, or the platform default when
        // the buffer reports none, because Properties.load takes a byte stream; load decodes those
        // bytes as ISO-8859-1 and resolves backslash-u escapes.
        String encoding = buffer.getEncoding();
        try
        {
            byte[] bytes;
            if (encoding == null)
                bytes = docContents.getBytes();
            else
                bytes = docContents.getBytes(encoding);
            
            props.load(new ByteArrayInputStream(bytes));
        }
        catch(UnsupportedEncodingException e)
        {
            LoggingService.logException(NetuiPlugin.getDefault(),e);
            assert false : "Error reading properties";
        }
        catch(IOException e)
        {
            // On an I/O failure, with assertions disabled, whatever entries load had already read
            // before the failure are still returned.
            LoggingService.logException(NetuiPlugin.getDefault(),e);
            assert false : "Error reading properties";
        }

        assert (props != null) : "Null properties read from buffer: " + buffer;
        return props;
    }
    
    
    public static final void writePropertiesToFile(final Properties props, IFile iFile)
    {
        assert iFile.exists() : "MessageBundle file does not exist: " + iFile;
        assert !iFile.isReadOnly() : "MessageBundle file is readonly: " + iFile;
        
        ITextFileBufferManager bufferManager = FileBuffers.getTextFileBufferManager();
        IPath path = iFile.getFullPath();
        try
        {
            try
            {
                ITextFileBuffer buffer = null;
                bufferManager.connect(path, null);
                buffer = bufferManager.getTextFileBuffer(path);
                
                // The dirty flag must be sampled before writing, since the write itself dirties
                // the buffer. If the buffer already held pending edits, committing would save
                // those unrelated edits too, so the new properties are left in the buffer for the
                // user to save.
                boolean wasDirty = buffer.isDirty();
                // Returns only after the document has been replaced, because the edit either runs
                // inline on the display thread or through syncExec, so the commit below sees the
                // new text.
                MessageBundleUtil.writePropertiesToBuffer(props, buffer);
                
                // Only commit if the buffer had no unsaved changes beforehand
                if(!wasDirty)
                    buffer.commit(null, true);
            }
            finally
            {
                bufferManager.disconnect(path, null);
            }
        }
        catch(CoreException e)
        {
            LoggingService.logException(NetuiPlugin.getDefault(),e);
            assert false : "Error writing properties to file: " + iFile;
        }
    }
    
    
    /*
     * Changes to the document will not be committed back to
     * the resource (and therefore disk) automatically.  The
     * buffer's commit(_, true) method should probably be called
     * to flush the resource to disk if necessary.
     */
    public static final void writePropertiesToBuffer(final Properties props, final ITextFileBuffer buffer)
    {
        assert(buffer != null);
        
        // The replacement is wrapped in a Runnable so that it always executes on the SWT display
        // thread, whichever thread calls this method.
        Runnable runner = new Runnable()
        {
            public void run()
            {   
                try
                {   
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    
                    // store writes a timestamp comment header and key=value lines in hash-table
                    // order, so comments and key order from the previous file content are not
                    // kept.
                    props.store(outputStream, null);
                    
                    String propString;
                    // Decodes with the same charset choice that readPropertiesFromBuffer uses for
                    // encoding: the buffer's charset, or the platform default when none is set.
                    String encoding = buffer.getEncoding();
                    if (encoding == null)
                        propString = outputStream.toString();
                    else
                        propString = outputStream.toString(encoding);
                    
                    IDocument doc = buffer.getDocument();
                    // Replacing the range from 0 to the document length swaps the entire text in
                    // one edit, which leaves the buffer dirty until it is committed.
                    ReplaceEdit edit = new ReplaceEdit(0, doc.getLength(), propString);
                    edit.apply(doc);
                }
                catch(IOException e)
                {
                    // Errors are only logged inside the runnable; nothing reaches the caller,
                    // which cannot tell whether the document was changed.
                    LoggingService.logException(NetuiPlugin.getDefault(),e);
                    assert(false) : "Error writing properties to buffer";
                }
                catch(BadLocationException e)
                {
                    LoggingService.logException(NetuiPlugin.getDefault(),e);
                    assert(false) : "Error writing properties to buffer";
                }
            }
        };

        // Run on the main display thread
        if (ThreadUtil.isMainDisplayThread())
        {
            runner.run();
        }
        else
        {
            // syncExec blocks until the runnable finishes, so callers on other threads see the
            // document already updated when this method returns.
            Display.getDefault().syncExec(runner);
        }
    }
    
    
    /**
     * Get the resource folder from the Java build path in which the given IFile resides  
     * @param parent
     * @return IFolder
     */
    public static final IFolder getResourceFolder(IFile parent)
    {
        assert (parent != null);
        IPath parentPath = parent.getFullPath();
        IProject project = parent.getProject();
        try
        {
            IJavaProject javaProject = JavaCore.create(project);
            IPackageFragmentRoot[] roots = javaProject.getAllPackageFragmentRoots();
            for(IPackageFragmentRoot root : roots)
            {
                // Roots are visited in classpath order, and the first source root whose folder
                // path is a prefix of the parent's path wins. Example: /Proj/src/pkg/Form.java
                // matches /Proj/src, while /Proj/web/Page.jsp matches no source root.
                if (root.getKind() == IPackageFragmentRoot.K_SOURCE)
                {
                    IFolder folder = (IFolder)root.getCorrespondingResource();
                    assert((folder != null) && folder.exists())
                        : "Didn't expect to get a non-existent IFolder ("+folder+") for an IPackageFragmentRoot ("+root+")";
                    
                    IPath folderPath = folder.getFullPath();
                    
                    // isPrefixOf compares whole segments, so /Proj/src is not a prefix of
                    // /Proj/srcgen/A.java.
                    if (folderPath.isPrefixOf(parentPath))
                        return folder;
                }
            }
            
            // Fall-back: return the first package fragment root's resource.
            if(roots.length > 0)
            {
                // The fallback ignores root kind and takes the first root in classpath order, so a
                // parent outside every source folder still gets a folder back.
                IPackageFragmentRoot firstRoot = roots[0];
                return (IFolder)firstRoot.getCorrespondingResource();
            }
        }
        catch (CoreException ce)
        {
            LoggingService.logException(NetuiPlugin.getDefault(),ce);
            assert (false) : "Error getting resource folder for parent: " + parent;
        }
        
        // Reached when the project has no package fragment roots or the lookup threw.
        return null;
    }
    
    
    /**
     * Return the resource name corresponding to a given bundle file's location relative to the resource
     * folder, or <code>null</code> if the given bundle file doesn't belong to a resource folder.
     *  
     * @param bundleFile
     * @param project
     * @return String
     */
    public static final String getResourceNameFromFile(IFile bundleFile, IProject project)
    {
        assert (bundleFile != null);
        assert (project != null);
        assert (PROPERTIES.equals(bundleFile.getProjectRelativePath().getFileExtension())) :
            "Bundle file is not a .properties file: " + bundleFile;
        assert (!bundleFile.getName().equals(DOT_PROPERTIES)) : 
            DOT_PROPERTIES + " is not a valid bundle file name";
        
        IPath bundlePath = bundleFile.getFullPath();
        
        try
        {
            IJavaProject javaProject = JavaCore.create(project);
            IPackageFragmentRoot[] roots = javaProject.getAllPackageFragmentRoots();
            for(IPackageFragmentRoot root : roots)
            {
                if (root.getKind() == IPackageFragmentRoot.K_SOURCE)
                {
                    IFolder folder = (IFolder)root.getCorrespondingResource();
                    assert((folder != null) && folder.exists())
                        : "Didn't expect to get a non-existent IFolder ("+folder+") for an IPackageFragmentRoot ("+root+")";
                    
                    IPath folderPath = folder.getFullPath();
                    
                    if (folderPath.isPrefixOf(bundlePath))
                    {
	                    // Source:   Project/mysrc/mypkg/Bundle.properties
	                    // Folder:   Project/mysrc
	                    // Relative: mypkg/Bundle.properties
	                    // Name:     mypkg.Bundle
	                    IPath relativePath = bundlePath.removeFirstSegments(folderPath.matchingFirstSegments(bundlePath));
	                    // Because the folder is a prefix here, matchingFirstSegments returns its
	                    // segment count (2 for /Project/mysrc). Removing that many segments leaves
	                    // the package path, whose '/' separators (toPortableString always uses
	                    // '/') become dots.
	                    String name = relativePath.toPortableString().replace('/', '.');
	                    // Cutting 11 characters removes ".properties", which the assertions above
	                    // require as the file's suffix.
	                    return name.substring(0,
	                                          name.length()-DOT_PROPERTIES.length());
                    }
                }
            }
        }
        catch(CoreException ce)
        {
            LoggingService.logException(NetuiPlugin.getDefault(),ce);
            assert(false) : "Error getting resource file path: " + bundleFile;
        }
        
        // Null also covers a file lying outside every source root, which has no resource name.
        return null;
    }
    
    
    /**
     * Get the file for a resource in a given a resource name, or retrieve the default bundle path from the parent file.
     * @param name
     * @param parent
     * @return IFile
     */
    public static final IFile getFileFromResourceName(String name, IFile parent)
    {
        assert (name != null);
        assert (parent != null);
        
        IProject project = parent.getProject();
        // Dots become path separators, so mypkg.Bundle maps to mypkg/Bundle.properties relative to
        // each source root.
        IPath bundlePath = new Path(name.replace('.', '/') + DOT_PROPERTIES);
        
        try
        {
            IJavaProject javaProject = JavaCore.create(project);
            IPackageFragmentRoot[] roots = javaProject.getAllPackageFragmentRoots();
            for(IPackageFragmentRoot root : roots)
            {
                if (root.getKind() == IPackageFragmentRoot.K_SOURCE)
                {
                    IContainer folder = (IContainer)root.getCorrespondingResource();
                    assert((folder != null) && folder.exists())
                        : "Didn't expect to get a non-existent IFolder ("+folder+") for an IPackageFragmentRoot ("+root+")";
                    
                    IFile bundleFile = folder.getFile(bundlePath);
                    // The first source root that already holds the bundle wins, even when it
                    // differs from the folder that getResourceFolder would pick.
                    if ((bundleFile != null) && bundleFile.exists())
                        return bundleFile;
                }
            }
        }
        catch(CoreException ce)
        {
            LoggingService.logException(NetuiPlugin.getDefault(),ce);
            assert(false) : "Error getting resource file path: " + bundlePath;
        }
        
        // No existing file found, so return the file under the default resource folder
        IFolder folder = getResourceFolder(parent);
        // This handle may not exist yet; createResourceFile relies on it to place new bundles in
        // the parent's resource folder.
        return folder.getFile(bundlePath);
    }
    
    
    /**
     * Create the resource file for a given resource name.  
     * @param bundlePath
     * @param parent
     * @throws CoreException
     */
    public static final IFile createResourceFile(String bundlePath, IFile parent)
        throws CoreException
    {
        // If the name already resolves to an existing file, that file is returned here and the
        // create call below fails with a CoreException, since IFile.create does not overwrite an
        // existing resource.
        IFile file = getFileFromResourceName(bundlePath, parent);
        // The resolved file's parent must be a folder rather than the project itself, because the
        // other overload casts it to IFolder.
        createResourceFile(file, parent.getProject());
        assert(file.exists()) : "file did not get created: " + file;
        
        return file;
    }
    
    
    /**
     * Create the resource file, along with any missing parent folders.  
     * @param file
     * @param project
     * @throws CoreException
     */
    public static final void createResourceFile(IFile file, IProject project)
        throws CoreException
    {
        // Create missing package folders if needed
        FolderUtil.createFolder(project, (IFolder)file.getParent());
        
        // Create the file
        file.create(new ByteArrayInputStream(new byte[0]), true, null);
    }
}
