/*
 * Stand-in for the page-flow annotation processor factory of the Apache Beehive NetUI compiler,
 * which no package registry serves. It does not compile page flows: for each type carrying
 * @Jpf.Controller it prints one note and nothing else. The plug-in's factory proxy loads this
 * class by name when the real compiler jars are not found.
 */
package org.apache.beehive.netui.compiler.apt;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.TypeDeclaration;

/**
 * Mirror-API factory whose processor reports each page-flow controller it is given, as a
 * notice "page flow controller: &lt;qualified name&gt;".
 */
public class PageFlowAnnotationProcessorFactory implements AnnotationProcessorFactory {

    private static final String CONTROLLER = "org.apache.beehive.netui.pageflow.annotations.Jpf.Controller";

    public Collection<String> supportedOptions() {
        return Collections.emptyList();
    }

    public Collection<String> supportedAnnotationTypes() {
        return Collections.singletonList(CONTROLLER);
    }

    public AnnotationProcessor getProcessorFor(final Set<AnnotationTypeDeclaration> atds,
            final AnnotationProcessorEnvironment env) {
        return new AnnotationProcessor() {
            public void process() {
                for (AnnotationTypeDeclaration atd : atds) {
                    if (!CONTROLLER.equals(atd.getQualifiedName())) {
                        continue;
                    }
                    for (Declaration decl : env.getDeclarationsAnnotatedWith(atd)) {
                        if (decl instanceof TypeDeclaration) {
                            env.getMessager().printNotice(
                                "page flow controller: " + ((TypeDeclaration) decl).getQualifiedName());
                        }
                    }
                }
            }
        };
    }
}
