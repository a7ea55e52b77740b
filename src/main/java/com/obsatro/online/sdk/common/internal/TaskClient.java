package com.obsatro.online.sdk.common.internal;

/**
 * The Play services client that tasks come from.
 */
final class TaskClient {
    static final ClientApi API = new ClientApi();

    private TaskClient() {}
}
