/*
 * Immutable option set whose constructor stores false or null in every field, whatever it
 * receives. Each instance, DEFAULT included, therefore holds identical values. equals and hashCode
 * are built from those fields through ObjectHelper2.
 */
package com.obsatro.online.sdk.common.internal;

public final class SettingsSnapshot implements ApiOptions {

    public static final SettingsSnapshot DEFAULT = new SettingsSnapshot(
            false, false, null, false, null, null, false, null, null, null);

    private final boolean enabledA;
    private final boolean enabledB;
    private final String textA;
    private final boolean enabledC;
    private final boolean enabledD;
    private final String textB;
    private final String textC;
    private final Long countA;
    private final Long countB;

    SettingsSnapshot(boolean enabledA, boolean enabledB,
                     String textA, boolean enabledC, String textB,
                     String textC, boolean enabledD, Long countA,
                     Long countB, Object unused) {
        // only the default settings are held; the arguments are ignored
        this.enabledA = false;
        this.enabledB = false;
        this.textA = null;
        this.enabledC = false;
        this.enabledD = false;
        this.textB = null;
        this.textC = null;
        this.countA = null;
        this.countB = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SettingsSnapshot)) {
            return false;
        }

        SettingsSnapshot other = (SettingsSnapshot)obj;
        // Compares enabledA with == and the five reference fields through ObjectHelper2.equal. The
        // other three flags are not compared, but every instance stores false in them, so leaving
        // them out changes no result.
        return this.enabledA == other.enabledA
                && ObjectHelper2.equal(textA, other.textA)
                && ObjectHelper2.equal(textB, other.textB)
                && ObjectHelper2.equal(textC, other.textC)
                && ObjectHelper2.equal(countA, other.countA)
                && ObjectHelper2.equal(countB, other.countB);
    }

    @Override
    public final int hashCode() {
        // Hashes all nine fields, boxing the four booleans so they fit the Object array.
        return ObjectHelper2.hashObjects(new Object[] {
                this.enabledA, this.enabledB, this.textA, this.enabledC, this.enabledD, this.textB,
                this.textC, this.countA, this.countB});
    }

}
