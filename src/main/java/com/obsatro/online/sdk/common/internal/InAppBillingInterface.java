package com.obsatro.online.sdk.common.internal;

import android.os.IInterface;

/**
 * Binder interface of the Play Store's in-app billing service.
 */
public interface InAppBillingInterface extends IInterface {
}
