package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a lint warning that the marked type, field or method means to ignore, in the way
 * android.annotation.SuppressLint does. Any one of the three elements may carry the name.
 */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.CLASS)
public @interface ClassLabel {

	String value() default "";

	String label() default "";

	String name() default "";
}
