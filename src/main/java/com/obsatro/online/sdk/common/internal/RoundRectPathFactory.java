/*
 * Abstract factory building an android Path from left, top, right and bottom coordinates.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Path;

public abstract class RoundRectPathFactory {

    public abstract Path createPath(float left, float top, float right, float bottom);
}
