/*
 * Request payload with a media type, a byte length and a way to write itself to a ByteSink; the
 * create factories wrap a string or a byte range in such a body.
 */
package com.obsatro.online.sdk.common.internal;

import java.nio.charset.Charset;

public abstract class RequestBody {
    public abstract long contentLength();

    public abstract MediaType contentType();

    public abstract void writeTo(ByteSink byteSink);

    /**
     * When the media type has no charset, UTF-8 is used and appended to the type, so text/plain
     * becomes text/plain; charset=utf-8. A null type stays null, and the string is encoded as
     * UTF-8.
     */
    public static RequestBody create(MediaType contentType, String content) {
        Charset charset = Bytes.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = Bytes.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        return create(contentType, content.getBytes(charset));
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    /**
     * The body keeps the caller's array itself, so later changes to it show up in writeTo; offset
     * and count are checked only once, here.
     */
    public static RequestBody create(final MediaType contentType, final byte[] content, final int offset, final int byteCount) {
        if (content != null) {
            Bytes.checkOffsetAndCount(content.length, offset, byteCount);
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return contentType;
                }

                @Override
                public long contentLength() {
                    return byteCount;
                }

                @Override
                public void writeTo(ByteSink sink) {
                    sink.write(content, offset, byteCount);
                }
            };
        }
        throw new NullPointerException("content == null");
    }
}
