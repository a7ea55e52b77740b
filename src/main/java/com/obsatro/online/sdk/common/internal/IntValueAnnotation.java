package com.obsatro.online.sdk.common.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * creates an annotation with a single int value parameter (for example {@code @IntValueAnnotation(1)})
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface IntValueAnnotation {
    /**
     * Runtime retention lets this value be read by reflection.
     */
    int value();
};
