/*
 * LazyHolder subclass that only passes its ValueProvider2 to the parent constructor.
 */
package com.obsatro.online.sdk.common.internal;

public class SupplierHolder extends LazyHolder {

    public SupplierHolder(ValueProvider2 valueProvider) {
        super(valueProvider);
    }
}
