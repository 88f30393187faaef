/*
 * Records annotation edits on a WriterContext's ASTRewrite and ImportRewrite; nothing reaches the
 * text until EditUtil.endEdit. Readers of the current state, such as findPair and findAnnotation,
 * look at the rewritten lists, so several calls in one session see each other's additions. Member
 * values arrive as text, and createValue turns them into literals by the member's declared type.
 * That type comes from the annotation's binding or, for annotations made in the session, from the
 * type name the context recorded. Type names are written short through getShortTypeName, which
 * records the needed import at the same time.
 */
package com.bea.workshop.common.ast;

import com.bea.workshop.common.util.ResourceLoader;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.ChildListPropertyDescriptor;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.PrefixExpression;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.SingleMemberAnnotation;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeLiteral;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;

/**
 * Records source edits on annotations and declarations in a {@link WriterContext}: adds, sets and
 * removes annotations and their members, adds imports and formats generated members. Attribute
 * values come as text and are written as the member's declared type requires (string, boolean or
 * number literal, class literal, enum constant). All changes go through the context's ASTRewrite,
 * also on nodes created in the same session, so callers can mix them with their own rewrite calls.
 */
public final class WriterUtil {

    /**
     * Supplies the message text for EditFailedException by key.
     */
    private static final ResourceLoader _resourceLoader = new ResourceLoader(WriterUtil.class);

    private WriterUtil() {
    }

    /**
     * Sets a member of the annotation to value (a Boolean, or text written as the member's type),
     * or removes the member when value is null.
     */
    public static void setAnnotationAttribute(NormalAnnotation annotation, String name, Object value,
            WriterContext ctx) {
        // Null means removal; a member that is absent, even after pending edits, is left alone.
        if (value == null) {
            MemberValuePair pair = findPair(annotation, name, ctx);
            if (pair != null) {
                valuesRewrite(annotation, ctx).remove(pair, null);
            }
            return;
        }
        // A Boolean becomes a boolean literal whatever the member's declared type; any other value
        // is turned into text by toString.
        setValue(annotation, name, createValue(annotation.getAST(), getAttributeTypeBinding(annotation, name, ctx),
                value, ctx), ctx);
    }

    /**
     * Sets an array member to the given values, or removes it when the list is null or empty.
     */
    public static void setAttributeArray(NormalAnnotation annotation, String name, List values, WriterContext ctx) {
        if (values == null || values.isEmpty()) {
            setAnnotationAttribute(annotation, name, null, ctx);
            return;
        }
        AST ast = annotation.getAST();
        // This is the array type; createValue steps to its element type, so each value is written
        // as one element.
        ITypeBinding type = getAttributeTypeBinding(annotation, name, ctx);
        ArrayInitializer array = ast.newArrayInitializer();
        for (Object value : values) {
            array.expressions().add(createValue(ast, type, value, ctx));
        }
        setValue(annotation, name, array, ctx);
    }

    /**
     * Writes the member name=value, value being text written as the member's type.
     */
    public static void addExpression(NormalAnnotation annotation, String name, String value, WriterContext ctx) {
        // value must not be null; the text is written through createValue like any other.
        setValue(annotation, name, createValue(annotation.getAST(), getAttributeTypeBinding(annotation, name, ctx),
                value, ctx), ctx);
    }

    /**
     * Adds a new annotation of the given type, with the non-null attributes, to the declaration.
     *
     * @throws EditFailedException if the declaration already has an annotation of that type
     */
    public static NormalAnnotation addAnnotation(BodyDeclaration decl, String qualifiedName,
            Map<String, String> attrs, WriterContext ctx) throws EditFailedException {
        // findAnnotation looks at the rewritten modifiers, so an annotation added earlier in the
        // session also counts as existing.
        if (findAnnotation(decl, qualifiedName, ctx) != null) {
            throw new EditFailedException(_resourceLoader.resource("annotation-exists", qualifiedName));
        }
        return insertAnnotation(decl, qualifiedName, attrs, ctx);
    }

