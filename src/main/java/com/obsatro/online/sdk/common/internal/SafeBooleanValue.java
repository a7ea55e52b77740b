/*
 * Blocking holder whose take maps a null or false result to FALSE, so it never returns null.
 */
package com.obsatro.online.sdk.common.internal;

public class SafeBooleanValue extends BlockingValueHolder {

    @Override
    public Boolean take() {
        final Boolean resolved = (Boolean) super.take();
        return resolved != null && resolved ? Boolean.TRUE : Boolean.FALSE;
    }
}
