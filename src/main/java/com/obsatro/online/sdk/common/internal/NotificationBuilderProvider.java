/*
 * Supplies an Android Notification.Builder through a single getter.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.Notification;

public interface NotificationBuilderProvider {
    Notification.Builder getBuilder();
}
