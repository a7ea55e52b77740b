/*
 * Contract to set and get one helper object, plus a release method.
 */
package com.obsatro.online.sdk.common.internal;

public interface LifecycleCallback2 {
    void setHelper(com.google.android.gms.common.api.internal.c helper);

    com.google.android.gms.common.api.internal.c getHelper();

    void release();
}
