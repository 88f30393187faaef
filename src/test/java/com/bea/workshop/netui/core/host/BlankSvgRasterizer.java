// Part of the TEST HOST (not of the plug-in): SWT's SVG renderer needs Java 21, so the 4.38 SVG icons are
// replaced by transparent images of the size the SVG declares; registered in META-INF/services.
package com.bea.workshop.netui.core.host;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.internal.image.SVGRasterizer;

/**
 * Test host: a placeholder SVG rasterizer returning blank images.
 */
public final class BlankSvgRasterizer implements SVGRasterizer {
    /**
     * Matches the first svg start tag with its attributes, so size and width are looked up on the
     * root element only, never on nested elements.
     */
    private static final Pattern SVG_TAG = Pattern.compile("<svg\\b[^>]*>", Pattern.DOTALL);

    @Override
    public ImageData rasterizeSVG(InputStream stream, int zoom) {
        String svg = read(stream);
        // zoom is a percentage and integer division truncates: a width of 16 at zoom 150 gives
        // 16*150/100 = 24.
        return blank(size(svg, "width") * zoom / 100, size(svg, "height") * zoom / 100);
    }

    @Override
    public ImageData rasterizeSVG(InputStream stream, int width, int height) {
        read(stream);
        return blank(width, height);
    }

    private static String read(InputStream stream) {
        try {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An unreadable stream yields an empty string, so size falls back to 16.
            return "";
        }
    }

    /** The root element's width or height attribute in pixels, 16 when absent. */
    private static int size(String svg, String attribute) {
        Matcher tag = SVG_TAG.matcher(svg);
        if (tag.find()) {
            // Only the leading digits and dots are taken, so width="24px" reads as 24.
            Matcher value = Pattern.compile("\\s" + attribute + "\\s*=\\s*[\"']([0-9.]+)").matcher(tag.group());
            if (value.find()) {
                // Rounded, and at least 1: "16.6" gives 17 and "0" gives 1.
                return Math.max(1, Math.round(Float.parseFloat(value.group(1))));
            }
        }
        return 16;
    }

    private static ImageData blank(int width, int height) {
        // A 32-bit direct palette with red, green and blue masks. The max(1) keeps both dimensions
        // positive even when zoom makes them 0.
        ImageData data = new ImageData(Math.max(1, width), Math.max(1, height), 32, new PaletteData(0xFF0000, 0xFF00, 0xFF));
        // One alpha byte per pixel, all zero, so every pixel is fully transparent.
        data.alphaData = new byte[data.width * data.height];
        return data;
    }
}
