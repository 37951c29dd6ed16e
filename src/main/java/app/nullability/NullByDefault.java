package app.nullability;

import qualifiers.AllowedLocations;
import qualifiers.ForLiteral;
import qualifiers.LiteralType;
import qualifiers.Supertypes;
import qualifiers.TypeLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Qualifier of the null literal, below {@link ClassRef} and {@link NullableTypeUse}.
 */
@ForLiteral(LiteralType.NULL)
@Supertypes({ClassRef.class, NullableTypeUse.class})
@AllowedLocations({TypeLocation.EXPLICIT_LOWER_BOUND, TypeLocation.EXPLICIT_UPPER_BOUND})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NullByDefault {}
