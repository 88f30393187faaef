/*
 * Decides whether Java source text declares its first type with one configured annotation, by
 * tokenizing rather than parsing. Both describe methods funnel into findAnnotation, which walks
 * the tokens once, collecting the package name and imports until it reaches the first type's
 * modifiers. Each annotation met there is resolved by matches against the collected package and
 * imports, and the first match ends the scan. The only shared state is the annotation name the
 * platform sets through setInitializationData, which must run before any describe call.
 */
package com.bea.workshop.common.content;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.ITextContentDescriber;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.compiler.IScanner;
import org.eclipse.jdt.core.compiler.ITerminalSymbols;
import org.eclipse.jdt.core.compiler.InvalidInputException;

/**
 * Content describer for Java sources whose top-level type carries a given annotation, e.g. page
 * flow controllers (<code>@Jpf.Controller</code>). Declared in plugin.xml on a content type based on
 * <code>org.eclipse.jdt.core.javaSource</code>, with the parameter <code>annotation</code> giving
 * the annotation's qualified name (a nested annotation type is written with dots:
 * <code>org.apache.beehive.netui.pageflow.annotations.Jpf.Controller</code>).
 * <p>
 * The source is scanned (not compiled): the first type declared in the file is the top-level type.
 * An annotation written on it matches when its name, read against the file's package and imports,
 * is the configured one: the qualified name itself, a name whose first part is a single-type
 * import (<code>Jpf.Controller</code> with <code>import ...annotations.Jpf</code>), or a name in
 * an imported or the file's own package. The content is {@link #VALID} when it matches and
 * {@link #INVALID} otherwise.
 * <p>
 * When requested, {@link #ELEMENT_VALUE_PAIRS_PROPERTY} is set to the source text of the matched
 * annotation's parenthesised element-value pairs, parentheses included (e.g.
 * <code>(nested = true, forwards = {...})</code>); it is not set for a marker annotation.
 */
public class TopLevelAnnotationContentDescriber implements ITextContentDescriber, IExecutableExtension {

    /** Property holding the matched annotation's element-value pairs as source text (a String). */
    public static final QualifiedName ELEMENT_VALUE_PAIRS_PROPERTY =
        new QualifiedName("com.bea.workshop.common.content", "elementValuePairs");

    /**
     * Key of the plugin.xml describer parameter read in setInitializationData.
     */
    private static final String ANNOTATION_PARAMETER = "annotation";

    /**
     * Fully qualified, dot-separated annotation name that every written name is compared against;
     * null until setInitializationData runs.
     */
    private String _annotationName;

