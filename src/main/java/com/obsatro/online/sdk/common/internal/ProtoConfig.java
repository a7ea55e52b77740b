/*
 * Message class with one shared default instance, which is created and registered with
 * GeneratedMessage during class initialization; parseFrom and newBuilder both start from it. The
 * static setters write a field and set a presence bit in zzd: value 2 for zzh and value 1 for zzg.
 */
package com.obsatro.online.sdk.common.internal;

public final class ProtoConfig extends GeneratedMessage implements RouteProvider2 {
    private static final ProtoConfig DEFAULT_INSTANCE;
    int zzd;
    private Object zzf;
    private int zze = 0;
    int zzg;
    ChildMessage zzh;

    private ProtoConfig() {
    }

    static {
        ProtoConfig protoConfig = new ProtoConfig();
        DEFAULT_INSTANCE = protoConfig;
        GeneratedMessage.registerDefaultInstance(ProtoConfig.class, protoConfig);
    }

    static ProtoConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoConfig parseFrom(byte[] bArr, ExtensionLookup extensionLookup) throws InvalidMessageException {
        return (ProtoConfig) GeneratedMessage.parseMessage(DEFAULT_INSTANCE, bArr, extensionLookup);
    }

    static void setConfig(ProtoConfig protoConfig, ChildMessage config) {
        // null check
        config.getClass();
        protoConfig.zzh = config;
        protoConfig.zzd |= 2;
    }

    static void setModeValue(ProtoConfig protoConfig, int value) {
        // The stored value is one less than the argument. For example, setModeValue(p, 3) leaves
        // zzg at 2, and an argument of 0 stores -1.
        protoConfig.zzg = value - 1;
        protoConfig.zzd |= 1;
    }

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The request number is shifted down by one. So 1 returns the byte 1, 3 the message info,
        // 4 a new empty instance, 5 a new MessageBuilder and 6 the default instance. Any other
        // number, including 2, returns null.
        int i2 = i - 1;
        if (i2 == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (i2 == 2) {
            Object[] objArr = new Object[]{"", "", "", "", ModeValueVerifier.INSTANCE, "", ConfigOption.class};
            return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
        } else if (i2 == 3) {
            return new ProtoConfig();
        } else {
            if (i2 == 4) {
                return new MessageBuilder(null);
            }
            if (i2 != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
    }
}
