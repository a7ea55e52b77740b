package com.obsatro.online.sdk.common.internal;

import java.security.cert.X509Certificate;

/**
 * Trusted certificates looked up by the certificate they signed.
 */
public interface CertificateAnchors {
    /** The trusted certificate that issued and signed cert, or null. */
    X509Certificate findIssuer(X509Certificate cert);
}
