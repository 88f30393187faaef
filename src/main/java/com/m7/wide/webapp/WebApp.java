package com.m7.wide.webapp;

import java.io.File;

/**
 * The web application of a {@link com.m7.wide.project.WebProject}: its web content folder (the
 * folder holding WEB-INF/web.xml).
 */
public class WebApp {

    /** The web content folder in the file system. */
    private final File _webContentFolder;

    public WebApp(File webContentFolder) {
        _webContentFolder = webContentFolder;
    }
}
