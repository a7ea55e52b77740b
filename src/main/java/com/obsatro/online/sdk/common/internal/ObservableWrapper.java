/*
 * Subclass of LazyHolder that only passes its ValueProvider2 to the superclass constructor.
 */
package com.obsatro.online.sdk.common.internal;

public class ObservableWrapper extends LazyHolder {

    public ObservableWrapper(ValueProvider2 ValueProvider2) {
        super(ValueProvider2);
    }
}
