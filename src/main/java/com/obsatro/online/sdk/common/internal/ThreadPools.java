/*
 * Holds two shared Executor instances: a public default one and a package-private serial one.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Executor;

public abstract class ThreadPools {

    public static final Executor defaultExecutor = new DefaultExecutor();

    static final Executor serialExecutor = new SerialExecutor();

}
