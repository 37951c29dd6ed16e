package annotations;

import a8.f0_2;
import a8.i0_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allowed on type uses and type parameters; the value defaults to an empty array.
 */
@a8.e_2(i0_2.EXCEPTION_PARAMETER)
@f0_2(TypeMarker.class)
@a8.h_2
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseNames {

    String[] value() default {};
}
