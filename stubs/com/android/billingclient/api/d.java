// Stand-in for Play Billing's com.android.billingclient.api.BillingResult (named d in the code):
// the response code of a billing call (0 OK, 1 user cancelled, -1 service disconnected, ...).
package com.android.billingclient.api;

public final class d {
    private final int responseCode;

    public d(int responseCode) {
        this.responseCode = responseCode;
    }

    /** getResponseCode */
    public int b() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + "}";
    }
}
