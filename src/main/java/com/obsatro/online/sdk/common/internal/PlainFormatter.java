package com.obsatro.online.sdk.common.internal;

/**
 * Formats a measurement as a bare number of metres, without a unit label: whole metres from 20
 * upwards, one decimal below that.
 */
public final class PlainFormatter {
    private PlainFormatter() {
    }

    public static String format(Measurement measurement) {
        return LocalizedStrings.formatNumber(measurement.meters);
    }
}
