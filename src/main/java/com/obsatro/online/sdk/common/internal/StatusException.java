/*
 * Checked exception that carries a Status; its message joins status.d() and status.e() with ": ",
 * using empty text when e() is null.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {

    protected final Status status;

    public StatusException(Status status) {
        super(status.d() + ": " + (status.e() != null?status.e():""));
        this.status = status;
    }

    public Status getStatus() {
        return this.status;
    }
}
