package com.bea.workshop.netui.core.util;

import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.netui.core.NetuiPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;

/**
 * This class watches for changes to java projects and updates the availability
 * of types in the listener on specific projects.  This class is most useful for
 * finding out when types are created/deleted as a project is modified.
 */
public class TypeAvailabilityManager implements IElementChangedListener
{
    /**
     * Return the instance of this class
     * @return the instance of this class
     */
    public static synchronized TypeAvailabilityManager getInstance( )
    {
        // The JavaCore listener is registered only when the instance is first created, so the
        // manager is never added as an element listener twice.
        if ( _instance == null )
        {
            _instance = new TypeAvailabilityManager( );
            JavaCore.addElementChangedListener( _instance );
        }

        return _instance;
    }

    /**
     * Add a listener for the specified type on the specified project
     * @param listener  Listener
     * @param javaProject  Java project
     * @param typeName  Fully qualified type name
     * @param notifyImmediately Notify the listener if the type is immediately available
     */
    public void addListener( ITypeAvailabilityListener listener,
                             IJavaProject javaProject,
                             String typeName,
                             boolean notifyImmediately )
    {
        assert listener != null;
        assert javaProject != null;
        assert typeName != null;

        // Both maps, _listeners and _types, are updated while holding the _listeners lock.
        synchronized ( _listeners )
        {
            // Projects are keyed by element name, so registrations follow the name rather than the
            // project object.
            String projectName = javaProject.getElementName( );
            // find the listeners for this project
            HashMap<String,List<ITypeAvailabilityListener>> projListeners =
                _listeners.get( projectName );

            if ( projListeners == null )
            {
                // add the project
                projListeners = new HashMap<String,List<ITypeAvailabilityListener>>( );
                _listeners.put( projectName, projListeners );
            }

            // get the listeners for this type
            List<ITypeAvailabilityListener> listeners = projListeners.get( typeName );

            if ( listeners == null )
            {
                // add the type
                listeners = new ArrayList<ITypeAvailabilityListener>( );
                projListeners.put( typeName, listeners );
            }

            // The list allows duplicates, so a listener added twice is notified twice and needs
            // two removals.
            listeners.add( listener );

            // get the project's known types
            HashMap<String,IType> projTypes = _types.get( projectName );

            if ( projTypes == null )
            {
                projTypes = new HashMap<String,IType>( );
                _types.put( projectName, projTypes );
            }

            IType type = projTypes.get( typeName );

            if ( type == null )
            {
                type = ClassUtil.getType( typeName, javaProject.getProject( ) );

                // A handle may come back for a type that does not exist, and it is treated as
                // absent. Only existing types are cached, and the change job relies on this: no
                // cache entry means not yet available, and a cached entry that stops existing
                // means removed.
                if ( type != null && !type.exists( ) )
                {
                    type = null;
                }

                if ( type != null )
                {
                    // the type exists, add it to the project map
                    projTypes.put( typeName, type );
                }
            }

            // The callback runs while the lock is held, and only if the type exists now.
            if ( type != null && notifyImmediately )
            {
                listener.typeAdded( type );
            }
        }
    }

    /**
     * Remove the listener for this type on this project
     * @param listener  Listener
     * @param javaProject  Java project
     * @param typeName  Fully qualified type name
     */
    public void removeListener( ITypeAvailabilityListener listener,
                                IJavaProject javaProject,
                                String typeName )
    {
        assert listener != null;

        synchronized ( _listeners )
        {
            String projectName = javaProject.getElementName( );
            // find the listeners for this project
            HashMap<String,List<ITypeAvailabilityListener>> projListeners =
                _listeners.get( projectName );

            if ( projListeners != null )
            {
                // get the type listeners
                List<ITypeAvailabilityListener> listeners = projListeners.get( typeName );

                if ( listeners != null )
                {
                    // remove the listener
                    listeners.remove( listener );

                    // Dropping the cached type means a later addListener for the same name looks
                    // the type up again.
                    if ( listeners.isEmpty( ) )
                    {
                        // if no listeners are left for the type, remove the
                        // type from the project data
                        projListeners.remove( typeName );

                        HashMap<String,IType> projTypes = _types.get( projectName );

                        if ( projTypes != null )
                        {
                            projTypes.remove( typeName );
                        }
                    }

                    // Only the listener map loses the project. Its entry in _types stays, possibly
                    // empty.
                    if ( projListeners.isEmpty( ) )
                    {
                        // if no type listeners are left on project, remove
                        // the project data
                        _listeners.remove( projectName );
                    }
                }
            }
        }
    }

