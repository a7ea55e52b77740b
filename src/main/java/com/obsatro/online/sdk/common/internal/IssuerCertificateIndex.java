package com.obsatro.online.sdk.common.internal;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Index of certificates organized by their subject principal.
 * <p>
 * Stores a mapping from {@link X500Principal} (certificate subject) to a set of
 * {@link X509Certificate}s that match that subject. Used to find issuer
 * certificates for a given certificate during chain building or validation.
 *
 */
public final class IssuerCertificateIndex implements CertificateAnchors {
    /**
     * Insertion order is kept, so candidates are tried in the order passed to the constructor.
     */
    private final Map certificatesBySubject = new LinkedHashMap();

    /**
     * Creates the index and populates it with the provided certificates.
     *
     * @param certificates varargs of certificates to index by their subject
     */
    public IssuerCertificateIndex(X509Certificate... certificates) {
        // With no arguments the index is empty, and findIssuer always returns null.
        for (X509Certificate certificate : certificates) {
            X500Principal subjectX500Principal = certificate.getSubjectX500Principal();
            // Several certificates can share a subject; they are grouped, and equal certificates
            // are stored only once.
            Set entries = (Set) this.certificatesBySubject.get(subjectX500Principal);
            if (entries == null) {
                entries = new LinkedHashSet(1);
                this.certificatesBySubject.put(subjectX500Principal, entries);
            }
            entries.add(certificate);
        }
    }

    /**
     * Finds an issuer certificate for the given certificate.
     *
     * This looks up certificates whose subject matches the certificate's
     * issuer X500Principal, then tries to verify the provided certificate's signature
     * with each candidate public key.
     *
     * @param certificate certificate whose issuer is to be found
     * @return the issuer {@link X509Certificate} if found, or {@code null} if none matches
     */
    @Override
    public X509Certificate findIssuer(X509Certificate certificate) {
        X500Principal issuerPrincipal = certificate.getIssuerX500Principal();

        Set candidates = (Set) this.certificatesBySubject.get(issuerPrincipal);
        if (candidates == null) {
            return null;
        }

        // A subject match alone is not enough: the first candidate whose key verifies the
        // signature wins.
        for (X509Certificate candidate : (Set<X509Certificate>) candidates) {
            PublicKey publicKey = candidate.getPublicKey();
            // Any verification failure, such as a wrong key or an unsupported algorithm, just
            // moves on to the next candidate.
            try {
                certificate.verify(publicKey);
                return candidate;
            } catch (Exception e) {
                // ignore and continue
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IssuerCertificateIndex)) {
            return false;
        }
        IssuerCertificateIndex that = (IssuerCertificateIndex) other;
        // Map equality ignores insertion order, so indexes built from the same certificates in
        // different orders are equal.
        return that.certificatesBySubject.equals(this.certificatesBySubject);
    }

    @Override
    public int hashCode() {
        return this.certificatesBySubject.hashCode();
    }
}
