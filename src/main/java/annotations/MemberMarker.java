/*
 * Marker with no elements, kept at run time and allowed on exactly the same three targets as
 * FieldParamMarker: methods, parameters and fields.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface MemberMarker {
}
