/*
 * Interface for a source of an untyped Set, returned by getSet.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Set;

public interface SetSupplier {

    Set getSet();

}
