/*
 * A clickable text span that, on click, sends its fixed action id to a SpanActionListener with a
 * Bundle holding its span id under ACCESSIBILITY_CLICKABLE_SPAN_ID, so the listener can tell which
 * span fired.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleClickableSpan extends ClickableSpan {

    private final SpanActionListener listener;
    private final int actionId;
    private final int spanId;

    public AccessibleClickableSpan(int spanId, SpanActionListener listener, int actionId) {
        super();
        this.spanId = spanId;
        this.listener = listener;
        this.actionId = actionId;
    }

    @Override  // android.text.style.ClickableSpan
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.listener.performAction(this.actionId, bundle);
    }
}
