/*
 * Declares a single callback that receives an iterator together with a settings object.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

public interface Acceptor {
    void accept(Iterator session, Object settings);
}
