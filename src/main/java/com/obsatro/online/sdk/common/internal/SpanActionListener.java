package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;

/**
 * Receives the accessibility action that an AccessibleClickableSpan forwards on click.
 */
public interface SpanActionListener {
    boolean performAction(int action, Bundle arguments);
}
