package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Executor;

/**
 * One listener of a future with its executor, linked to the next listener.
 */
final class ListenerNode {
    /** Marks a listener list that has already been run. */
    static final ListenerNode DONE = new ListenerNode(null, null);

    final Runnable task;
    final Executor executor;
    ListenerNode next;

    ListenerNode(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
