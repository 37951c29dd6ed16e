/*
 * Declares a Kotlin opt-in marker, available since Kotlin 1.4, whose uses draw a warning unless
 * opted in; recorded in class files but not kept at runtime.
 */
package app.annotations.markers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin(version = "1.4")
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface DeprecatedSince14Marker {
}
