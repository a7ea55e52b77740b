package com.obsatro.online.sdk.common.internal;

/**
 * Immutable value of a network type and a mobile subtype; either may be null.
 */
final class NetworkConnectionInfoImpl extends RouteType
{
    private final RouteType.NetworkType networkType;

    private final RouteType.MobileSubtype mobileSubtype;

    @Override
    public RouteType.MobileSubtype getMobileSubtype()
    {
        return mobileSubtype;
    }

    @Override
    public RouteType.NetworkType getNetworkType()
    {
        return networkType;
    }

    @Override
    public boolean equals(Object otherObject)
    {
        if (otherObject == this) {
            return true;
        }
        // Accepts any RouteType and compares through its getters, so another implementation
        // holding the same values is equal.
        if (otherObject instanceof RouteType) {
            RouteType other = (RouteType)otherObject;
            return (networkType == null ?
                other.getNetworkType() == null : networkType.equals(other.getNetworkType()))
                && (mobileSubtype == null ?
                other.getMobileSubtype() == null : mobileSubtype.equals(other.getMobileSubtype()));
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Mixes both fields with the multiplier 1000003; a null field contributes 0, and int
        // overflow simply wraps.
        int h = 1;
        h *= 1000003;
        h ^= (networkType == null) ? 0 : this.networkType.hashCode();
        h *= 1000003;
        h ^= (mobileSubtype == null) ? 0 : this.mobileSubtype.hashCode();
        return h;
    }

    @Override
    public String toString()
    {
        return "NetworkConnectionInfo{"
            + "networkType=" + networkType + ", "
            + "mobileSubtype=" + mobileSubtype
            + "}";
    }

    private NetworkConnectionInfoImpl(
        RouteType.NetworkType networkType, RouteType.MobileSubtype mobileSubtype)
    {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    /**
     * Unset fields build as null. Each build returns a new instance, so one builder can produce
     * several.
     */
    static final class Builder extends RouteType.Builder
    {
        private RouteType.NetworkType networkType;
        private RouteType.MobileSubtype mobileSubtype;

        @Override
        public RouteType build()
        {
            return new NetworkConnectionInfoImpl(networkType, mobileSubtype);
        }

        @Override
        public RouteType.Builder setMobileSubtype(RouteType.MobileSubtype mobileSubtype)
        {
            this.mobileSubtype = mobileSubtype;
            return this;
        }

        @Override
        public RouteType.Builder setNetworkType(RouteType.NetworkType networkType)
        {
            this.networkType = networkType;
            return this;
        }
    }
}
