package com.obsatro.online.sdk.common.internal;

import android.os.IInterface;

/**
 * An object handed across a binder as an opaque interface.
 */
public interface BinderWrapper extends IInterface {
}
