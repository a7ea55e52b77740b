package com.obsatro.online.sdk.common.internal;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * An HTTP response: status, body bytes and headers. HttpServer builds them for its clients and
 * writes them to the socket; HttpHelper returns them for the requests it sends. The body is null
 * when a client response carried none (errors, HEAD, downloads to a file).
 */
public class HttpResponse {
    public final int status;
    public byte[] body;
    public final ResponseHolder headers;
    private boolean cachingEnabled = false;

    public HttpResponse(int status) {
        this(status, new byte[0]);
    }

    public HttpResponse(int status, String body) {
        this(status, body, new ResponseHolder());
    }

    public HttpResponse(int status, byte[] body) {
        this(status, body, new ResponseHolder());
    }

    public HttpResponse(int status, String body, ResponseHolder headers) {
        this(status, body == null ? null : body.getBytes(StandardCharsets.UTF_8), headers);
    }

    public HttpResponse(int status, byte[] body, ResponseHolder headers) {
        this.status = status;
        this.body = body;
        this.headers = headers == null ? new ResponseHolder() : headers;
    }

    public static boolean isSuccessCode(int status) {
        return status >= 200 && status < 300;
    }

    public boolean isSuccess() {
        return isSuccessCode(status);
    }

    public boolean isError() {
        return !isSuccess();
    }

    /**
     * The body decoded as UTF-8, or null when there is none.
     */
    public String getText() {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    public HttpResponse withBody(String text) {
        this.body = text.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    /**
     * Replaces any header of that name.
     */
    public HttpResponse setHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public HttpResponse setIntHeader(String name, int value) {
        return setHeader(name, "" + value);
    }

    /**
     * An empty type, as HttpServer gives for unknown file extensions, sets no header.
     */
    public HttpResponse setContentType(String contentType) {
        if (contentType != null && !contentType.isEmpty()) {
            setHeader("Content-Type", contentType);
        }
        return this;
    }

    /**
     * Lets shared caches keep the response; setMaxAge then says for how long.
     */
    public HttpResponse enableCaching() {
        cachingEnabled = true;
        setHeader("Cache-Control", "public");
        return this;
    }

    /**
     * Sets Cache-Control max-age and the matching Expires date (RFC 1123, GMT).
     */
    public HttpResponse setMaxAge(int seconds) {
        setHeader("Cache-Control", (cachingEnabled ? "public, " : "") + "max-age=" + seconds);
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        setHeader("Expires", format.format(new Date(System.currentTimeMillis() + seconds * 1000L)));
        return this;
    }

    /**
     * The tag is sent quoted, as HTTP wants entity tags.
     */
    public HttpResponse setETag(String eTag) {
        if (eTag != null && !eTag.isEmpty()) {
            setHeader("ETag", "\"" + eTag + "\"");
        }
        return this;
    }

    public String statusText() {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 202: return "Accepted";
            case 204: return "No Content";
            case 206: return "Partial Content";
            case 301: return "Moved Permanently";
            case 302: return "Found";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            case 412: return "Precondition Failed";
            case 429: return "Too Many Requests";
            case 500: return "Internal Server Error";
            case 501: return "Not Implemented";
            case 502: return "Bad Gateway";
            case 503: return "Service Unavailable";
            default: return isSuccess() ? "OK" : "Error";
        }
    }

    /**
     * Status code and text, as the request logs write them, e.g. "404 Not Found".
     */
    public String getLabel() {
        return status + " " + statusText();
    }

    @Override
    public String toString() {
        return "HTTP " + getLabel();
    }
}
