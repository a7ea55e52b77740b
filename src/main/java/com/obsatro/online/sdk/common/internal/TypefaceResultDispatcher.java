/*
 * Forwards a font-loading result to a callback on the thread of a given Handler. deliverResult
 * chooses the success path or the error path from the result. Each path posts a Runnable, so the
 * callback runs later on the handler's looper and never on the thread that calls deliverResult.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Typeface;
import android.os.Handler;

class TypefaceResultDispatcher {
    private final FontRequestHelper.FontLoadCallback callback;
    private final Handler handler;

    TypefaceResultDispatcher(FontRequestHelper.FontLoadCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    private void dispatchError(int errorCode) {
        FontRequestHelper.FontLoadCallback localCallback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                localCallback.onFailed(errorCode);
            }
        });
    }

    private void dispatchTypeface(Typeface typeface) {
        FontRequestHelper.FontLoadCallback localCallback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                localCallback.onFontReady(typeface);
            }
        });
    }

    void deliverResult(FontProvider.FontResult result) {
        // A successful result passes its typeface on; any other result passes only its statusCode
        // to onFailed.
        if (result.isSuccess()) {
            dispatchTypeface(result.typeface);
        } else {
            dispatchError(result.statusCode);
        }
    }


}
