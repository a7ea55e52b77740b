/*
 * Enumerates three scope values: NONE, FLANDERS and LOCAL.
 */
package com.obsatro.online.sdk.common.internal;

public enum Scope {
    NONE,
    FLANDERS,
    LOCAL
}
