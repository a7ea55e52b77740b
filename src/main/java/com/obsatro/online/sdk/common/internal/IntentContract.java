/*
 * Abstract contract pairing createIntent, which builds an Intent from a value, with parseResult.
 * createResult rejects a null context and then returns null.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.Intent;

public abstract class IntentContract {

    public static abstract class Result {
        public abstract Object getValue();

    }

    public abstract Object parseResult(int resultCode, Intent intent);

    public abstract Intent createIntent(Context context, Object value);

    public Result createResult(Context clazz, Object value) {
        Preconditions2.checkNotNull(clazz, "context");
        return null;
    }

}
