package melveno.reports;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Denotes that the annotated element should be a styleable resource, or a
 * resolved value. Examples:
 * <p>
 * <pre>{@code
 * public abstract void setSelectors(@StyleableRes int... resId);
 *
 * @StyleableRes
 * int[] LAUNCHER = new int[] { 0, 1, 2 };
 * }</pre>
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD,ElementType.PARAMETER,ElementType.FIELD})
public @interface StyleableRes {
}
