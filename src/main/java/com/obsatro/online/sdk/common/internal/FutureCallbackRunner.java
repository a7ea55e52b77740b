/*
 * Runnable that reports a finished Future's outcome to a FutureCallback. The callback gets
 * onFailure with the stored or thrown error, or else onSuccess with the result. It must run only
 * after the future is done; otherwise the resulting IllegalStateException goes to onFailure.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

final class FutureCallbackRunner implements Runnable {

    final Future future;

    final FutureCallback callback;

    FutureCallbackRunner(Future future, FutureCallback futureCallback) {
        this.future = future;
        this.callback = futureCallback;
    }

    @Override
    public final void run() {
        Future pending = this.future;
        // Fast path: an ErrorHolder's failure is read directly through ErrorUtils, without calling
        // get.
        if (pending instanceof ErrorHolder) {
            Throwable failure = ErrorUtils.getThrowable((ErrorHolder) pending);
            if (failure != null) {
                this.callback.onFailure(failure);
                return;
            }
        }
        Object value;
        try {
            Future done = this.future;
            value = done;
            // get must not block here, so a future that isn't done is reported as a failure
            // instead of being waited on.
            if (!done.isDone()) {
                throw new IllegalStateException(TemplateFormatter.format("Future was expected to be done: %s", value));
            }
            boolean interrupted = false;
            // get is retried after each interrupt. The thread's interrupt flag is restored once,
            // whether get returns or throws, so the interruption isn't lost.
            while (true) {
                try {
                    value = done.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                    continue;
                } catch (Throwable e) {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    throw e;
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                break;
            }
        } catch (ExecutionException e) {
            // Unwraps the ExecutionException so the callback sees the task's own exception.
            this.callback.onFailure(e.getCause());
            return;
        } catch (Throwable e) {
            this.callback.onFailure(e);
            return;
        }
        this.callback.onSuccess(value);
    }

    @Override
    public final String toString() {
        ToStringHelper helper = ToStringUtil.toStringHelper(this);
        helper.addValue(this.callback);
        return helper.toString();
    }
}
