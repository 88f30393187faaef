package com.bea.workshop.netui.core.upgrade.domain;

import com.bea.workshop.common.util.DomUtil;
import com.bea.workshop.wls.core.WebLogicServerInstall;
import com.bea.workshop.wls.core.upgrade.IDomainUpgradeCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Strategy we use to determine if a domain needs to be upgraded
 * to include a reference to the beehive netui lib.
 */
public class DomainUpgradeNetuiLibCondition
    implements
        IDomainUpgradeCondition
{
    /**
     * The path is resolved against the domain location passed to check.
     */
    private static final String CONFIG_XML_PATH  = "config/config.xml";
    private static final String LIBRARY_TAG      = "library";
    private static final String LIBRARY_NAME_TAG = "name";
    private static final String EL_DOMAIN_VERSION = "domain-version";
    private static final String EXPECTED_WLS_VERSION = "10.0.0.0";
    
    /**
     * Both names must appear exactly, compared by string equality after trimming.
     */
    private static final String[] NETUI_LIBS_102 = {
        "beehive-netui-1.0.1-10.0#1.0@1.0.2.2",
        "beehive-netui-resources-1.0.1-10.0#1.0@1.0.2.2"
    };
    
    public Result check( WebLogicServerInstall serverInstall , File domainLocation )
    {
        File configXmlFile = new File( domainLocation , CONFIG_XML_PATH );
        
        // A domain without config.xml is treated as needing no upgrade.
        if( configXmlFile.exists() )
        {
            String domainVersion =
                DomUtil.text(
                    DomUtil.element(
                        DomUtil.root( configXmlFile ),
                        EL_DOMAIN_VERSION ) ).trim();
            
            // Only domains of the expected WLS version are upgraded.
            if( domainVersion.equals( EXPECTED_WLS_VERSION ) )
            {
                // The file is parsed again here to collect the name of every library element under
                // the root.
                List<String> libnames =
                    getAllLibRefsFromConfigXml(
                        DomUtil.elements(
                            DomUtil.root( configXmlFile ),
                            LIBRARY_TAG ) );
                
                
                if( !hasAllNetuiLibs( libnames ) )
                {
                    return Result.UPGRADE_AVAILABLE;
                }
            }
        }
        
        return Result.NO_UPGRADE_NEEDED;
    }
    
    private List<String> getAllLibRefsFromConfigXml( Iterable<Element> elements )
    {
        // The capacity of 10 is only a sizing hint; any number of libraries is collected.
        ArrayList<String> libnames = new ArrayList<String>( 10 );
        
        Iterator<Element> itel = elements.iterator();
        
        while( itel.hasNext() )
        {
            String libname =
                DomUtil.text( DomUtil.element( itel.next() , LIBRARY_NAME_TAG ) );
            
            // Trimmed so that whitespace around the name in the XML does not defeat the exact
            // match in hasAllNetuiLibs.
            libnames.add( libname.trim() );
        }
        
        return libnames;
    }
    
    private boolean hasAllNetuiLibs( List<String> libnames )
    {
        // Returns false at the first missing library, so a domain with no libraries at all is
        // reported as upgradable.
        for( String netuiLib : NETUI_LIBS_102 )
        {
            if( !libnames.contains( netuiLib ) )
            {
                return false;
            }
        }
        
        return true;
    }
}
