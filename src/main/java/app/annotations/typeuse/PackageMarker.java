/*
 * Runtime-visible, documented marker annotation with no elements, usable only on package
 * declarations.
 */
package app.annotations.typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PACKAGE)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface PackageMarker {
}
