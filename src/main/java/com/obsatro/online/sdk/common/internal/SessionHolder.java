package com.obsatro.online.sdk.common.internal;

/**
 * Holds the one NavigationSession of the running app. The screens create it once and everything
 * else reads it from here.
 */
public final class SessionHolder {

    private static volatile NavigationSession session;

    private SessionHolder() {
    }

    public static boolean exists() {
        return session != null;
    }

    /**
     * Throws when no session has been set yet.
     */
    public static NavigationSession get() {
        NavigationSession current = session;
        if (current == null) {
            throw new IllegalStateException("no session created yet");
        }
        return current;
    }

    public static void set(NavigationSession newSession) {
        session = newSession;
    }
}
