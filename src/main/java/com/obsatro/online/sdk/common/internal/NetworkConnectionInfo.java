package com.obsatro.online.sdk.common.internal;

/**
 * The network a log event was recorded on: network type and mobile subtype, either may be null.
 */
public abstract class NetworkConnectionInfo {
    public abstract NetworkType getNetworkType();

    public abstract MobileSubtype getMobileSubtype();

    /**
     * Kind of network connection.
     */
    public enum NetworkType {
    }

    /**
     * Kind of mobile network.
     */
    public enum MobileSubtype {
    }

    public abstract static class Builder {
        public abstract Builder setNetworkType(NetworkType networkType);

        public abstract Builder setMobileSubtype(MobileSubtype mobileSubtype);

        public abstract NetworkConnectionInfo build();
    }
}
