package melveno.reports;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Denotes that the annotated element should be a style resource or 0. Example:
 *
 * <pre><code>
 * public abstract void setTextAppearance(@StyleRes int resId);
 * </code></pre>
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD,ElementType.PARAMETER,ElementType.FIELD})
public @interface StyleRes {
}
