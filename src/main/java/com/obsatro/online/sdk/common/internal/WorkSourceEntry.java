package com.obsatro.online.sdk.common.internal;

/**
 * An app on whose behalf locations are requested: its uid and package name.
 */
final class WorkSourceEntry {
    final int uid;
    final String packageName;

    WorkSourceEntry(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }
}
