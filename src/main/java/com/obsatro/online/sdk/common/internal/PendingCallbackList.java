/*
 * Keeps a private pending list; drainPending asks ListUtils for an index and, when that index is 0
 * or more, passes the entry at that index to ActivityUtils.checkListener.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;

final class PendingCallbackList {

    private final ArrayList pending = new ArrayList();

    public PendingCallbackList() {
    }

    public final void drainPending() {
            final int no = ListUtils.findIndex(this.pending);
            if (-1 < no) {
                ActivityUtils.checkListener(this.pending.get(no));
                throw null;
            }
    }
}