    /**
     * Appends a new annotation of the given type, with the non-null attributes, to the array member
     * arrayName of parent, creating the member if needed.
     *
     * @throws EditFailedException if the member holds a value that is neither an array nor an
     *         annotation
     */
    public static NormalAnnotation addAnnotationArrayMember(NormalAnnotation parent, String arrayName,
            String qualifiedName, Map<String, String> attrs, WriterContext ctx) throws EditFailedException {
        AST ast = parent.getAST();
        ASTRewrite rewrite = ctx.getASTRewrite();
        NormalAnnotation child = createAnnotation(ast, qualifiedName, attrs, ctx);
        MemberValuePair pair = findPair(parent, arrayName, ctx);
        // Read through the rewrite, so a value set earlier in the session is the one that gets
        // extended.
        Expression old = pair == null ? null : (Expression) rewrite.get(pair, MemberValuePair.VALUE_PROPERTY);
        if (old instanceof ArrayInitializer) {
            // An existing array just gets the child appended, which keeps its other elements and
            // their source text.
            rewrite.getListRewrite(old, ArrayInitializer.EXPRESSIONS_PROPERTY).insertLast(child, null);
        } else if (old == null || old instanceof Annotation) {
            // A single annotation written without braces becomes the first element of the array.
            // The whole member is replaced, which lets the rewrite format the new text.
            ArrayInitializer array = ast.newArrayInitializer();
            if (old != null) {
                // createCopyTarget makes the old annotation reappear with its original text, since
                // the old node cannot be placed in a new parent itself.
                array.expressions().add(rewrite.createCopyTarget(old));
            }
            array.expressions().add(child);
            if (pair == null) {
                valuesRewrite(parent, ctx).insertLast(newPair(ast, arrayName, array), null);
            } else {
                valuesRewrite(parent, ctx).replace(pair, newPair(ast, arrayName, array), null);
            }
        } else {
            // A string or other single value cannot take an annotation element.
            throw new EditFailedException(_resourceLoader.resource("not-an-array", arrayName));
        }
        return child;
    }

    /**
     * Sets the member name of parent to a new annotation of the given type with the non-null
     * attributes, replacing any value it had.
     */
    public static NormalAnnotation addChildAnnotation(NormalAnnotation parent, String name, String qualifiedName,
            Map<String, String> attrs, WriterContext ctx) {
        NormalAnnotation child = createAnnotation(parent.getAST(), qualifiedName, attrs, ctx);
        // setValue replaces whatever value the member had, whether a single value or an array.
        setValue(parent, name, child, ctx);
        return child;
    }

    /**
     * The annotation itself if it has named members; a marker or single-member annotation is
     * replaced by an equivalent one with named members ("value" for a single member).
     */
    public static NormalAnnotation ensureNormalAnnotation(Annotation annotation, WriterContext ctx) {
        if (annotation instanceof NormalAnnotation) {
            return (NormalAnnotation) annotation;
        }
        AST ast = annotation.getAST();
        ASTRewrite rewrite = ctx.getASTRewrite();
        NormalAnnotation normal = ast.newNormalAnnotation();
        // The type name is copied as written, so the replacement keeps the same short or qualified
        // form.
        normal.setTypeName((Name) ASTNode.copySubtree(ast, annotation.getTypeName()));
        if (annotation instanceof SingleMemberAnnotation) {
            MemberValuePair pair = ast.newMemberValuePair();
            pair.setName(ast.newSimpleName("value"));
            // The old value node belongs to the tree being rewritten, so it is carried over as a
            // copy target rather than moved.
            pair.setValue((Expression) rewrite.createCopyTarget(((SingleMemberAnnotation) annotation).getValue()));
            normal.values().add(pair);
        }
        String type = ReaderUtil.getResolvedAnnotationType(annotation);
        // The new node has no binding; recording the old type lets findAnnotation and
        // getAttributeTypeBinding still recognise it, while unresolved annotations are found later
        // by name instead.
        if (type != null) {
            ctx.setNewAnnotationType(normal, type);
        }
        // After the replacement, later member edits must go to the returned node, not the
        // original.
        rewrite.replace(annotation, normal, null);
        return normal;
    }

    /**
     * The declaration's annotation of the given type, with named members, added if missing.
     */
    public static NormalAnnotation ensureNormalAnnotation(BodyDeclaration decl, String qualifiedName,
            WriterContext ctx) {
        Annotation annotation = findAnnotation(decl, qualifiedName, ctx);
        if (annotation == null) {
            // A missing annotation is created with no members, first among the modifiers.
            return insertAnnotation(decl, qualifiedName, null, ctx);
        }
        return ensureNormalAnnotation(annotation, ctx);
    }

