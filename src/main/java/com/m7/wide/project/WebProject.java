/*
 * Holds one WebApp together with the web.xml file and the time stamp read at construction.
 * ProjectManager compares these to decide whether its cached project is still current.
 */
package com.m7.wide.project;

import com.m7.wide.webapp.WebApp;

import java.io.File;

/**
 * A project folder known to {@link ProjectManager} as a web project. It has one web application,
 * at index 0.
 */
public class WebProject {

    private final WebApp _webApp;

    /** The web.xml read when this project was loaded, and its time stamp then. */
    final File _webXml;
    final long _webXmlModified;

    WebProject(WebApp webApp, File webXml) {
        _webApp = webApp;
        _webXml = webXml;
        // lastModified is 0 for a missing or unreadable file. Any later difference in it makes
        // ProjectManager reload the project.
        _webXmlModified = webXml.lastModified();
    }

    /**
     * @param index 0, the only web application
     * @return the web application
     * @throws IndexOutOfBoundsException for any other index
     */
    public WebApp getWebApp(int index) {
        // Any index but 0, negative ones included, throws.
        if (index != 0) {
            throw new IndexOutOfBoundsException("web app " + index);
        }
        return _webApp;
    }
}
