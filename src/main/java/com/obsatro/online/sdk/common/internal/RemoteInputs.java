/*
 * Converts arrays of RemoteInputs into platform RemoteInput arrays element by element through
 * fromCompat. It also moves RemoteInput result bundles into and out of Intents using the
 * platform's RemoteInput static methods.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

public abstract class RemoteInputs {

    static abstract class RemoteInputImpl {
        public static RemoteInput createRemoteInput(RemoteInputs compat) {
            throw null;
        }

        static Bundle getResultsFromIntent(Intent intent) {
            return RemoteInput.getResultsFromIntent(intent);
        }

        static void addResultsToIntent(Object remoteInputs, Intent intent, Bundle bundle) {
            // remoteInputs must be a RemoteInput[]; any other type fails the cast with
            // ClassCastException.
            RemoteInput.addResultsToIntent((RemoteInput[]) remoteInputs, intent, bundle);
        }
    }

    static RemoteInput fromCompat(RemoteInputs remoteInput) {
            return RemoteInputImpl.createRemoteInput(remoteInput);

    }

    static RemoteInput[] toRemoteInputs(RemoteInputs[] remoteInputs) {

            // A null array yields null. Otherwise the result has the same length and order, and
            // null elements are passed to fromCompat as they are.
            if (remoteInputs == null) {
                return null;
            }
            RemoteInput[] impls = new RemoteInput[remoteInputs.length];
            for (int i = 0; i < remoteInputs.length; i++) {
                RemoteInputs remoteInput = remoteInputs[i];
                impls[i] = fromCompat(remoteInput);
            }
            return impls;
    }
}
