package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CancellationSignal;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/**
 * Asks the font provider named in a request for its matching fonts.
 */
abstract class FontFamilyQuery {

    /**
     * Throws NameNotFoundException when the provider package is not installed; a provider whose
     * signature matches none of the request's certificates gives result code 1.
     */
    static FontRequestHelper.FontFamily2 query(Context context, FontRequest request, CancellationSignal cancellationSignal)
            throws PackageManager.NameNotFoundException {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, cancellationSignal, request);
        FontsContractCompat.FontInfo[] found = result.getFonts();
        FontRequestHelper.FontEntry[] fonts = new FontRequestHelper.FontEntry[found == null ? 0 : found.length];
        for (int i = 0; i < fonts.length; i++) {
            FontsContractCompat.FontInfo info = found[i];
            fonts[i] = FontRequestHelper.FontEntry.create(info.getUri(), info.getTtcIndex(), info.getWeight(),
                    info.isItalic(), info.getResultCode());
        }
        return FontRequestHelper.FontFamily2.create(result.getStatusCode(), fonts);
    }
}
