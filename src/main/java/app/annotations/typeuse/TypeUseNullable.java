/*
 * Checker Framework qualifier directly below TypeUseContainer that is applied by default to
 * unannotated types in that hierarchy; usable on type uses and type parameters.
 */
package app.annotations.typeuse;

import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(TypeUseContainer.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@DefaultQualifierInHierarchy
public @interface TypeUseNullable {
}
