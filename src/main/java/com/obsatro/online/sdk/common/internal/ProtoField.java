/*
 * Annotation holding a field tag and an integer encoding, which defaults to DEFAULT.
 */
package com.obsatro.online.sdk.common.internal;

public @interface ProtoField {
    /**
     * The field tag.
     */
    int tag();

    IntEncoding intEncoding() default IntEncoding.DEFAULT;

    enum IntEncoding {
        DEFAULT,
        SIGNED,
        FIXED,
    }
}
