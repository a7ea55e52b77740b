/*
 * Runtime-visible annotation carrying one required value and optional alternate strings, empty by
 * default.
 */
package com.obsatro.online.sdk.common.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Alternatives {
    String value();

    String[] alternate() default {};
}
