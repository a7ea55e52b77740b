package com.obsatro.online.sdk.common.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Serializer member marker, read by ObjectSerializer through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Flagged {}
