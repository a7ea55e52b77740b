package com.obsatro.online.sdk.common.internal;

import android.os.IInterface;

/**
 * Binder interface giving a signing certificate and its version.
 */
public interface CertData extends IInterface {
    BinderWrapper getCertData();

    int getVersion();
}
