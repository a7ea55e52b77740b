/*
 * Makes a KeyedValue whose match test is its own stored value, read back through getValue() and
 * unboxed as a Boolean.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BooleanSetting extends KeyedValue {

    public BooleanSetting(String element, Boolean value) {
        super(element, value);
    }

    @Override
    public boolean matches() {
        return (Boolean) getValue();
    }
}
