/*
 * Package-private pair of start and stop callbacks for implementers.
 */
package com.obsatro.online.sdk.common.internal;

interface ScrollLifecycle {
    void onStart();

    void onStop();
}
