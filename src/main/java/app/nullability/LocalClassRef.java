package app.nullability;

import qualifiers.DefaultLocations;
import qualifiers.Supertypes;
import qualifiers.TypeLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Empty supertypes make this the top qualifier. It is the default for local and resource
 * variables.
 */
@DefaultLocations({TypeLocation.LOCAL_VARIABLE, TypeLocation.RESOURCE_VARIABLE})
@Supertypes({})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface LocalClassRef {
    Class<?> value() default Object.class;
}
