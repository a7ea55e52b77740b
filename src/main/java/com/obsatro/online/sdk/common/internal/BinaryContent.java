package com.obsatro.online.sdk.common.internal;

/**
 * A wrapper that provides access to raw content.
 */
public interface BinaryContent {
    /**
     * Transform the internal data into <em>binary</em> content.
     *
     * @return the raw representation of the data
     */
    byte[] getBytes();

    /**
     * @return the textual representation of internal data
     */
    String getText();
}
