/*
 * Public concrete subclass of LazyValueHolder that adds no members.
 */
package com.obsatro.online.sdk.common.internal;

public class DefaultSupport extends LazyValueHolder {
    
}
