/*
 * Minimal guards: requireNonNull returns its argument or throws a NullPointerException with no
 * message, and checkArgument throws an IllegalArgumentException with no message when given false.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class Preconditions3 {
	public static <T extends Object> T requireNonNull(T objectToTest) {
		if (objectToTest == null) throw new NullPointerException();
		return objectToTest;
	}

	public static void checkArgument(boolean expression) {
		if (!expression) throw new IllegalArgumentException();
	}
}
