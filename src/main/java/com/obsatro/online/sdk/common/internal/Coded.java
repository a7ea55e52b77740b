/*
 * Interface for objects that expose an integer code through getCode.
 */
package com.obsatro.online.sdk.common.internal;

public interface Coded extends MarkerInterface {

    int getCode();
}
