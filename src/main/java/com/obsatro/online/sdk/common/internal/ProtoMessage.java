/*
 * Message class with one shared default instance, registered with GeneratedMessage when the class
 * loads. The message runtime calls dynamicMethod with an operation code and gets back the matching
 * object: an initialization flag, message info, a new instance, a builder, or the default
 * instance.
 */
package com.obsatro.online.sdk.common.internal;

final public class ProtoMessage extends GeneratedMessage implements RouteProvider2 {
    private static final ProtoMessage DEFAULT_INSTANCE;

    // field names are looked up by the message runtime
    private int zzd;
    private ProtoMessage2 zze;
    private ProtoMessage2 zzf;
    private int zzg;

    static {
        // The default instance must exist before registration; this static block runs once when
        // the class loads.
        DEFAULT_INSTANCE = new ProtoMessage();
        GeneratedMessage.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    private ProtoMessage() {
    }

    @Override
    protected final Object dynamicMethod(
            int methodToInvoke, Object arg0, Object arg1) {
        // Codes without a case, such as 2 and 7, fall through to null.
        switch (methodToInvoke) {
            case 1: {
                return (byte) 1;
            }
            case 3: {
                Object[] objects = new Object[] {
                        "", "", "", "", DefaultHolder.getDefault()
                };
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 4: {
                return new ProtoMessage();
            }
            case 5: {
                return new DefaultRequestBuilder(null);
            }
            case 6: {
                return DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * @return the default instance of this class.
     */
    static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

}
