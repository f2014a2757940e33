/*
 * A member-less annotation allowed on methods, parameters and fields. With SOURCE retention it is
 * dropped at compile time and cannot be read by reflection.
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
public @interface ArrayRes {}
