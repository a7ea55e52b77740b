/*
 * Gives ExecutorService its own type name without adding any methods.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.ExecutorService;

public interface TaskExecutor extends ExecutorService {

}
