/*
 * An argument exception whose message reports an unpaired surrogate followed by both integers
 * passed in.
 */
package com.obsatro.online.sdk.common.internal;

final class UnpairedSurrogateException extends IllegalArgumentException {

    UnpairedSurrogateException(int before, int after) {
        super("Unpaired surrogate at index " + before  + "" + after);
    }
}
