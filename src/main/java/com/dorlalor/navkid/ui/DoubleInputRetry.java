/*
 * Retry task for the decimal input: reopens showDoubleInput with the title, range, starting value,
 * callback and icon kept in the listener, so rejected text is not carried over.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.TaskHost;

class DoubleInputRetry extends TaskHost {
    final DoubleInputListener listener;

    DoubleInputRetry(DoubleInputListener listener) {
        this.listener = listener;
    }

    @Override // com.obsatro.online.sdk.common.internal.w4
    public void run() {
        DoubleInputListener doubleInputListener = this.listener;
        doubleInputListener.activity.showDoubleInput(doubleInputListener.title, this.listener.minValue, this.listener.maxValue, this.listener.defaultValue, this.listener.callback, this.listener.iconRes);
    }
}
