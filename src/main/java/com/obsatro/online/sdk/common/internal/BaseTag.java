/*
 * Empty package-private abstract class declaring no fields or methods.
 */
package com.obsatro.online.sdk.common.internal;

abstract class BaseTag {}
