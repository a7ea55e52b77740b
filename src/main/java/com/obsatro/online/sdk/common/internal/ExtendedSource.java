/*
 * Declares an interface that adds no methods beyond those of SourceBase.
 */
package com.obsatro.online.sdk.common.internal;

public interface ExtendedSource extends SourceBase {
}
