package app.annotations.markers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.internal.v_2;

@v_2
@Target(ElementType.TYPE)
@meta.TargetMeta(allowedTargets = meta.TargetKind.CLASS)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExplicitExportCandidate {
    /**
     * Has no default, so every use must set this value.
     */
    boolean couldBeConvertedToExplicitExport();
}
