/*
 * Retry task for the integer input: reopens showIntInput with the title, range, starting value,
 * callback and icon kept by the failed listener.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.TaskHost;

class IntInputRetry extends TaskHost {
    final IntInputListener listener;

    IntInputRetry(IntInputListener listener) {
        this.listener = listener;
    }

    @Override // com.obsatro.online.sdk.common.internal.w4
    public void run() {
        IntInputListener intInputListener = this.listener;
        intInputListener.activity.showIntInput(intInputListener.title, this.listener.minValue, this.listener.maxValue, this.listener.defaultValue, this.listener.callback, this.listener.iconRes);
    }
}
