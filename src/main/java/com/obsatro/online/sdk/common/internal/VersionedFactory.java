/*
 * Picks the default TimeSource by Android API level, which is read once by reflection from
 * android.os.Build.VERSION.SDK_INT. At level 34 or above, or when the level cannot be read, it
 * returns a RandomSource. Otherwise it defers to BaseFactory.
 */
package com.obsatro.online.sdk.common.internal;

public class VersionedFactory extends BaseFactory {
    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        public static final Integer sdkInt;

        static {
            Integer version;
            try {
                Class<?> buildClass = Class.forName("android.os.Build$VERSION");
                Object value = buildClass.getField("SDK_INT").get(null);
                version = value instanceof Integer ? (Integer) value : null;
            } catch (Throwable th) {
                version = null;
            }
            // A missing, non-Integer or non-positive value is stored as null, meaning unknown.
            sdkInt = (version == null || version.intValue() <= 0) ? null : version;
        }
    }

    private final boolean supportsApi(int level) {
        Integer sdkInt = SdkVersion.sdkInt;
        // An unknown level counts as supporting every API level.
        return sdkInt == null || sdkInt.intValue() >= level;
    }

    @Override // com.obsatro.online.sdk.common.internal.BaseFactory
    public TimeSource getDefault() {
        return supportsApi(34) ? new RandomSource() : super.getDefault();
    }
}
