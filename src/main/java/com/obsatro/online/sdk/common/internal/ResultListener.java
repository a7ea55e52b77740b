/*
 * Callback contract that delivers either an integer error code or a Bundle of result data.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;

public interface ResultListener {
    void onErrorCode(final int arg1);

    void onData(final Bundle result);
}
