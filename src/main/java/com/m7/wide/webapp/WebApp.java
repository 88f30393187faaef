package com.m7.wide.webapp;

/**
 * The web application of a {@link com.m7.wide.project.WebProject}. Documents of its pages are
 * created for it ({@link com.m7.wide.mldoc.DocumentFactory}), which need nothing from it.
 */
public class WebApp {
}
