/*
 * Thread-pool helpers. One builds a single-thread pool whose threads carry a name and an Android
 * priority. One runs a Callable on an executor and posts its result to a Handler. One waits for a
 * submitted Callable with a time limit and turns checked failures into exceptions that need no
 * throws clause.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

abstract class ExecutorHelper {

    /**
     * Runs the callable on the executor thread and hands the result to the consumer through
     * handler.post, so the consumer runs on the handler's thread.
     */
    private static class CallbackTask implements Runnable {
        private Callable callable;
        private ValueConsumer consumer;
        private Handler handler;

        CallbackTask(Handler handler, Callable callable, ValueConsumer consumer) {
            this.callable = callable;
            this.consumer = consumer;
            this.handler = handler;
        }

        public void run() {
            Object value = null;
            try {
                value = this.callable.call();
            } catch (Exception e) {
                // a failed call hands null to the consumer
            }
            final Object result = value;
            final ValueConsumer capturedConsumer = this.consumer;
            this.handler.post(new Runnable() {

                @Override
                public void run() {
                    capturedConsumer.accept(result);
                }
            });
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private static class PriorityThread extends Thread {
            private final int priority;

            PriorityThread(Runnable runnable, String name, int priority) {
                super(runnable, name);
                this.priority = priority;
            }

            public void run() {
                // Process.setThreadPriority applies to the calling thread, so it has to run here
                // inside the new thread rather than in the factory.
                android.os.Process.setThreadPriority(this.priority);
                super.run();
            }
        }

        private String name;
        private int priority;

        NamedThreadFactory(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        public Thread newThread(Runnable runnable) {
            // Every thread from one factory gets the same name.
            return new PriorityThread(runnable, this.name, this.priority);
        }
    }


    static ThreadPoolExecutor createThreadPool(String name, int priority, int keepAliveMillis) {
        NamedThreadFactory factory = new NamedThreadFactory(name, priority);
        // With no core threads, a maximum of one thread and an unbounded queue, tasks run one at a
        // time in submission order, and an idle thread ends after keepAliveMillis.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, (long) keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), factory);
        // allowCoreThreadTimeOut(true) throws IllegalArgumentException unless keepAliveMillis is
        // greater than zero.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    static void executeWithCallback(Executor executor, Callable callable, ValueConsumer consumer) {
        // The handler is obtained on the calling thread before the task is queued.
        Handler handler = MainThreadHandler.get();
        executor.execute(new CallbackTask(handler, callable, consumer));
    }

    static Object submitWithTimeout(ExecutorService service, Callable callable, int timeoutMillis) {
        try {
            Future future = service.submit(callable);
            long timeout = (long) timeoutMillis;

            Object result;
            try {
                // Blocks for up to timeoutMillis; a failure inside the callable arrives wrapped in
                // ExecutionException.
                result = future.get(timeout, TimeUnit.MILLISECONDS);
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            } catch (InterruptedException e) {
                throw e;
            } catch (TimeoutException e) {
                // A timeout is reported as InterruptedException with the message "timeout", so
                // callers see one exception type for both interruption and timeout.
                throw new InterruptedException("timeout");
            }

            return result;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable f) throws T {
        // At the call site T is inferred as RuntimeException and the cast is unchecked at runtime,
        // so the original throwable propagates unchanged; the return type only lets callers write
        // throw.
        throw (T)f;
    }
}
