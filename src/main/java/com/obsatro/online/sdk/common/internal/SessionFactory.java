/*
 * Creates a Session from the given time source by delegating to Session.create.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class SessionFactory {
    static Session create(TimeSource3 TimeSource3) {
        return Session.create(TimeSource3);
    }
}
