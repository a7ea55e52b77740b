package com.obsatro.online.sdk.common.internal;

/**
 * Abstract base of HttpService, PlainComponent and BaseAdapter; they use no members of it.
 */
public abstract class BaseComponent {
}
