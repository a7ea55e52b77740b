package com.obsatro.online.sdk.common.internal;

/**
 * The base of ObjectHelper, which holds the object methods the app uses.
 */
abstract class ExtraObjectMethods {
}
