/*
 * Wraps the NotificationManager obtained from a Context. Instances are made only through from, and
 * the enabled check is delegated to the static NotificationApi helpers.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class NotificationHelper {

    private static final Object channelLock = new Object();
    private static Set<String> pendingChannels = new HashSet<String>();

    private static final Object groupLock = new Object();

    private final Context context;
    private final NotificationManager notificationManager;


    private NotificationHelper(Context context) {
        this.context = context;
        // Fetched once per helper through getSystemService and cast to NotificationManager.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * Each call builds a new helper; no instance is cached.
     */
    public static NotificationHelper from(Context context) {
        return new NotificationHelper(context);
    }


    public boolean areNotificationsEnabled() {
        return NotificationApi.areEnabled(notificationManager);
    }


    /**
     * Static pass-throughs to NotificationManager; getImportance returns the manager's importance
     * value unchanged.
     */
    abstract static class NotificationApi {
        static boolean areEnabled(NotificationManager notificationManager) {
            return notificationManager.areNotificationsEnabled();
        }

        static int getImportance(NotificationManager notificationManager) {
            return notificationManager.getImportance();
        }
    }
}