    /**
     * Records an import of the named type itself (also of a nested one, whose simple name the
     * caller then writes) unless it is already visible or clashes with another import. node is any
     * node of the unit being edited.
     */
    public static void ensureImport(ASTNode node, String qualifiedName, WriterContext ctx) {
        // addImport returns the name to write, which this method drops; getShortTypeName is for
        // callers that need that name.
        ctx.getImportRewrite().addImport(qualifiedName);
    }

    /**
     * The name to write in the unit for the qualified type name: from its top-level type on (such as
     * "Jpf.Forward"), the import being recorded, or the qualified name if an import would clash.
     * Null for null.
     */
    public static String getShortTypeName(String qualifiedName, WriterContext ctx) {
        if (qualifiedName == null) {
            return null;
        }
        String topLevel = getTopLevelTypeName(qualifiedName);
        // A top-level type with no package, such as "Foo" or "Foo.Bar", cannot be imported and is
        // written as given.
        if (topLevel.indexOf('.') < 0) {
            return qualifiedName;
        }
        // Example: "org.x.Jpf.Forward" imports "org.x.Jpf" and gives "Jpf" plus ".Forward"; if Jpf
        // clashes, addImport returns "org.x.Jpf" and the result is the full name.
        return ctx.getImportRewrite().addImport(topLevel) + qualifiedName.substring(topLevel.length());
    }

    /**
     * Formats the source of one or more class members with the project's formatter settings, without
     * the line break after the last member (the rewrite that inserts the text supplies the line
     * breaks around it). Source the formatter cannot parse is returned unchanged.
     */
    public static String formatBodyDeclaration(String source, WriterContext ctx) throws BadLocationException {
        Map<String, String> options = ctx.getICompilationUnit().getJavaProject().getOptions(true);
        // getOptions(true) merges the workspace defaults with the project's own settings.
        CodeFormatter formatter = ToolFactory.createCodeFormatter(options);
        // K_CLASS_BODY_DECLARATIONS parses the text as members of a class body, formatted at
        // indentation level 0.
        TextEdit edit = formatter.format(CodeFormatter.K_CLASS_BODY_DECLARATIONS | CodeFormatter.F_INCLUDE_COMMENTS,
                source, 0, source.length(), 0, System.lineSeparator());
        // format returns null when the source cannot be parsed as class members.
        if (edit == null) {
            return source;
        }
        IDocument doc = new Document(source);
        edit.apply(doc);
        // stripTrailing also drops trailing spaces, not just the final line separator.
        return doc.get().stripTrailing();
    }

    /**
     * The declared type of the annotation's member name, or null when the annotation type is
     * unknown. ctx (may be null) supplies the types of annotations created during its session.
     */
    public static ITypeBinding getAttributeTypeBinding(NormalAnnotation annotation, String name, WriterContext ctx) {
        ITypeBinding type = annotation.resolveTypeBinding();
        // Annotations made in this session have no binding, so their recorded type name is looked
        // up on the class path instead.
        if (type == null && ctx != null) {
            String qualifiedName = ctx.getNewAnnotationType(annotation);
            if (qualifiedName != null) {
                type = ctx.findType(qualifiedName);
            }
        }
        // With no annotation type, getMemberType gives null, and createValue falls back to
        // booleans and strings.
        return getMemberType(type, name);
    }

    /**
     * Removes the node from its parent; a member value is removed together with its name.
     */
    public static void removeElement(ASTNode node, WriterContext ctx) {
        ASTRewrite rewrite = ctx.getASTRewrite();
        // A member value cannot stand alone, so removing the value "x" of a = "x" removes the
        // whole pair a = "x".
        if (node.getLocationInParent() == MemberValuePair.VALUE_PROPERTY) {
            node = node.getParent();
        }
        // Nodes in a list, such as modifiers, pairs or array elements, go through a list rewrite;
        // any other node is removed from its single-node property.
        if (node.getParent() != null && node.getLocationInParent().isChildListProperty()) {
            rewrite.getListRewrite(node.getParent(), (ChildListPropertyDescriptor) node.getLocationInParent())
                    .remove(node, null);
        } else {
            rewrite.remove(node, null);
        }
    }

    //
    // Internal helpers
    //

    private static ListRewrite valuesRewrite(NormalAnnotation annotation, WriterContext ctx) {
        return ctx.getASTRewrite().getListRewrite(annotation, NormalAnnotation.VALUES_PROPERTY);
    }

