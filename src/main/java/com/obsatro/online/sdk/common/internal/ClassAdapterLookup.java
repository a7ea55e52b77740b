/*
 * Declares a lookup that maps a Class to its ClassAdapter and reports whether one exists.
 */
package com.obsatro.online.sdk.common.internal;

interface ClassAdapterLookup
{
    ClassAdapter getAdapter(Class clazz);

    boolean hasAdapter(Class clazz);
}
