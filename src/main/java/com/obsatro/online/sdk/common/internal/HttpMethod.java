/*
 * Enumerates seven HTTP request methods, from GET to HEAD.
 */
package com.obsatro.online.sdk.common.internal;

public enum HttpMethod {

    GET,
    PUT,
    POST,
    DELETE,
    OPTIONS,
    PATCH,
    HEAD
}