    /** The member pair as it stands after the changes recorded so far, or null. */
    private static MemberValuePair findPair(NormalAnnotation annotation, String name, WriterContext ctx) {
        // getRewrittenList includes pairs inserted earlier in the session and leaves out removed
        // ones.
        for (Object value : valuesRewrite(annotation, ctx).getRewrittenList()) {
            MemberValuePair pair = (MemberValuePair) value;
            if (pair.getName().getIdentifier().equals(name)) {
                return pair;
            }
        }
        return null;
    }

    /** Sets the member's value, appending the member when it is not there yet. */
    private static void setValue(NormalAnnotation annotation, String name, Expression value, WriterContext ctx) {
        MemberValuePair pair = findPair(annotation, name, ctx);
        if (pair != null) {
            // Replacing only the value keeps the member's place and its name as written.
            ctx.getASTRewrite().set(pair, MemberValuePair.VALUE_PROPERTY, value, null);
        } else {
            // New members go last, after any existing ones.
            valuesRewrite(annotation, ctx).insertLast(newPair(annotation.getAST(), name, value), null);
        }
    }

    private static MemberValuePair newPair(AST ast, String name, Expression value) {
        MemberValuePair pair = ast.newMemberValuePair();
        pair.setName(ast.newSimpleName(name));
        pair.setValue(value);
        return pair;
    }

    /** The annotation of the given type among the declaration's modifiers, including added ones. */
    private static Annotation findAnnotation(BodyDeclaration decl, String qualifiedName, WriterContext ctx) {
        ListRewrite modifiers = ctx.getASTRewrite().getListRewrite(decl, decl.getModifiersProperty());
        // Imports recorded in the session count as visible, so an annotation written short right
        // after its import was added is still recognised.
        List<String> addedImports = Arrays.asList(ctx.getImportRewrite().getAddedImports());
        for (Object modifier : modifiers.getRewrittenList()) {
            if (modifier instanceof Annotation) {
                Annotation annotation = (Annotation) modifier;
                String type = ReaderUtil.getResolvedAnnotationType(annotation);
                if (type == null) {
                    // Annotations created in this session have no binding but do have a recorded
                    // type.
                    type = ctx.getNewAnnotationType(annotation);
                }
                // A known type decides exactly; otherwise the written name is matched against the
                // unit's package and imports.
                if (type != null ? type.equals(qualifiedName) : ReaderUtil.isNameOf(ctx.getCompilationUnit(),
                        annotation.getTypeName().getFullyQualifiedName(), qualifiedName, addedImports)) {
                    return annotation;
                }
            }
        }
        return null;
    }

    private static NormalAnnotation insertAnnotation(BodyDeclaration decl, String qualifiedName,
            Map<String, String> attrs, WriterContext ctx) {
        NormalAnnotation annotation = createAnnotation(decl.getAST(), qualifiedName, attrs, ctx);
        // insertFirst puts the new annotation before all other modifiers, for example ahead of
        // public.
        ctx.getASTRewrite().getListRewrite(decl, decl.getModifiersProperty()).insertFirst(annotation, null);
        return annotation;
    }

    /** A new annotation of the given type holding the non-null attributes, in the map's order. */
    private static NormalAnnotation createAnnotation(AST ast, String qualifiedName, Map<String, String> attrs,
            WriterContext ctx) {
        NormalAnnotation annotation = ast.newNormalAnnotation();
        // getShortTypeName also records the import that the short name needs.
        annotation.setTypeName(ast.newName(getShortTypeName(qualifiedName, ctx)));
        // Recorded before the members are built, so findAnnotation and getAttributeTypeBinding can
        // identify the node.
        ctx.setNewAnnotationType(annotation, qualifiedName);
        if (attrs != null) {
            // Looked up once for all members; it is null when the annotation type is not on the
            // class path, and values are then written as text or booleans.
            ITypeBinding type = ctx.findType(qualifiedName);
            for (Map.Entry<String, String> attr : attrs.entrySet()) {
                // Null values are skipped, so callers can pass a full map of optional attributes;
                // the map's iteration order becomes the member order, which an OrderedAttributeMap
                // controls.
                if (attr.getValue() != null) {
                    Expression value = createValue(ast, getMemberType(type, attr.getKey()), attr.getValue(), ctx);
                    annotation.values().add(newPair(ast, attr.getKey(), value));
                }
            }
        }
        return annotation;
    }

