/*
 * Runtime-readable annotation with serialize and deserialize flags, both true unless set.
 */
package com.obsatro.online.sdk.common.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializationControl {
    boolean serialize() default true;

    boolean deserialize() default true;
}
