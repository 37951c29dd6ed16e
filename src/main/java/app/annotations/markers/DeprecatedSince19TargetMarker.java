package app.annotations.markers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;

/**
 * Opt-in marker from Kotlin 1.9. Use without opting in only warns.
 */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin(version = "1.9")
@meta.DocumentedMeta
@meta.RetentionMeta(meta.RetentionKind.BINARY)
@meta.TargetMeta(allowedTargets = {meta.TargetKind.CLASS, meta.TargetKind.ANNOTATION_CLASS, meta.TargetKind.PROPERTY,
        meta.TargetKind.FIELD, meta.TargetKind.LOCAL_VARIABLE, meta.TargetKind.VALUE_PARAMETER, meta.TargetKind.CONSTRUCTOR, meta.TargetKind.FUNCTION,
        meta.TargetKind.PROPERTY_GETTER, meta.TargetKind.PROPERTY_SETTER, meta.TargetKind.TYPEALIAS})
@Retention(RetentionPolicy.CLASS)
@Target(value = {ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.CONSTRUCTOR,
        ElementType.LOCAL_VARIABLE, ElementType.ANNOTATION_TYPE
}
)
@Documented
public @interface DeprecatedSince19TargetMarker {
}
