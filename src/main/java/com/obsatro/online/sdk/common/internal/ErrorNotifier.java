/*
 * Runnable that fetches the owner's listener through ConnectionSession.getListener and reports a
 * connection failure to it, built with the value 4.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.common.a;

final class ErrorNotifier implements Runnable {
    final ConnectionSession owner;

    ErrorNotifier(ConnectionSession owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ConnectionSession.getListener(this.owner).onConnectionFailed(new a(4));
    }
}
