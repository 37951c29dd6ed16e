/*
 * Checker Framework qualifier carrying a class value, ranked below LocalClassRef, kept at runtime
 * and allowed on type uses and type parameters.
 */
package app.nullability;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(LocalClassRef.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ClassRef {
    Class<?> value() default Object.class;
}
