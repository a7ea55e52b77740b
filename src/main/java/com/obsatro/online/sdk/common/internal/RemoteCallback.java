/*
 * Declares a binder interface with one callback that receives a ServiceCallback together with a
 * CallResult2.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IInterface;

public interface RemoteCallback extends IInterface
{
  void onResult(final ServiceCallback p0, final CallResult2 p1);
}
