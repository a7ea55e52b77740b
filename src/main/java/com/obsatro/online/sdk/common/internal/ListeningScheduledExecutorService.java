/*
 * Combines ScheduledExecutorService with TaskExecutor in one interface and adds no methods.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.ScheduledExecutorService;

public interface ListeningScheduledExecutorService extends ScheduledExecutorService, TaskExecutor {
}
