/*
 * Decides whether an installed package is signed by a trusted certificate. A package passes only
 * when it has exactly one signature whose bytes equal an entry in the list being checked.
 * isTrustedPackage chooses between the whole TrustedCertificates list and only its first entry.
 * getInstance builds one shared instance and initializes CertificateRegistry first.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;

public class SignatureVerifier {

    private static SignatureVerifier instance;
    private final Context appContext;

    public SignatureVerifier(Context context) {
        // Keeps the application context rather than the one passed in.
        appContext = context.getApplicationContext();
    }

    public static SignatureVerifier getInstance(Context context) {
        Preconditions2.checkNotNull(context);
        // Creation runs under the class lock, so concurrent first calls build one instance and
        // initialize CertificateRegistry once.
        synchronized (SignatureVerifier.class) {
            if (instance == null) {
                CertificateRegistry.init(context);
                instance = new SignatureVerifier(context);
            }
        }
        return instance;
    }


    static final CertificateData matchSignature(PackageInfo candidate, CertificateData... trustedList) {
        if (candidate.signatures == null) {
            return null;
        }
        // Zero signatures and several signatures both yield null; only a single certificate is
        // ever compared.
        if (candidate.signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        } else {
            ByteArrayCertificateData signature = new ByteArrayCertificateData(candidate.signatures[0].toByteArray());

            for (int j = 0; j < trustedList.length; ++j) {
                if (trustedList[j].equals(signature)) {
                    return trustedList[j];
                }
            }

            return null;
        }
    }

    public static final boolean isTrustedPackage(PackageInfo packageInfo, boolean isGoogleAndroidApp) {
        if (isGoogleAndroidApp) {
            if (packageInfo == null) {
                packageInfo = null;
            } else {
                // For these two package names, the flag survives only if the app is a system or
                // updated system app; other packages keep the flag as passed.
                if ("com.android.vending".equals(packageInfo.packageName) ||
                    "com.google.android.gms".equals(packageInfo.packageName)) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // 129 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
                    isGoogleAndroidApp = applicationInfo != null && (applicationInfo.flags & 129) != 0;
                }
            }
        }
        // With the flag set, any trusted entry may match; otherwise only the first entry can.
        return packageInfo != null && packageInfo.signatures != null && (isGoogleAndroidApp ? matchSignature(packageInfo, TrustedCertificates.certificates) : matchSignature(packageInfo, TrustedCertificates.certificates[0])) != null;
    }
}
