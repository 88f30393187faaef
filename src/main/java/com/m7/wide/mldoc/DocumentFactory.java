/*
 * Turns a page location into a Document. The document is either empty or read in two passes. The
 * bytes are first decoded as Latin-1 only to find the declared charset, then decoded again with
 * that charset. Failures become a DocumentException whose message comes from a resource bundle.
 */
package com.m7.wide.mldoc;

import com.bea.workshop.common.util.ResourceLoader;
import com.m7.wide.webapp.WebApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Creates the {@link Document} of a page of a web application.
 */
public final class DocumentFactory {

    private static final ResourceLoader _resourceLoader = new ResourceLoader(DocumentFactory.class);

    private DocumentFactory() {
    }

    /**
     * @param url the location of the page
     * @param webApp the web application the page belongs to (the text model needs nothing from it)
     * @param load true to read the page's text from its location now (decoded with the character
     *        set the page declares); false to start with an empty text that the caller sets
     * @return the document
     * @throws DocumentException when the location is null, or the text cannot be read
     */
    public static Document createDocument(URL url, WebApp webApp, boolean load) throws DocumentException {
        if (url == null) {
            throw new DocumentException(_resourceLoader.resource("document.noLocation"));
        }
        if (!load) {
            // The empty text has no tags, so its charset is ISO-8859-1 until the caller sets text.
            return new Document("");
        }
        try (InputStream in = url.openStream()) {
            byte[] bytes = in.readAllBytes();
            // Latin-1 keeps every byte, which is enough to read the declared character set.
            Document document = new Document(new String(bytes, StandardCharsets.ISO_8859_1));
            // The first Document is discarded, so the returned one starts with no modifications.
            // Charset.forName throws IllegalArgumentException for an illegal or unsupported name
            // such as pageEncoding="nope". The catch turns that into a DocumentException.
            return new Document(new String(bytes, Charset.forName(document.getCharsetName())));
        } catch (IOException | IllegalArgumentException e) {
            throw new DocumentException(_resourceLoader.resource("document.cannotRead", url, e.getMessage()), e);
        }
    }
}