    /**
     * @param data the describer's parameters from plugin.xml, a Map holding the annotation's name
     */
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
        // The platform passes the describer's parameters as a Map; a missing parameter leaves the
        // name null.
        _annotationName = (String) ((Map<?, ?>) data).get(ANNOTATION_PARAMETER);
    }

    public int describe(InputStream contents, IContentDescription description) throws IOException {
        // Without a charset from the description, the bytes are decoded as UTF-8.
        Charset charset = StandardCharsets.UTF_8;
        if (description != null && description.getCharset() != null) {
            charset = Charset.forName(description.getCharset());
        }
        return describe(new InputStreamReader(contents, charset), description);
    }

    public int describe(Reader contents, IContentDescription description) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[8192];
        // The whole input is read into memory before scanning; read returns -1 at end of input,
        // which ends the loop.
        for (int n = contents.read(buffer); n > 0; n = contents.read(buffer)) {
            sb.append(buffer, 0, n);
        }
        // A null result means no matching annotation, while an empty string means a marker
        // annotation that still counts as valid.
        String pairs = findAnnotation(sb.toString().toCharArray());
        if (pairs == null) {
            return INVALID;
        }
        // The property is set only when the caller asked for it and there is text to store, so a
        // marker annotation never sets it; one written with empty parentheses sets it to "()".
        if (description != null && pairs.length() > 0 && description.isRequested(ELEMENT_VALUE_PAIRS_PROPERTY)) {
            description.setProperty(ELEMENT_VALUE_PAIRS_PROPERTY, pairs);
        }
        return VALID;
    }

    /**
     * Advertises the single optional property so that callers can request it and isRequested can
     * report it.
     */
    public QualifiedName[] getSupportedOptions() {
        return new QualifiedName[] { ELEMENT_VALUE_PAIRS_PROPERTY };
    }

    /**
     * Scans the package and import declarations, then the modifiers of the first type declaration.
     *
     * @return the element-value pairs of the configured annotation on the top-level type ("" for a
     *         marker annotation), or null when it is not there
     */
    private String findAnnotation(char[] source) {
        // Comments and whitespace are not returned as tokens, so a name split across lines or
        // around comments still reads as one dotted name.
        IScanner scanner = ToolFactory.createScanner(false, false, false, JavaCore.latestSupportedJavaVersion());
        scanner.setSource(source);
        // Stays empty for a file in the default package, in which case matches compares the bare
        // name.
        String packageName = "";
        List<String> imports = new ArrayList<String>();
        try {
            // Tokens outside package, import and annotation syntax, such as modifiers and
            // semicolons, fall to the default case and are skipped.
            int token = scanner.getNextToken();
            while (token != ITerminalSymbols.TokenNameEOF) {
                switch (token) {
                case ITerminalSymbols.TokenNamepackage:
                    StringBuilder pkg = new StringBuilder();
                    // readName leaves the token after the name (normally the semicolon) current,
                    // and the loop then handles it.
                    token = readName(scanner, scanner.getNextToken(), pkg);
                    packageName = pkg.toString();
                    break;
                case ITerminalSymbols.TokenNameimport:
                    token = scanner.getNextToken();
                    // A static import is recorded like any other dotted name, so it also takes
                    // part in matching.
                    if (token == ITerminalSymbols.TokenNamestatic) {
                        token = scanner.getNextToken();
                    }
                    StringBuilder imported = new StringBuilder();
                    token = readName(scanner, token, imported);
                    imports.add(imported.toString());
                    break;
                case ITerminalSymbols.TokenNameAT:
                    token = scanner.getNextToken();
                    // "@interface" means the file declares an annotation type, which cannot be the
                    // annotated type sought.
                    if (token == ITerminalSymbols.TokenNameinterface) {
                        return null; // an annotation type declaration
                    }
                    StringBuilder name = new StringBuilder();
                    token = readName(scanner, token, name);
                    String pairs = "";
                    if (token == ITerminalSymbols.TokenNameLPAREN) {
                        // The text runs from this opening parenthesis to the end of its matching
                        // closing one, e.g. "@Jpf.Controller(nested = true)" yields "(nested =
                        // true)"; skipping whole parentheses also keeps annotations nested in
                        // element values from being read as the type's own.
                        int start = scanner.getCurrentTokenStartPosition();
                        skipParentheses(scanner);
                        pairs = new String(source, start, scanner.getCurrentTokenEndPosition() + 1 - start);
                        // Moves past the closing parenthesis so the loop resumes on the next
                        // modifier or annotation.
                        token = scanner.getNextToken();
                    }
                    // A non-matching annotation is passed over, and scanning continues with the
                    // next one.
                    if (matches(name.toString(), packageName, imports)) {
                        return pairs;
                    }
                    break;
                case ITerminalSymbols.TokenNameclass:
                case ITerminalSymbols.TokenNameinterface:
                case ITerminalSymbols.TokenNameenum:
                // An opening brace also ends the scan, covering type declarations written with a
                // keyword the cases above do not list.
                case ITerminalSymbols.TokenNameLBRACE:
                    return null; // the first type's annotations are all read
                default:
                    token = scanner.getNextToken();
                }
            }
        } catch (InvalidInputException e) {
            // not Java source we can read: the annotation is not found
        }
        return null;
    }

    /**
     * Appends the dotted name starting at <code>token</code> to <code>name</code> (an on-demand
     * import ends with ".*").
     *
     * @return the token after the name
     */
    @SuppressWarnings("deprecation") // TokenNameIdentifier is still what the scanner returns
    private static int readName(IScanner scanner, int token, StringBuilder name) throws InvalidInputException {
        // Asterisk tokens are taken so that an on-demand import is recorded as e.g. "a.b.*"; any
        // other token ends the name.
        while (token == ITerminalSymbols.TokenNameIdentifier || token == ITerminalSymbols.TokenNameDOT
                || token == ITerminalSymbols.TokenNameMULTIPLY) {
            name.append(scanner.getCurrentTokenSource());
            token = scanner.getNextToken();
        }
        return token;
    }

    /** Skips to the parenthesis closing the one the scanner is on. */
    private static void skipParentheses(IScanner scanner) throws InvalidInputException {
        // Starts at one for the parenthesis already read and counts nested pairs, so "(a = (1 +
        // 2))" ends at its last parenthesis.
        int depth = 1;
        while (depth > 0) {
            int token = scanner.getNextToken();
            if (token == ITerminalSymbols.TokenNameLPAREN) {
                depth++;
            } else if (token == ITerminalSymbols.TokenNameRPAREN) {
                depth--;
            } else if (token == ITerminalSymbols.TokenNameEOF) {
                // Stops at end of input so an unclosed parenthesis cannot keep the loop running.
                return;
            }
        }
    }

    /** Whether an annotation name as written means the configured annotation. */
    private boolean matches(String name, String packageName, List<String> imports) {
        // A fully qualified name as written matches directly, whatever the imports.
        if (name.equals(_annotationName)) {
            return true;
        }
        // Only the first part of the name is resolved through a single-type import: for
        // "Jpf.Controller", first is "Jpf" and rest is ".Controller".
        int dot = name.indexOf('.');
        String first = dot < 0 ? name : name.substring(0, dot);
        String rest = dot < 0 ? "" : name.substring(dot);
        for (String imported : imports) {
            if (imported.endsWith(".*")) {
                // Dropping only the asterisk keeps the dot, so "a.b.*" with "Jpf.Controller" gives
                // "a.b.Jpf.Controller".
                if (_annotationName.equals(imported.substring(0, imported.length() - 1) + name)) {
                    return true;
                }
            } else if (imported.endsWith("." + first) && _annotationName.equals(imported + rest)) {
                return true;
            }
        }
        // Last, the name is read as a member of the file's own package: package "a.b" and name
        // "Jpf.Controller" give "a.b.Jpf.Controller".
        String inPackage = packageName.length() == 0 ? name : packageName + "." + name;
        return _annotationName.equals(inPackage);
    }
}
