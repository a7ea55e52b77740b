/*
 * Contract for API key checks: an implementation turns an HTTP request into one KeyStatus,
 * resolves URLs and can be reset.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Validates API keys.
 */
public interface ApiKeyValidator {

    /**
     * Resets the internal state of the client.
     */
    void reset();

    String resolveUrl(String url);

    /**
     * Each request maps to exactly one KeyStatus constant; how the key is found in the request is
     * left to implementations.
     */
    KeyStatus validateKey(HttpRequest request);

    /**
     * Status of a key.
     */
    public enum KeyStatus {
        OK,
        OK_BILLING,
        NO_ACCOUNT,
        NO_API_ACCESS,
        NO_KEY,
        WRONG_DOMAIN,
        WRONG_IP,
        WRONG_KEY_FORMAT,
        FREQUENCY_TOO_HIGH_QPS,
        FREQUENCY_TOO_HIGH_QPM,
        FREQUENCY_TOO_HIGH_QPH,
        DAY_BUDGET_EXCEEDED,
        MONTH_BUDGET_EXCEEDED,
        YEAR_BUDGET_EXCEEDED,
        CONTRACT_EXPIRED,
        CONTRACT_NOT_STARTED_YET,
        INTERNAL_ERROR
    }
}
