/*
 * Marker annotation with no members, retained at run time so reflection can see it.
 */
package com.obsatro.online.sdk.common.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface RuntimeMarker2 {
}
