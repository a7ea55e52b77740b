/*
 * Abstract class with no members or behavior of its own.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseHandler3 {
}
