/*
 * Polymorphic Checker Framework qualifier in the hierarchy topped by TypeUseContainer, usable on
 * type uses and type parameters and visible at runtime.
 */
package app.annotations.typeuse;

import org.checkerframework.framework.qual.PolymorphicQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@PolymorphicQualifier(TypeUseContainer.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
public @interface TypeUseNotNull {
}
