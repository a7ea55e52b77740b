/*
 * Abstract marker type adding no members of its own to PackageBase.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractResource
        extends PackageBase {
}
