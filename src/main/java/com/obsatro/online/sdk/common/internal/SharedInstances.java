/*
 * Holds one process-wide BaseFactory, created as a VersionedFactory when the class initializes.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class SharedInstances {

    public static final BaseFactory sharedInstance = new VersionedFactory();

}
