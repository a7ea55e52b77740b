package com.obsatro.online.sdk.common.internal;

/**
 * One thread blocked in a future's get, linked to the next waiter.
 */
final class WaiterNode {
    volatile Thread thread = Thread.currentThread();
    volatile WaiterNode next;
}
