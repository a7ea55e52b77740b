package com.obsatro.online.sdk.common.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The key ObjectSerializer writes for a member instead of its Java name.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializedName {
    String value();
}
