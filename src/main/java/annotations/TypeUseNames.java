/*
 * Checker Framework qualifier placed directly below TypeMarker. It is the hierarchy's default for
 * unannotated type uses, and it is also applied by default to exception parameters.
 */
package annotations;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@DefaultFor(TypeUseLocation.EXCEPTION_PARAMETER)
@SubtypeOf(TypeMarker.class)
@DefaultQualifierInHierarchy
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseNames {

    // With the empty default, a bare @TypeUseNames carries no strings.
    String[] value() default {};
}
