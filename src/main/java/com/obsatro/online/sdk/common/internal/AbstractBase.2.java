package com.obsatro.online.sdk.common.internal;

/**
 * Empty abstract base that declares no state or behavior.
 */
public abstract class AbstractBase {

}
