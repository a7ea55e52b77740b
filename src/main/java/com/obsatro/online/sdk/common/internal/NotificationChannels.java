/*
 * Creates an Android NotificationChannel from an id, a name and an importance; this constructor
 * needs API level 26 or later.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.NotificationChannel;

public abstract class NotificationChannels {

    public static NotificationChannel createChannel(String identifier, CharSequence name, int importance) {
        return new NotificationChannel(identifier, name, importance);
    }
}