    /**
     * Returns the java project on which a change has occurred that we care
     * about.
     * @param delta  Java element delta
     * @return the java project on which a change has occurred or null if no
     *         relevant change occurred.
     */
    private IJavaProject getRelevantChangedProject( IJavaElementDelta delta )
    {
        IJavaElement elt = delta.getElement( );

        if ( elt instanceof IJavaProject )
        {
            // A project delta counts only when it carries no resource deltas; otherwise nothing is
            // returned for it.
            if ( delta.getResourceDeltas( ) == null &&
                 delta.getAffectedChildren( ) != null )
            {
                return (IJavaProject)elt;
            }

            return null;
        }

        // Elements below a project report their project directly. Only an element with no project,
        // such as the Java model root, falls through to its children.
        IJavaProject javaProject = elt.getJavaProject( );

        if ( javaProject != null )
        {
            return javaProject;
        }

        // if we can find the java project from an affected child, use it
        IJavaElementDelta[] children = delta.getAffectedChildren( );

        // The first child that yields a project wins, so each event is handled for at most one
        // project.
        for ( IJavaElementDelta child : children )
        {
            IJavaProject projectFromChild = getRelevantChangedProject( child );

            if ( projectFromChild != null )
            {
                return projectFromChild;
            }
        }

        // no changed project was found
        return null;
    }

    /**
     * Implements IElementChangedListener
     */
    public void elementChanged( ElementChangedEvent event )
    {
        final IJavaProject javaProject =
            getRelevantChangedProject( event.getDelta( ) );

        if ( javaProject == null )
        {
            return;
        }

        final String projectName = javaProject.getElementName( );
        final HashMap<String,List<ITypeAvailabilityListener>> projListeners =
            _listeners.get( projectName );

        // Changes to projects with no registered listeners schedule no job.
        if ( projListeners == null || projListeners.isEmpty( ) )
        {
            // there are no listeners for any of these types on this project
            return;
        }

        // Type lookups and listener callbacks run in a background job rather than inside the
        // change notification.
        Job job = new Job( _jobName )
        {
            @Override
            protected IStatus run( IProgressMonitor monitor )
            {
                synchronized( _listeners )
                {
                    try
                    {
                        // This map exists whenever the project has listeners, because addListener
                        // creates it and removeListener never removes it.
                        HashMap<String,IType> types  = _types.get( projectName );

                        for ( String typeName : projListeners.keySet( ) )
                        {
                            List<ITypeAvailabilityListener> listeners =
                                projListeners.get( typeName );

                            assert listeners != null && !listeners.isEmpty( ) :
                                "Listeners did not get cleaned up for: " + typeName;

                            // A cached type that no longer exists is reported removed. An uncached
                            // type is looked up and reported added if it now exists. A cached type
                            // that still exists needs nothing.
                            IType type = types.get( typeName );

                            if ( type != null && !type.exists( ) )
                            {
                                // this type has been removed
                                types.remove( typeName );

                                for ( ITypeAvailabilityListener listener : listeners )
                                {
                                    listener.typeRemoved( type );
                                }
                            }
                            else if ( type == null )
                            {
                                // only refetch the type if necessary
                                type = ClassUtil.getType( typeName, javaProject.getProject( ) );

                                if ( type != null && type.exists( ) )
                                {
                                    // this type has been added
                                    types.put( typeName, type );

                                    for ( ITypeAvailabilityListener listener : listeners )
                                    {
                                        listener.typeAdded( type );
                                    }
                                }
                            }
                        }
                    }
                    finally
                    {
                        // Runs even if a listener throws.
                        if ( monitor != null )
                        {
                            monitor.done( );
                        }
                    }
                }

                return Status.OK_STATUS;
            }
        };

        job.schedule( );
    }

    private static TypeAvailabilityManager _instance;
    private HashMap<String,HashMap<String,List<ITypeAvailabilityListener>>> _listeners =
        new HashMap<String,HashMap<String,List<ITypeAvailabilityListener>>>( );
    private HashMap<String,HashMap<String,IType>> _types =
        new HashMap<String,HashMap<String,IType>>( );

    /**
     * The job's display name is read from the plugin bundle's resource strings.
     */
    private String _jobName = Platform.getResourceString( NetuiPlugin.getDefault( ).getBundle( ),
                                                          "%typeAvailabilityJob.name" );

    /**
     * Instances are created only by getInstance.
     */
    private TypeAvailabilityManager( )
    {
        // restrict contructor access
    }
}
