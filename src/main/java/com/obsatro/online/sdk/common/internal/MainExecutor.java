/*
 * Process-wide singleton that forwards execute, post and isMainThread to a MainThreadExecutor
 * delegate, which starts as a MainThreadExecutorImpl. getInstance() creates it lazily with
 * double-checked locking. The two static Executor lambdas reach the delegate through
 * getInstance().
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Executor;

/**
 * A main executor that delegates to another {@link MainThreadExecutor}.
 * Use MainExecutor.getInstance() as a getter.
 *
 */
public class MainExecutor extends MainThreadExecutor {

    private final MainThreadExecutor defaultDelegate = new MainThreadExecutorImpl();
    private MainThreadExecutor delegate = defaultDelegate;
    /**
     * volatile keeps another thread from seeing a reference to a half-built instance in the
     * unlocked check.
     */
    private static volatile MainExecutor instance = null;

    private MainExecutor() { }

    public static MainExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainExecutor.class) {
            // Checked again under the lock because another thread may have created the instance
            // meanwhile.
            if (instance == null) {
                instance = new MainExecutor();
            }
        }
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void post(Runnable runnable) {
        delegate.post(runnable);
    }

    private static final Executor postExecutor = runnable-> MainExecutor.dispatchPost(runnable);
    private static final Executor executeExecutor = runnable -> MainExecutor.dispatchExecute(runnable);

    private static void dispatchPost(Runnable runnable) {
        MainExecutor.getInstance().post(runnable);
    }

    private static void dispatchExecute(Runnable runnable) {
        MainExecutor.getInstance().execute(runnable);
    }

}
