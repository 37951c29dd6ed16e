/*
 * Runtime-visible annotation for classes only, itself tagged with TypeOnlyMarker, whose single
 * required flag states whether the class could be converted to an explicit export.
 */
package app.annotations.markers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.annotations.typeuse.TypeOnlyMarker;

@TypeOnlyMarker
@Target(ElementType.TYPE)
@kotlin.annotation.Target(allowedTargets = kotlin.annotation.AnnotationTarget.CLASS)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExplicitExportCandidate {
    boolean couldBeConvertedToExplicitExport();
}
