/*
 * Defines a generated message type with one shared default instance, which is registered with
 * GeneratedMessage when the class loads. Instances come only from that static setup or from
 * dynamicMethod, which returns, by numeric code, the schema, new instances, a builder or the
 * default instance. Repeated fields start as the shared empty lists from GeneratedMessage.
 */
package com.obsatro.online.sdk.common.internal;

public final class SettingsMessage2 extends GeneratedMessage implements RouteProvider2
{
  private static final SettingsMessage2 DEFAULT_INSTANCE;
  private int zzd;
  private int zzf;
  private NestedMessage zzi;
  private boolean zzj;
  private boolean zzk;
  private String zze = "";
  private IntList zzg = GeneratedMessage.emptyIntList();
  private MessageList zzh = GeneratedMessage.emptyMessageList();
  
  static {
    GeneratedMessage.registerDefaultInstance(SettingsMessage2.class, DEFAULT_INSTANCE = new SettingsMessage2());
  }
  
  private SettingsMessage2() {}
  
  static SettingsMessage2 getDefaultInstance() {
    return SettingsMessage2.DEFAULT_INSTANCE;
  }
  
  @Override
  protected final Object dynamicMethod(final int n, final Object o, final Object o1) {
    // The code is shifted down by one before the switch. Code 1 returns the byte 1, and 3 returns
    // message info built from the default instance and a field table naming the verifiers and
    // DefaultMessage. Code 4 returns a new empty message, 5 a Builder, 6 the default instance, and
    // any other code null.
    switch (n - 1) {
      default: {
        return null;
      }
      case 2: {
        return GeneratedMessage.newMessageInfo(SettingsMessage2.DEFAULT_INSTANCE, "", new Object[] { "", "", "", FieldInfoHolder.VERIFIER, "", ValueHolder3.VERIFIER, "", DefaultMessage.class, "", "", "" });
      }
      case 3: {
        return new SettingsMessage2();
      }
      case 4: {
        return new Builder(null);
      }
      case 5: {
        return SettingsMessage2.DEFAULT_INSTANCE;
      }
      case 0: {
        return (byte)1;
      }
    }
  }
}
