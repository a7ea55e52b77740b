/*
 * An exception whose message is the serialized form of up to five strings, packed together in a
 * DetailsHolder.
 */
package com.obsatro.online.sdk.common.internal;

public class DetailedException extends Exception {

    public DetailedException(String str) {
        // Only the first detail is supplied, and the other four are passed as null.
        this(str, null, null, null, null);
    }

    public DetailedException(String str, String str2, String str3, String str4, String str5) {
        // The message is fixed at construction, and the holder is not kept afterwards.
        super(new DetailsHolder(str, str2, str3, str4, str5).serialize());
    }

    private static class DetailsHolder extends ObjectSerializer {
        final String first;
        final String second;
        final String third;
        final String fourth;
        final String fifth;

        public DetailsHolder(String first, String second, String third, String fourth, String fifth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
        }
    }
}
