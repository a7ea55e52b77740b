/*
 * A thin subclass of sqlite4java's SqliteFailure that forwards the code and message unchanged.
 */
package com.obsatro.online.sdk.common.internal;

import com.almworks.sqlite4java.SqliteFailure;

public class StatusException3 extends SqliteFailure {
    public StatusException3(int code, String message) {
        super(code, message);
    }
}
