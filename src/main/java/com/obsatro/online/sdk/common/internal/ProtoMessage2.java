/*
 * Defines a generated message type with one shared default instance, which is registered with
 * GeneratedMessage when the class loads; dynamicMethod answers numbered requests from that
 * framework.
 */
package com.obsatro.online.sdk.common.internal;

public final class ProtoMessage2 extends GeneratedMessage implements RouteProvider2 {

	private static final ProtoMessage2 DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new ProtoMessage2();
		GeneratedMessage.registerDefaultInstance(ProtoMessage2.class, DEFAULT_INSTANCE);
	}

	private ProtoMessage2() {
	}

	private int bitField;
	private String stringField = "";

	static ProtoMessage2 getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	@Override
	protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
		// The switch is shifted by one: method 1 yields byte 1, 3 the message info, 4 a new
		// instance, 5 a ResultBuilder and 6 the default instance, while 2 and every other value
		// yield null.
		switch (method - 1) {
			case 0: {
				return (byte) 1;
			}
			case 2: {
				Object[] fields = {"", ""};
				return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", fields);
			}
			case 3: {
				return new ProtoMessage2();
			}
			case 4: {
				return new ResultBuilder(null);
			}
			case 5: {
				return DEFAULT_INSTANCE;
			}
			default: {
				return null;
			}
		}
	}
}
