/*
 * Marks a metrics field with an integer slot; runtime retention keeps the mark readable by
 * reflection on field declarations.
 */
package com.sydetec.dailycast.statics.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GADimension {
    int slot();
}
