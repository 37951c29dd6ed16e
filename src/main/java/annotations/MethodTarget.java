/*
 * Repeatable method annotation, kept at run time, whose single string is a Java expression.
 * Checker Framework's InheritedAnnotation makes methods that override an annotated method carry it
 * as well.
 */
package annotations;

import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.JavaExpression;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@InheritedAnnotation
@Repeatable(MethodTarget.MethodTargets.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodTarget {

    /**
     * Parsed as a Java expression rather than plain text; when the element is omitted, the
     * expression is the receiver, this.
     */
    @JavaExpression
    String value() default "this";

    /** Containing group for Repeatable */
    @InheritedAnnotation
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface MethodTargets {
        MethodTarget[] value();
    }
}
