package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.TimeoutException;

/**
 * Failure of a future whose time limit ran out.
 */
final class TimeoutFailure extends TimeoutException {
    TimeoutFailure(String message) {
        super(message);
    }
}
