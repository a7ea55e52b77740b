/*
 * Contract that maps one Transform to another; implementations decide how.
 */
package com.obsatro.online.sdk.common.internal;

public interface Transformer {

    Transform transform(Transform from);

}
