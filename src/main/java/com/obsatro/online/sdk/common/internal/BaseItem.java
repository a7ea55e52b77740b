package com.obsatro.online.sdk.common.internal;

/**
 * Adds no members to Item. It only gives subclasses a shared abstract type.
 */
public abstract class BaseItem extends Item {
}
