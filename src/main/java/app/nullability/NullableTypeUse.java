package app.nullability;

import qualifiers.DefaultLocations;
import qualifiers.HierarchyDefault;
import qualifiers.Supertypes;
import qualifiers.TypeLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sits directly below LocalClassRef, the top of this hierarchy.
 */
@Documented
@HierarchyDefault
@DefaultLocations({
    // Applied where no qualifier is written on these implicit bounds or exception parameters.
    TypeLocation.IMPLICIT_UPPER_BOUND,
    TypeLocation.IMPLICIT_LOWER_BOUND,
    TypeLocation.EXCEPTION_PARAMETER
})
@Supertypes(LocalClassRef.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NullableTypeUse {
}
