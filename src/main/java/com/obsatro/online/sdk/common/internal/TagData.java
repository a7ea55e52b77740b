package com.obsatro.online.sdk.common.internal;

/**
 * A value that ViewTagUtils stores as a view tag.
 */
public interface TagData {
}
