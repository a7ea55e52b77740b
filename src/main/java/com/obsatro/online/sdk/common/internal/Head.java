/*
 * Annotation kept at runtime so reflection can read its string value.
 */
package com.obsatro.online.sdk.common.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Head {
    String value();
}
