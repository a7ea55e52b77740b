package com.obsatro.online.sdk.common.internal;

/**
 * Enumeration to represent the tokens that are expected in the JSON stream.
 */
public enum JsonToken
{
    /**
     * Represents the '[' token.
     */
    BEGIN_ARRAY,

    /**
     * Represents the ']' token.
     */
    END_ARRAY,

    /**
     * Represents the '{' token.
     */
    BEGIN_OBJECT,

    /**
     * Represents the '}' token.
     */
    END_OBJECT,

    /**
     * Represents an identifier token.
     */
    NAME,

    /**
     * Represents a string enclosed in quotes.
     */
    STRING,

    /**
     * Represents an integral or floating point number.
     */
    NUMBER,

    /**
     * Represents the true or false values.
     */
    BOOLEAN,

    /**
     * Represents the 'null' token.
     */
    NULL,

    /**
     * Signals the end of the input stream.
     */
    END_DOCUMENT
}
