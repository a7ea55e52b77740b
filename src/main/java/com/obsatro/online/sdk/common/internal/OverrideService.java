package com.obsatro.online.sdk.common.internal;

import android.os.IInterface;

/**
 * Binder interface type extending IInterface without declaring methods of its own.
 */
public interface OverrideService extends IInterface {
}
