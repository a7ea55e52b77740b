package com.obsatro.online.sdk.common.internal;

/**
 * The base of the string helpers' class chain; the helpers the app uses are in StringUtilsKt.
 */
abstract class StringsKtBase {
}
