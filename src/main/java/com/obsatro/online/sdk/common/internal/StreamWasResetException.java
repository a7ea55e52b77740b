/*
 * IOException that carries the StreamErrorCode of a reset stream, both as a public field and in
 * the message.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.IOException;

public final class StreamWasResetException extends IOException {
    public final StreamErrorCode errorCode;

    public StreamWasResetException(StreamErrorCode errorCode2) {
        super("stream was reset: " + errorCode2);
        this.errorCode = errorCode2;
    }
}
