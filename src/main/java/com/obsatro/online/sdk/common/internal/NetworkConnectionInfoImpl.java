/*
 * Immutable value holding a network type and a mobile subtype, either of which may be null.
 * Instances come only from the nested Builder because the constructor is private. Equality, hash
 * and string form all use both fields. Equality accepts any NetworkConnectionInfo and compares
 * through its getters. A different implementation with the same values therefore counts as equal.
 */
package com.obsatro.online.sdk.common.internal;

final class NetworkConnectionInfoImpl extends NetworkConnectionInfo
{
    private final NetworkConnectionInfo.NetworkType networkType;

    private final NetworkConnectionInfo.MobileSubtype mobileSubtype;

    @Override
    public NetworkConnectionInfo.MobileSubtype getMobileSubtype()
    {
        return mobileSubtype;
    }

    @Override
    public NetworkConnectionInfo.NetworkType getNetworkType()
    {
        return networkType;
    }

    @Override
    public boolean equals(Object otherObject)
    {
        if (otherObject == this) {
            return true;
        }
        // Accepts any NetworkConnectionInfo and compares through its getters, so another implementation
        // holding the same values is equal.
        if (otherObject instanceof NetworkConnectionInfo) {
            NetworkConnectionInfo other = (NetworkConnectionInfo)otherObject;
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
        // Multiplies by 1000003, then XORs in each field's hash, with null contributing 0. With
        // both fields null, 1000003 × 1000003 overflows int and gives -721379959.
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
        NetworkConnectionInfo.NetworkType networkType, NetworkConnectionInfo.MobileSubtype mobileSubtype)
    {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    /**
     * Mutable builder whose unset fields stay null. build copies the current values into a new
     * instance, so the builder can be reused.
     */
    static final class Builder extends NetworkConnectionInfo.Builder
    {
        private NetworkConnectionInfo.NetworkType networkType;
        private NetworkConnectionInfo.MobileSubtype mobileSubtype;

        @Override
        public NetworkConnectionInfo build()
        {
            return new NetworkConnectionInfoImpl(networkType, mobileSubtype);
        }

        @Override
        public NetworkConnectionInfo.Builder setMobileSubtype(NetworkConnectionInfo.MobileSubtype mobileSubtype)
        {
            this.mobileSubtype = mobileSubtype;
            return this;
        }

        @Override
        public NetworkConnectionInfo.Builder setNetworkType(NetworkConnectionInfo.NetworkType networkType)
        {
            this.networkType = networkType;
            return this;
        }
    }
}
