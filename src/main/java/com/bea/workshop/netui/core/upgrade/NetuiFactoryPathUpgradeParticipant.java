package com.bea.workshop.netui.core.upgrade;

import com.bea.workshop.controls.core.apt.classpath.BeehiveNetuiJars;
import com.bea.workshop.controls.core.upgrade.BeehiveFactoryPathUpgradeParticipant;
import com.bea.workshop.netui.core.apt.NetuiAptConfig;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;

/**
 * Upgrade participant that updates the APT factory path
 * of NetUI projects with the Beehive NetUI jars.
 */
public class NetuiFactoryPathUpgradeParticipant 
    extends
    	BeehiveFactoryPathUpgradeParticipant
{
    
    public NetuiFactoryPathUpgradeParticipant()
    {
        // The factory ids come from a static method because the super call must be the first
        // statement.
        super(getFactoryIds());
    }
    
    /**
     * Each Beehive NetUI jar name gets the WEBLOGIC_HOME based prefix. The order follows
     * getJars().
     */
    private static List<String> getFactoryIds()
    {
    	List<String> jars = new ArrayList<String>();
    	List<String> bhjars = new BeehiveNetuiJars().getJars();
    	
    	for(String jar : bhjars)
    	{
    		jars.add("WEBLOGIC_HOME/beehive/apache-beehive-svn-snapshot/"+jar);
    	}
    	
    	return jars;
    }

    /**
     * Add the NetUI APT proxy to the given project.
     */
    @Override
    protected void addPluginAptProxy( IJavaProject jproj ) throws CoreException {
        NetuiAptConfig.addNetuiAptProxy( jproj );
    }
}
