package com.obsatro.online.sdk.common.internal;

/**
 * Something addressed by a Uri, with the time it was made and the source it came from.
 */
public abstract class Entity {
    public abstract android.net.Uri getUri();

    public abstract Source getSource();

    public abstract long getTimestamp();
}
