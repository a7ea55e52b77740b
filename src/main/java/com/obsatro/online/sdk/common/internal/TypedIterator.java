/*
 * Iterator contract adding nextValue() alongside next(), both returning Object.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

public interface TypedIterator extends Iterator {
    Object nextValue();

    @Override
    Object next();
}
