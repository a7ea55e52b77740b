/*
 * Generated message type holding an int type field and a value kept in a case-tagged slot. Static
 * setters write the fields directly. dynamicMethod supplies the generated runtime with message
 * info, new instances, builders and the default instance.
 */
package com.obsatro.online.sdk.common.internal;

public final class SettingsMessage extends GeneratedMessage implements RouteProvider2 {

    /**
     * Registered with GeneratedMessage when the class loads, so the runtime can find the default
     * instance by class.
     */
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();

    int zzd;

    Object zzf;

    int zzg;

    int zze = 0;

    static {
        GeneratedMessage.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    private SettingsMessage() {
    }

    static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void setValueMessage(SettingsMessage message, SettingValue value) {
        // null check
        value.getClass();
        message.zzf = value;
        // Storing the value also sets the case marker zze to 3.
        message.zze = 3;
    }

    static void setType(SettingsMessage message, int i) {
        // The stored value is the argument minus one, and bit 0 of zzd records that the field was
        // set. setType(message, 2) stores 1.
        message.zzg = i - 1;
        message.zzd |= 1;
    }

    public static SettingsMessageBuilder newBuilder() {
        return (SettingsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The selector is shifted down by one. So 1 returns the initialized flag, 3 the message
        // info, 4 a new message, 5 a new builder and 6 the default instance; any other value
        // returns null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", SettingsTypeVerifier.INSTANCE, SettingPayload.class, SettingValue.class, SettingExtension.class});
        }
        if (i2 == 3) {
            return new SettingsMessage();
        }
        if (i2 == 4) {
            return new SettingsMessageBuilder(null);
        }
        if (i2 != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
