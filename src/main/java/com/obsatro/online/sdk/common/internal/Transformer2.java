/*
 * A single-method interface that maps one object to another.
 */
package com.obsatro.online.sdk.common.internal;

public interface Transformer2 {
    Object transform(Object obj);
}
