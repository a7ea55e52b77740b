/*
 * Empty abstract base class with only a public no-argument constructor.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseModel4 {
    public BaseModel4() {
    }
}
