/*
 * Checks whether a TLS peer certificate covers the host name a connection was opened for. verify
 * takes the first peer certificate from the session and passes it to matches. matches chooses
 * IP-address matching or DNS-name matching, depending on whether the host is recognised as an IP
 * address. Both paths read subject alternative names through getSubjectAltNames, filtered by
 * numeric type tag (7 for IP entries, 2 for DNS entries), and DNS entries go through
 * matchHostname, which accepts a single leading wildcard label. The subject's common name is never
 * consulted.
 */
package com.obsatro.online.sdk.common.internal;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier {

    /**
     * Shared instance; the class holds no fields, so one object serves every caller.
     */
    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    private CertificateHostnameVerifier() {
    }

    /**
     * Returns the IP-address entries first, then the DNS-name entries, in a new list.
     */
    public static List getAllSubjectAltNames(X509Certificate c) {
        final List ips = getSubjectAltNames(c, 7);
        final List names = getSubjectAltNames(c, 2);
        final List<String> out = new ArrayList<>(ips.size() + names.size());
        out.addAll(ips);
        out.addAll(names);
        return out;
    }

    /**
     * Each SAN entry is a list whose element 0 is the type tag and element 1 the value. Entries
     * shorter than two, with a null tag, of another type or with a null value are skipped. A
     * certificate without the extension, or one that cannot be parsed, yields an empty list.
     */
    private static List getSubjectAltNames(X509Certificate cert, int type) {
        final List<String> ret = new ArrayList<>();
        try {
            final Collection c = cert.getSubjectAlternativeNames();
            if (c == null) {
                return Collections.emptyList();
            }
            for (final Iterator it = c.iterator(); it.hasNext(); ) {
                final List list = (List) it.next();
                if ((list != null) && (list.size() >= 2)) {
                    final Integer altNameType = (Integer) list.get(0);
                    if ((altNameType != null) && (altNameType.intValue() == type)) {
                        final String altName = (String) list.get(1);
                        if (altName != null) {
                            ret.add(altName);
                        }
                    }
                }
            }
            return ret;
        } catch (final CertificateParsingException cpe) {
            return Collections.emptyList();
        }
    }

    private boolean matchDnsName(String host, X509Certificate cert) {
        // matchHostname lower-cases only the pattern, so the host is lower-cased here to make the
        // DNS comparison case-insensitive.
        host = host.toLowerCase(Locale.US);
        final List names = getSubjectAltNames(cert, 2);
        for (final Iterator iterator = names.iterator(); iterator.hasNext(); ) {
            final String name = (String) iterator.next();
            if (matchHostname(host, name)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchIpAddress(String ipAddress, X509Certificate cert) {
        final List altNames = getSubjectAltNames(cert, 7);
        for (int i = 0, size = altNames.size(); i < size; i++) {
            // Addresses are compared as text, so two spellings of the same address, such as
            // compressed and expanded IPv6, do not match.
            if (ipAddress.equalsIgnoreCase((String) altNames.get(i))) {
                return true;
            }
        }

        return false;
    }


    public boolean matches(String hostName, X509Certificate cert) {
        boolean matches;
        // A host recognised as an IP address is checked only against IP entries and never against
        // DNS entries.
        if (Bytes.isIpAddress(hostName)) {
            matches = matchIpAddress(hostName, cert);
        } else {
            matches = matchDnsName(hostName, cert);
        }
        return matches;
    }

    public boolean matchHostname(String host, String pattern) {
        // Empty names, names that begin with a dot and names that end in two dots are refused, for
        // both the host and the pattern.
        if ((host == null) || (host.length() == 0) || host.startsWith(".") || host.endsWith("..")) {
            return false;
        }
        if ((pattern == null) || (pattern.length() == 0) || pattern.startsWith(".")
                || pattern.endsWith("..")) {
            return false;
        }

        // A trailing dot is appended to both, so x.a.b and x.a.b. compare as equal.
        if (!host.endsWith(".")) {
            host += '.';
        }
        if (!pattern.endsWith(".")) {
            pattern += '.';
        }
        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.contains("*")) {

            return host.equals(pattern);
        }

        // The wildcard must form the whole first label and appear only once: *.a.b. passes, while
        // x*.a.b. and *.*.b. are refused.
        if (!pattern.startsWith("*.") || (pattern.indexOf('*', 1) != -1)) {
            return false;
        }

        if (host.length() < pattern.length()) {
            return false;
        }

        // A bare * becomes *. after normalising and matches nothing.
        if ("*.".equals(pattern)) {
            return false;
        }

        // The suffix keeps its leading dot, so *.a.b. gives .a.b.
        final String suffix = pattern.substring(1);
        if (!host.endsWith(suffix)) {
            return false;
        }

        // The wildcard covers exactly one label because the host part before the suffix may hold
        // no dot. For x.a.b., the suffix starts at 1 and there is no dot before it, so it matches;
        // for y.x.a.b., there is a dot at 1 before start 3, so it is refused.
        final int suffixStartIndexInHost = host.length() - suffix.length();
        if ((suffixStartIndexInHost > 0) && (host.lastIndexOf('.', suffixStartIndexInHost - 1)
                != -1)) {
            return false;
        }

        return true;

    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Only the first certificate, the peer's own, is checked; an SSLException, such as one
            // for an unverified peer, counts as a mismatch.
            final Certificate[] certs = session.getPeerCertificates();
            final X509Certificate x509 = (X509Certificate) certs[0];
            return matches(host, x509);
        } catch (final SSLException e) {
            return false;
        }
    }
}
