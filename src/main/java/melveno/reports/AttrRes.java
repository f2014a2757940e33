/*
 * A member-less marker for methods, parameters and fields. SOURCE retention keeps it out of
 * compiled classes, so it is never visible at runtime.
 */
package melveno.reports;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface AttrRes {}
