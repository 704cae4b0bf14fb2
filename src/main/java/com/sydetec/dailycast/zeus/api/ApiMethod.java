/*
 * Declares a marker annotation with no elements, kept at runtime so reflection can see it, and
 * placed only on methods.
 */
package com.sydetec.dailycast.zeus.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@interface ApiMethod {
}
