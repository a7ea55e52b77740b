package com.obsatro.online.sdk.common.internal;

import android.os.IInterface;

/**
 * Binder callback that receives the answer to a sign-in request.
 */
public interface SignInCallback extends IInterface {
}
