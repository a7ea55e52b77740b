/*
 * StatusException subtype that passes the given Status straight to its superclass.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.common.api.Status;

public class StatusException2 extends StatusException {
    public StatusException2(Status status) {
        super(status);
    }
}
