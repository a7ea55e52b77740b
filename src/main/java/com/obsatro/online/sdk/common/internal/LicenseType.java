package com.obsatro.online.sdk.common.internal;

/**
 * Boating licences and certificates a route or a marina may ask for. NONE means no licence is
 * needed. The names are written into route properties ("avoidLicense" + name) and read back from
 * comma-separated settings.
 */
public enum LicenseType {
    NONE,
    ICC,
    KVB1,
    KVB2,
    GVB,
    GPVB,
    BGVB,
    BVSP
}
