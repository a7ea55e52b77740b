package com.obsatro.online.sdk.common.internal;

/**
 * Base for services that answer through a Callback: hands a result to the callback, or the
 * error if handling it fails.
 */
public class ResultNotifier {

    /**
     * A cancelled or missing callback gets nothing.
     */
    protected void notifyResult(Object result, Callback callback) {
        if (callback == null || callback.isCancelled()) {
            return;
        }
        try {
            callback.onResult(result);
        } catch (Exception e) {
            callback.onError(e);
        }
        callback.onFinish();
    }
}
