/*
 * Empty abstract base type with only a public no-argument constructor and no state.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseModel5 {

    public BaseModel5() {
    }

}
