/*
 * Static network helpers. One checks whether a host name resolves; the other returns the host name
 * of the first non-loopback address written in dotted IPv4 form. Both catch every exception and
 * return false or an empty string instead of throwing.
 */
package com.obsatro.online.sdk.common.internal;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public abstract class NetworkUtils {

    /** The system property naming the host whose name must resolve for the internet to count as there. */
    public static final String CHECK_HOST_PROPERTY = "navkid.internet.host";

    public static boolean isInternetAvailable() {
        try {
            // Resolving the host named by the property, or google.com when the property is unset,
            // is the actual test; any exception, such as an unknown host, yields false.
            return !InetAddress.getByName(System.getProperty(CHECK_HOST_PROPERTY, "google.com")).toString().equals("");
        } catch (Exception e) {
            return false;
        }
    }

    public static String getLocalHostName() {
        try {
            for (final Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
                 networkInterfaceEnumeration.hasMoreElements(); ) {
                final NetworkInterface nextNetworkInterface = networkInterfaceEnumeration.nextElement();

                for (final Enumeration<InetAddress> inetAddress = nextNetworkInterface.getInetAddresses(); inetAddress.hasMoreElements(); ) {
                    final InetAddress currentAddress = inetAddress.nextElement();
                    final Text text = new Text(currentAddress.getHostAddress());

                    if (text.countChar('.') == 3 && !isLoopbackAddress(text.toString())) {
                        return currentAddress.getHostName();
                    }
                }
            }

            return "";
        } catch (final Exception exception) {
            Log2.traceException(exception);
            return "";
        }
    }

    public static boolean isLoopbackAddress(final String ip) {
        return "127.0.0.1".equals(ip);
    }
}
