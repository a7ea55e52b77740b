/*
 * Builds the Storage implementation by creating a DefaultStorage from the context, settings store
 * and session.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

public abstract class Factories {
    static Storage createNetwork(Context applicationContext, RecordStore settingsStore, Session transmogrifier, TimeSource3 schemeValidator) {
        return new DefaultStorage(applicationContext, settingsStore, transmogrifier);
    }
}
