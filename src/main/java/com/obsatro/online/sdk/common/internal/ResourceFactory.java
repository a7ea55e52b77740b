/*
 * Single-method factory that builds a CallResultSender from a name, resource type, encoding and
 * options.
 */
package com.obsatro.online.sdk.common.internal;

public interface ResourceFactory {

    CallResultSender create(String name, Class resourceType, Encoding encoding, Transformer2 options);
}
