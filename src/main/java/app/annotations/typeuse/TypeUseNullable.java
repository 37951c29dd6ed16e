package app.annotations.typeuse;

import qualifiers.QualifierDefault;
import qualifiers.QualifierParents;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Child of TypeUseContainer and marked as the default. It is readable at runtime on type uses.
 */
@QualifierParents(TypeUseContainer.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@QualifierDefault
public @interface TypeUseNullable {
}
