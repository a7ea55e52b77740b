package com.obsatro.online.sdk.common.internal;

/**
 * The base of the array helpers' class chain; the helpers the app uses are in ArrayHelpers.
 */
abstract class ArraysKtBase {
}