    private static ITypeBinding getMemberType(ITypeBinding annotationType, String name) {
        if (annotationType != null) {
            // Annotation members are the type's declared methods, and the return type is the
            // member type, for example String[] for an array member.
            for (IMethodBinding member : annotationType.getDeclaredMethods()) {
                if (member.getName().equals(name)) {
                    return member.getReturnType();
                }
            }
        }
        return null;
    }

    /**
     * The expression for a member value of the given type (for an array type, of its element type).
     * With the type unknown, "true" and "false" give booleans and anything else a string.
     */
    private static Expression createValue(AST ast, ITypeBinding type, Object value, WriterContext ctx) {
        // The Boolean check comes before any type check, so a Boolean always gives a boolean
        // literal.
        if (value instanceof Boolean) {
            return ast.newBooleanLiteral(((Boolean) value).booleanValue());
        }
        String text = value.toString();
        if (type != null && type.isArray()) {
            type = type.getElementType();
        }
        if (type == null) {
            // Without a type, only "true" and "false" exactly as written become booleans; "TRUE"
            // stays a string.
            if ("true".equals(text) || "false".equals(text)) {
                return ast.newBooleanLiteral(Boolean.parseBoolean(text));
            }
            return newStringLiteral(ast, text);
        }
        if (type.isPrimitive()) {
            if ("boolean".equals(type.getName())) {
                return ast.newBooleanLiteral(Boolean.parseBoolean(text));
            }
            // A number literal cannot hold a minus sign, so "-5" is written as the prefix minus
            // applied to the literal 5.
            if (text.startsWith("-")) {
                PrefixExpression negative = ast.newPrefixExpression();
                negative.setOperator(PrefixExpression.Operator.MINUS);
                negative.setOperand(ast.newNumberLiteral(text.substring(1)));
                return negative;
            }
            // The text becomes the literal token as given, so it must be valid source for the
            // member type, such as 3, 2.5f or 10L.
            return ast.newNumberLiteral(text);
        }
        // Erasure makes Class<?> and Class<? extends X> both match java.lang.Class.
        if ("java.lang.Class".equals(type.getErasure().getQualifiedName())) {
            return newTypeLiteral(ast, text);
        }
        if (type.isEnum()) {
            // A bare constant name is qualified with its enum type, e.g. "Jpf.NavigateTo.currentPage".
            return ast.newName(text.indexOf('.') < 0 ? getShortTypeName(type.getQualifiedName(), ctx) + "." + text : text);
        }
        // Strings, and any other member type, get a string literal.
        return newStringLiteral(ast, text);
    }

    private static StringLiteral newStringLiteral(AST ast, String text) {
        StringLiteral literal = ast.newStringLiteral();
        literal.setLiteralValue(text);
        return literal;
    }

    /** A class literal for a type name such as "a.b.Foo", "Foo.class" or "int". */
    private static TypeLiteral newTypeLiteral(AST ast, String typeName) {
        if (typeName.endsWith(".class")) {
            // "Foo.class" and "Foo" give the same literal.
            typeName = typeName.substring(0, typeName.length() - ".class".length());
        }
        // toCode recognises primitive names such as int, boolean or void; any other name becomes a
        // simple type whose name may be qualified.
        PrimitiveType.Code primitive = PrimitiveType.toCode(typeName);
        Type type = primitive != null ? ast.newPrimitiveType(primitive) : ast.newSimpleType(ast.newName(typeName));
        TypeLiteral literal = ast.newTypeLiteral();
        literal.setType(type);
        return literal;
    }

    /**
     * The qualified name up to its first segment that starts with an upper-case letter, taken as
     * the top-level type (package names are lower case by convention).
     */
    private static String getTopLevelTypeName(String qualifiedName) {
        int start = 0;
        while (start < qualifiedName.length()) {
            int end = qualifiedName.indexOf('.', start);
            if (end < 0) {
                end = qualifiedName.length();
            }
            // Example: "org.x.Jpf.Forward" stops at "Jpf" and gives "org.x.Jpf"; a name with no
            // upper-case segment is returned whole.
            if (Character.isUpperCase(qualifiedName.charAt(start))) {
                return qualifiedName.substring(0, end);
            }
            // Moves past the dot; after the last segment, start exceeds the length and the loop
            // ends.
            start = end + 1;
        }
        return qualifiedName;
    }
}
