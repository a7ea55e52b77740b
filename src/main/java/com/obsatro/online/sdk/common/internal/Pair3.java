/*
 * Holds one HttpRequest and one HttpResponse in final public fields.
 */
package com.obsatro.online.sdk.common.internal;

public class Pair3 {
    public final HttpRequest first;
    public final HttpResponse second;

    public Pair3(HttpRequest request, HttpResponse response) {
        this.first = request;
        this.second = response;
    }
}
