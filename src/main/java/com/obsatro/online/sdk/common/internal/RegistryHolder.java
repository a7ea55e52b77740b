/*
 * Creates one Registry during class initialisation and gives that same instance to every
 * getInstance caller.
 */
package com.obsatro.online.sdk.common.internal;

abstract class RegistryHolder {

    private static final Registry instance;

    static {
        int options = SchemaRegistry.NO_OPTIONS;
        instance = new Registry();
    }

    static Registry getInstance() {
        return instance;
    }

}
