package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

/**
 * A lazily walked sequence: every iterator() call starts a new walk.
 */
public interface IterableSource {
    Iterator iterator();
}
