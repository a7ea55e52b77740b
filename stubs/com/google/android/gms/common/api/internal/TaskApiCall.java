// Stand-in for Google Play services' com.google.android.gms.common.api.internal.TaskApiCall: a
// remote call with the API features it needs, made through its builder.
package com.google.android.gms.common.api.internal;

/**
 * Only stores the features, auto-resolve flag and remote call; nothing here runs the call, whereas
 * the real TaskApiCall executes it.
 */
public final class TaskApiCall {
    private final Object[] features;
    private final boolean autoResolveMissingFeatures;
    private final Object remoteCall;

    private TaskApiCall(Object[] features, boolean autoResolveMissingFeatures, Object remoteCall) {
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
        this.remoteCall = remoteCall;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Object[] features;
        private boolean autoResolveMissingFeatures = true;
        private Object remoteCall;

        private Builder() {
        }

        public Builder setFeatures(Object... features) {
            this.features = features;
            return this;
        }

        public Builder setAutoResolveMissingFeatures(boolean autoResolve) {
            this.autoResolveMissingFeatures = autoResolve;
            return this;
        }

        public Builder run(Object remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public TaskApiCall build() {
            return new TaskApiCall(features, autoResolveMissingFeatures, remoteCall);
        }
    }
}
